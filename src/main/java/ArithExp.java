/*
 * Holds arithmetic expressions as trees whose type code picks an operator, a leaf, a negation or a
 * call. copy rebinds a whole tree to an environment, display prints it fully parenthesised, and
 * calExp evaluates it. Leaves read their values through env in both display and calExp, so a tree
 * must be bound before either runs. Operands pass between levels of calExp as decimal strings that
 * are parsed back to int.
 */
import java.util.Vector;

/**
 * An arithmetic expression tree. type is 45 (+), 46 (-), 47 (*), 48 (/), 49 (**), 50 (%) with
 * left and right, 51 a leaf whose lname is a number or a name, 53 the negation of left, or 75 a
 * call lname(param...) in an ltl formula.
 */
class ArithExp {
  int type;
  ArithExp left, right;
  String lname;
  Env env;
  Vector param;

  ArithExp (int type) {
    this.type = type;
  }

  // Deep copy bound to the environment e
  ArithExp copy (Env e) {
    ArithExp a = new ArithExp(type);
    a.lname = lname;
    // Every node gets e, not only the root, since each leaf looks up its own name through its own
    // env.
    a.env = e;
    if (left!=null) a.left = left.copy(e);
    if (right!=null) a.right = right.copy(e);
    if (param!=null) {
      a.param = new Vector();
      // Arguments are copied one by one, so the new call shares no node with the old tree.
      for (int i=0; i<param.size(); i++) a.param.addElement(((ArithExp) param.elementAt(i)).copy(e));
    }
    return(a);
  }

  static String operator (int type) {
    switch (type) {
      case 45: return(" + ");
      case 46: return(" - ");
      case 47: return(" * ");
      case 48: return(" / ");
      case 49: return(" ** ");
      // Any type other than 45 to 49 prints as %, so 50 and any unknown code share this branch.
      default: return(" % ");
    }
  }

  // Prints the expression; each operation is put in parentheses to keep the tree's grouping
  void display () {
    switch (type) {
      case 51:
        System.out.print(env.lookUp(lname));
        break;
      case 53:
        System.out.print("-(");
        left.display();
        System.out.print(")");
        break;
      case 75:
        System.out.print(lname+"(");
        if (param!=null) for (int i=0; i<param.size(); i++) {
          if (i>0) System.out.print(", ");
          ((ArithExp) param.elementAt(i)).display();
        }
        System.out.print(")");
        break;
      // Grouping comes from the tree, so 2 + 3 * 4 built as + over * prints as (2 + (3 * 4)).
      default:
        System.out.print("(");
        left.display();
        System.out.print(operator(type));
        right.display();
        System.out.print(")");
    }
  }

  // Value of the expression in its environment: a leaf gives its value, an operation an integer
  String calExp () {
    if (type==51) return(env.lookUp(lname));
    // Integer.parseInt throws NumberFormatException if a value is not a decimal integer; a
    // negation reads only left and returns before right is touched.
    int l = Integer.parseInt(left.calExp());
    if (type==53) return(""+(-l));
    int r = Integer.parseInt(right.calExp());
    switch (type) {
      case 45: return(""+(l+r));
      case 46: return(""+(l-r));
      case 47: return(""+(l*r));
      // Java int division truncates toward zero, so 17 / 5 gives 3, and a zero divisor throws
      // ArithmeticException.
      case 48: return(""+(l/r));
      // Repeated multiplication: 2 ** 3 runs 1*2*2*2 = 8, an exponent of zero or less gives 1, and
      // large results wrap like any int product.
      case 49: {
        int v = 1;
        for (int i=0; i<r; i++) v = v*l;
        return(""+v);
      }
      default: return(""+(l%r));
    }
  }
}
