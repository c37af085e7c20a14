/**
 * A lexical error: a character that starts no token, or a misuse of the static token manager.
 */
public class TokenMgrError extends Error {

  /**
   * The reason code does not enter the message.
   */
  public TokenMgrError (String message, int reason) {
    super(message);
  }

  public TokenMgrError (boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                        String errorAfter, char curChar, int reason) {
    // Characters below 32 show as empty quotes, but their numeric code follows, as in '$' (36); at
    // end of input <EOF> replaces both.
    super("Lexical error at line "+errorLine+", column "+errorColumn+". Encountered: "
      +(EOFSeen ? "<EOF>" : "'"+(curChar<32 ? "" : ""+curChar)+"' ("+(int) curChar+")")
      +", after \""+errorAfter+"\"");
  }
}
