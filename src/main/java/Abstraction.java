/*
 * Represents a named procedure abstraction with parameters, a body and environments, and prints it
 * either as a Promela proctype or as source text, both to standard output. copy builds a fresh
 * instance bound to a new environment and duplicates the bodyEnv entries, so the copied body
 * resolves names against its own list. The static listAbs is a flat table that getAbsProcName and
 * getAbsProcList read in triples of name, label and process name. genPromela and display both call
 * body.cleanUp before counting child ambients, nested abstractions and parallel processes.
 */
import java.util.Vector;

class Abstraction {
  String name;		// Name of the abstraction;
  Vector param;		// List of parameters
  Body body;		// Body of the abstraction
  Env env;		// Refered environment of the body

  String procId;
  String labelName;
  /**
   * Flat triples: entry i is an abstraction name, i+1 its label and i+2 the generated process
   * name; both lookups step by 3 and need the size to be a multiple of 3.
   */
  static Vector listAbs = new Vector();
  Env bodyEnv;

  Abstraction () {}

  Abstraction (String name) {
    this.name = name;
  }

  Abstraction copy (Ambient amb, Env e0) {
    Abstraction a = new Abstraction();
    a.name = name;
    a.labelName = labelName;
    // param is shared between original and copy, while bodyEnv items are rebuilt so that later
    // assign calls on the copy's items leave the original's items unchanged.
    a.param = param;
    a.env = e0;
    a.procId = procId;
    a.bodyEnv = new Env();
    for (int i=0; i<bodyEnv.size(); i++) {
      EnvItem bi = (EnvItem) bodyEnv.elementAt(i);
      a.bodyEnv.addElement(new EnvItem(new String(bi.name), new String(bi.value), bi.id));
    }
    a.body = (body==null)?null:body.copy(amb, a.bodyEnv);
    return(a);
  }

  static String getAbsProcName (String name, String lab) {
    for (int i=0; i<listAbs.size(); i+=3) 
      if (((String) listAbs.elementAt(i)).compareTo(name)==0 &&
	  ((String) listAbs.elementAt(i+1)).compareTo(lab)==0) return((String) listAbs.elementAt(i+2));
    // Returned when no triple matches both name and label.
    return("__UNDEFINED");
  }

  /**
   * Appends every triple whose label equals lab to vl, keeping the triple layout, so the caller
   * must also read vl in steps of 3.
   */
  static void getAbsProcList (String lab, Vector vl) {
    for (int i=0; i<listAbs.size(); i+=3) 
      if (((String) listAbs.elementAt(i+1)).compareTo(lab)==0) {
	vl.addElement(listAbs.elementAt(i));
	vl.addElement(listAbs.elementAt(i+1));
	vl.addElement(listAbs.elementAt(i+2));
      }
  }

  void genPromela (String abName, String pref, Vector l) {

    body.cleanUp();

    Vector local = new Vector();
    String newProc = "__UNDEFINED";

    int child = (body.childAmb == null) ? 0 : body.childAmb.size();
    int abs = (body.abs == null) ? 0 : body.abs.size();
    int nProcs = (body.process == null) ? 0 : body.process.size();

    // The header always takes parent, amb_pid and loc_chan, then one int per parameter; params [x,
    // y] give "...chan loc_chan; int x; int y) {".
    System.out.print ("proctype "+procId+"(byte parent; byte amb_pid; chan loc_chan");
    for (int i=0; i<param.size(); i++)
      System.out.print("; int "+(String)param.elementAt(i));
    System.out.println (") {");

    // With exactly one process, its local declarations are printed first and collected into local,
    // which the inline translation below uses in place of l.
    if (nProcs==1) Body.printLocal ((Vector) body.process.elementAt(0), local, l);

    // Start the child ambients
    for (int i=0; i<child; i++) {
      System.out.print("   run "+((Ambient) body.childAmb.elementAt(i)).procId+"(amb_pid");
      for (int j=0; j<l.size(); j++) {
	System.out.print(", ");
	((EntryLET) l.elementAt(j)).exp.display();
      }
      System.out.println(");");
    }

    // Used when there is at least one process and child ambients plus processes exceed one; each
    // process is then started by its own run, named after its first element's procId. One child
    // and one process sum to 2, so that process is run rather than inlined.
    if (nProcs >= 1 && child+nProcs>1) {
      // Start each parallel process of the body
      for (int i=0; i<nProcs; i++) {
	Vector proc = (Vector) body.process.elementAt(i);
	if (proc.elementAt(0) instanceof Capability) 
	  newProc = ((Capability) proc.elementAt(0)).procId;
	else if (proc.elementAt(0) instanceof Ambient) 
	  newProc = ((Ambient) proc.elementAt(0)).procId;
	System.out.print ("   run "+newProc+"(parent, amb_pid, loc_chan");
	for (int j=0; j<l.size(); j++) {
	  System.out.print(", ");
	  ((EntryLET) l.elementAt(j)).exp.display();
	}
	System.out.println(");");
      }
    }
    else if (nProcs==1) {// translate inner body: bodyProc has one process
      Vector exl = (Vector) body.process.elementAt(0);
      int nb = -1;
      for (int i=0; i<exl.size(); i++) {
	if (exl.elementAt(i) instanceof Ambient) {
	  Ambient amb = (Ambient) exl.elementAt(i);
	  System.out.print ("   run "+amb.procId+"(amb_pid");
	  for (int j=0; j<local.size(); j++) {
	    System.out.print(", ");
	    ((EntryLET) local.elementAt(j)).exp.display();
	  }
	  System.out.println(");");
	}
	if (exl.elementAt(i) instanceof Capability)
	  nb = ((Capability) exl.elementAt(i)).genPromela (0, nb+1, procId, "_"+i, "amb_pid", local);
      }
    }

    System.out.println ("}");
  }

  void display (int indent) {
    body.cleanUp();

    int child = (body.childAmb == null) ? 0 : body.childAmb.size();
    int abs = (body.abs == null) ? 0 : body.abs.size();
    int nProcs = (body.process == null) ? 0 : body.process.size();

    System.out.print(Enum.space(indent));
    // Names go through env.lookUp, so declared names show their bound value and undeclared names
    // show as written.
    if (labelName!=null) System.out.print("label "+env.lookUp(labelName)+": ");
    System.out.print("proc "+env.lookUp(name)+"(");
    for (int i=0; i<param.size(); i++) {
      System.out.print(""+env.lookUp((String)param.elementAt(i)));
      if (param.size()-1>i) System.out.print(",");
    }
    System.out.print(") ");

    // Braces span several lines with deeper indentation when the body has more than one process or
    // any child ambient or nested abstraction; otherwise the body prints on one line at indent 0.
    if (nProcs>1 || child+abs>0) {
      System.out.print("{\n");
      body.display(indent+1, true);
      System.out.print("\n"+Enum.space(indent)+"}");
    }
    else {
      System.out.print("{ ");
      body.display(0, true);
      System.out.print(" }");
    }
  }
}
