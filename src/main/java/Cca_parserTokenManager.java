/** Token Manager. */
public class Cca_parserTokenManager implements Cca_parserConstants
{

  /** Debug output. */
  public  static java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public static void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Called when the literal matcher stops early. pos is the index of the last character it accepted,
 * and the two masks hold the literal kinds still possible there: bit k of active0 is kind k, and
 * bit k of active1 is kind 64 + k, as the checks in jjMoveStringLiteralDfa1_0 show. It returns the
 * NFA state from which jjMoveNfa_0 resumes, or -1 when no pattern continues. It may also record
 * kind 82 at pos when the partial literal text is already a match of that kind.
 */
private static final int jjStopStringLiteralDfa_0(int pos, long active0, long active1)
{
   // Tests run in order, so when masks overlap the first passing test picks the state. The same
   // literal bit can lead to different states at different positions.
   switch (pos)
   {
      case 0:
         if ((active1 & 0x80L) != 0L)
            return 76;
         if ((active0 & 0x100000000L) != 0L || (active1 & 0x200L) != 0L)
         {
            // Kind 82 is recorded because the literal prefix read so far is already a complete
            // match of that kind. jjmatchedPos is left alone here, since getNextToken set it to 0.
            jjmatchedKind = 82;
            return 46;
         }
         if ((active0 & 0x80000000L) != 0L)
            return 2;
         if ((active0 & 0x10200000L) != 0L)
         {
            jjmatchedKind = 82;
            return 65;
         }
         if ((active0 & 0x8000000000000L) != 0L)
         {
            jjmatchedKind = 82;
            return 22;
         }
         if ((active0 & 0x200000000000000L) != 0L)
            return 32;
         if ((active0 & 0x80d3fc7c28dc0000L) != 0L || (active1 & 0xe900L) != 0L)
         {
            jjmatchedKind = 82;
            return 43;
         }
         if ((active0 & 0x202000000L) != 0L)
         {
            jjmatchedKind = 82;
            return 4;
         }
         if ((active0 & 0x1000000L) != 0L || (active1 & 0x400L) != 0L)
         {
            jjmatchedKind = 82;
            return 39;
         }
         if ((active0 & 0x50L) != 0L)
            return 53;
         if ((active0 & 0x10000L) != 0L)
            return 41;
         if ((active0 & 0x200L) != 0L)
            return 6;
         if ((active0 & 0x4000004000000L) != 0L)
         {
            jjmatchedKind = 82;
            return 30;
         }
         // -1 tells jjMoveNfa_0 that no state is live, so only matches recorded earlier stand.
         return -1;
      case 1:
         if ((active0 & 0x100000000L) != 0L)
         {
            // The guard keeps a literal that already ended exactly at position 1 from being
            // replaced by kind 82 of the same length. If the recorded match is shorter, it is
            // overwritten, because the two-character match is longer.
            if (jjmatchedPos != 1)
            {
               jjmatchedKind = 82;
               jjmatchedPos = 1;
            }
            return 45;
         }
         if ((active0 & 0x40201100000L) != 0L || (active1 & 0xc00L) != 0L)
            return 43;
         if ((active0 & 0x80dff87c3aec0000L) != 0L || (active1 & 0xe300L) != 0L)
         {
            if (jjmatchedPos != 1)
            {
               jjmatchedKind = 82;
               jjmatchedPos = 1;
            }
            return 43;
         }
         if ((active0 & 0x4000000L) != 0L)
         {
            if (jjmatchedPos != 1)
            {
               jjmatchedKind = 82;
               jjmatchedPos = 1;
            }
            return 29;
         }
         return -1;
      case 2:
         if ((active0 & 0x80400811028c0000L) != 0L || (active1 & 0x8000L) != 0L)
            return 43;
         if ((active0 & 0x9ff46c3c600000L) != 0L || (active1 & 0x6300L) != 0L)
         {
            // From position 2 onward kind 82 is recorded without a guard, so it replaces whatever
            // shorter match was stored.
            jjmatchedKind = 82;
            jjmatchedPos = 2;
            return 43;
         }
         return -1;
      case 3:
         if ((active0 & 0x1284242c600000L) != 0L || (active1 & 0x2100L) != 0L)
            return 43;
         if ((active0 & 0x8d704810000000L) != 0L || (active1 & 0x4200L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 3;
            return 43;
         }
         return -1;
      case 4:
         if ((active0 & 0xd704010000000L) != 0L || (active1 & 0x4200L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 4;
            return 43;
         }
         if ((active0 & 0x80000800000000L) != 0L)
            return 43;
         return -1;
      case 5:
         if ((active0 & 0xc000010000000L) != 0L || (active1 & 0x4200L) != 0L)
            return 43;
         if ((active0 & 0x1704000000000L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 5;
            return 43;
         }
         return -1;
      case 6:
         if ((active0 & 0x400000000000L) != 0L)
            return 43;
         if ((active0 & 0x1304000000000L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 6;
            return 43;
         }
         return -1;
      case 7:
         if ((active0 & 0x1304000000000L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 7;
            return 43;
         }
         return -1;
      case 8:
         if ((active0 & 0x204000000000L) != 0L)
            return 43;
         if ((active0 & 0x1100000000000L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 8;
            return 43;
         }
         return -1;
      case 9:
         if ((active0 & 0x1000000000000L) != 0L)
            return 43;
         if ((active0 & 0x100000000000L) != 0L)
         {
            jjmatchedKind = 82;
            jjmatchedPos = 9;
            return 43;
         }
         return -1;
      default :
         return -1;
   }
}
private static final int jjStartNfa_0(int pos, long active0, long active1)
{
   // curChar, the character that broke the literal path, has not yet been examined, so the NFA
   // starts at pos + 1 with it. If the start state is -1, no transitions fire and jjMoveNfa_0
   // returns pos + 2, leaving the recorded match in place.
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
}
/**
 * Ends the token at pos with the given kind and reads nothing further. Returning pos + 1 makes
 * getNextToken back up zero characters.
 */
private static int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Dispatches on the first character of a token. Single characters that never extend end at once;
 * those that may begin a longer literal record their own kind first, so a failed extension still
 * yields them. Letters only seed the mask of literals that begin with them. Characters that can
 * begin an NFA pattern hand over with a kind and a start state, and anything else starts the NFA
 * from state 1.
 */
private static int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // This character is a literal by itself, so kind 30 is recorded before the next character is
      // read; it stands unless that character completes kind 14.
      case 33:
         jjmatchedKind = 30;
         return jjMoveStringLiteralDfa1_0(0x4000L, 0x0L);
      case 35:
         jjmatchedKind = 40;
         return jjMoveStringLiteralDfa1_0(0x8000L, 0x0L);
      case 37:
         return jjStopAtPos(0, 59);
      case 40:
         return jjStopAtPos(0, 1);
      case 41:
         return jjStopAtPos(0, 2);
      case 42:
         jjmatchedKind = 58;
         return jjMoveStringLiteralDfa1_0(0x1000000000000000L, 0x0L);
      case 43:
         return jjStopAtPos(0, 56);
      case 44:
         return jjStopAtPos(0, 3);
      case 45:
         // A lone '-' is kind 57, but NFA state 32 may extend it to kind 69 when '>' follows.
         return jjStartNfaWithStates_0(0, 57, 32);
      case 46:
         return jjStopAtPos(0, 17);
      case 47:
         return jjStartNfaWithStates_0(0, 71, 76);
      // '0' is literal kind 16 but continues in the digit state 41. So "0" alone yields kind 16,
      // while "07" becomes kind 80 ending at position 1.
      case 48:
         return jjStartNfaWithStates_0(0, 16, 41);
      case 58:
         jjmatchedKind = 53;
         return jjMoveStringLiteralDfa1_0(0x20000000000L, 0x0L);
      case 59:
         return jjStopAtPos(0, 76);
      // '<' records kind 4 and keeps kind 6 (bit 0x40) alive. "<=" ends as kind 6 in
      // jjMoveStringLiteralDfa1_0. For "<-" the literal path fails, and
      // jjStopStringLiteralDfa_0(0, 0x40, 0) picks NFA state 53. "<->" then reaches kind 70
      // through state 54, while "<-x" dies there and falls back to kind 4 of length one.
      case 60:
         jjmatchedKind = 4;
         return jjMoveStringLiteralDfa1_0(0x40L, 0x0L);
      case 61:
         jjmatchedKind = 8;
         return jjMoveStringLiteralDfa1_0(0x2000L, 0x0L);
      case 62:
         jjmatchedKind = 5;
         return jjMoveStringLiteralDfa1_0(0x80L, 0x0L);
      case 64:
         return jjStopAtPos(0, 39);
      // Letters record no kind of their own here. If the next character matches no literal,
      // jjStopStringLiteralDfa_0 decides through the NFA what the text is.
      case 66:
         return jjMoveStringLiteralDfa1_0(0x100000000000L, 0x0L);
      case 69:
         return jjMoveStringLiteralDfa1_0(0x200000000000L, 0x0L);
      case 91:
         // A lone '[' is kind 9; state 6 turns "[]" into kind 64.
         return jjStartNfaWithStates_0(0, 9, 6);
      case 93:
         return jjStopAtPos(0, 10);
      case 97:
         return jjMoveStringLiteralDfa1_0(0x100000000L, 0x200L);
      case 99:
         return jjMoveStringLiteralDfa1_0(0x1800000000000L, 0x0L);
      case 100:
         return jjMoveStringLiteralDfa1_0(0x400000940000L, 0x0L);
      case 101:
         return jjMoveStringLiteralDfa1_0(0x10200000L, 0x0L);
      case 102:
         return jjMoveStringLiteralDfa1_0(0xc0800000000L, 0x800L);
      case 105:
         return jjMoveStringLiteralDfa1_0(0x1000000L, 0x400L);
      case 108:
         return jjMoveStringLiteralDfa1_0(0x80c0000000000000L, 0x4000L);
      case 109:
         return jjMoveStringLiteralDfa1_0(0x2000000000000L, 0x0L);
      case 110:
         return jjMoveStringLiteralDfa1_0(0x3000080000L, 0x8100L);
      case 111:
         return jjMoveStringLiteralDfa1_0(0x202000000L, 0x0L);
      case 112:
         return jjMoveStringLiteralDfa1_0(0x400000L, 0x0L);
      case 114:
         return jjMoveStringLiteralDfa1_0(0x4000004000000L, 0x0L);
      case 115:
         return jjMoveStringLiteralDfa1_0(0x10004008000000L, 0x2000L);
      case 116:
         return jjMoveStringLiteralDfa1_0(0x420000000L, 0x0L);
      case 119:
         return jjMoveStringLiteralDfa1_0(0x8000000000000L, 0x0L);
      case 123:
         return jjStopAtPos(0, 11);
      case 124:
         return jjStartNfaWithStates_0(0, 31, 2);
      case 125:
         return jjStopAtPos(0, 12);
      default :
         // A character that starts no literal goes to NFA state 1 at position 0, where digits,
         // letters and a few punctuation patterns begin.
         return jjMoveNfa_0(1, 0);
   }
}
/**
 * Reads the second character and narrows the candidates. Each case either ends a two-character
 * literal, ends a literal that NFA state 43 may still lengthen into kind 82, or passes on the mask
 * of literals that have this second character. The next step intersects that mask with the current
 * one.
 */
private static int jjMoveStringLiteralDfa1_0(long active0, long active1)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // At end of input the stop call matters only for its side effect of recording kind 82 at
      // position 0; for example, a lone 'a' at the end becomes kind 82. Returning 1 tells
      // getNextToken that one character was read.
      jjStopStringLiteralDfa_0(0, active0, active1);
      return 1;
   }
   switch(curChar)
   {
      case 42:
         if ((active0 & 0x1000000000000000L) != 0L)
            return jjStopAtPos(1, 60);
         break;
      case 58:
         if ((active0 & 0x20000000000L) != 0L)
            return jjStopAtPos(1, 41);
         break;
      case 61:
         // Four different first characters share '=' as their second. The mask shows which one was
         // read, so each maps to its own two-character kind.
         if ((active0 & 0x40L) != 0L)
            return jjStopAtPos(1, 6);
         else if ((active0 & 0x80L) != 0L)
            return jjStopAtPos(1, 7);
         else if ((active0 & 0x2000L) != 0L)
            return jjStopAtPos(1, 13);
         else if ((active0 & 0x4000L) != 0L)
            return jjStopAtPos(1, 14);
         break;
      case 69:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000000000L, active1, 0L);
      case 78:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000000000L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x84000800000000L, active1, 0x100L);
      case 100:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x4000200c8c0000L, active1, 0x4000L);
      case 102:
         // Kind 74 is complete after two characters, but state 43 may lengthen it. "if(" stays
         // kind 74 with the parenthesis pushed back, while "iff" becomes kind 82 of length three.
         if ((active1 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(1, 74, 43);
         break;
      case 104:
         return jjMoveStringLiteralDfa2_0(active0, 0x20000000L, active1, 0L);
      case 105:
         // Kind 75 is recorded as a full match at position 1, but reading goes on because longer
         // literals share this prefix. If they fail, this recorded match survives.
         if ((active1 & 0x800L) != 0L)
         {
            jjmatchedKind = 75;
            jjmatchedPos = 1;
         }
         return jjMoveStringLiteralDfa2_0(active0, 0x8440000000000L, active1, 0x8000L);
      case 107:
         return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x2000L);
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000L, active1, 0L);
      case 110:
         if ((active0 & 0x1000000L) != 0L)
            return jjStartNfaWithStates_0(1, 24, 43);
         return jjMoveStringLiteralDfa2_0(active0, 0x100000000L, active1, 0L);
      case 111:
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(1, 20, 43);
         return jjMoveStringLiteralDfa2_0(active0, 0x3885000000000L, active1, 0L);
      case 114:
         if ((active0 & 0x200000000L) != 0L)
            return jjStartNfaWithStates_0(1, 33, 43);
         return jjMoveStringLiteralDfa2_0(active0, 0x400400000L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x200L);
      case 116:
         return jjMoveStringLiteralDfa2_0(active0, 0x8010000000000000L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000000L, active1, 0L);
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 0x10000000L, active1, 0L);
      default :
         break;
   }
   // No case applied, so the NFA takes over at position 0 with the literals still alive, letting
   // jjStopStringLiteralDfa_0 choose where to resume.
   return jjStartNfa_0(0, active0, active1);
}
private static int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1)
{
   // Keeps only the literals present both in the previous mask and in the set this character
   // allows. If none remain, the NFA takes over with the previous masks, and jjStartNfa_0 with pos
   // 0 feeds it curChar, the character at index 1.
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(0, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // A failed read at index 2 records any kind-82 match of the first two characters and reports
      // two characters read.
      jjStopStringLiteralDfa_0(1, active0, active1);
      return 2;
   }
   switch(curChar)
   {
      case 68:
         return jjMoveStringLiteralDfa3_0(active0, 0x200000000000L, active1, 0L);
      case 71:
         return jjMoveStringLiteralDfa3_0(active0, 0x100000000000L, active1, 0L);
      case 98:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000000000000L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 0x4000000L, active1, 0L);
      case 100:
         // Kind 32 completes here, but state 43 can still grow it into a longer kind-82 word.
         if ((active0 & 0x100000000L) != 0L)
            return jjStartNfaWithStates_0(2, 32, 43);
         return jjMoveStringLiteralDfa3_0(active0, 0x2800000000000L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 0x8000L, active1, 0L);
      case 102:
         if ((active0 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(2, 18, 43);
         break;
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x30000000L, active1, 0x2000L);
      case 108:
         if ((active0 & 0x800000L) != 0L)
            return jjStartNfaWithStates_0(2, 23, 43);
         else if ((active0 & 0x8000000000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 63, 43);
         else if ((active1 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(2, 79, 43);
         return jjMoveStringLiteralDfa3_0(active0, 0x800000000L, active1, 0L);
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x4000000000L, active1, 0x100L);
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x5040008000000L, active1, 0x4000L);
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 0x10000000400000L, active1, 0L);
      case 114:
         if ((active0 & 0x80000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 43, 43);
         break;
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x400000200000L, active1, 0x200L);
      case 116:
         if ((active0 & 0x2000000L) != 0L)
            return jjStartNfaWithStates_0(2, 25, 43);
         else if ((active0 & 0x1000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 36, 43);
         else if ((active0 & 0x40000000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 54, 43);
         return jjMoveStringLiteralDfa3_0(active0, 0x8000000000000L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa3_0(active0, 0x400000000L, active1, 0L);
      case 119:
         if ((active0 & 0x80000L) != 0L)
            return jjStartNfaWithStates_0(2, 19, 43);
         break;
      case 120:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000000000L, active1, 0L);
      default :
         break;
   }
   // No three-character literal continues, so the NFA resumes at position 1, examining curChar at
   // index 2.
   return jjStartNfa_0(1, active0, active1);
}
/**
 * Same pattern one character deeper: intersect, read, then finish a literal, pass on a narrower
 * mask, or fall back to the NFA one position back.
 */
private static int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(1, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(2, active0, active1);
      return 3;
   }
   switch(curChar)
   {
      case 73:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000000000L, active1, 0L);
      case 95:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000000000L, active1, 0L);
      case 99:
         if ((active0 & 0x400000L) != 0L)
            return jjStartNfaWithStates_0(3, 22, 43);
         break;
      case 100:
         if ((active0 & 0x8000000L) != 0L)
            return jjStartNfaWithStates_0(3, 27, 43);
         else if ((active0 & 0x40000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 42, 43);
         return jjMoveStringLiteralDfa4_0(active0, 0x4000000000000L, active1, 0L);
      case 101:
         // Several literals end at this third character; the masks tell them apart, and at most
         // one of them is still live.
         if ((active0 & 0x200000L) != 0L)
            return jjStartNfaWithStates_0(3, 21, 43);
         else if ((active0 & 0x400000000L) != 0L)
            return jjStartNfaWithStates_0(3, 34, 43);
         else if ((active0 & 0x800000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 47, 43);
         else if ((active0 & 0x2000000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 49, 43);
         else if ((active1 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(3, 72, 43);
         return jjMoveStringLiteralDfa4_0(active0, 0x80004000000000L, active1, 0x200L);
      case 102:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000L, active1, 0L);
      case 103:
         return jjMoveStringLiteralDfa4_0(active0, 0x1000000000000L, active1, 0x4000L);
      case 104:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000000000000L, active1, 0L);
      case 112:
         if ((active0 & 0x10000000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 52, 43);
         else if ((active1 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(3, 77, 43);
         return jjMoveStringLiteralDfa4_0(active0, 0x400000000000L, active1, 0L);
      case 115:
         if ((active0 & 0x20000000L) != 0L)
            return jjStartNfaWithStates_0(3, 29, 43);
         return jjMoveStringLiteralDfa4_0(active0, 0x810000000L, active1, 0L);
      case 116:
         if ((active0 & 0x2000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 37, 43);
         break;
      case 118:
         if ((active0 & 0x4000000L) != 0L)
            return jjStartNfaWithStates_0(3, 26, 43);
         break;
      default :
         break;
   }
   return jjStartNfa_0(2, active0, active1);
}
/**
 * Fifth character of a literal. At this depth only a few long literals remain, and a failure
 * resumes the NFA at position 3.
 */
private static int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(2, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(3, active0, active1);
      return 4;
   }
   switch(curChar)
   {
      case 68:
         return jjMoveStringLiteralDfa5_0(active0, 0x200000000000L, active1, 0L);
      case 78:
         return jjMoveStringLiteralDfa5_0(active0, 0x100000000000L, active1, 0L);
      case 101:
         if ((active0 & 0x800000000L) != 0L)
            return jjStartNfaWithStates_0(4, 35, 43);
         break;
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x8000000008000L, active1, 0L);
      case 108:
         if ((active0 & 0x80000000000000L) != 0L)
            return jjStartNfaWithStates_0(4, 55, 43);
         return jjMoveStringLiteralDfa5_0(active0, 0x400000000000L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, 0x4000000000000L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000000000000L, active1, 0x200L);
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x10000000L, active1, 0x4000L);
      case 119:
         return jjMoveStringLiteralDfa5_0(active0, 0x4000000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0, active1);
}
/**
 * Sixth character. Kinds 50, 51, 28, 73 and 78 can end here. Any other live literal carries on
 * with a narrower mask.
 */
private static int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(3, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(4, active0, active1);
      return 5;
   }
   switch(curChar)
   {
      case 69:
         return jjMoveStringLiteralDfa6_0(active0, 0x200000000000L, active1, 0L);
      case 95:
         return jjMoveStringLiteralDfa6_0(active0, 0x100000000000L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa6_0(active0, 0x400000000000L, active1, 0L);
      case 104:
         if ((active1 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(5, 78, 43);
         return jjMoveStringLiteralDfa6_0(active0, 0x4000000000L, active1, 0L);
      case 109:
         if ((active0 & 0x4000000000000L) != 0L)
            return jjStartNfaWithStates_0(5, 50, 43);
         break;
      case 110:
         if ((active0 & 0x8000000000000L) != 0L)
            return jjStartNfaWithStates_0(5, 51, 43);
         return jjMoveStringLiteralDfa6_0(active0, 0x8000L, active1, 0L);
      case 115:
         if ((active0 & 0x10000000L) != 0L)
            return jjStartNfaWithStates_0(5, 28, 43);
         break;
      case 116:
         if ((active1 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(5, 73, 43);
         break;
      case 117:
         return jjMoveStringLiteralDfa6_0(active0, 0x1000000000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0, active1);
}
/**
 * From here only the first mask word can be non-zero, since every call from
 * jjMoveStringLiteralDfa5_0 passes zero for the second. The stop calls therefore pass 0L.
 */
private static int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(4, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(5, active0, 0L);
      return 6;
   }
   switch(curChar)
   {
      case 67:
         return jjMoveStringLiteralDfa7_0(active0, 0x200000000000L);
      case 68:
         return jjMoveStringLiteralDfa7_0(active0, 0x100000000000L);
      case 101:
         // Kind 15 ends at position 6 through jjStopAtPos rather than state 43, so no following
         // letters are joined to it.
         if ((active0 & 0x8000L) != 0L)
            return jjStopAtPos(6, 15);
         return jjMoveStringLiteralDfa7_0(active0, 0x1004000000000L);
      case 121:
         if ((active0 & 0x400000000000L) != 0L)
            return jjStartNfaWithStates_0(6, 46, 43);
         break;
      default :
         break;
   }
   return jjStartNfa_0(5, active0, 0L);
}
/**
 * Steps 7 to 10 carry a single mask word and follow the same intersect, read, and
 * finish-or-fall-back pattern.
 */
private static int jjMoveStringLiteralDfa7_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(5, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(6, active0, 0L);
      return 7;
   }
   switch(curChar)
   {
      case 69:
         return jjMoveStringLiteralDfa8_0(active0, 0x100000000000L);
      case 76:
         return jjMoveStringLiteralDfa8_0(active0, 0x200000000000L);
      case 110:
         return jjMoveStringLiteralDfa8_0(active0, 0x1000000000000L);
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0x4000000000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0, 0L);
}
private static int jjMoveStringLiteralDfa8_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(6, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(7, active0, 0L);
      return 8;
   }
   switch(curChar)
   {
      case 67:
         return jjMoveStringLiteralDfa9_0(active0, 0x100000000000L);
      case 83:
         if ((active0 & 0x200000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 45, 43);
         break;
      case 99:
         return jjMoveStringLiteralDfa9_0(active0, 0x1000000000000L);
      case 101:
         if ((active0 & 0x4000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 38, 43);
         break;
      default :
         break;
   }
   return jjStartNfa_0(7, active0, 0L);
}
private static int jjMoveStringLiteralDfa9_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(7, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(8, active0, 0L);
      return 9;
   }
   switch(curChar)
   {
      case 76:
         return jjMoveStringLiteralDfa10_0(active0, 0x100000000000L);
      case 101:
         if ((active0 & 0x1000000000000L) != 0L)
            return jjStartNfaWithStates_0(9, 48, 43);
         break;
      default :
         break;
   }
   return jjStartNfa_0(8, active0, 0L);
}
private static int jjMoveStringLiteralDfa10_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(8, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(9, active0, 0L);
      return 10;
   }
   switch(curChar)
   {
      case 83:
         // Kind 44 is the longest literal, ending at position 10 after eleven characters.
         if ((active0 & 0x100000000000L) != 0L)
            return jjStartNfaWithStates_0(10, 44, 43);
         break;
      default :
         break;
   }
   return jjStartNfa_0(9, active0, 0L);
}
/**
 * Records kind at pos as the best match so far, then reads one character and lets the NFA try to
 * extend from state. At end of input it returns pos + 1, so the recorded match is used unchanged.
 */
private static int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * Indexed by the top two bits of a character's low byte. Only words 2 and 3 are set, so states 77,
 * 82, 84 and 86 accept a character at or above 128 only when its low byte is 128 or more.
 */
static final long[] jjbitVec0 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/** Runs the NFA from startState and returns the position after the longest match. */
private static int jjMoveNfa_0(int startState, int curPos)
{
   // startsAt and i bound the states read in the current round. States for the next round are
   // written from jjnewStateCnt into the other half of jjstateSet.
   int startsAt = 0;
   // The two halves of jjstateSet hold 89 entries each. The first round reads slot 0 and writes
   // from slot 89, and later rounds alternate.
   jjnewStateCnt = 89;
   int i = 1;
   jjstateSet[0] = startState;
   // Integer.MAX_VALUE means no match yet. Each accepting state lowers kind, so among patterns
   // ending on the same character the smallest kind number wins.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjround tags each round so that jjCheckNAdd queues a state at most once per round. Before
      // the counter wraps, ReInitRounds resets the tags.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters are split into three ranges so each can be tested with one 64-bit mask: below
      // 64, 64 to 127 using the low six bits, and the rest through jjbitVec0.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               case 1:
                  // 0x3ff000000000000L sets bits 48 to 57, which are the digits '0' to '9'. So a
                  // leading digit starts kind 80 and loops in state 41.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 80)
                        kind = 80;
                     jjCheckNAdd(41);
                  }
                  else if (curChar == 47)
                     jjAddStates(7, 8);
                  else if (curChar == 60)
                     jjAddStates(9, 10);
                  else if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 32;
                  else if (curChar == 38)
                     jjstateSet[jjnewStateCnt++] = 0;
                  break;
               case 0:
                  // State 0 follows one '&' from state 1; a second '&' completes kind 61.
                  if (curChar == 38 && kind > 61)
                     kind = 61;
                  break;
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 22:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 29:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 30:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 32:
                  // State 32 follows '-'; a '>' ends kind 69 two characters long.
                  if (curChar == 62 && kind > 69)
                     kind = 69;
                  break;
               case 33:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 32;
                  break;
               case 39:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               // The digit loop: each further digit keeps kind 80 and stays in state 41, so the
               // number ends at its last digit.
               case 41:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 80)
                     kind = 80;
                  jjCheckNAdd(41);
                  break;
               // Any further digit here, or a letter or underscore in the 64 to 127 branch,
               // extends kind 82. The letter states 4, 22, 29, 30, 39, 46 and 65 also feed into
               // 43, so partial keywords continue as kind-82 words.
               case 43:
               case 45:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 46:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 52:
                  if (curChar == 60)
                     jjAddStates(9, 10);
                  break;
               case 53:
                  // State 53 follows '<'. A '>' completes kind 65, and a '-' leads to state 54,
                  // where a '>' completes kind 70.
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 54;
                  else if (curChar == 62 && kind > 65)
                     kind = 65;
                  break;
               case 54:
                  if (curChar == 62 && kind > 70)
                     kind = 70;
                  break;
               case 55:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 65:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 75:
                  if (curChar == 47)
                     jjAddStates(7, 8);
                  break;
               // State 76 follows a single '/', which is kind 71. A '*' enters the block pattern,
               // states 82, 83, 85 and 88. A second '/' records kind 88 and enters states 77, 78
               // and 80.
               case 76:
                  if (curChar == 42)
                     jjCheckNAddStates(0, 3);
                  else if (curChar == 47)
                  {
                     if (kind > 88)
                        kind = 88;
                     jjCheckNAddStates(4, 6);
                  }
                  break;
               case 77:
                  // 0xffffffffffffdbffL is every bit except 10 and 13. So any character below 64
                  // other than a line feed or carriage return continues kind 88.
                  if ((0xffffffffffffdbffL & l) == 0L)
                     break;
                  if (kind > 88)
                     kind = 88;
                  jjCheckNAddStates(4, 6);
                  break;
               case 78:
                  // 0x2400L selects the line feed and the carriage return, so the kind-88 text
                  // includes the line end that closes it.
                  if ((0x2400L & l) != 0L && kind > 88)
                     kind = 88;
                  break;
               case 79:
                  if (curChar == 10 && kind > 88)
                     kind = 88;
                  break;
               // A carriage return followed by a line feed through state 79 extends kind 88 by
               // both characters, so a CRLF ending is taken whole.
               case 80:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 81:
                  if (curChar == 42)
                     jjCheckNAddStates(0, 3);
                  break;
               case 82:
                  // Inside the block, 0xffff7bffffffffffL clears bits 42 and 47. Any character
                  // below 64 other than '*' and '/' keeps all four block states alive.
                  if ((0xffff7bffffffffffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 83:
                  // A '/' inside the block moves to state 84. State 84 accepts any next character
                  // and returns to the block states.
                  if (curChar == 47)
                     jjstateSet[jjnewStateCnt++] = 84;
                  break;
               case 84:
                  jjCheckNAddStates(0, 3);
                  break;
               case 85:
                  // A '*' moves to state 86, which continues the block on any next character
                  // except '/', because 0xffff7fffffffffffL clears bit 47.
                  if (curChar == 42)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               case 86:
                  if ((0xffff7fffffffffffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 87:
                  if (curChar == 47 && kind > 89)
                     kind = 89;
                  break;
               case 88:
                  if (curChar == 42)
                     jjstateSet[jjnewStateCnt++] = 87;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For characters 64 to 127 the low six bits pick the bit. 0x7fffffe87fffffeL sets bits 1
         // to 26, 31 and 33 to 58, which are 'A' to 'Z', '_' and 'a' to 'z'.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 1:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  else if (curChar == 91)
                     jjstateSet[jjnewStateCnt++] = 6;
                  else if (curChar == 124)
                     jjstateSet[jjnewStateCnt++] = 2;
                  // This test is independent of the letter test above, so one letter can both
                  // start kind 82 and enter a fixed-spelling chain. A capital that records its
                  // kind at once, such as kind 68, beats 82 at equal length, so that capital alone
                  // becomes a one-character token.
                  if (curChar == 101)
                     jjAddStates(11, 12);
                  else if (curChar == 97)
                     jjAddStates(13, 14);
                  else if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 39;
                  else if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 30;
                  else if (curChar == 86 && kind > 68)
                     kind = 68;
                  else if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 22;
                  else if (curChar == 87 && kind > 67)
                     kind = 67;
                  else if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 12;
                  else if (curChar == 85 && kind > 66)
                     kind = 66;
                  else if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 2:
                  // Reached after '|' from state 3 or after the lone '|' literal; a second '|'
                  // gives kind 62.
                  if (curChar == 124 && kind > 62)
                     kind = 62;
                  break;
               case 3:
                  if (curChar == 124)
                     jjstateSet[jjnewStateCnt++] = 2;
                  break;
               case 4:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 114 && kind > 62)
                     kind = 62;
                  break;
               case 5:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 6:
                  // After '[', a ']' records kind 64 for the two-character pair.
                  if (curChar == 93 && kind > 64)
                     kind = 64;
                  break;
               case 7:
                  if (curChar == 91)
                     jjstateSet[jjnewStateCnt++] = 6;
                  break;
               case 8:
                  if (curChar == 85 && kind > 66)
                     kind = 66;
                  break;
               case 9:
                  // States 13 down to 9 form a chain. Each accepts one fixed character and queues
                  // the next link, and only state 9 records kind 66, so a partial spelling adds no
                  // match.
                  if (curChar == 108 && kind > 66)
                     kind = 66;
                  break;
               case 10:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               case 11:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 10;
                  break;
               case 12:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 11;
                  break;
               case 13:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 12;
                  break;
               case 14:
                  if (curChar == 87 && kind > 67)
                     kind = 67;
                  break;
               case 15:
                  // States 21 down to 15 form a chain like 13 to 9; only state 15 records kind 67.
                  if (curChar == 108 && kind > 67)
                     kind = 67;
                  break;
               case 16:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 15;
                  break;
               case 17:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 16;
                  break;
               case 18:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               case 19:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 18;
                  break;
               case 20:
                  if (curChar == 107)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               case 21:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 22:
                  // State 22 both extends a kind-82 word and starts the chain through 21. When
                  // both reach their ends, kind 67 outranks 82 at equal length.
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 21;
                  break;
               case 23:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 22;
                  break;
               case 24:
                  if (curChar == 86 && kind > 68)
                     kind = 68;
                  break;
               case 25:
                  // States 28 down to 25 chain to kind 68, which state 24 also gives for a single
                  // capital.
                  if (curChar == 101 && kind > 68)
                     kind = 68;
                  break;
               case 26:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 25;
                  break;
               case 27:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 26;
                  break;
               case 28:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 27;
                  break;
               case 29:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 28;
                  break;
               case 30:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 34:
                  // States 38 down to 34 chain to kind 69, the same kind that "->" reaches through
                  // state 32.
                  if (curChar == 115 && kind > 69)
                     kind = 69;
                  break;
               case 35:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 34;
                  break;
               case 36:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               case 37:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 36;
                  break;
               case 38:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 37;
                  break;
               case 39:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 38;
                  break;
               case 40:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 39;
                  break;
               case 42:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 43:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 82)
                     kind = 82;
                  jjCheckNAdd(43);
                  break;
               case 44:
                  if (curChar == 97)
                     jjAddStates(13, 14);
                  break;
               case 45:
                  // Reached from state 46 on one letter. The next letter ends kind 61, the same
                  // kind as the two-character form through state 0, while state 43 can still
                  // lengthen the word to kind 82.
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 100 && kind > 61)
                     kind = 61;
                  break;
               case 46:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 50;
                  else if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 45;
                  break;
               case 47:
                  // States 51 down to 47 chain to kind 64, the same kind as the bracket pair
                  // through state 6.
                  if (curChar == 115 && kind > 64)
                     kind = 64;
                  break;
               case 48:
                  if (curChar == 121)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 49:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 56:
                  if (curChar == 101)
                     jjAddStates(11, 12);
                  break;
               case 57:
                  // States 64 down to 57 chain to kind 65, which state 53 also gives for a
                  // two-character form.
                  if (curChar == 121 && kind > 65)
                     kind = 65;
                  break;
               case 58:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 57;
                  break;
               case 59:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 60:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 59;
                  break;
               case 61:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 60;
                  break;
               case 62:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               case 63:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 64:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               case 65:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 82)
                        kind = 82;
                     jjCheckNAdd(43);
                  }
                  if (curChar == 113)
                     jjstateSet[jjnewStateCnt++] = 73;
                  else if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               case 66:
                  // States 74 down to 66 chain to kind 70, which states 53 and 54 also give for a
                  // three-character form.
                  if (curChar == 116 && kind > 70)
                     kind = 70;
                  break;
               case 67:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 68:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               case 69:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               case 70:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 71:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 72:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 71;
                  break;
               case 73:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 72;
                  break;
               case 74:
                  if (curChar == 113)
                     jjstateSet[jjnewStateCnt++] = 73;
                  break;
               case 77:
                  // Every character from 64 to 127 continues the line pattern, since none of them
                  // is a line end.
                  if (kind > 88)
                     kind = 88;
                  jjAddStates(4, 6);
                  break;
               case 82:
               // The three block states accept every character from 64 to 127, since neither '*'
               // nor '/' is in that range.
               case 84:
               case 86:
                  jjCheckNAddStates(0, 3);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Only the low byte is used: its top two bits pick the jjbitVec0 word and its low six
         // bits pick the bit.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 77:
                  if ((jjbitVec0[i2] & l2) == 0L)
                     break;
                  if (kind > 88)
                     kind = 88;
                  jjAddStates(4, 6);
                  break;
               case 82:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 84:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 86:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // The best kind of this round becomes the match ending at curPos and replaces any shorter
      // one. Resetting kind means a later round must match again to extend the token.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // curPos now counts the characters read, which is the value returned to getNextToken.
      ++curPos;
      // Swap the halves of jjstateSet; stop when no new states were added.
      if ((i = jjnewStateCnt) == (startsAt = 89 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input stops the scan and leaves the last recorded match in place.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Start-state groups read by index range. (0, 3) gives 82, 83, 85 and 88; (4, 6) gives 77, 78 and
 * 80; (7, 8) gives 76 and 81; (9, 10) gives 53 and 55; (11, 12) gives 65 and 74; (13, 14) gives 46
 * and 51.
 */
static final int[] jjnextStates = {
   82, 83, 85, 88, 77, 78, 80, 76, 81, 53, 55, 65, 74, 46, 51, 
};

/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", "\50", "\51", "\54", "\74", "\76", "\74\75", "\76\75", "\75", "\133", 
"\135", "\173", "\175", "\75\75", "\41\75", "\43\144\145\146\151\156\145", 
"\60", "\56", "\144\145\146", "\156\145\167", 
"\144\157", "\145\154\163\145", "\160\162\157\143", "\144\145\154", "\151\156", "\157\165\164", 
"\162\145\143\166", "\163\145\156\144", "\145\170\151\163\164\163", "\164\150\151\163", 
"\41", "\174", "\141\156\144", "\157\162", "\164\162\165\145", "\146\141\154\163\145", 
"\156\157\164", "\156\145\170\164", "\163\157\155\145\167\150\145\162\145", "\100", "\43", 
"\72\72", "\146\151\156\144", "\146\157\162", "\102\105\107\111\116\137\104\105\103\114\123", 
"\105\116\104\137\104\105\103\114\123", "\144\151\163\160\154\141\171", "\143\157\144\145", 
"\143\157\156\147\162\165\145\156\143\145", "\155\157\144\145", "\162\141\156\144\157\155", 
"\167\151\164\150\151\156", "\163\164\157\160", "\72", "\154\145\164", "\154\141\142\145\154", 
"\53", "\55", "\52", "\45", "\52\52", null, null, "\154\164\154", null, null, 
null, null, null, null, null, "\57", "\156\141\155\145", "\141\163\163\145\162\164", 
"\151\146", "\146\151", "\73", "\163\153\151\160", "\154\145\156\147\164\150", "\156\151\154", null, 
null, null, null, null, null, null, null, null, null, 
};
/**
 * Only one lexical state exists, so SwitchTo accepts 0 alone.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * Bit k of word k / 64 marks kind k as returned to the parser. All kinds 0 to 63 are returned, and
 * so are 64 to 82 except 81, since 0x5ffff sets bits 0 to 16 and 18.
 */
static final long[] jjtoToken = {
   0xffffffffffffffffL, 0x5ffffL, 
};
static final long[] jjtoSkip = {
   0x0L, 0x3f00000L, 
};
/**
 * Kinds 88 and 89, bits 24 and 25 of the second word, become special tokens attached to the next
 * regular token. Any other kind not in jjtoToken is dropped.
 */
static final long[] jjtoSpecial = {
   0x0L, 0x3000000L, 
};
/**
 * All lexer state is static, so one token manager serves the whole program, and ReInit, not a
 * second constructor, switches to new input.
 */
protected static SimpleCharStream input_stream;
/**
 * jjrounds[s] holds the round in which state s was last queued, for jjCheckNAdd's duplicate check;
 * there are 89 NFA states.
 */
private static final int[] jjrounds = new int[89];
/**
 * Two halves of 89 slots each, swapped every round by jjMoveNfa_0.
 */
private static final int[] jjstateSet = new int[178];
/**
 * The character under examination. The literal matcher hands it to the NFA instead of reading it
 * again.
 */
protected static char curChar;
/** Constructor. */
public Cca_parserTokenManager(SimpleCharStream stream){
   // A non-null static stream means a lexer already exists, so a second construction throws
   // TokenMgrError code 1 instead of replacing the input.
   if (input_stream != null)
      throw new TokenMgrError("ERROR: Second call to constructor of static lexer. You must use ReInit() to initialize the static variables.", 1);
   input_stream = stream;
}

/** Constructor. */
public Cca_parserTokenManager(SimpleCharStream stream, int lexState){
   this(stream);
   // lexState must be 0; SwitchTo throws otherwise.
   SwitchTo(lexState);
}

/** Reinitialise the token manager. */
public static void ReInit(SimpleCharStream stream)
{
   // Clears match bookkeeping and round tags so that nothing from the previous input affects the
   // new stream.
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
private static void ReInitRounds()
{
   int i;
   // jjround starts one above the tag stored in every slot, so no state counts as queued. It then
   // counts up to Integer.MAX_VALUE before the next reset.
   jjround = 0x80000001;
   for (i = 89; i-- > 0;)
      jjrounds[i] = 0x80000000;
}

/** Reinitialise the token manager. */
public static void ReInit(SimpleCharStream stream, int lexState)
{
   // Same as the one-argument ReInit, followed by a lexical-state switch that accepts only 0.
   ReInit(stream);
   SwitchTo(lexState);
}

/** Switch to specified lex state. */
public static void SwitchTo(int lexState)
{
   // Any state other than 0 raises TokenMgrError code 2 and leaves curLexState unchanged.
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
   else
      curLexState = lexState;
}

/**
 * Builds a token of jjmatchedKind. Its image is the fixed entry in jjstrLiteralImages when that
 * entry is non-null, otherwise input_stream.GetImage(). Its line and column span comes from the
 * stream.
 */
protected static Token jjFillToken()
{
   String im = jjstrLiteralImages[jjmatchedKind];
   String curTokenImage = (im == null) ? input_stream.GetImage() : im;
   int beginLine = input_stream.getBeginLine();
   int beginColumn = input_stream.getBeginColumn();
   int endLine = input_stream.getEndLine();
   int endColumn = input_stream.getEndColumn();
   Token t = Token.newToken(jjmatchedKind, curTokenImage);
   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;
   return t;
}

static int curLexState = 0;
static int defaultLexState = 0;
/**
 * Write index into jjstateSet for states queued for the next NFA round.
 */
static int jjnewStateCnt;
static int jjround;
/**
 * Index, from the token start, of the last character of the best match so far.
 */
static int jjmatchedPos;
/**
 * Kind of the best match so far; Integer.MAX_VALUE means none.
 */
static int jjmatchedKind;

/** Get the next Token. */
public static Token getNextToken() 
{
  // Holds the newest special token seen since the last regular token, or null.
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // Marks the token start. An IOException here means input has ended, and a kind 0 token is
      // returned carrying any pending special tokens.
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      matchedToken.specialToken = specialToken;
      return matchedToken;
   }
   // Skip whitespace before the token.
   try { input_stream.backup(0);
      // 0x100002600L sets bits 9, 10, 13 and 32, which are tab, line feed, carriage return and
      // space. Each one restarts the token through BeginToken.
      while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Reset before matching so that a failure to match anything can be detected below.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // The matcher may read past the best match, so curPos - jjmatchedPos - 1 characters are
      // pushed back. For "iff " the NFA records kind 82 at position 2 and returns 4 after reading
      // the space, so one character is backed up.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // jjmatchedKind >> 6 picks the word and jjmatchedKind & 077 picks the bit in jjtoToken.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         matchedToken.specialToken = specialToken;
         return matchedToken;
      }
      else
      {
         if ((jjtoSpecial[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
         {
            matchedToken = jjFillToken();
            // Special tokens are chained. Each new one points back to the previous through
            // specialToken, the previous points forward through next, and specialToken tracks the
            // newest one, which the next regular token references.
            if (specialToken == null)
               specialToken = matchedToken;
            else
            {
               matchedToken.specialToken = specialToken;
               specialToken = (specialToken.next = matchedToken);
            }
         }
         // Non-token kinds produce no return; matching starts over after them.
         continue EOFLoop;
      }
   }
   // Nothing matched, so a TokenMgrError is raised with the position and character where matching
   // failed.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reads one more character and backs up at once, to learn whether input has ended without
   // consuming it.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // When the failing character at end of input is a line break, the error position moves to
      // column 0 of the next line; otherwise it moves one column right.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

/**
 * Queues state for the next round only if it has not been queued in this round, so each state
 * appears at most once per round.
 */
private static void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Queues jjnextStates[start..end] inclusive without the duplicate check. The loop runs at least
 * once and stops only when start equals end, so start must not exceed end.
 */
private static void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
private static void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Covers the same inclusive range as jjAddStates, but each state passes through jjCheckNAdd's
 * duplicate check.
 */
private static void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}
