/*
 * Turns a def declaration into Promela output and back into source text. genAll wraps each
 * parameter name in an EntryLET whose ArithExp(51) refers to that name in the expression's
 * environment. It lets exp emit its supporting code through genAllNew, then prints a c_code block
 * that defines a C int function named after the definition, taking myRoot, myAmb and the
 * parameters and returning the translated expression.
 */
import java.util.Vector;

class Definition {
  String name;
  Vector param;
  ContExp exp;

  Definition (String n) {
    name = n;
  }
  void genAll (String abName, String pref, String loc_chan, Vector lets) {
    Vector nparam = new Vector();
    if (param!=null) for (int i=0; i<param.size(); i++) {
      EntryLET pi = new EntryLET (true, (String) param.elementAt(i));
      pi.exp = new ArithExp(51);
      pi.exp.lname = (String) param.elementAt(i);
      pi.exp.env = exp.env;
      nparam.addElement(pi);
    }

    exp.genAllNew(abName, "_"+name, loc_chan, nparam);

    System.out.println("c_code {");
    System.out.print("   int "+name+"(int myRoot, int myAmb");
    if (param!=null) for (int i=0; i<nparam.size(); i++) System.out.print(", int "+((EntryLET)nparam.elementAt(i)).name);
    System.out.println(") {");
    System.out.print("   return ");
    exp.genPromelaNewC (abName, "_"+name, "myRoot", loc_chan, nparam);
    System.out.println(";");
    System.out.println("   }");
    System.out.println("}");
  }

  void display (int indent) {
    System.out.print (Enum.space(indent)+"def "+name+"(");
    // A null param list prints as "def name() = {...}".
    if (param!= null) for (int i=0; i<param.size(); i++) {
      System.out.print(""+param.elementAt(i));
      if (param.size()-1>i) System.out.print(",");
    }
    System.out.print(") = {");
    exp.display ();
    System.out.print("}");
  }
}
