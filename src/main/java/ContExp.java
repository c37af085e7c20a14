/*
 * Holds one node of a context-expression tree and works on it in four ways: evalExp decides
 * whether an Ambient structure satisfies it, display prints it back as source text, copy
 * deep-copies it under a new Env, and three generators print Promela and C text to standard
 * output. genAllNew prints one C helper function, named by procId, for each node of the kinds
 * display prints as next, somewhere or an ambient name, and genPromelaNewC and genPromelaNew print
 * calls to those helpers by the same procId. The parallel kind (29) is handled alike in evalExp
 * and the generators. First each component is tried against an empty scratch ambient, and the
 * components that match nothing there are set apart.
 */
import java.util.Vector;

class ContExp {
    /**
     * Numeric node kind that every method switches on; the surface form of each kind can be read
     * from the matching case in display, for example 35 prints as next, 29 as a list joined by "|"
     * and 79 as 0.
     */
    int cExpType;
    /**
     * Operand subtrees: unary kinds such as 35, 36, 37 and 38 use only left, binary kinds such as
     * 30 and 31 use both.
     */
    ContExp left, right; 
    /**
     * Arithmetic operands, used only by kinds 69 to 75 (75 uses lefta alone).
     */
    ArithExp lefta, righta;
    /**
     * Names that are resolved through env: the two operands of the comparison kinds, the ambient
     * name for kind 38, the called definition for kind 41, and the printed name for kinds 58 and
     * 59.
     */
    String lname, rname; 
    /**
     * parallel holds the components of kind 29; param holds argument names for kind 41 or
     * parameter names for kind 59 (display also accepts ContExp elements); ceProcParam is only
     * carried along by copy.
     */
    Vector parallel, param, ceProcParam; 
    /**
     * Name of the generated C helper for this node; copy keeps it, so a copy calls the same helper
     * as its source.
     */
    String procId;
    /**
     * Scope used by evalExp and display to turn lname, rname and parameter names into values.
     */
    Env env;
    /**
     * When set on a component of a parallel node, that component is never treated as matching the
     * empty ambient and it relaxes the exact count check, in evalExp and the generators alike.
     */
    boolean notFlag;
    
    // drops the empty (skip) parts of a parallel composition, keeping one if nothing else is left
    ContExp cleanCE()
    {
    	// Only parallel nodes change, and parallel must be non-empty because index 0 is read
    	// unconditionally. The loop walks from the end down to index 1, removes kind 79 components
    	// and notes whether anything else stays; index 0 is handled after, so it is removed only
    	// if another component exists. Example: [0, 0, a] loses index 1 in the loop and then index
    	// 0, giving [a]; [0, 0] loses only index 1, giving [0].
    	if (cExpType == 29)
    	{
    		int i, j = parallel.size()-1;
    		boolean exist = false;
    		for (i=j; i > 0; i--)
    		{
    			ContExp ce = (ContExp)parallel.elementAt(i);
    			if (ce.cExpType == 79)
    				parallel.removeElementAt(i);
    			else
    				exist = true;
    		}
    			
    		ContExp ce = (ContExp)parallel.elementAt(0);
    		if (ce.cExpType == 79 && exist)
    			parallel.removeElementAt(0);
    	}
    	
    	// The list is edited in place and the same node is returned, so callers can chain the
    	// call.
    	return this;
    }
    
    /**
     * Only the kind and procId are set here; operands and names are assigned by the caller after
     * construction.
     */
    ContExp(int ceType)
    {
        notFlag = false;
        cExpType = ceType;
        switch (ceType)
        {
        case 35:
            // Kinds 35, 36 and 38 each take the next value of their own static counter on Ambient,
            // so every such node built anywhere gets a distinct helper name, copies included (copy
            // then replaces the name).
            procId = "ce_next_" + Ambient.serialNext;
            Ambient.serialNext++;
            break;
        case 36:
            procId = "ce_swhere_" + Ambient.serialSwhere;
            Ambient.serialSwhere++;
            break;
        case 38:
            procId = "ce_amb_" + Ambient.serialAmb_ce;
            Ambient.serialAmb_ce++;
            break;
        case 41:
            procId = lname;
            break;
        default:
            // Kinds that never get their own helper share this placeholder.
            procId = "ce";            
        }
    }
    
