/*
 * Represents one capability or process prefix of an ambient program and translates it either into
 * Promela text on standard output or back into its source syntax. A numeric capType selects the
 * behaviour in every switch. The constructor draws a procId from a static counter on Ambient, copy
 * rebuilds an instance with a fresh environment for a new ambient, and find searches for parameter
 * bindings that make the guard true. genPromela and genPromelaOLD print model code and display
 * prints the source form. Nested bodies in block1 and block2 are walked recursively, so genPromela
 * calls itself on inner capabilities and passes a running label number back through its return
 * value.
 */
import java.util.Vector;

/**
 * Fields are package-private and are filled by code outside this class. Many genPromela and
 * display branches read param, loc, capLoc, name, cond, block1 or block2 without a null test, so a
 * caller must set those that the chosen capType uses before calling.
 */
class Capability {

  /**
   * Kind code read by the constructor, setLock, find, copy, genPromela and display, so one number
   * selects matching branches in each. For example, 52 gets a "let_" procId, has its param entries
   * rebuilt as EntryLET copies in copy, and has its body passed to Body.printLocal in genPromela.
   */
  int capType;
  /**
   * Guard expression. genPromela prints it as a blocking statement before the capability body,
   * find evaluates it once every parameter is bound, and display wraps it in angle brackets for
   * every kind except 42.
   */
  ContExp cond;
  /**
   * Expression printed inside assert(...) for kind 77 by both generators and by display; copy
   * duplicates it against the same environment as cond.
   */
  ContExp exCond;
  /**
   * Location name that the generators insert verbatim into contextMem tests and send/receive
   * calls, and that display resolves through env.lookUp.
   */
  String loc;
  /**
   * Second location name: kinds 1, 3 and 4 compare it with "root" to choose the warning branch,
   * and kind 7 looks up the process abstraction in it.
   */
  String capLoc;
  /**
   * Lock shared with copies for every kind except 22, whose copies get a fresh Lock(false). For
   * kinds 22 and 25, setLock writes to block1 and leaves this field alone.
   */
  Lock locked;
  /**
   * Abstraction or target ambient name, passed to the Abstraction lookups by kinds 1 to 7 and
   * printed directly as the move target by kind 27.
   */
  String name;
  /**
   * Optional user label; genPromela prints it raw in front of the capability's statements, while
   * display resolves it through env first.
   */
  String labelName;
  /**
   * Name under which this capability runs as a Promela process. Only the numbered constructor sets
   * it, and copy carries it over unchanged, so a copy and its original emit the same run target.
   */
  String procId;

  /**
   * Parameter list, holding Strings for most kinds and EntryLET items for kind 52, as the casts in
   * copy show. The generators print the Strings directly as arguments, and find rebinds them in
   * env.
   */
  Vector param;

  /**
   * Bindings used by display and find. copy builds a new one per kind; for kinds that reach its
   * default branch, it is the caller's Env object itself.
   */
  Env env;

  /**
   * Nested bodies: kinds 23, 25, 42 and 52 emit block1 in genPromela, and kind 23 also emits
   * block2 as its else branch. copy duplicates both against the new environment.
   */
  Body block1, block2;
  /**
   * Flag carried over unchanged by copy.
   */
  boolean firstTime;
  /**
   * Scratch flag used by kind 0 in both generators. It is reset for each L entry and records
   * whether that entry's name matches one of the parameters.
   */
  boolean trouve;
  /**
   * Leaves every field at its default and consumes no serial number, which lets copy build a
   * duplicate that keeps the original procId.
   */
  Capability() {
  }

  /**
   * Takes procId from the counter for this kind and then advances that counter by one. For
   * example, with Ambient.serialFind at 3, new Capability(42) gets "find_3" and leaves the counter
   * at 4. Kinds 52, 42, 22 and 0 have their own counters; every other kind shares serialProc.
   */
  Capability(int c) {
    capType = c;
    switch (capType) {
      case 52:
        procId = "let_" + Ambient.serialLet;
        Ambient.serialLet++;
        break;
      case 42:
        procId = "find_" + Ambient.serialFind;
        Ambient.serialFind++;
        break;
      case 22:
        procId = "rep_" + Ambient.serialRep;
        Ambient.serialRep++;
        break;
      case 0:
        procId = "new_" + Ambient.serialNew;
        Ambient.serialNew++;
        break;
      default:
        // This default branch also covers the kind-21 scratch capabilities that both generators
        // build, so each generator call with a guard advances serialProc.
        procId = "proc_" + Ambient.serialProc;
        Ambient.serialProc++;
    }
  }

  /**
   * Backtracking search for kind 42. It binds parameters from position indice onward to candidate
   * values, first from this capability's env (last entry to first) and then from Ambient.ROOT's
   * env. It recurses one position deeper after each binding and succeeds as soon as cond holds
   * with every parameter bound. Every other kind returns false immediately.
   */
  boolean find(int indice) {
    if (capType == 42) {
      // All parameters are bound, so the result is cond evaluated against the root ambient with
      // this capability. cond must therefore be set for kind 42. With an empty param, find(0) is
      // exactly this single test.
      if (indice >= param.size()) {
        return cond.evalExp(Ambient.ROOT, this);
      }
      // Saves the current id and value of the parameter at indice, so they can be put back if no
      // candidate makes cond true.
      int oldID1 = env.lookUpmem((String) param.elementAt(indice));
      String oldVal = env.lookUp((String) param.elementAt(indice));
// substitute the parameter with an environment variable
      for (int i = indice; i < param.size(); i++) {
// local ambients from ourself
        for (int j = env.size() - 1; j >= 0; j--) {
          // Each candidate supplies both its value and its id, and the search then moves one
          // position deeper. A true result is returned straight up without undoing the binding, so
          // env keeps the bindings that satisfied cond.
          EnvItem e1 = (EnvItem) env.elementAt(j);
          env.assign((String) param.elementAt(i), e1.value, e1.id);
          if (find(indice + 1)) {
            return true;
          }
        }
// root ambient
        for (int j = Ambient.ROOT.env.size() - 1; j >= 0; j--) {
          // Root-ambient candidates are tried only after every local candidate has failed for this
          // position.
          EnvItem e1 = (EnvItem) Ambient.ROOT.env.elementAt(j);
          env.assign((String) param.elementAt(i), e1.value, e1.id);
          if (find(indice + 1)) {
            return true;
          }
        }
      }
// undo the substitution of the parameter
      env.assign((String) param.elementAt(indice), oldVal, oldID1);
      return false;
    } else {
      return false;
    }
  }

  /**
   * Kinds 22 and 25 pass the lock to their block1 body instead of storing it, so block1 must exist
   * for them; every other kind keeps the lock in locked.
   */
  void setLock(Lock l) {
    switch (capType) {
      case 22:
      case 25:
        block1.setLock(l);
        break;
      default:
        locked = l;
        break;
    }
  }

