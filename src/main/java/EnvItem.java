/**
 * One binding of an environment: the name, the value it stands for, and the id that tells two
 * bindings of the same text apart (-1 for a global name).
 */
class EnvItem {
  String name;
  String value;
  int id;
  static int serialId = 0;	// Next fresh id

  EnvItem () {
    // Each binding built this way takes the next serial id, so ids differ unless one is given
    // explicitly.
    id = serialId++;
  }

  EnvItem (String name, String value) {
    this();
    this.name = name;
    this.value = value;
  }

  /**
   * Takes the id as given, such as -1 for a global, and leaves serialId unchanged.
   */
  EnvItem (String name, String value, int id) {
    this.name = name;
    this.value = value;
    this.id = id;
  }
}