    /**
     * Prints to standard output the C helper functions that genPromelaNewC and genPromelaNew call.
     * It walks the tree and prints each operand's helpers before its own. state grows by a suffix
     * per branch (_next, _sw, _not, _par, _or, _and) and is only passed down. amb is passed
     * through unchanged and never printed. let must be non-null, since its entries become extra
     * int parameters.
     */
    void genAllNew(String name, String state, String amb, Vector let)
    {
        int i;
        switch (cExpType)
        {
        case 35:
            {
                // Operand helpers are printed first, so any helper this function's body calls
                // already appears above it in the output.
                left.genAllNew(name, state + "_next", amb, let);
                System.out.println("c_code{");
                System.out.print("   int ");
                System.out.print(procId + "(int myRoot, int myAmb");
                // One int parameter per let entry, in let order; the call sites in both expression
                // generators pass arguments in this same order.
                for (i = 0; i < let.size(); i++)
                    System.out.print(", int " + ((EntryLET)let.elementAt(i)).name);
                System.out.println(") {");
                System.out.println("      int __c, __c0;");
                // The printed loop walks the children of myRoot as a circular sibling list from
                // the first child until it is back at __c0. It returns 0 at once when there are no
                // children (UNDEF) and 1 as soon as the operand holds for one child.
                System.out.println("      __c0 = __c = now.contextMem[myRoot].children;");
                System.out.println("      do {");
                System.out.println("         if (__c == UNDEF) return 0;");
                System.out.print("         if (");
                // The operand is printed inline with "__c" as its ambient, so nested tests run
                // against the child currently visited.
                left.genPromelaNewC(name, state + "_next", "__c", "myAmb", let);
                System.out.println(") return 1;");
                System.out.println("          __c = now.contextMem[__c].rsibling;");
                System.out.println("      } while (__c != __c0);");
                System.out.println("      return 0;");
                System.out.println("   }");
                System.out.println("}");
                
            }
            break;
        case 36:
            {
                // Helpers inside a somewhere node are printed under the _sw suffix before the
                // somewhere helper itself.
                left.genAllNew(name, state + "_sw", amb, let);
                System.out.println("c_code {");
                System.out.print("   int ");
                System.out.print(procId + "(int myRoot, int myAmb");
                for (i = 0; i < let.size(); i++)
                    System.out.print(", int " + ((EntryLET)let.elementAt(i)).name);
                System.out.println(") {");
                System.out.println("      int __x;");
                System.out.println("      int __c, __c0;");
                System.out.print("      __x = ");
                // The printed function first tests the operand on myRoot itself and returns 1 if
                // it holds, or 0 if it fails and there are no children. It then tests each child
                // in sibling order and returns 0 once the next sibling would wrap back to __c0.
                left.genPromelaNewC(name, state + "_sw", "myRoot", "myAmb", let);
                System.out.println(";");
                System.out.println("      __c0 = __c = now.contextMem[myRoot].children;");
                System.out.println("      if (__x) return 1;");
                System.out.println("      if (!__x && __c == UNDEF)  return 0;");
                System.out.println("      do {");
                System.out.print("         __x = ");
                left.genPromelaNewC(name, state + "_sw", "__c", "myAmb", let);
                System.out.println(";");
                System.out.println("         if (__x) return 1;");
                System.out.println("         if (!__x && now.contextMem[__c].rsibling == __c0) return 0;");
                System.out.println("         __c = now.contextMem[__c].rsibling;");
                System.out.print("         __x = ");
                left.genPromelaNewC(name, state + "_sw", "__c", "myAmb", let);
                System.out.println(";");
                System.out.println("      } while (__c != __c0);");
                System.out.println("      return 0;");
                System.out.println("   }");
                System.out.println("}");
                
            }
            break;
        case 37:            
                // A negation prints no helper of its own; only the helpers its operand needs.
                left.genAllNew(name, state + "_not", amb, let);
            break;
        case 38:
            {
                left.genAllNew(name, state + "_next", amb, let);
                System.out.println("c_code{");
                System.out.print("   int ");
                System.out.print(procId + "(int myRoot, int myAmb");
                for (i = 0; i < let.size(); i++)
                    System.out.print(", int " + ((EntryLET)let.elementAt(i)).name);
                System.out.println(") {");
                System.out.println("      int __c, __c0;");
                System.out.println("      __c0 = __c = now.contextMem[myRoot].children;");
                System.out.println("      do {");
                System.out.println("         if (__c == UNDEF) return 0;");
                // Unlike kind 35, only the child equal to lname decides: the helper returns the
                // operand's value for the first such child, and 0 if none is found. lname is
                // printed raw as a C expression.
                System.out.print("         if (__c == " + lname + ") return ");
                left.genPromelaNewC(name, state + "_next", "__c", "myAmb", let);
                System.out.println(";");
                System.out.println("         __c = now.contextMem[__c].rsibling;");
                System.out.println("      } while (__c != __c0);");
                System.out.println("      return 0;");
                System.out.println("   }");
                System.out.println("}");                
            }
            break;
        case 29:
            {                
                if (parallel != null)
                 {
                     // Each component is first evaluated on an empty scratch ambient with a fresh
                     // capability; those that hold there and are not notFlag are left out, and
                     // helpers are printed only for the rest. The suffix uses the position in that
                     // reduced list, so it matches the _par index used by the expression
                     // generators.
                     Capability cap = new Capability(21);
                     Ambient amb1 = new Ambient(" ");
                     amb1.body = new Body();
                     amb1.body.childAmb = new Vector();
                     amb1.body.process = new Vector();
                     amb1.body.abs = new Vector();
                     Vector skip = new Vector();
                     
                     boolean epsi = false; 
                     for (i = 0; i < parallel.size(); i++)
                     {
                         ContExp ce = (ContExp)parallel.elementAt(i);
                         // find all epsilon part of ce                 
                         if (!ce.notFlag && ce.evalExp(amb1, cap))
                         {                
                             epsi = true;
                         } else {
                             if (ce.cExpType == 35 || ce.cExpType == 36 || ce.notFlag)
                                 epsi = true;
                             skip.addElement(ce);
                         }
                     }
                     for (i = 0; i < skip.size(); i++)
                         ((ContExp)skip.elementAt(i)).genAllNew(name, state + "_par" + i, amb, let);
                 }
            }
            break;
        case 31:            
                // Both branches of or and and may hold next or somewhere nodes, so helpers are
                // printed for each side.
                left.genAllNew(name, state + "_or0", amb, let);
                right.genAllNew(name, state + "_or1", amb, let);            
            break;
        case 30:            
                left.genAllNew(name, state + "_and0", amb, let);
                right.genAllNew(name, state + "_and1", amb, let);            
            break;       
        }        
    }
    
