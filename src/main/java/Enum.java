/**
 * Shared state of the simulator's steps and of the printers.
 */
class Enum {
  static String RULE = "";	// Description of the last step taken

  // Indentation of nesting level n
  static String space (int n) {
    // Three spaces per level, so space(2) gives six spaces and n of zero or less gives no
    // indentation.
    String s = "";
    for (int i=0; i<n; i++) s = s+"   ";
    return(s);
  }
}
