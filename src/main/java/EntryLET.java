/**
 * A named arithmetic expression: a let binding, or a local variable of a generated proctype.
 * flag marks a local that is still to be declared.
 */
class EntryLET {
  String name;
  ArithExp exp;
  /**
   * True while the local still has to be declared; the two-argument constructor sets it.
   */
  boolean flag;

  EntryLET () {}

  EntryLET (boolean flag, String name) {
    this.flag = flag;
    this.name = name;
  }
}