    /**
     * Prints a C expression for this node, for use inside the helper bodies that genAllNew prints.
     * amb is the C expression for the ambient under test and myAmb the caller's own ambient. Kinds
     * 35, 36 and 38 become calls to their procId helper, kind 41 a call to lname, and the
     * comparison kinds print their names raw. Kinds with no case print nothing.
     */
    void genPromelaNewC(String name, String state, String amb, String myAmb, Vector let)
    {
        int i;
        switch (cExpType) {
        case 35:
            System.out.print(procId + "(" + amb + ", " + myAmb);
            for (i = 0; i < let.size(); i++)
            {
                System.out.print(", ");
                ((EntryLET)let.elementAt(i)).exp.display();
            }
            System.out.print(")");
            break;
        case 36:
            System.out.print(procId + "(" + amb + ", " + myAmb);
            for (i = 0; i < let.size(); i++)
            {
                System.out.print(", ");
                ((EntryLET)let.elementAt(i)).exp.display();
            }
            System.out.print(")");
            break;
        case 37:
            System.out.print("! (");
            // Prints a negated operand; the operand is tested on the same ambient.
            left.genPromelaNewC(name, state + "_not", amb, myAmb, let);
            System.out.print(")");
            break;
        case 38:
            System.out.print(procId + "(" + amb + ", " + myAmb);
            for (i = 0; i < let.size(); i++)
            {
                System.out.print(", ");
                ((EntryLET)let.elementAt(i)).exp.display();
            }
            System.out.print(")");
            break;
        case 29:
            {                
                if (parallel != null)
                 {
                     // The components are split as in genAllNew. Each remaining one is printed and
                     // followed by " && ", so a count check on the ambient's nbc always closes the
                     // chain. epsi is set when some component held on the empty ambient, or when a
                     // remaining one is kind 35, 36 or 41 or is notFlag; it loosens the check from
                     // == to >=. Example: remaining A and B plus a 0 component that matched empty
                     // give A && B && (now.contextMem[x].nbc >= 1).
                     Capability cap = new Capability(21);
                     Ambient amb1 = new Ambient(" ");
                     amb1.body = new Body();
                     amb1.body.childAmb = new Vector();
                     amb1.body.process = new Vector();
                     amb1.body.abs = new Vector();
                     Vector skip = new Vector();
                     
                     boolean epsi = false; 
                     for (i = 0; i < parallel.size(); i++)
                     {
                         ContExp ce = (ContExp)parallel.elementAt(i);
                         // find all epsilon part of ce                 
                         if (!ce.notFlag && ce.evalExp(amb1, cap))
                         {                                         
                             epsi = true;
                         } else {
                             if (ce.cExpType == 35 || ce.cExpType == 36 ||
                                 ce.cExpType == 41 || ce.notFlag)
                                 epsi = true;
                             skip.addElement(ce);
                         }
                     }
                     for (i = 0; i < skip.size(); i++)
                     {
                         ((ContExp)skip.elementAt(i)).genPromelaNewC(name, state + "_par" + i, amb, myAmb, let);
                         System.out.print(" && ");
                     }
                     // The threshold is one less than the number of remaining components, and 0
                     // when none remain.
                     if (skip.size() > 0)
                     {
                         if (epsi)
                             System.out.print("(now.contextMem[" + amb + "].nbc >= " + (skip.size()-1) + ")");
                         else
                             System.out.print("(now.contextMem[" + amb + "].nbc == " + (skip.size()-1) + ")");
                     }
                     else
                     {
                         if (epsi)
                             System.out.print("(now.contextMem[" + amb + "].nbc >= 0)");
                         else
                             System.out.print("(now.contextMem[" + amb + "].nbc == 0)");
                     }
                 }
            }
            break;
        case 31:
            System.out.print("(");
            left.genPromelaNewC(name, state + "_or0", amb, myAmb, let);
            System.out.print(") || (");
            right.genPromelaNewC(name, state + "_or1", amb, myAmb, let);
            System.out.print(")");
            break;
        case 30:
            System.out.print("(");
            left.genPromelaNewC(name, state + "_and0", amb, myAmb, let);
            System.out.print(") && (");
            right.genPromelaNewC(name, state + "_and1", amb, myAmb, let);
            System.out.print(")");
            break;
        case 41:
            System.out.print(lname + "(" + amb + ", " + myAmb);
            // param may be null here; the names are printed raw after the two ambient arguments.
            if (param != null)
            {
                for (i = 0; i < param.size(); i++)
                {
                    System.out.print(", " + (String)param.elementAt(i));
                }
            }
            System.out.print(")");
            break;
        case 32:
            System.out.print("1");
            break;
        case 34:            
            // Compares the ambient under test with the caller's ambient by index.
            System.out.print("(" + amb + " == " + myAmb + ")");
            break;
        case 33:
            System.out.print("0");
            break;
        case 54:
            System.out.print("(" + lname + " < " + rname + ")");
            break;
        case 55:
            System.out.print("(" + lname + " <= " + rname + ")");
            break;
        case 56:
            System.out.print("(" + lname + " > " + rname + ")");
            break;
        case 57:
            System.out.print("(" + lname + " >= " + rname + ")");
            break;
        case 39:
            System.out.print("(" + lname + " == " + rname + ")");
            break;
        case 79:
            // In this C form an empty ambient is only checked as nbc equal to 0.
            System.out.print("(now.contextMem[" + amb + "].nbc == 0)");
            break;
        }
    }
    
