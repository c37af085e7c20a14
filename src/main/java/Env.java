import java.util.Vector;

/**
 * All lookups take the first entry whose name matches, so an earlier entry shadows later ones with
 * the same name.
 */
class Env extends Vector {	
  String lookUp (String name) {
    // Give the real identifier of a declared name in the current environment, or the name itself
    for (int i=0; i<size(); i++)
      if (((EnvItem) elementAt(i)).name.compareTo(name)==0) return(((EnvItem) elementAt(i)).value);
    return(name);
  }
  boolean existsName (String name) {
    // Tell whether a name is declared in the current environment
    for (int i=0; i<size(); i++)
      if (((EnvItem) elementAt(i)).name.compareTo(name)==0) return(true);
    return(false);
  }
  int lookUpmem (String name) {
    // Give the position in the global memory of a reverenced local variable
    for (int i=0; i<size(); i++)
      if (((EnvItem) elementAt(i)).name.compareTo(name)==0) return(((EnvItem) elementAt(i)).id);
    return(-1);
  }
  /**
   * Only the first matching entry is updated; an unknown name leaves the environment unchanged
   * rather than adding it.
   */
  void assign (String name, String value, int id) {
    for (int i=0; i<size(); i++) {
      if (((EnvItem) elementAt(i)).name.compareTo(name)==0) {
	((EnvItem) elementAt(i)).value = value;
	((EnvItem) elementAt(i)).id = id;
	break;
      }
    }
  }
}
