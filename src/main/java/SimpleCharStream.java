/*
 * Buffers every character read from a Reader, along with its line and column, so the token manager
 * can back up, reread characters and ask where a token begins and ends. readChar serves buffered
 * characters first and reads from the Reader only past the end of the buffer. BeginToken marks
 * where a token starts, backup rewinds and GetImage copies the span. Both constructors go through
 * ReInit, which resets every position, so a reinitialised stream forgets its earlier input.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * The characters of the input for Cca_parserTokenManager. Every character read is kept with its
 * line and column, so the token manager can back up and take the text of a token. readChar throws
 * IOException at the end of the input.
 */
public class SimpleCharStream {
  Reader in;
  char[] buf;
  int[] lines, columns;
  int count;		// Number of characters read from in
  int pos;		// Index of the last character given out
  int tokenBegin;	// Index of the first character of the current token
  int line, column;	// Position of the last character read from in
  boolean prevCR;

  public SimpleCharStream (InputStream stream, String encoding, int startline, int startcolumn)
      throws UnsupportedEncodingException {
    ReInit(stream, encoding, startline, startcolumn);
  }

  public SimpleCharStream (Reader stream, int startline, int startcolumn) {
    ReInit(stream, startline, startcolumn);
  }

  public void ReInit (InputStream stream, String encoding, int startline, int startcolumn)
      throws UnsupportedEncodingException {
    ReInit(encoding==null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding),
           startline, startcolumn);
  }

  public void ReInit (Reader stream, int startline, int startcolumn) {
    in = stream;
    buf = new char[4096];
    lines = new int[4096];
    columns = new int[4096];
    count = 0;
    // A pos of -1 means nothing has been given out yet, so the first readChar returns index 0.
    pos = -1;
    tokenBegin = 0;
    line = startline;
    // One less because readChar bumps column before recording it, which gives the first character
    // startcolumn.
    column = startcolumn-1;
    prevCR = false;
  }

  public char readChar () throws IOException {
    if (pos+1<count) return(buf[++pos]);
    int c = in.read();
    if (c==-1) throw new IOException("end of input");
    // The three arrays double together, so buf, lines and columns stay index-aligned.
    if (count==buf.length) {
      buf = java.util.Arrays.copyOf(buf, 2*count);
      lines = java.util.Arrays.copyOf(lines, 2*count);
      columns = java.util.Arrays.copyOf(columns, 2*count);
    }
    // A \r starts a new line, unless a \n follows it and does
    if (prevCR && c!='\n') { line++; column = 0; }
    prevCR = (c=='\r');
    column++;
    buf[count] = (char) c;
    lines[count] = line;
    columns[count] = column;
    if (c=='\n') { line++; column = 0; }
    count++;
    return(buf[++pos]);
  }

  public char BeginToken () throws IOException {
    tokenBegin = pos+1;
    return(readChar());
  }

  public void backup (int amount) {
    pos -= amount;
  }

  /**
   * The image runs from tokenBegin to pos inclusive, so backup shortens it.
   */
  public String GetImage () {
    return(new String(buf, tokenBegin, pos-tokenBegin+1));
  }

  // Index of a character that was read, the nearest one at the end of the input
  int at (int i) {
    // After BeginToken hits the end of input, tokenBegin equals count, so positions clamp to the
    // last character read.
    return(Math.max(0, Math.min(i, count-1)));
  }

  public int getBeginLine () { return(count==0 ? line : lines[at(tokenBegin)]); }
  public int getBeginColumn () { return(count==0 ? column : columns[at(tokenBegin)]); }
  public int getEndLine () { return(count==0 ? line : lines[at(pos)]); }
  public int getEndColumn () { return(count==0 ? column : columns[at(pos)]); }
}