    /**
     * Prints the Promela guard for this node, with the same structure as genPromelaNewC but in the
     * Promela form. Helper calls are wrapped in c_expr{...}, the caller's ambient and let names
     * are read as P<name>-><field>, constants print as true/false, and contextMem carries no now.
     * prefix. This is the form that appears outside the C helpers.
     */
    void genPromelaNew(String name, String state, String amb, String myAmb, Vector let)
    {
        int i, j;
        switch (cExpType) {
        case 35:
            // amb is printed unchanged, while myAmb and every let name are reached through the
            // P<name>-> prefix.
            System.out.print("c_expr{" + procId + " (" + amb + ", P" + name + "->" + myAmb);
            for (i = 0; i < let.size(); i++)
                System.out.print(", P" + name + "->" + ((EntryLET)let.elementAt(i)).name);
            System.out.print(")}");
            break;
        case 36:
            System.out.print("c_expr{" + procId + " (" + amb + ", P" + name + "->" + myAmb);
            for (i = 0; i < let.size(); i++)
                System.out.print(", P" + name + "->" + ((EntryLET)let.elementAt(i)).name);
            System.out.print(")}");
            break;
        case 37:
            System.out.print("! (");
            left.genPromelaNew(name, state + "_not", amb, myAmb, let);
            System.out.print(")");
            break;
        case 38:
            // No helper call here: the guard tests inline that lname equals amb, then runs the
            // operand with lname as its ambient.
            System.out.print("(" + lname + " == " + amb + ") && (");
            left.genPromelaNew(name, state + "_amb", lname, myAmb, let);
            System.out.print(")");
            break;
        case 29:
            {                
                if (parallel != null)
                 {
                     // The components are split and joined exactly as in genPromelaNewC, with the
                     // same epsi rule and the same threshold of one less than the number of
                     // remaining components.
                     Capability cap = new Capability(21);
                     Ambient amb1 = new Ambient(" ");
                     amb1.body = new Body();
                     amb1.body.childAmb = new Vector();
                     amb1.body.process = new Vector();
                     amb1.body.abs = new Vector();
                     Vector skip = new Vector();
                     
                     boolean epsi = false; 
                     for (i = 0; i < parallel.size(); i++)
                     {
                         ContExp ce = (ContExp)parallel.elementAt(i);
                         // find all epsilon part of ce                 
                         if (!ce.notFlag && ce.evalExp(amb1, cap))
                         {                                         
                             epsi = true;
                         } else {
                             if (ce.cExpType == 35 || ce.cExpType == 36 ||
                                 ce.cExpType == 41 || ce.notFlag)
                                 epsi = true;
                             skip.addElement(ce);
                         }
                     }
                     for (i = 0; i < skip.size(); i++)
                     {
                         ((ContExp)skip.elementAt(i)).genPromelaNew(name, state + "_par" + i, amb, myAmb, let);
                         System.out.print(" && ");
                     }
                     if (skip.size() > 0)
                     {
                         if (epsi)
                             System.out.print("(contextMem[" + amb + "].nbc >= " + (skip.size()-1) + ")");
                         else
                             System.out.print("(contextMem[" + amb + "].nbc == " + (skip.size()-1) + ")");
                     }
                     else
                     {
                         if (epsi)
                             System.out.print("(contextMem[" + amb + "].nbc >= 0)");
                         else
                             System.out.print("(contextMem[" + amb + "].nbc == 0)");
                     }
                 }
            }
            break;
        case 31:
            System.out.print("(");
            left.genPromelaNew(name, state + "_or0", amb, myAmb, let);
            System.out.print(") || (");
            right.genPromelaNew(name, state + "_or1", amb, myAmb, let);
            System.out.print(")");
            break;
        case 30:
            System.out.print("(");
            left.genPromelaNew(name, state + "_and0", amb, myAmb, let);
            System.out.print(") && (");
            right.genPromelaNew(name, state + "_and1", amb, myAmb, let);
            System.out.print(")");
            break;
        case 41:
            // Each argument that names a let entry is read as P<name>-><arg>, and any other
            // argument is printed raw. let may be null here, but the other cases call let.size()
            // and would fail on null.
            System.out.print("c_expr{" + lname + " (" + amb + ", P" + name + "->" + myAmb);
            if (param != null)
            {
                for (i = 0; i < param.size(); i++)
                {
                    // parameters bound by a let are local variables of the proctype
                    boolean tem = false;
                    if (let != null)
                    {
                        for (j = 0; j < let.size(); j++)
                            if (((EntryLET)let.elementAt(j)).name.compareTo((String)param.elementAt(i)) == 0)
                            {
                                tem = true;
                                break;
                            }
                    }
                    if (tem)
                        System.out.print(", P" + name + "->" + (String)param.elementAt(i));
                    else
                        System.out.print(", " + (String)param.elementAt(i));
                }
            }
            System.out.print(")}");
            break;
        case 32:
            System.out.print("true");
            break;
        case 34:
            System.out.print("(" + amb + " == " + myAmb + ")");
            break;
        case 33:
            System.out.print("false");
            break;
        case 54:
            System.out.print("(" + lname + " < " + rname + ")");
            break;
        case 55:
            System.out.print("(" + lname + " <= " + rname + ")");
            break;
        case 56:
            System.out.print("(" + lname + " > " + rname + ")");
            break;
        case 57:
            System.out.print("(" + lname + " >= " + rname + ")");
            break;
        case 39:
            System.out.print("(" + lname + " == " + rname + ")");
            break;
        case 79:
            // Same empty-ambient test as in the C form, written with no now. prefix.
            System.out.print("(contextMem[" + amb + "].nbc == 0)");
            break;
        }
    }
    
