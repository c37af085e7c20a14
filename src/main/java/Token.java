/**
 * A token read by Cca_parserTokenManager: its kind (see Cca_parserConstants), its text and where
 * it stands in the input. next links the tokens the parser has read ahead; specialToken links the
 * comments kept before this token.
 */
public class Token {
  public int kind;
  public String image;
  public int beginLine, beginColumn, endLine, endColumn;
  public Token next;
  public Token specialToken;

  /**
   * Only kind and image are set; positions and links keep their defaults for the caller to fill.
   */
  public static Token newToken (int kind, String image) {
    Token t = new Token();
    t.kind = kind;
    t.image = image;
    return(t);
  }

  /**
   * Returns the matched text alone, so printing a token shows what was read.
   */
  public String toString () {
    return(image);
  }
}