  /**
   * Prints the Promela code for this capability and returns the highest label number it used. It
   * prints, in order, a label as a skip statement, an optional blocking guard, an optional user
   * label, and the code for capType. Nested capabilities in kinds 23 and 25 are numbered from
   * replyNB + 1, and their results are carried back, so the caller should start its next label
   * after the returned value. own is the Promela expression for the current ambient, and L holds
   * the LET entries whose expressions are appended as extra run arguments.
   */
  int genPromela(int nb_ambs, int caseNb, String entryp, String path, String own, Vector L) {
    // Target of the retry gotos below. It is printed at the top, so a failed location test jumps
    // back and re-runs this capability's checks. Example: caseNb 7 gives "end_ce_7", and kind 42
    // turns it into "end_ce_7_0".
    String label = "end_ce_" + caseNb;
    String space = "   ";
    // Running label counter. Leaf kinds leave it untouched, so they return caseNb itself.
    int replyNB = caseNb;

// find capability: add a label to jump to at the end of the "else" statement
    if (capType == 42) {
      label = label + "_0";
    }

// put the name of the capability before the assert statement
    System.out.println(label + ": skip;");
// generate corresponding promela code
    if (cond != null) {

      // Scratch capability and ambient with an empty body, used only to evaluate cond statically
      // before deciding whether to print it.
      Capability dummy1 = new Capability(21);
      Ambient dummy2 = new Ambient(" ");
      dummy2.body = new Body();
      dummy2.body.childAmb = new Vector();
      dummy2.body.process = new Vector();
      dummy2.body.abs = new Vector();

      // The guard is printed in two situations: it is negated, or it is not already true against
      // the empty ambient. It is never printed here for a kind-42 capability with parameters,
      // because case 42 prints that condition inside its search loops. Printed as a bare
      // expression followed by ";", it blocks the Promela process until it holds.
      if (((capType != 42) || (capType == 42 && (param == null || param != null && param.size() == 0)))
              && (cond.notFlag || !cond.evalExp(dummy2, dummy1))) {
        space = "   ";
        System.out.print(space);
        cond.genPromelaNew(entryp, path, "root", own, L);
        System.out.println(";");
      }
    }

    // A user label goes on the same line as the following statement, and space shrinks to one
    // blank so that statement's first line follows the colon.
    if (labelName != null) {
      System.out.print(labelName + ":");
      space = " ";
    }

    // Each branch prints the statements for one kind; kinds with no branch print only the label
    // and guard above.
    switch (capType) {
      case 1:
        // Resolves the abstraction name as defined in ambient loc. If it exists and capLoc is not
        // "root", an atomic if runs it only while own's parent is loc; otherwise it jumps back to
        // the top label and retries. The run call passes parent, own and loc_chan, followed by
        // every parameter name.
        String loc1 = Abstraction.getAbsProcName(loc, name);

        // A result equal to "__UNDEFINED", or a capLoc of "root", selects the warning branch even
        // if the other test passes.
        if (loc1.compareTo("__UNDEFINED") != 0 && capLoc.compareTo("root") != 0) {
          System.out.println(space + "atomic {");
          System.out.println(space + "   if");
          System.out.println(space + "   :: (contextMem[" + own + "].parent == " + loc + ") -> ");
          System.out.print(space + "      run " + loc1 + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
          System.out.println(space + "   :: else -> goto " + label);
          System.out.println(space + "   fi");
          System.out.println(space + "};");
        } else {
          // For an unresolvable abstraction, prints the statement false, which never becomes
          // executable in Promela, so the generated process blocks here; the warning is placed
          // inside a Promela comment.
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + loc + "'.*/");
        }
        break;
      case 2:
        // Same pattern as kind 1, but the test requires loc to be a child of own
        // (contextMem[loc].parent == own). The root check is on loc itself, not on capLoc.
        loc1 = Abstraction.getAbsProcName(loc, name);

        if (loc1.compareTo("__UNDEFINED") != 0 && loc.compareTo("root") != 0) {
          System.out.println(space + "atomic {");
          System.out.println(space + "   if");
          System.out.println(space + "   :: (contextMem[" + loc + "].parent == " + own + ") ->");
          System.out.print(space + "      run " + loc1 + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
          System.out.println(space + "   :: else -> goto " + label + ";");
          System.out.println(space + "   fi");
          System.out.println(space + "};");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + loc + "'.*/");
        }
        break;
      case 3:
        loc1 = Abstraction.getAbsProcName(loc, name);

        // Sibling form: the abstraction runs only while loc and own have the same parent, and the
        // retry path is the same as in kind 1.
        if (loc1.compareTo("__UNDEFINED") != 0 && capLoc.compareTo("root") != 0) {
          System.out.println(space + "atomic {");
          System.out.println(space + "   if");
          System.out.println(space + "   :: (contextMem[" + loc + "].parent == contextMem[" + own + "].parent) -> ");
          System.out.print(space + "      run " + loc1 + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
          System.out.println(space + "   :: else -> goto " + label + ";");
          System.out.println(space + "   fi");
          System.out.println(space + "};");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + loc + "'.*/");
        }
        break;
      case 4:
        Vector absl1 = new Vector();
        // Collects every ambient that defines abstraction name into absl1 as triples. The loop
        // reads element i as the ambient and element i + 2 as the process to run; the middle
        // element is not read. Each triple becomes one branch, taken when that ambient is own's
        // parent, and the else branch returns to the label. Example: six entries give two guarded
        // run branches plus the else.
        Abstraction.getAbsProcList(name, absl1);

        if (absl1.size() > 0 && capLoc.compareTo("root") != 0) {
          System.out.println(space + "if");
          for (int i = 0; i < absl1.size(); i += 3) {
            System.out.println(space + ":: (" + (String) absl1.elementAt(i) + " == contextMem[" + own + "].parent) -> ");
            System.out.print(space + "   run " + (String) absl1.elementAt(i + 2) + "(parent, " + own + ", loc_chan");
            for (int j = 0; j < param.size(); j++) {
              System.out.print(", " + (String) param.elementAt(j));
            }
            System.out.println(");");
          }
          System.out.println(space + ":: else -> goto " + label + ";");
          System.out.println(space + "fi;");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in any possible parent.*/");
        }
        break;

      case 5:
        Vector absl2 = new Vector();
        Abstraction.getAbsProcList(name, absl2);

        // The if is printed when the list holds more than one triple, or exactly one whose ambient
        // is not "root". Inside the if, triples located at root get no branch, and each remaining
        // branch requires own to be the parent of the defining ambient.
        if (absl2.size() > 3 || (absl2.size() == 3 && ((String) absl2.elementAt(0)).compareTo("root") != 0)) {
          System.out.println(space + "if");
          for (int i = 0; i < absl2.size(); i += 3) {
            if (((String) absl2.elementAt(i)).compareTo("root") != 0) {
              System.out.println(space + ":: (" + own + " == contextMem[" + (String) absl2.elementAt(i) + "].parent) -> ");
              System.out.print(space + "   run " + (String) absl2.elementAt(i + 2) + "(parent, " + own + ", loc_chan");
              for (int j = 0; j < param.size(); j++) {
                System.out.print(", " + (String) param.elementAt(j));
              }
              System.out.println(");");
            }
          }
          System.out.println(space + ":: else -> goto " + label + ";");
          System.out.println(space + "fi;");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in any possible child.*/");
        }
        break;
      case 6:
        Vector absl3 = new Vector();
        Abstraction.getAbsProcList(name, absl3);

        // Printed unless the list is empty or is a single triple at "root". Each non-root triple
        // yields a branch requiring own and that ambient to have the same parent.
        if (absl3.size() > 0 && (absl3.size() != 3 || ((String) absl3.elementAt(0)).compareTo("root") != 0)) {
          System.out.println(space + "if");
          for (int i = 0; i < absl3.size(); i += 3) {
            if (((String) absl3.elementAt(i)).compareTo("root") != 0) {
              System.out.println(space + ":: (contextMem[" + own + "].parent == contextMem[" + (String) absl3.elementAt(i) + "].parent) -> ");
              System.out.print(space + "   run " + (String) absl3.elementAt(i + 2) + "(parent, " + own + ", loc_chan");
              for (int j = 0; j < param.size(); j++) {
                System.out.print(", " + (String) param.elementAt(j));
              }
              System.out.println(");");
            }
          }
          System.out.println(space + ":: else -> goto " + label + ";");
          System.out.println(space + "fi;");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in any possible sibling.*/");
        }
        break;
      case 7:
        absl3 = new Vector();
        Abstraction.getAbsProcList(name, absl3);

        // Needs at least one full triple (size above 2). It then runs the abstraction resolved in
        // capLoc directly, with no location test and no retry branch.
        if (absl3.size() > 2) {
          System.out.print(space + "   run " + Abstraction.getAbsProcName(capLoc, name) + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + capLoc + "' */");
        }
        break;

      case 8:
        // First prints own != root as a blocking test. Then it prints an if labelled with the
        // label plus "S", which waits on whichever of recvUpLoc or recvUpLoc1 from loc becomes
        // executable first.
        System.out.println(space + own + " != root;");
        System.out.println(space + label + "S: if");
        System.out.print(space + "::recvUpLoc(" + loc + ", " + own);
        // Receive arguments are the parameter count, the parameter names, then "_" fillers up to
        // Ambient.nb_arg slots. Example: params [x, y] with nb_arg 4 print ", 2, x, y, _, _", and
        // no params print ", 0" followed by four ", _". A list longer than nb_arg prints every
        // name and no fillers.
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvUpLoc1(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;
      case 9:
        // Downward receive from loc through recvDownLoc or recvDownLoc1. Unlike kinds 8 and 10, no
        // own != root test comes before it.
        System.out.println(space + label + "S: if");
        System.out.print(space + ":: recvDownLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvDownLoc1(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 10:
        // Sibling receive from loc: it has the root test and two branches over recvSiblingLoc and
        // recvSiblingLoc1, with the same argument layout as kind 8.
        System.out.println(space + own + " != root;");
        System.out.println(space + label + "S: if");
        System.out.print(space + ":: recvSiblingLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvSiblingLoc1(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 11:
        // Receive from the parent with no fixed sender. One branch uses recvUp; the other uses
        // recvUpLoc with "_" in the location slot, so a message from any location matches.
        System.out.println(space + own + " != root;");
        System.out.println(space + label + "S: if");
        System.out.print(space + ":: recvUp(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        // The "_" location argument discards the sender field and matches any value in it.
        System.out.print(space + ":: recvUpLoc(_, " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;
      case 12:
        // Downward counterpart of kind 11: one branch on recvDown, one on recvDownLoc with any
        // location, and no root test.
        System.out.println(space + label + "S: if");
        System.out.print(space + ":: recvDown(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvDownLoc(_, " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 13:
        // Sibling counterpart of kind 11: it has the root test and branches on recvSibling and
        // recvSiblingLoc with any location.
        System.out.println(space + own + " != root;");
        System.out.println(space + label + "S: if");
        System.out.print(space + ":: recvSibling(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvSiblingLoc(_, " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 14:
        // Local receive, labelled with the "S" suffix. The count comes first and the names have no
        // leading comma. Example: params [m] with nb_arg 3 give "localRecv(1, m, _, _);", and no
        // params give "localRecv(0, _, _, _);".
        System.out.print(space + label + "S: localRecv(");
        if (param != null && param.size() != 0) {
          System.out.print("" + param.size() + ", ");
          for (int i = 0; i < param.size(); i++) {
            System.out.print((String) param.elementAt(i));
            if (i < param.size() - 1) {
              System.out.print(", ");
            }
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print("0, ");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print("_");
            if (i < Ambient.nb_arg - 1) {
              System.out.print(", ");
            }
          }
        }
        System.out.println(");");
        break;

      case 15:
        // Sends pad the unused slots with 0 instead of "_", because an outgoing field needs a
        // value. Example: params [v] with nb_arg 2 give "sendUpLoc(loc, own, 1, v, 0);", and no
        // params give "sendUpLoc(loc, own, 0, 0, 0);".
        System.out.println(space + own + " != root;");
        System.out.print(space + label + "S: sendUpLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(");");
        break;

      case 16:
        // Downward located send: it has no root test, a labelled single statement, and the same
        // zero padding as kind 15.
        System.out.print(space + label + "S: sendDownLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(");");
        break;

      case 17:
        System.out.println(space + own + " != root;");
        // Sibling located send: the root test, then sendSiblingLoc with the count, names and zero
        // padding.
        System.out.print(space + label + "S: sendSiblingLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(");");
        break;

      case 18:
        System.out.println(space + own + " != root;");
        // Send to the parent with no location argument, preceded by the root test.
        System.out.print(space + label + "S: sendUp(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(");");
        break;

      case 19:
        // Send downward with no location argument; no root test is printed.
        System.out.print(space + label + "S: sendDown(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(");");
        break;

      case 20:
        System.out.println(space + own + " != root;");
        // Send to siblings with no location argument, preceded by the root test.
        System.out.print(space + label + "S: sendSibling(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(");");
        break;

      case 22:
        // Starts this capability's own process with parent, own and loc_chan, followed by every
        // LET expression in L, printed in order by display on each entry's exp.
        System.out.print(space + "run " + procId + "(parent, " + own + ", loc_chan");
        for (int i = 0; i < L.size(); i++) {
          System.out.print(", ");
          ((EntryLET) L.elementAt(i)).exp.display();
        }
        System.out.println(")");
        break;


      case 0:
        // Like kind 22, but any LET entry whose name equals one of this capability's parameters is
        // left out of the argument list. Example: L = [a, b] and param = [b] print only a's
        // expression after loc_chan.
        System.out.print(space + "run " + procId + "(parent, " + own + ", loc_chan");
        for (int i = 0; i < L.size(); i++) {
          trouve = false;
          for (int j = 0; j < param.size(); j++) {
            if (((EntryLET) L.elementAt(i)).name.compareTo((String) param.elementAt(j)) == 0) {
              trouve = true;
              break;
            }
          }
          if (!trouve) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(i)).exp.display();
          }
        }
        System.out.println(");");
        break;
      case 23:
        int bdy;
        // A null process list counts as zero branches.
        if (block1.process == null) {
          bdy = 0;
        } else {
          bdy = block1.process.size();
        }
        System.out.print(space + "if\n");

        for (int k = 0; k < bdy; k++) {
          // Each element of block1.process is a Vector whose first element must be a Capability.
          // That capability's cond becomes the branch guard, and the rest of the vector is
          // generated inside the branch.
          Vector process1 = (Vector) block1.process.elementAt(k);

          Capability c1 = (Capability) process1.elementAt(0);

          System.out.print(space + ":: (");
          // The guard expression is printed in parentheses before "->". It is evaluated against
          // "root" with the same entry point and path as this capability.
          c1.cond.genPromelaNew(entryp, path, "root", own, L);
          System.out.println(") -> ");

          // Nested generation numbers labels from replyNB + 1 and takes back the highest number
          // used, so labels stay distinct across branches. Example: caseNb 4 with two
          // single-capability branches labels them end_ce_5 and end_ce_6 and returns 6.
          replyNB = c1.genPromela(nb_ambs, replyNB + 1, entryp, path, own, L);
          for (int i = 1; i < process1.size(); i++) {
            // Ambients inside a branch are started with own and the LET expressions only, without
            // parent and loc_chan.
            if (process1.elementAt(i) instanceof Ambient) {
              Ambient a1 = (Ambient) process1.elementAt(i);
              System.out.print(space + "run " + a1.procId + "(" + own);
              for (int j = 0; j < L.size(); j++) {
                System.out.print(", ");
                ((EntryLET) L.elementAt(j)).exp.display();
              }
              System.out.println(")");

            }
            if (process1.elementAt(i) instanceof Capability) {
              Capability c = (Capability) process1.elementAt(i);
              // Later capabilities in a branch get the path "_" + i, where i is their position in
              // the branch vector.
              replyNB = c.genPromela(nb_ambs, replyNB + 1, entryp, "_" + i, own, L);
            }
          }
          System.out.print("\n");
        }
        // block2 becomes the else branch when it holds anything. cleanUp runs before the counts
        // are taken, so the numbers below describe the cleaned body.
        if (block2 != null && (block2.childAmb.size() > 0 || block2.abs.size() > 0 || block2.process.size() > 0)) {
          block2.cleanUp();
          int k1;
          k1 = block2.childAmb == null ? 0 : block2.childAmb.size();
          int k2 = block2.abs == null ? 0 : block2.abs.size();
          int k3 = block2.process == null ? 0 : block2.process.size();
          // A single child or process needs no grouping. Two or more are wrapped in atomic, so
          // they are started in one indivisible step.
          if (k3 + k1 == 1) {
            System.out.print(space + ":: else -> \n");
          }
          if (k3 + k1 > 1) {
            System.out.println(space + ":: else -> atomic{");
          }

          for (int i = 0; i < k1; i++) {
            System.out.print(space + "   run " + ((Ambient) block2.childAmb.elementAt(i)).procId + "(" + own);
            for (int j = 0; j < L.size(); j++) {
              System.out.print(", ");
              ((EntryLET) L.elementAt(j)).exp.display();
            }
            System.out.println(");");
          }
          // With several processes, each is started through the procId of its first capability;
          // with exactly one, its elements are generated inline and the label counter carries on.
          if (k3 > 1) {
            for (int i = 0; i < k3; i++) {
              Vector process2 = (Vector) block2.process.elementAt(i);
              System.out.print(space + "   run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
              for (int j = 0; j < L.size(); j++) {
                System.out.print(", ");
                ((EntryLET) L.elementAt(j)).exp.display();
              }
              System.out.println(");");
            }
          } else if (k3 == 1) {
            Vector process2 = (Vector) block2.process.elementAt(0);
            for (int i = 0; i < process2.size(); i++) {
              if (process2.elementAt(i) instanceof Ambient) {
                Ambient a1 = (Ambient) process2.elementAt(i);
                System.out.print(space + "run " + a1.procId + "(" + own);
                for (int j = 0; j < L.size(); j++) {
                  System.out.print(", ");
                  ((EntryLET) L.elementAt(j)).exp.display();
                }
                System.out.println(")");

              }
              if (process2.elementAt(i) instanceof Capability) {
                Capability c = (Capability) process2.elementAt(i);
                replyNB = c.genPromela(nb_ambs, replyNB + 1, entryp, "_" + i, own, L);
              }
            }
          }
          if (k3 + k1 > 1) {
            System.out.println(space + "}");
          }
        }

        System.out.print(space + "fi\n");
        break;

      case 25:
        // Emits block1 directly, without guard branches. cleanUp runs before the counts, and two
        // or more items are grouped in atomic.
        block1.cleanUp();
        int j1 = block1.childAmb == null ? 0 : block1.childAmb.size();
        int j2 = block1.abs == null ? 0 : block1.abs.size();
        int j3 = block1.process == null ? 0 : block1.process.size();

        // A single process is passed to Body.printLocal with a fresh declaration vector, which is
        // cleared right after the call.
        if (j3 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          Vector decl = new Vector();
          Body.printLocal(process2, decl, new Vector());
          decl.removeAllElements();
        }
        if (j3 + j1 > 1) {
          System.out.println(space + "atomic {");
        }

        // Each child ambient is started with own and the LET expressions.
        for (int i = 0; i < j1; i++) {
          System.out.print(space + "run " + ((Ambient) block1.childAmb.elementAt(i)).procId + "(" + own);
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");
        }

        // Several processes are started through the procIds of their first capabilities. A single
        // process is generated inline, and its capabilities continue the shared label counter, so
        // the return value covers them.
        if (j3 > 1) {
          for (int i = 0; i < j3; i++) {
            Vector process2 = (Vector) block1.process.elementAt(i);
            System.out.print(space + "run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
            for (int j = 0; j < L.size(); j++) {
              System.out.print(", ");
              ((EntryLET) L.elementAt(j)).exp.display();
            }
            System.out.println(");");
          }
        } else if (j3 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          for (int i = 0; i < process2.size(); i++) {
            if (process2.elementAt(i) instanceof Ambient) {
              Ambient a1 = (Ambient) process2.elementAt(i);
              System.out.print(space + "run " + a1.procId + "(" + own);
              for (int j = 0; j < L.size(); j++) {
                System.out.print(", ");
                ((EntryLET) L.elementAt(j)).exp.display();
              }
              System.out.println(")");

            }
            if (process2.elementAt(i) instanceof Capability) {
              Capability c = (Capability) process2.elementAt(i);
              replyNB = c.genPromela(nb_ambs, replyNB + 1, entryp, "_" + i, own, L);
            }
          }
        }
        if (j3 + j1 > 1) {
          System.out.println(space + "}");
        }

        break;

      case 42:
        // For parameters p1..pn, prints n nested do loops, each counting its parameter up from 0
        // while it is below Amb_id, and tests cond at the innermost level. When cond holds,
        // control jumps to the label plus "_find". When an inner parameter reaches Amb_id, its
        // loop breaks so the enclosing parameter advances. When p1 reaches Amb_id, control goes
        // back to the top label and the search restarts.
        if (param != null && param.size() > 0 && cond != null) {
          for (int i = 0; i < param.size(); i++) {
            // Enum.space(i + 1) indents each level one step deeper. The statements that follow a
            // do option's skip belong to that option, so each inner loop is entered with its
            // variable reset to 0.
            System.out.println(Enum.space(i + 1) + ((String) param.elementAt(i)) + " = 0;");
            System.out.println(Enum.space(i + 1) + "do");
            // Only the outermost loop restarts the whole capability at its top label; the inner
            // ones break out to their enclosing loop.
            System.out.print(Enum.space(i + 1) + ":: (" + ((String) param.elementAt(i)) + " == Amb_id) -> ");
            if (i == 0) {
              System.out.println("goto " + label + ";");
            } else {
              System.out.println("break;");
            }
            System.out.println(Enum.space(i + 1) + ":: (" + ((String) param.elementAt(i)) + " < Amb_id) -> skip;");
          }

// once the condition holds for the current parameters, jump past the loops
          System.out.println(Enum.space(param.size() + 1) + "if");
          System.out.print(Enum.space(param.size() + 1) + ":: (");
          cond.genPromelaNew(entryp, path, "root", own, L);
          System.out.println(") -> goto " + label + "_find;");
          // When the test fails, the innermost parameter is advanced, and its do loop then
          // re-checks the Amb_id bound.
          System.out.println(Enum.space(param.size() + 1) + ":: else -> " + (String) param.elementAt(param.size() - 1) + "++;");
          System.out.println(Enum.space(param.size() + 1) + "fi;");
          System.out.println(Enum.space(param.size()) + "od;");

          // Closes the remaining loops from the inside out, each preceded by an increment of the
          // enclosing parameter. Example for params [a, b]: after the inner od come "a++;" and the
          // outer od, followed by the label end_ce_N_0_find.
          for (int i = param.size() - 1; i > 0; i--) {
            System.out.println(Enum.space(i + 1) + (String) param.elementAt(i - 1) + "++;");
            System.out.println(Enum.space(i) + "od;");
          }
          System.out.println(label + "_find: skip;");
        }
// falls through to emit the body of the find

      case 52:
// LET (local variable)
        block1.cleanUp();
        // Shared by kinds 42 and 52: the body in block1 is cleaned and counted. Only kind 52
        // passes a single process to Body.printLocal.
        int k11;
        k11 = block1.childAmb == null ? 0 : block1.childAmb.size();
        int k21 = block1.abs == null ? 0 : block1.abs.size();
        int k31 = block1.process == null ? 0 : block1.process.size();
        if (k31 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          Vector decl = new Vector();
          if (capType == 52) {
            Body.printLocal(process2, decl, new Vector());
          }

          decl.removeAllElements();
        }
        // Two or more children and processes share one atomic block, opened here and closed after
        // the runs.
        if (k31 + k11 > 1) {
          System.out.println(space + "atomic {");
        }

        // Child ambients are started with own and the LET expressions, as in the other body kinds.
        for (int i = 0; i < k11; i++) {
          System.out.print(space + "run " + ((Ambient) block1.childAmb.elementAt(i)).procId + "(" + own);
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");
        }
        // Several processes are each started through the procId of their first capability, with
        // parent, own, loc_chan and the LET expressions.
        if (k31 > 1) {
          for (int i = 0; i < k31; i++) {
            Vector process2 = (Vector) block1.process.elementAt(i);
            System.out.print(space + "run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
            for (int j = 0; j < L.size(); j++) {
              System.out.print(", ");
              ((EntryLET) L.elementAt(j)).exp.display();
            }
            System.out.println(");");
          }
        } else if (k31 == 1 && capType != 52 && capType != 42) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          for (int i = 0; i < process2.size(); i++) {
            if (process2.elementAt(i) instanceof Ambient) {
              Ambient a1 = (Ambient) process2.elementAt(i);
              System.out.print(space + "run " + a1.procId + "(" + own);
              for (int j = 0; j < L.size(); j++) {
                System.out.print(", ");
                ((EntryLET) L.elementAt(j)).exp.display();
              }
              System.out.println(")");

            }
            if (process2.elementAt(i) instanceof Capability) {
              Capability c = (Capability) process2.elementAt(i);
              c.genPromela(nb_ambs, i + 1, entryp, "_" + (i + 1), own, L);
            }
          }
        } else if (k31 == 1) {
          // For kinds 42 and 52, a single process is started as a separate process through its
          // first capability's procId, not generated inline.
          Vector process2 = (Vector) block1.process.elementAt(0);
          System.out.print(space + "run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");

        }
        if (k31 + k11 > 1) {
          System.out.println(space + "}");
        }

        break;


      case 21:
        // Local send, laid out like kind 14 but padded with 0. Example: no params with nb_arg 2
        // give "localSend(0, 0, 0);", and params [v] with nb_arg 2 give "localSend(1, v, 0);".
        System.out.print(space + label + "S: localSend(");
        if (param != null && param.size() != 0) {
          System.out.print("" + param.size() + ", ");
          for (int i = 0; i < param.size(); i++) {
            System.out.print((String) param.elementAt(i));
            if (i < param.size() - 1) {
              System.out.print(", ");
            }
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print("0, ");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print("0");
            if (i < Ambient.nb_arg - 1) {
              System.out.print(", ");
            }
          }
        }
        System.out.println(");");
        break;

      case 27:
        // Inside one atomic block, waits until own is not root and the target name is not UNDEF,
        // then calls freeMyself with __loc1, __loc2 and own, followed by moveTo with name and own.
        System.out.println(space + "atomic {");
        System.out.println(space + own + " != root;");
        System.out.println(space + name + " != UNDEF;");
        System.out.println(space + "   freeMyself(__loc1, __loc2, " + own + ");");
        System.out.println(space + "   moveTo(" + name + ", " + own + ");");
        System.out.println(space + "};");
        break;

      case 28:
        System.out.println(space + "atomic {");
        // Waits until own and its parent are both non-root and below MAX_AMB, then stores the
        // grandparent in __loc0. It waits again until that value is below MAX_AMB, then calls
        // freeMyself and moveTo(__loc0, own), all inside one atomic block.
        System.out.println(space + own + " != root && " + own + " < MAX_AMB && contextMem[" + own + "].parent != root && contextMem[" + own + "].parent < MAX_AMB;");
        System.out.println(space + "   __loc0 = contextMem[contextMem[" + own + "].parent].parent;");
        System.out.println(space + "   __loc0 < MAX_AMB;");
        System.out.println(space + "   freeMyself(__loc1, __loc2, " + own + ");");
        System.out.println(space + "   moveTo(__loc0, " + own + ");");
        System.out.println(space + "};");
        break;

      case 77:
        // Prints exCond as a Promela assertion, so exCond must be set for this kind.
        System.out.print(space + "assert(");
        exCond.display();
        System.out.println(");");
        break;

    }
    // For leaf kinds this equals caseNb; for kinds 23 and 25 it is the last number given to a
    // nested capability.
    return replyNB;
  }

  /**
   * Prints a different Promela translation from the same inputs and returns nothing. Here the
   * label is "ce_" plus caseNb and no label statement is printed, receives are unlabelled, and
   * each send is wrapped in a one-branch if. Kinds 14 and 21 choose between the local calls and
   * direct loc_chan operations depending on cond. Kinds 23, 25, 27 and 28 also differ, as noted at
   * each case. Nested capabilities in kinds 25, 42 and 52 are generated by genPromela.
   */
  void genPromelaOLD(int nb_ambs, int caseNb, String entryp, String path, String own, Vector L) {
    // Example: caseNb 3 gives "ce_3", which kind 42 turns into "ce_3_0"; the find loops also build
    // "ce_3_0_find" from it.
    String label = "ce_" + caseNb;
    String space = "   ";

// find capability: add a label to jump to at the end of the "else" statement
    if (capType == 42) {
      label = label + "_0";
    }

// generate corresponding promela code
    if (cond != null) {

      Capability dummy1 = new Capability(21);
      Ambient dummy2 = new Ambient(" ");
      dummy2.body = new Body();
      dummy2.body.childAmb = new Vector();
      dummy2.body.process = new Vector();
      dummy2.body.abs = new Vector();

      if (((capType != 42) || (capType == 42 && (param == null || param != null && param.size() == 0)))
              && (cond.notFlag || !cond.evalExp(dummy2, dummy1))) {
        space = "   ";
        System.out.print(space);
        cond.genPromelaNew(entryp, path, "root", own, L);
        System.out.println(";");
      }
    }

    if (labelName != null) {
      System.out.print(labelName + ":");
      space = " ";
    }

    switch (capType) {
      case 1:
        String loc1 = Abstraction.getAbsProcName(loc, name);

        if (loc1.compareTo("__UNDEFINED") != 0 && capLoc.compareTo("root") != 0) {
          System.out.println(space + "atomic {");
          System.out.println(space + "   if");
          System.out.println(space + "   :: (contextMem[" + own + "].parent == " + loc + ") -> ");
          System.out.print(space + "      run " + loc1 + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
          System.out.println(space + "   :: else -> goto " + label);
          System.out.println(space + "   fi");
          System.out.println(space + "};");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + loc + "'.*/");
        }
        break;
      case 2:
        loc1 = Abstraction.getAbsProcName(loc, name);

        if (loc1.compareTo("__UNDEFINED") != 0 && loc.compareTo("root") != 0) {
          System.out.println(space + "atomic {");
          System.out.println(space + "   if");
          System.out.println(space + "   :: (contextMem[" + loc + "].parent == " + own + ") ->");
          System.out.print(space + "      run " + loc1 + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
          System.out.println(space + "   :: else -> goto " + label + ";");
          System.out.println(space + "   fi");
          System.out.println(space + "};");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + loc + "'.*/");
        }
        break;
      case 3:
        loc1 = Abstraction.getAbsProcName(loc, name);

        if (loc1.compareTo("__UNDEFINED") != 0 && capLoc.compareTo("root") != 0) {
          System.out.println(space + "atomic {");
          System.out.println(space + "   if");
          System.out.println(space + "   :: (contextMem[" + loc + "].parent == contextMem[" + own + "].parent) -> ");
          System.out.print(space + "      run " + loc1 + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
          System.out.println(space + "   :: else -> goto " + label + ";");
          System.out.println(space + "   fi");
          System.out.println(space + "};");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + loc + "'.*/");
        }
        break;
      case 4:
        Vector absl1 = new Vector();
        Abstraction.getAbsProcList(name, absl1);

        if (absl1.size() > 0 && capLoc.compareTo("root") != 0) {
          System.out.println(space + "if");
          for (int i = 0; i < absl1.size(); i += 3) {
            System.out.println(space + ":: (" + (String) absl1.elementAt(i) + " == contextMem[" + own + "].parent) -> ");
            System.out.print(space + "   run " + (String) absl1.elementAt(i + 2) + "(parent, " + own + ", loc_chan");
            for (int j = 0; j < param.size(); j++) {
              System.out.print(", " + (String) param.elementAt(j));
            }
            System.out.println(");");
          }
          System.out.println(space + ":: else -> goto " + label + ";");
          System.out.println(space + "fi;");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in any possible parent.*/");
        }
        break;

      case 5:
        Vector absl2 = new Vector();
        Abstraction.getAbsProcList(name, absl2);

        if (absl2.size() > 3 || (absl2.size() == 3 && ((String) absl2.elementAt(0)).compareTo("root") != 0)) {
          System.out.println(space + "if");
          for (int i = 0; i < absl2.size(); i += 3) {
            if (((String) absl2.elementAt(i)).compareTo("root") != 0) {
              System.out.println(space + ":: (" + own + " == contextMem[" + (String) absl2.elementAt(i) + "].parent) -> ");
              System.out.print(space + "   run " + (String) absl2.elementAt(i + 2) + "(parent, " + own + ", loc_chan");
              for (int j = 0; j < param.size(); j++) {
                System.out.print(", " + (String) param.elementAt(j));
              }
              System.out.println(");");
            }
          }
          System.out.println(space + ":: else -> goto " + label + ";");
          System.out.println(space + "fi;");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in any possible child.*/");
        }
        break;
      case 6:
        Vector absl3 = new Vector();
        Abstraction.getAbsProcList(name, absl3);

        if (absl3.size() > 0 && (absl3.size() != 3 || ((String) absl3.elementAt(0)).compareTo("root") != 0)) {
          System.out.println(space + "if");
          for (int i = 0; i < absl3.size(); i += 3) {
            if (((String) absl3.elementAt(i)).compareTo("root") != 0) {
              System.out.println(space + ":: (contextMem[" + own + "].parent == contextMem[" + (String) absl3.elementAt(i) + "].parent) -> ");
              System.out.print(space + "   run " + (String) absl3.elementAt(i + 2) + "(parent, " + own + ", loc_chan");
              for (int j = 0; j < param.size(); j++) {
                System.out.print(", " + (String) param.elementAt(j));
              }
              System.out.println(");");
            }
          }
          System.out.println(space + ":: else -> goto " + label + ";");
          System.out.println(space + "fi;");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in any possible sibling.*/");
        }
        break;
      case 7:
        absl3 = new Vector();
        Abstraction.getAbsProcList(name, absl3);

        if (absl3.size() > 2) {
          System.out.print(space + "   run " + Abstraction.getAbsProcName(capLoc, name) + "(parent, " + own + ", loc_chan");
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          System.out.println(");");
        } else {
          System.out.println(space + "false; /* WARNING: process abstraction '" + name + "' not defined in the ambient '" + capLoc + "' */");
        }
        break;

      case 8:
        // The receive kinds here open a plain if with no label; the two receive branches and their
        // argument layout are the same as in genPromela.
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + "::recvUpLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvUpLoc1(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;
      case 9:
        System.out.println(space + "if");
        System.out.print(space + ":: recvDownLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvDownLoc1(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 10:
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: recvSiblingLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvSiblingLoc1(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 11:
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: recvUp(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvUpLoc(_, " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;
      case 12:
        System.out.println(space + "if");
        System.out.print(space + ":: recvDown(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvDownLoc(_, " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 13:
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: recvSibling(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.print(space + ":: recvSiblingLoc(_, " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", _");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 14:
        // With a guard, the receive is a one-branch if on localRecv; without one, it is a direct
        // receive on loc_chan using "?" with the same argument layout.
        if (cond != null) {
          System.out.println(space + "if");
          System.out.print(space + ":: localRecv(");
          if (param != null && param.size() != 0) {
            System.out.print("" + param.size() + ", ");
            for (int i = 0; i < param.size(); i++) {
              System.out.print((String) param.elementAt(i));
              if (i < param.size() - 1) {
                System.out.print(", ");
              }
            }
            for (int i = param.size(); i < Ambient.nb_arg; i++) {
              System.out.print(", _");
            }

          } else {
            System.out.print("0, ");
            for (int i = 0; i < Ambient.nb_arg; i++) {
              System.out.print("_");
              if (i < Ambient.nb_arg - 1) {
                System.out.print(", ");
              }
            }

          }
          System.out.println(") -> skip;");
          System.out.println(space + "fi;");
        } else {
          // Example: params [m] with nb_arg 2 print "loc_chan?1, m, _;", and no params with nb_arg
          // 2 print "loc_chan?0, _, _;".
          System.out.print(space + "loc_chan?");
          if (param != null && param.size() != 0) {
            System.out.print("" + param.size() + ", ");
            for (int i = 0; i < param.size(); i++) {
              System.out.print((String) param.elementAt(i));
              if (i < param.size() - 1) {
                System.out.print(", ");
              }
            }
            for (int i = param.size(); i < Ambient.nb_arg; i++) {
              System.out.print(", _");
            }

          } else {
            System.out.print("0, ");
            for (int i = 0; i < Ambient.nb_arg; i++) {
              System.out.print("_");
              if (i < Ambient.nb_arg - 1) {
                System.out.print(", ");
              }
            }

          }
          System.out.println(";");
        }
        break;

      case 15:
        // Every send kind here is wrapped in an if whose only branch is guarded by the send call
        // itself, with "-> skip" after it.
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: sendUpLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 16:
        System.out.println(space + "if");
        System.out.print(space + ":: sendDownLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 17:
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: sendSiblingLoc(" + loc + ", " + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 18:
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: sendUp(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 19:
        System.out.println(space + "if");
        System.out.print(space + ":: sendDown(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 20:
        System.out.println(space + own + " != root;");
        System.out.println(space + "if");
        System.out.print(space + ":: sendSibling(" + own);
        if (param != null && param.size() != 0) {
          System.out.print(", " + param.size());
          for (int i = 0; i < param.size(); i++) {
            System.out.print(", " + (String) param.elementAt(i));
          }
          for (int i = param.size(); i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }

        } else {
          System.out.print(", 0");
          for (int i = 0; i < Ambient.nb_arg; i++) {
            System.out.print(", 0");
          }
        }
        System.out.println(") -> skip;");
        System.out.println(space + "fi;");
        break;

      case 22:
        System.out.print(space + "run " + procId + "(parent, " + own + ", loc_chan");
        for (int i = 0; i < L.size(); i++) {
          System.out.print(", ");
          ((EntryLET) L.elementAt(i)).exp.display();
        }
        System.out.println(")");
        break;


      case 0:
        System.out.print(space + "run " + procId + "(parent, " + own + ", loc_chan");
        for (int i = 0; i < L.size(); i++) {
          trouve = false;
          for (int j = 0; j < param.size(); j++) {
            if (((EntryLET) L.elementAt(i)).name.compareTo((String) param.elementAt(j)) == 0) {
              trouve = true;
              break;
            }
          }
          if (!trouve) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(i)).exp.display();
          }
        }
        System.out.println(");");
        break;
      case 23:
        int bdy;
        if (block1.process == null) {
          bdy = 0;
        } else {
          bdy = block1.process.size();
        }
        // All branches sit in one atomic if. Each guard is the first capability's cond, and each
        // branch only starts that capability's process by procId with the LET expressions; the
        // branch is not generated inline and nothing is printed for block2.
        System.out.print(space + "atomic {\n");
        System.out.print(space + "   if\n");

        for (int k = 0; k < bdy; k++) {
          Capability c1 = (Capability) ((Vector) block1.process.elementAt(k)).elementAt(0);
          System.out.print(space + "   :: (");
          c1.cond.genPromelaNew(entryp, path, "root", own, L);
          System.out.print(") -> ");
          System.out.print("run " + c1.procId + "(parent, " + own + ", loc_chan");
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");
          System.out.print("\n");
        }
        System.out.print(space + "   fi\n");
        System.out.print(space + "}\n");

        break;

      case 25:
        // Same counting as genPromela's kind 25, but with no atomic grouping.
        block1.cleanUp();
        int j1 = block1.childAmb == null ? 0 : block1.childAmb.size();
        int j2 = block1.abs == null ? 0 : block1.abs.size();
        int j3 = block1.process == null ? 0 : block1.process.size();

        if (j3 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          Vector decl = new Vector();
          Body.printLocal(process2, decl, new Vector());
          decl.removeAllElements();
        }


        for (int i = 0; i < j1; i++) {
          System.out.print(space + "run " + ((Ambient) block1.childAmb.elementAt(i)).procId + "(" + own);
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");
        }

        if (j3 > 1) {
          for (int i = 0; i < j3; i++) {
            Vector process2 = (Vector) block1.process.elementAt(i);
            System.out.print(space + "run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
            for (int j = 0; j < L.size(); j++) {
              System.out.print(", ");
              ((EntryLET) L.elementAt(j)).exp.display();
            }
            System.out.println(");");
          }
        } else if (j3 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          for (int i = 0; i < process2.size(); i++) {
            if (process2.elementAt(i) instanceof Ambient) {
              Ambient a1 = (Ambient) process2.elementAt(i);
              System.out.print(space + "run " + a1.procId + "(" + own);
              for (int j = 0; j < L.size(); j++) {
                System.out.print(", ");
                ((EntryLET) L.elementAt(j)).exp.display();
              }
              System.out.println(")");

            }
            if (process2.elementAt(i) instanceof Capability) {
              Capability c = (Capability) process2.elementAt(i);
              // Inline capabilities are numbered by their position i, and their returned counters
              // are not used.
              c.genPromela(nb_ambs, i, entryp, "_" + i, own, L);
            }
          }
        }

        break;

      case 42:
        if (param != null && param.size() > 0 && cond != null) {
          for (int i = 0; i < param.size(); i++) {
            System.out.println(Enum.space(i + 1) + ((String) param.elementAt(i)) + " = 0;");
            System.out.println(Enum.space(i + 1) + "do");
            System.out.print(Enum.space(i + 1) + ":: (" + ((String) param.elementAt(i)) + " == Amb_id) -> ");
            if (i == 0) {
              System.out.println("goto " + label + ";");
            } else {
              System.out.println("break;");
            }
            System.out.println(Enum.space(i + 1) + ":: (" + ((String) param.elementAt(i)) + " < Amb_id) -> skip;");
          }

// once the condition holds for the current parameters, jump past the loops
          System.out.println(Enum.space(param.size() + 1) + "if");
          System.out.print(Enum.space(param.size() + 1) + ":: (");
          cond.genPromelaNew(entryp, path, "root", own, L);
          System.out.println(") -> goto " + label + "_find;");
          System.out.println(Enum.space(param.size() + 1) + ":: else -> " + (String) param.elementAt(param.size() - 1) + "++;");
          System.out.println(Enum.space(param.size() + 1) + "fi;");
          System.out.println(Enum.space(param.size()) + "od;");

          for (int i = param.size() - 1; i > 0; i--) {
            System.out.println(Enum.space(i + 1) + (String) param.elementAt(i - 1) + "++;");
            System.out.println(Enum.space(i) + "od;");
          }
          System.out.println(label + "_find: skip;");
        }
// falls through to emit the body of the find

      case 52:
// LET (local variable)
        block1.cleanUp();
        int k11;
        k11 = block1.childAmb == null ? 0 : block1.childAmb.size();
        int k21 = block1.abs == null ? 0 : block1.abs.size();
        int k31 = block1.process == null ? 0 : block1.process.size();
        if (k31 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          Vector decl = new Vector();
          if (capType == 52) {
            Body.printLocal(process2, decl, new Vector());
          }
          decl.removeAllElements();
        }
        // Children and processes are started one after another, with no atomic wrapper around
        // them.
        for (int i = 0; i < k11; i++) {
          System.out.print(space + "run " + ((Ambient) block1.childAmb.elementAt(i)).procId + "(" + own);
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");
        }
        if (k31 > 1) {
          for (int i = 0; i < k31; i++) {
            Vector process2 = (Vector) block1.process.elementAt(i);
            System.out.print(space + "run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
            for (int j = 0; j < L.size(); j++) {
              System.out.print(", ");
              ((EntryLET) L.elementAt(j)).exp.display();
            }
            System.out.println(");");
          }
        } else if (k31 == 1 && capType != 52 && capType != 42) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          for (int i = 0; i < process2.size(); i++) {
            if (process2.elementAt(i) instanceof Ambient) {
              Ambient a1 = (Ambient) process2.elementAt(i);
              System.out.print(space + "run " + a1.procId + "(" + own);
              for (int j = 0; j < L.size(); j++) {
                System.out.print(", ");
                ((EntryLET) L.elementAt(j)).exp.display();
              }
              System.out.println(")");

            }
            if (process2.elementAt(i) instanceof Capability) {
              Capability c = (Capability) process2.elementAt(i);
              c.genPromela(nb_ambs, i + 1, entryp, "_" + (i + 1), own, L);
            }
          }
        } else if (k31 == 1) {
          Vector process2 = (Vector) block1.process.elementAt(0);
          System.out.print(space + "run " + ((Capability) process2.elementAt(0)).procId + "(parent, " + own + ", loc_chan");
          for (int j = 0; j < L.size(); j++) {
            System.out.print(", ");
            ((EntryLET) L.elementAt(j)).exp.display();
          }
          System.out.println(");");

        }

        break;


      case 21:
        // A guarded send is a one-branch if on localSend; an unguarded one writes straight to
        // loc_chan with "!" and pads with 0.
        if (cond != null) {
          System.out.println(space + "if");
          System.out.print(space + ":: localSend(");
          if (param != null && param.size() != 0) {
            System.out.print("" + param.size() + ", ");
            for (int i = 0; i < param.size(); i++) {
              System.out.print((String) param.elementAt(i));
              if (i < param.size() - 1) {
                System.out.print(", ");
              }
            }
            for (int i = param.size(); i < Ambient.nb_arg; i++) {
              System.out.print(", 0");
            }

          } else {
            System.out.print("0, ");
            for (int i = 0; i < Ambient.nb_arg; i++) {
              System.out.print("0");
              if (i < Ambient.nb_arg - 1) {
                System.out.print(", ");
              }
            }
          }
          System.out.println(") -> skip;");

          System.out.println(space + "fi;");
        } else {
          // Example: params [v] with nb_arg 3 print "loc_chan!1, v, 0, 0;".
          System.out.print(space + "loc_chan!");
          if (param != null && param.size() != 0) {
            System.out.print("" + param.size() + ", ");
            for (int i = 0; i < param.size(); i++) {
              System.out.print((String) param.elementAt(i));
              if (i < param.size() - 1) {
                System.out.print(", ");
              }
            }
            for (int i = param.size(); i < Ambient.nb_arg; i++) {
              System.out.print(", 0");
            }

          } else {
            System.out.print("0, ");
            for (int i = 0; i < Ambient.nb_arg; i++) {
              System.out.print("0");
              if (i < Ambient.nb_arg - 1) {
                System.out.print(", ");
              }
            }

          }
          System.out.println(";");
        }
        break;

      case 27:
        // The own != root test is printed outside the atomic block. A target equal to UNDEF makes
        // the block finish with skip instead of moving.
        System.out.println(space + own + " != root;");
        System.out.println(space + "atomic {");
        System.out.println(space + "   if");
        System.out.println(space + "   :: " + name + " == UNDEF -> skip");
        System.out.println(space + "   :: else ->");
        System.out.println(space + "      freeMyself(__loc1, __loc2, " + own + ");");
        System.out.println(space + "      moveTo(" + name + ", " + own + ");");
        System.out.println(space + "   fi");
        System.out.println(space + "};");
        break;

      case 28:
        // Requires own and its parent to be non-root, then moves own to the grandparent read
        // directly from contextMem, without the MAX_AMB bounds tests that genPromela prints.
        System.out.println(space + own + " != root && contextMem[" + own + "].parent != root;");
        System.out.println(space + "atomic {");
        System.out.println(space + "   freeMyself(__loc1, __loc2, " + own + ");");
        System.out.println(space + "   moveTo(contextMem[contextMem[" + own + "].parent].parent, " + own + ");");
        System.out.println(space + "};");
        break;

      case 77:
        System.out.print(space + "assert(");
        exCond.display();
        System.out.println(");");
        break;
    }
  }


  /**
   * Builds a duplicate for use inside ambient A1, given the outer environment E. Scalar fields,
   * locked, procId and the param Vector are shared with the original, except that kind 22 gets a
   * new Lock(false) and kind 52 a rebuilt param list. The new env depends on the kind. block1 and
   * block2 are copied against that env; cond and exCond are copied against it only for kind 42 and
   * against E for all other kinds.
   */
  Capability copy(Ambient A1, Env E) {
    int i;
    // The no-argument constructor leaves the serial counters on Ambient untouched, so the copy
    // keeps the original's procId.
    Capability ret = new Capability();
    ret.capType = this.capType;
    ret.loc = this.loc;
    ret.capLoc = this.capLoc;
    ret.locked = this.locked;
    ret.name = this.name;
    ret.firstTime = this.firstTime;
    ret.labelName = this.labelName;
    // For every kind except 52, param is the same Vector object as the original's, so changing its
    // contents affects both instances.
    ret.param = this.param;
    ret.procId = this.procId;
    Env newEnv;

    switch (capType) {

      case 0: {
        // The first param.size() entries of the current env, copied by name and value, come before
        // all of E's items, so env must hold at least that many entries. Example: param [p], env
        // [p=v, ...] and E [e] give [p=v, e].
        newEnv = new Env();
// populate original parameters
        for (i = 0; i < param.size(); i++) {
          newEnv.addElement(new EnvItem(((EnvItem) env.elementAt(i)).name,
                  ((EnvItem) env.elementAt(i)).value));
        }
        newEnv.addAll(E);
        ret.env = newEnv;
      }
      break;


      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 43: {
        // Each parameter is inserted at index 0 as an item whose name and value are both the
        // parameter name, ahead of E's items. Because every insertion goes to the front, the last
        // parameter ends up first. Example: params [x, y] over E [e] give [y, x, e].
        newEnv = new Env();
        newEnv.addAll(E);
        if (param != null) {
          for (i = 0; i < param.size(); i++) {
            EnvItem tmp = new EnvItem();
            tmp.name = (String) param.elementAt(i);
            // The value is a separate String holding the same characters as the name, so it works
            // as a placeholder binding until something assigns a real value.
            tmp.value = new String(tmp.name);
            newEnv.add(0, tmp);
          }
        }
        ret.env = newEnv;
      }
      break;

      case 42: {
        // Same binding layout as the receive kinds; find later overwrites these placeholder values
        // through env.assign.
        newEnv = new Env();
        newEnv.addAll(E);
        if (param != null) {
          for (i = 0; i < param.size(); i++) {
            EnvItem tmp = new EnvItem();
            tmp.name = (String) param.elementAt(i);
            tmp.value = new String(tmp.name);
            newEnv.add(0, tmp);
          }
        }
        ret.env = newEnv;
      }
      break;

      case 52: {
// In the environment, both the parameter name and its value are set to the
// same name.
        newEnv = new Env();
        // Placeholder bindings are built the same way, but the names come from the EntryLET items.
        newEnv.addAll(E);
        if (param != null) {
          Vector tmp1 = new Vector();
          for (i = 0; i < param.size(); i++) {
            EnvItem tmp = new EnvItem();
            tmp.name = ((EntryLET) param.elementAt(i)).name;
            tmp.value = new String(tmp.name);
            newEnv.add(0, tmp);
            EntryLET tmp2 = new EntryLET();
            tmp2.name = tmp.name;
            // Each LET expression is copied against E, the outer environment, not against the new
            // env that holds the LET placeholders.
            tmp2.exp = ((EntryLET) param.elementAt(i)).exp.copy(E);
            tmp1.addElement(tmp2);
          }
          // The copy gets its own list of new EntryLET items, so changing it does not affect the
          // original's param.
          ret.param = tmp1;
        }
        ret.env = newEnv;
      }
      break;

      case 22:
        // Kind 22 gets its own unlocked Lock and then falls through to the default branch, which
        // uses E as the copy's env.
        ret.locked = new Lock(false);
      default:
        // For the default kinds, the copy's env is the caller's E object itself, not a new Env.
        newEnv = E;
        ret.env = E;
        break;

    }

    // Only kind 42 copies its expressions against the new env that holds its parameter
    // placeholders; every other kind uses E.
    if (capType == 42) {
      if (cond != null) {
        ret.cond = cond.copy(newEnv);
      }
      if (exCond != null) {
        ret.exCond = exCond.copy(newEnv);
      }
    } else {
      if (cond != null) {
        ret.cond = cond.copy(E);
      }
      if (exCond != null) {
        ret.exCond = exCond.copy(E);
      }
    }


    // Nested bodies are copied into A1 against newEnv, so their names resolve through the bindings
    // built above.
    ret.block1 = block1 == null ? null : block1.copy(A1, newEnv);
    ret.block2 = block2 == null ? null : block2.copy(A1, newEnv);
    return ret;

  }

  /**
   * Prints this capability in source syntax on the current line with no newline, resolving names
   * through env.lookUp, and ends each form with a dot. Kinds without a branch below, such as 0,
   * 22, 23, 25, 42 and 52, print only the label and guard parts, so env must be set whenever
   * labelName or names are printed.
   */
  void display(int nl) {
    if (labelName != null) {
      // The label is printed after resolving it through env, unlike genPromela, which prints
      // labelName unchanged.
      System.out.print("label " + env.lookUp(labelName) + ": ");
    }

    // Kind 42 never shows its guard here, even when cond is set.
    if (cond != null && capType != 42) {
      System.out.print("< ");
      cond.display();
      System.out.print(" > ");
    }

    switch (capType) {
      case 1:
        // Kinds 1, 2 and 3 join loc and name with @, # and :: respectively, matching the parent,
        // child and sibling tests that genPromela prints for them. Arguments are comma-separated
        // with no trailing comma. Example: loc a, name f and params [x, y] print "a@f(x,y)." when
        // lookUp returns each name unchanged.
        System.out.print(env.lookUp(loc) + "@" + env.lookUp(name) + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 2:
        System.out.print(env.lookUp(loc) + "#" + env.lookUp(name) + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 3:
        System.out.print(env.lookUp(loc) + "::" + env.lookUp(name) + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 4:
        // Kinds 4, 5 and 6 use the same operators without a location, to match the lookups
        // genPromela does over every defining ambient.
        System.out.print("@" + env.lookUp(name) + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 5:
        System.out.print("#" + env.lookUp(name) + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 6:
        System.out.print("::" + env.lookUp(name) + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 7:
        // Kind 7 prints name as stored, without lookUp, while its arguments are still resolved.
        System.out.print(name + "(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 8:
        // Kinds 8 to 13 print recv with the same operators and location rules as kinds 1 to 6;
        // kind 14 prints a bare recv.
        System.out.print(env.lookUp(loc) + "@recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 9:
        System.out.print(env.lookUp(loc) + "#recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 10:
        System.out.print(env.lookUp(loc) + "::recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 11:
        System.out.print("@recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 12:
        System.out.print("#recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 13:
        System.out.print("::recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 14:
        System.out.print("recv(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 15:
        // Kinds 15 to 20 print send with the same operators and location rules as the recv kinds;
        // kind 21 prints a bare send.
        System.out.print(env.lookUp(loc) + "@send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 16:
        System.out.print(env.lookUp(loc) + "#send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 17:
        System.out.print(env.lookUp(loc) + "::send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 18:
        System.out.print("@send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 19:
        System.out.print("#send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 20:
        System.out.print("::send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 21:
        System.out.print("send(");
        for (int i = 0; i < param.size(); i++) {
          System.out.print("" + env.lookUp((String) param.elementAt(i)));
          if (param.size() - 1 > i) {
            System.out.print(",");
          }
        }
        System.out.print(").");
        break;
      case 26:
        // Kinds 26, 27 and 44 print del, in and stop with a resolved name, and kind 28 prints out
        // with no name.
        System.out.print("del " + env.lookUp(name) + ".");
        break;
      case 27:
        System.out.print("in " + env.lookUp(name) + ".");
        break;
      case 28:
        System.out.print("out.");
        break;
      case 44:
        System.out.print("stop " + env.lookUp(name) + ".");
        break;


      case 78:
        // Kind 78 prints only skip; no branch in either generator handles it.
        System.out.print("skip.");
        break;

      case 77:
        // Prints the kind-77 assertion using exCond's own display, without going through env.
        System.out.print("assert(");
        exCond.display();
        System.out.print(").");
        break;
    }
  }
}