    ContExp copy(Env env1)
    {
        // The constructor still draws the next serial number for kinds 35, 36 and 38, but procId
        // is then overwritten, so the copy calls the same generated helper as this node.
        ContExp ce1 = new ContExp(cExpType);
        int j;
        ce1.env = env1;
        ce1.notFlag = notFlag;
        // ceProcParam and, below, param and the name strings are shared with the source, not
        // duplicated.
        ce1.ceProcParam = ceProcParam;
        ce1.procId = procId;
        switch (cExpType)
        {
            case 41:
                ce1.lname = lname;
                ce1.param = param; 
                break;
            case 51:
                ce1.lname = lname;
                break;
            case 38:
            case 40:
            case 58:
                ce1.lname = lname;
                // Operand subtrees are copied recursively with env1, so every node in the new tree
                // resolves names through the new scope.
                ce1.left = left.copy(env1);
                break;
            case 59:
                ce1.lname = lname;
                ce1.param = param; 
                ce1.left = left.copy(env1);                
                break;
            case 39:
            case 54:
            case 55:
            case 56:
            case 57:
                ce1.lname = lname;
                ce1.rname = rname;
                break;
            case 35:
            case 36:
            case 37:
            case 60:
            case 61:
            case 76:
                ce1.left = left.copy(env1);                
                break;            
            case 30:
            case 31:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
                ce1.left = left.copy(env1);                
                ce1.right = right.copy(env1);                
                break;
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
                // Arithmetic operands are duplicated by their own copy method with the same env1.
                ce1.lefta = lefta.copy(env1);
                ce1.righta = righta.copy(env1);
                break;
            case 75:
                ce1.lefta = lefta.copy(env1);
                break;
            case 29:
                // The component list is rebuilt and each component copied, so cleanCE on the copy
                // leaves the source's list intact.
                ce1.parallel = new Vector();
                 for (j = 0; j < parallel.size(); j++)
                     ce1.parallel.add(((ContExp)parallel.elementAt(j)).copy(env1));
                break;
            // Kinds with no operands or names, such as the constants, copy only the common fields
            // set above.
            default:
                break;
         }
         return ce1;
    }    
    
