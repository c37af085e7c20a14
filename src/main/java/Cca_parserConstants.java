/**
 * Token kind numbers and their printable images for a parser of the ambient language; tokenImage
 * is indexed by kind, so entry 16 is "0", 22 is "proc" and 82 is <NAME>. Kinds 1–15 (punctuation,
 * comparison operators and "#define") and 84–87 (space, tab, newline, carriage return) have images
 * but no named constant. Several named kinds differ from their text: REP is "!", UP is "@", SEARCH
 * is "find", RGUARD is "for", GLOBAL is "name" and KIP is "skip". DEFAULT names lexical state 0.
 */
public interface Cca_parserConstants {

  int EOF = 0;
  int ZERO = 16;
  int SEP = 17;
  int DEF = 18;
  int NEW = 19;
  int DO = 20;
  int ELSE = 21;
  int PROC = 22;
  int DEL = 23;
  int IN = 24;
  int OUT = 25;
  int RECV = 26;
  int SEND = 27;
  int EXISTS = 28;
  int THIS = 29;
  int REP = 30;
  int PAR = 31;
  int AND = 32;
  int OR = 33;
  int TRUE = 34;
  int FALSE = 35;
  int NOT = 36;
  int NEXT = 37;
  int SOMEWHERE = 38;
  int UP = 39;
  int DOWN = 40;
  int SIBLING = 41;
  int SEARCH = 42;
  int RGUARD = 43;
  int BEGIN = 44;
  int END = 45;
  int DISPLAY = 46;
  int CODE = 47;
  int CONGRUENCE = 48;
  int MODE = 49;
  int RANDOM = 50;
  int WITHIN = 51;
  int STOP = 52;
  int LABSYM = 53;
  int LET = 54;
  int LABEL = 55;
  int PLUS = 56;
  int MINUS = 57;
  int MULT = 58;
  int MOD = 59;
  int EXPO = 60;
  int AND_LTL = 61;
  int OR_LTL = 62;
  int LTL = 63;
  int ALWAYS = 64;
  int EVENTUALLY = 65;
  int UNTIL = 66;
  int WUNTIL = 67;
  int RELEASE = 68;
  int IMPLIES = 69;
  int EQUIVALENT = 70;
  int DIV = 71;
  int GLOBAL = 72;
  int ASSERT = 73;
  int IF = 74;
  int FI = 75;
  int SEMI = 76;
  int KIP = 77;
  int LENGTH = 78;
  int NIL = 79;
  int NUMBER = 80;
  int DIGIT = 81;
  int NAME = 82;
  int LETTER = 83;
  int LINE_COMMENT = 88;
  int MULTI_LINE_COMMENT = 89;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>", 
    "\"(\"", 
    "\")\"", 
    "\",\"", 
    "\"<\"", 
    "\">\"", 
    "\"<=\"", 
    "\">=\"",
    "\"=\"", 
    "\"[\"", 
    "\"]\"", 
    "\"{\"", 
    "\"}\"", 
    "\"==\"", 
    "\"!=\"", 
    "\"#define\"",
    "\"0\"", 
    "\".\"", 
    "\"def\"", 
    "\"new\"", 
    "\"do\"", 
    "\"else\"", 
    "\"proc\"", 
    "\"del\"", 
    "\"in\"",
    "\"out\"", 
    "\"recv\"", 
    "\"send\"", 
    "\"exists\"", 
    "\"this\"", 
    "\"!\"", 
    "\"|\"", 
    "\"and\"",
    "\"or\"", 
    "\"true\"", 
    "\"false\"", 
    "\"not\"", 
    "\"next\"", 
    "\"somewhere\"", 
    "\"@\"", 
    "\"#\"", 
    "\"::\"",
    "\"find\"", 
    "\"for\"", 
    "\"BEGIN_DECLS\"", 
    "\"END_DECLS\"", 
    "\"display\"", 
    "\"code\"", 
    "\"congruence\"",
    "\"mode\"", 
    "\"random\"", 
    "\"within\"", 
    "\"stop\"", 
    "\":\"", 
    "\"let\"", 
    "\"label\"",
    "\"+\"", 
    "\"-\"", 
    "\"*\"", 
    "\"%\"", 
    "\"**\"", 
    "<AND_LTL>", 
    "<OR_LTL>", 
    "\"ltl\"",
    "<ALWAYS>", 
    "<EVENTUALLY>", 
    "<UNTIL>", 
    "<WUNTIL>", 
    "<RELEASE>", 
    "<IMPLIES>", 
    "<EQUIVALENT>", 
    "\"/\"",
    "\"name\"", 
    "\"assert\"", 
    "\"if\"", 
    "\"fi\"", 
    "\";\"", 
    "\"skip\"", 
    "\"length\"", 
    "\"nil\"", 
    "<NUMBER>",
    "<DIGIT>", 
    "<NAME>", 
    "<LETTER>", 
    "\" \"", 
    "\"\\t\"", 
    "\"\\n\"", 
    "\"\\r\"", 
    "<LINE_COMMENT>", 
    "<MULTI_LINE_COMMENT>", 
  };

}
