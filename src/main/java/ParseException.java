/**
 * A syntax error. The message names the unexpected token, where it stands, and the tokens that
 * could have come there.
 */
public class ParseException extends Exception {

  public ParseException () {
    super("Syntax error.");
  }

  // currentToken is the last token read; the one after it did not fit
  public ParseException (Token currentToken, int[][] expected, String[] tokenImage) {
    // The message describes currentToken.next, the first token that did not fit, not currentToken
    // itself.
    super(message(currentToken.next, expected, tokenImage));
  }

  static String message (Token t, int[][] expected, String[] tokenImage) {
    String s = "Encountered "+(t.kind==0 ? tokenImage[0] : "\""+t.image+"\"")
      +" at line "+t.beginLine+", column "+t.beginColumn+".";
    s = s+(expected.length==1 ? "\nWas expecting:" : "\nWas expecting one of:");
    // Each expected sequence goes on its own indented line, with its token images separated by
    // spaces.
    for (int i=0; i<expected.length; i++) {
      s = s+"\n    ";
      for (int j=0; j<expected[i].length; j++) s = s+tokenImage[expected[i][j]]+" ";
    }
    return(s);
  }
}