    /*
     * evalExp : return true if this context expression is satisfied by
     *           the ambient (amb)
     */
    boolean evalExp(Ambient amb, Capability pcap)
    {
        // The ambient is read only through amb.body; kinds without a case, and kind 41 with no
        // matching definition, end in the final return false.
        int i, j;
        switch (cExpType)
        {
        case 32:
            return true;

        case 33:
            return false;

        case 34:
        {
            // Holds only when amb has exactly one process whose first element is this very pcap
            // object; the test is reference equality, not content.
            if (amb.body.process == null) return false;
            if (amb.body.process.size() != 1)  return false;            
            Vector process1 = (Vector)(amb.body.process.elementAt(0));            
            if (process1.size() > 0)
                    return (pcap == (Capability)process1.elementAt(0)) ? true : false;
            else return false;
        }

        case 35:
        {
            // Requires exactly one child ambient (processes are not checked) and tests the operand
            // on that child.
            if (amb.body.childAmb == null)  return false;
            if (amb.body.childAmb.size() != 1)  return false;
            Ambient amb1 = (Ambient)(amb.body.childAmb.elementAt(0));
            return (left.evalExp(amb1, pcap));
        }

        case 38:
        {
            if (amb.body.childAmb == null)  return false;
            if (amb.body.childAmb.size() != 1)  return false;
            Ambient amb1 = (Ambient)(amb.body.childAmb.elementAt(0));
            // The child's own name, resolved in its env, must equal lname resolved in this node's
            // env before the operand is tested on that child.
            if (amb1.env.lookUp(amb1.name).compareTo(env.lookUp(lname)) == 0)
                return left.evalExp(amb1, pcap);
            else
                return false;
        }

        case 79:
        {            
            // Empty means either all three body lists are null or all three exist with size 0; a
            // mix of null and empty lists counts as not empty.
            return  (amb.body.process == null && amb.body.childAmb == null && amb.body.abs == null)
                    ||
                    (amb.body.process != null && amb.body.process.size() == 0 && amb.body.childAmb != null
                     && amb.body.childAmb.size() == 0 && amb.body.abs != null && amb.body.abs.size() == 0);
        }

        case 31:
            return left.evalExp(amb, pcap) || right.evalExp(amb, pcap);
            
        case 30:
            return left.evalExp(amb, pcap) && right.evalExp(amb, pcap);

        case 36:
        {
            boolean b3;
            // The operand is tried on Ambient.ROOT, then on amb, and then this same node is
            // evaluated on each child in turn. The search thus covers the whole subtree below amb,
            // and the ROOT test is repeated at every level it visits.
            if (left.evalExp(Ambient.ROOT, pcap)) return true;
            if (left.evalExp(amb, pcap)) return true;
            if (amb.body.childAmb == null) {
                return false;
            } else {
                for (i = 0; i < amb.body.childAmb.size(); i++)
                {
                	Ambient amb1 = (Ambient)(amb.body.childAmb.elementAt(i));
                    b3 = evalExp(amb1, pcap);
                    if (b3) return true;
                }
                return false;
            }            
        }

        case 29:
            {
                // A single component of kind 41 or 79 is evaluated on amb directly, skipping the
                // matching below.
                if (parallel == null) return false;
                if (parallel.size() == 1 && ((ContExp)parallel.elementAt(0)).cExpType == 41) {
                    return ((ContExp)parallel.elementAt(0)).evalExp(amb, pcap);
                }
                if (parallel.size() == 1 && ((ContExp)parallel.elementAt(0)).cExpType == 79) {
                    return ((ContExp)parallel.elementAt(0)).evalExp(amb, pcap);
                }
                int rest, d;
                // np counts child ambients and nb processes; both are 0 when the list is null.
                int np = amb.body.childAmb == null ? 0 : amb.body.childAmb.size();
                int nb = amb.body.process == null ? 0 : amb.body.process.size();
                // cpamb is a scratch ambient with empty lists; it first serves as the empty
                // ambient for the split below and later holds one part of amb at a time.
                Ambient cpamb = new Ambient(amb.name);
                cpamb.body = new Body();
                cpamb.body.childAmb = new Vector();
                 cpamb.body.process = new Vector();
                 cpamb.body.abs = new Vector();
                 Vector skip = new Vector();
                 
                 boolean epsi = false; 
                 for (i = 0; i < parallel.size(); i++)
                 {
                     ContExp ce = (ContExp)parallel.elementAt(i);
                     // find all epsilon part of ce                 
                     if (!ce.notFlag && ce.evalExp(cpamb, pcap))
                     { 
                         epsi = true;                     
                     } else {
                         if (ce.cExpType == 35 || ce.cExpType == 36 ||
                             ce.notFlag)
                             epsi = true;
                         skip.addElement(new Integer(i));
                     }
                 }
                // When every component holds on the empty ambient, the result is true without
                // looking at amb's parts.
                if (skip.size() == 0) return true;
                // More components needing a part than amb has parts fails at once. Without epsi,
                // the number of components must equal the number of parts exactly.
                if (skip.size() > np + nb) return false;
                if (!epsi && parallel.size() != np + nb) return false;
                 // The scratch ambient takes amb's scope, lock and parent, so component tests that
                 // read them see amb's context.
                 cpamb.env = amb.env;
                 cpamb.locked = amb.locked;
                 cpamb.parent = amb.parent;
                 
                 // ss[i] records which children/processes satisfy parallel[i], followed by their count
                 Vector ss = new Vector();
                 Boolean TT = new Boolean(true);
                 Boolean FF = new Boolean(false);
                 boolean bool;
                 // Each component is tested against every single part: each child, then each
                 // process, is put alone into cpamb and removed again. ss[i] gets TT or FF per
                 // part, children first, then the count of matches. Example: children c1, c2 and
                 // process p, with the component matching c2 and p, give [FF, TT, TT, 2].
                 for (i = 0; i < parallel.size(); i++)
                 {
                     ContExp ce = (ContExp)parallel.elementAt(i);
                     ss.addElement(new Vector());
                     bool = false;
                     int cut = 0;
                     
                     if (amb.body.childAmb != null)
                     for (j = 0; j < amb.body.childAmb.size(); j++)
                     {
                         cpamb.body.childAmb.add(0, amb.body.childAmb.elementAt(j));
                         if (ce.evalExp(cpamb, pcap))
                         {
                             bool = true;
                             ((Vector)ss.elementAt(i)).addElement(TT);
                             cut++;
                         }
                         else
                             ((Vector)ss.elementAt(i)).addElement(FF);
                         cpamb.body.childAmb.remove(0);
                     }

                     if (amb.body.process != null)
                     for (j = 0; j < amb.body.process.size(); j++)
                     {
                         cpamb.body.process.add(0, amb.body.process.elementAt(j));
                         if (ce.evalExp(cpamb, pcap))
                         {
                            bool = true;
                            ((Vector)ss.elementAt(i)).addElement(TT);
                            cut++;
                         }
                         else
                             ((Vector)ss.elementAt(i)).addElement(FF);
                         cpamb.body.process.remove(0);
                     }                  
                     // Any component that matches no single part makes the whole result false,
                     // including one that held on the empty ambient.
                     if (!bool) return false;
                     ((Vector)ss.elementAt(i)).addElement(new Integer(cut));
                 }
                 // check for admissible fusion
                 if (!epsi)
                 {
                     // Without epsi, every part must be matched by at least one component: child k
                     // is read at position k of each ss entry, and process k at position np + k.
                     if (amb.body.process != null)
                     for (i = 0; i < np; i++)
                     {
                         bool = false;
                         for (j = 0; j < parallel.size(); j++)
                             if (bool = ((Boolean)(((Vector)ss.elementAt(j)).elementAt(i))).booleanValue())
                                 break;
                         if (!bool) return false;
                     }
                 
                     if (amb.body.process != null)
                     for (i = 0; i < nb; i++)
                     {
                         bool = false;
                         for (j = 0; j < parallel.size(); j++)
                             if (bool = ((Boolean)(((Vector)ss.elementAt(j)).elementAt(np + i))).booleanValue())
                                 break;
                         if (!bool) return false;
                     }
                 }
                 
                 // components with identical match patterns must not outnumber their matches
                 do
                 {
                     // skip is non-empty here because of the earlier check. Its first index is
                     // taken, and every later index whose ss entry is equal, meaning the same
                     // match pattern and count, is removed and added to rest. Example: two
                     // components both with [TT, FF, 1] give rest 2 > 1, so false.
                     i = ((Integer)skip.remove(0)).intValue();
                     j = 0;
                     rest = 1;
                     while (!skip.isEmpty() && j < skip.size())
                     {
                         d = ((Integer)skip.elementAt(j)).intValue();
                         if (((Vector)ss.elementAt(i)).equals((Vector)ss.elementAt(d)))
                         {
                             skip.remove(j);
                             rest++;
                         }
                         else
                                 j++;
                     }
                        if (rest > ((Integer)((Vector)ss.elementAt(i)).lastElement()).intValue())
                            return false;
                 } while (!skip.isEmpty());
                    // Only these counts are checked; no one-to-one assignment of components to
                    // parts is built.
                    return true;
            }

        case 37:
            return !left.evalExp(amb, pcap);

        case 41:
        {
            // Resolves lname and searches Ambient.definition for a Definition of that name with
            // the same number of parameters. A new Env binds each formal parameter to the value
            // and memory that env gives the argument in the same position, then all of env is
            // appended. The definition's body is copied under that Env and evaluated on amb. With
            // no match, the loop ends and the method returns false.
            String id = env.lookUp(lname);
            if (Ambient.definition == null)  return false;
            for (i = 0; i < Ambient.definition.size(); i++)
            {
                if (Ambient.definition.elementAt(i) instanceof Definition)
                {
                    Definition def = (Definition)Ambient.definition.elementAt(i);
                    if (id.compareTo(def.name) == 0)
                    {
                        if (def.param.size() == param.size())
                        {
                            Env env1 = new Env();
                            for (j = 0; j < def.param.size(); j++)
                            {
                                env1.addElement(new EnvItem((String)def.param.elementAt(j),
                                                            env.lookUp((String)param.elementAt(j)),
                                                            env.lookUpmem((String)param.elementAt(j))));
                            }
                            env1.addAll(env);
                            // Copying first gives the body's nodes the new Env, without changing
                            // the stored definition.
                            return def.exp.copy(env1).evalExp(amb, pcap);
                        }
                    }
                }
            }
            break;
        }
            
        case 54:
        {
            // Both names are resolved through env. If both values parse as int they are compared
            // as numbers; otherwise the strings are compared with compareTo. Example: "9" < "10"
            // is true as numbers, but a non-number on either side switches to string order, where
            // "9" sorts after "10".
            Object lvar = env.lookUp(lname);
            Object rvar = env.lookUp(rname);
            try {
                int a = Integer.parseInt((String)lvar);
                int b = Integer.parseInt((String)rvar);
                return a < b;
            } catch (NumberFormatException e) {
                return (((String)lvar).compareTo((String)rvar) < 0);
            }
        }
        case 56:
        {
            Object lvar = env.lookUp(lname);
            Object rvar = env.lookUp(rname);
            try {
                int a = Integer.parseInt((String)lvar);
                int b = Integer.parseInt((String)rvar);
                return a > b;
            } catch (NumberFormatException e) {
                return (((String)lvar).compareTo((String)rvar) > 0);
            }
        }

        case 57:
        {
            Object lvar = env.lookUp(lname);
            Object rvar = env.lookUp(rname);
            try {
                int a = Integer.parseInt((String)lvar);
                int b = Integer.parseInt((String)rvar);
                return a >= b;
            } catch (NumberFormatException e) {
                return (((String)lvar).compareTo((String)rvar) >= 0);
            }
        }

        case 55:
        {
            Object lvar = env.lookUp(lname);
            Object rvar = env.lookUp(rname);
            try {
                int a = Integer.parseInt((String)lvar);
                int b = Integer.parseInt((String)rvar);
                return a <= b;
            } catch (NumberFormatException e) {
                return (((String)lvar).compareTo((String)rvar) <= 0);
            }
        }

        case 39:
        {
            Object lvar = env.lookUp(lname);
            Object rvar = env.lookUp(rname);
            try {
                int a = Integer.parseInt((String)lvar);
                int b = Integer.parseInt((String)rvar);
                return a == b;
            } catch (NumberFormatException e) {
                return (((String)lvar).compareTo((String)rvar) == 0);
            }
        }
        }
        // Reached by kinds without a case here and by a call whose definition is not found.
        return false;
    }
    
    /**
     * Prints this tree as source text to standard output. No newline is printed, except after the
     * forms for kinds 58 and 59.
     */
    void display()
    {
        int i;

        switch (cExpType)
        {
        case 32: System.out.print("true"); break;
        
        case 33: System.out.print("false"); break;

        case 34: System.out.print("this"); break;

        case 79: System.out.print("0"); break;

        case 35:
            System.out.print("next ");
            System.out.print("(");
            left.display();
            System.out.print(")");
            break;
        case 36:
            System.out.print("somewhere ");
            System.out.print("(");
            left.display();
            System.out.print(")");
            break;
        case 37:
            System.out.print("not ");
            System.out.print("(");
            left.display();
            System.out.print(")");
            break;
        case 29:
            {
                // Components are printed in list order and separated by " | ", with no separator
                // after the last.
                for (i = 0; i < parallel.size(); i++)
                {
                    ((ContExp)parallel.elementAt(i)).display();
                    if (parallel.size() - 1 > i) System.out.print(" | ");
                }
            }
            break;
        case 31:
            System.out.print("(");
            left.display();
            System.out.print(" or ");
            right.display();
            System.out.print(")");
            break;
        case 30:
            System.out.print("(");
            left.display();
            System.out.print(" and ");
            right.display();
            System.out.print(")");
            break;
        case 38:
            // Kinds 38 and 41 print names as resolved through env, not as written.
            System.out.print(env.lookUp(lname) + "[ ");
            left.display();
            System.out.print(" ]");
            break;
        case 41:
            System.out.print(env.lookUp(lname) + "(");
            // param must be non-null for kind 41 here; each element is printed as a nested
            // expression if it is a ContExp, or else as its value in env.
            for (i = 0; i < param.size(); i++)
            {
                if (param.elementAt(i) instanceof ContExp)
                    ((ContExp)param.elementAt(i)).display();
                else
                    System.out.print(env.lookUp((String)param.elementAt(i)));
                if (param.size() - 1 > i) System.out.print(",");
            }
            System.out.print(")");
            break;
        // Kind 51 prints lname as written, without lookup.
        case 51: System.out.print(lname); break;
        case 54: System.out.print(env.lookUp(lname) + " < " + env.lookUp(rname)); break;
        case 55: System.out.print(env.lookUp(lname) + " <= " + env.lookUp(rname)); break;
        case 56: System.out.print(env.lookUp(lname) + " > " + env.lookUp(rname)); break;
        case 57: System.out.print(env.lookUp(lname) + " >= " + env.lookUp(rname)); break;
        case 39: System.out.print(env.lookUp(lname) + " = " + env.lookUp(rname)); break;
        
        case 58:
            System.out.print("ltl " + lname + " {");
            left.display();
            System.out.println(" }");
            break;
            
        case 59:
            System.out.print("#define " + lname);
            // The parameter list and its parentheses are printed only when there is at least one
            // parameter.
            if (param != null && param.size() > 0)
            {
                System.out.print("(");
                for (i = 0; i < param.size(); i++)
                {   
                    System.out.print((String)param.elementAt(i));
                    if (param.size() - 1 > i) System.out.print(",");
                }
                System.out.print(")");
            }
            System.out.print(" ");
            left.display();
            System.out.println();
            break;
            
        case 60:
            System.out.print("[] ");
            left.display();
            break;            
        case 61:
            System.out.print("<> ");
            left.display();
            break;            
        case 62:
            System.out.print("(");
            left.display();
            System.out.print(" U ");
            right.display();
            System.out.print(")");
            break;
        case 63:
            System.out.print("(");
            left.display();
            System.out.print(" W ");
            right.display();
            System.out.print(")");
            break;
        case 64:
            System.out.print("(");
            left.display();
            System.out.print(" V ");
            right.display();
            System.out.print(")");
            break;
        case 65:
            System.out.print("(");
            left.display();
            System.out.print(" -> ");
            right.display();
            System.out.print(")");
            break;            
        case 66:
            System.out.print("(");
            left.display();
            System.out.print(" <-> ");
            right.display();
            System.out.print(")");
            break;
        case 67:
            System.out.print("(");
            left.display();
            System.out.print(" || ");
            right.display();
            System.out.print(")");
            break;
        case 68:
            System.out.print("(");
            left.display();
            System.out.print(" && ");
            right.display();
            System.out.print(")");
            break;
        case 69:
            System.out.print("(");
            lefta.display();
            System.out.print(" < ");
            righta.display();            
            System.out.print(")");
            break;
        case 70:
            System.out.print("(");
            lefta.display();
            System.out.print(" <= ");
            righta.display();   
            System.out.print(")");
            break;
        case 71:
            System.out.print("(");
            lefta.display();
            System.out.print(" > ");
            righta.display();   
            System.out.print(")");
            break;
        case 72:
            System.out.print("(");
            lefta.display();
            System.out.print(" >= ");
            righta.display();   
            System.out.print(")");
            break;
        case 73:
            System.out.print("(");
            lefta.display();
            System.out.print(" != ");
            righta.display();   
            System.out.print(")");
            break;
        case 74:
            System.out.print("(");
            lefta.display();
            System.out.print(" == ");
            righta.display();   
            System.out.print(")");
            break;
        case 75:
            // Kind 75 wraps a single arithmetic expression and prints it alone.
            lefta.display();
            break;
        case 76:
            System.out.print("! ");
            System.out.print("(");
            left.display();
            System.out.print(")");
            break;
        }        
    }
}
