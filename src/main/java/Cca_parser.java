/*
 * Parses a model in a process language of ambients, capabilities and abstractions into an object
 * tree rooted at an Ambient. The tree is then either simulated or used to generate code, depending
 * on a command-line flag. main opens the input and constructs the single parser, then calls
 * program(), which reads an optional definition section and one top-level process. process and
 * basic_process turn process syntax into Body objects that keep child ambients, abstractions and
 * sequences of Capability nodes apart, and cont_exp, ltl_exp and the arithmetic rules build
 * ContExp and ArithExp trees tagged by integer type codes. All parser state is static, and the
 * grammar rules write static Ambient fields (root, global names, argument count, display flags)
 * while they parse, so the constructor may run only once and must run before program().
 */
import java.util.Vector;

public class Cca_parser implements Cca_parserConstants {
  /**
   * Takes the input file, optionally after -exec. Any other count, including zero, prints the usage
   * text and parses nothing.
   */
  public static void main (String args [])
  {String version="5.05";
  // version appears in every status line printed by main; utility and suffix are spliced into
  // those lines and into the usage text, and nothing else reads them.
  String utility="";String suffix ="";
  	 // "-exec inputfile" runs the simulator instead of generating Promela
  	 boolean exec = args.length == 2 && args[0].equals("-exec");
  	 // The file name moves into args[0] so that the single-argument path below handles both modes;
  	 // exec keeps its value and later picks the simulator over code generation.
  	 if (exec) args = new String[] {args[1]};
  	 // After the rewrite above, a valid -exec call also has length 1, so this one test accepts
  	 // both forms; any other shape goes to the usage branch.
  	 if (args.length == 1) 
 	       { try 
               { new Cca_parser(new java.io.FileInputStream(args[0]));
               
               // The output name is cut at the first dot of the file name, the directory part left
               // out: "model.cca" gives "model.h", "a.b.cca" gives "a.h", "./m.cca" gives "./m.h",
               // and "model" gives "model.h".
               int index = args[0].indexOf('.', args[0].lastIndexOf('/') + 1);
               if (index == -1) {
                   Ambient.fileName= args[0]+".h";
               }
               else {
                   Ambient.fileName= args[0].substring(0,index)+".h";
               }
               
               }
          catch (java.io.FileNotFoundException e) 
              { System.out.println(utility+"CCA Parser Version "+version+":  File " + args[0] + " not found.");
	        // The input could not be opened, so the parser was never constructed and its static
	        // token stream is not ready; returning here keeps program() from running.
	        return;
              } 
	// program() reads from the static token stream the constructor set up, so it must come after
	// the constructor call above. Errors found by meaning rather than syntax call System.exit
	// inside basic_process, so they never reach this handler.
	try 
              {Ambient ROOT=program();
               // With exec set, the tree is run by the simulator and then GraphDot.genGraph(true)
               // is called; otherwise genCode works from the same tree. Ambient.fileName was
               // already set above, before parsing began.
               if (exec) {ROOT.exec(); GraphDot.genGraph(true);}
               else ROOT.genCode();
               }
         catch (ParseException e) 
             {System.out.println(utility+"CCA Parser Version "+version+":  Encountered errors during parse.");
	    // The exception carries the last good token and the expected token kinds that
	    // generateParseException collected at the failure point.
	    System.out.println(e.toString());
              }
          	     }
      else {System.out.println(utility+"CCA Parser Version "+version+":  Usage is one of:");
	System.out.println("         java -jar ccaSPIN.jar"+suffix+"  < inputfile");
	System.out.println("OR");
	System.out.println("         java -jar ccaSPIN.jar"+suffix+"  inputfile");
	System.out.println("OR");
	System.out.println("         java -jar ccaSPIN.jar"+suffix+"  -exec inputfile");
	   }
} 

  /**
   * Entry rule: an optional definition section bracketed by BEGIN and END, then one process,
   * then end of input.
   */
  static final public Ambient program() throws ParseException {Ambient ROOT;
  Env env;
  Vector define;
    // The root ambient is named "root". It is the caller for the top-level process, so top-level
    // capabilities store "root" in capLoc and top-level abstractions get ids that begin with
    // "root_".
    ROOT=new Ambient("root");
    // The root Env serves both the definition section and the top-level process, and basic_process
    // adds ambient names to it when they are not found elsewhere.
    ROOT.env=new Env();
    ROOT.parent=null;
    // Ambient.ROOT must be set before process() runs, because basic_process reads Ambient.ROOT.env
    // when it registers ambient names and when it checks which send arguments are unknown.
    Ambient.ROOT=ROOT;
    // procList is reset to an empty Vector at the start of every parse; none of the grammar rules
    // here add to it.
    Ambient.procList=new Vector();
    env=ROOT.env;
    // The definition section is optional. Without BEGIN, the switch falls to default and
    // Ambient.definition keeps whatever value it already had.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case BEGIN:
      jj_consume_token(BEGIN);
      define=definition(env);
      Ambient.definition=define;
      jj_consume_token(END);
      break;
    default:
      // Storing jj_gen here marks choice point 0 as tried at the current token.
      // generateParseException lists this point's expected kinds only while jj_gen is unchanged,
      // that is, when no token has been consumed since the mark.
      jj_la1[0] = jj_gen;
      ;
    }
    // The whole top-level process, with any PAR parts, goes into ROOT.body. ROOT is passed as
    // caller, so ambients found here get ROOT as parent.
    ROOT.body=process(ROOT,env);
    // EOF must follow, so any tokens after the top-level process raise a ParseException.
    jj_consume_token(EOF);
    {if (true) return ROOT;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses entries until the next token is not one of the listed start kinds; an empty section
   * yields an empty Vector. Only "#define", DEF and LTL add to the returned Vector. The other entries
   * set static Ambient fields.
   */
  static final public Vector definition(Env env) throws ParseException {Vector vectList;
  Vector param;
  Token t;
  Token variable;
  ContExp exp;
  Definition d;
    vectList=new Vector();
    label_1:
    while (true) {
      // The loop continues only while the next token can start an entry. Any other token, such as
      // END, ends the section without being consumed, and the caller then checks for it.
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 15:
      case DEF:
      case DISPLAY:
      case MODE:
      case LTL:
      case GLOBAL:
      case LENGTH:
        ;
        break;
      default:
        jj_la1[1] = jj_gen;
        break label_1;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 15:
        jj_consume_token(15);
// "#define" takes a NAME and then a bare ltl_exp with no braces. For example, #define p x > 0
// stores lname p and, as left, the type 71 comparison that ltl_factor builds for ">".
t=jj_consume_token(NAME);
                            // The NAME is required for this ContExp(59) entry, unlike the
                            // LTL entry below, where it is optional.
                            exp= new ContExp(59);
                            exp.lname=t.image;
                            exp.left=ltl_exp(env);
                            vectList.addElement(exp);
        break;
      case DEF:
        jj_consume_token(DEF);
t=jj_consume_token(NAME);
                    // A Definition is a name, a parameter list between "(" and ")", and a
                    // cont_exp between "{" and "}", parsed in the root environment.
                    d=new Definition(t.image);
                    // Tokens 1 and 2 are "(" and ")", 8 is "=", and 11 and 12 are "{" and "}", so
                    // the complete entry reads DEF name ( params ) = { cont_exp }. The parameters
                    // come from list_param, so numbers and negative numbers are accepted as well
                    // as names.
                    jj_consume_token(1);
                    param=list_param();
                    d.param=param;
                    jj_consume_token(2);
                    jj_consume_token(8);
                    jj_consume_token(11);
                    d.exp=cont_exp(env);
                    jj_consume_token(12);
                    vectList.addElement(d);
        break;
      case DISPLAY:
        jj_consume_token(DISPLAY);
        // DISPLAY must be followed by CODE or CONGRUENCE; anything else is a parse error. Repeating the
        // entry only sets the same flag again.
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case CODE:
          jj_consume_token(CODE);
			 Ambient.displayCode=true;
          break;
        case CONGRUENCE:
          jj_consume_token(CONGRUENCE);
			Ambient.displayCong=true;
          break;
        default:
          jj_la1[2] = jj_gen;
          // Kind -1 never matches a real token, so this call always throws. The exception lists
          // the expected kinds gathered from the choice points marked at the current token,
          // including slot 2 just set above.
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      case MODE:
        // MODE accepts only RANDOM, which clears Ambient.interleaving. No form in this section
        // sets the flag back to true.
        jj_consume_token(MODE);
        jj_consume_token(RANDOM);
					  	Ambient.interleaving=false;
        break;
      case LENGTH:
        jj_consume_token(LENGTH);
        // The form is LENGTH = value, where the value must be ZERO or NUMBER; MINUS is not
        // accepted here, so a negative length cannot be written. LENGTH = 5 sets Ambient.length to
        // 5, and a later LENGTH entry overwrites it.
        jj_consume_token(8);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          variable = jj_consume_token(ZERO);
          break;
        case NUMBER:
          variable = jj_consume_token(NUMBER);
          break;
        default:
          jj_la1[3] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
            // The ZERO or NUMBER image goes through Integer.parseInt. An image that is not a
            // decimal int throws NumberFormatException, which is unchecked and passes by main's
            // ParseException handler.
            String image = variable.image;
            int value = Integer.parseInt(image);
            Ambient.length=value;
        break;
      case LTL:
        jj_consume_token(LTL);
        exp= new ContExp(58);
        // lname stays unset when no name follows LTL.
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case NAME:
          t = jj_consume_token(NAME);
          exp.lname=t.image;
          break;
        default:
          jj_la1[4] = jj_gen;
          ;
        }
        // The formula must be wrapped in "{" and "}". For example, LTL spec { ALWAYS q } adds a
        // type 58 node with lname spec and, as left, the type 60 node built by ltl_factor.
        jj_consume_token(11);
        exp.left=ltl_exp(env);
        jj_consume_token(12);
        vectList.addElement(exp);
        break;
      case GLOBAL:
        jj_consume_token(GLOBAL);
        // GLOBAL reuses the actual-parameter list, so every element list_param returns is appended
        // to globalNames, numbers such as "3" or "-3" included, and in source order.
        Vector globals = list_param();
        Ambient.globalNames.addAll(globals); 
        break;
      default:
        jj_la1[5] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    {if (true) return vectList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Zero or more NAME tokens separated by ",". Never returns null: an empty list gives an
   * empty Vector. Unlike list_param it takes no numbers or signs, because callers bind these names
   * in an Env.
   */
  static final public Vector list_formal_param() throws ParseException {Token t;
  Vector vectList;
  String prefix="";
    vectList=new Vector();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case NAME:
      // The first NAME is read outside the loop, so an empty list consumes no token. Each later
      // element must follow a "," (token 3): (a, b) gives ["a", "b"], while (a,) fails at the NAME
      // expected after the comma.
      t = jj_consume_token(NAME);
                   vectList.addElement(t.image);
      label_2:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 3:
          ;
          break;
        default:
          jj_la1[6] = jj_gen;
          break label_2;
        }
        jj_consume_token(3);
        t = jj_consume_token(NAME);
                                                 vectList.addElement(t.image);
      }
      break;
    default:
      jj_la1[7] = jj_gen;
      ;
    }
    {if (true) return vectList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Zero or more actual parameters separated by ",". Each may be ZERO, NUMBER or NAME, or MINUS
   * followed by NUMBER, which is stored with a "-" prefix. Example: x, -3, 7 gives ["x", "-3",
   * "7"]. Never returns null.
   */
  static final public Vector list_param() throws ParseException {Token t;
  Vector vectList;
  String prefix="";
    vectList=new Vector();
    // An element may begin with MINUS only when a NUMBER follows. So "- x" raises a
    // ParseException, and a sign never reaches a name.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case ZERO:
    case MINUS:
    case NUMBER:
    case NAME:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case ZERO:
        t = jj_consume_token(ZERO);
        break;
      case MINUS:
        jj_consume_token(MINUS);
                                       prefix="-";
        t = jj_consume_token(NUMBER);
        break;
      case NUMBER:
        t = jj_consume_token(NUMBER);
        break;
      case NAME:
        t = jj_consume_token(NAME);
        break;
      default:
        jj_la1[8] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
                                                     vectList.addElement(prefix+t.image);
      label_3:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 3:
          ;
          break;
        default:
          jj_la1[9] = jj_gen;
          break label_3;
        }
        jj_consume_token(3);
        // the sign applies only to the element that carries it
        prefix="";
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          t = jj_consume_token(ZERO);
          break;
        case MINUS:
          jj_consume_token(MINUS);
                                           prefix="-";
          t = jj_consume_token(NUMBER);
          break;
        case NUMBER:
          t = jj_consume_token(NUMBER);
          break;
        case NAME:
          t = jj_consume_token(NAME);
          break;
        default:
          jj_la1[10] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
                                                         vectList.addElement(prefix+t.image);
      }
      break;
    default:
      jj_la1[11] = jj_gen;
      ;
    }
    {if (true) return vectList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Pairs of a name, "=", and an arithmetic expression, separated by ",". Every expression
   * is stored with the caller's env, not one that holds the names bound earlier in the same list.
   */
  static final public Vector list_paramLET(Env env) throws ParseException {Token t;
  Vector vectList;
  EntryLET entry;
  ArithExp arith;
    vectList=new Vector();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case NAME:
      // Each entry reads NAME = arith_exp (token 8 is "="). For example, x = 2 * y, z = 1 gives
      // two EntryLET objects in source order, holding the type 47 and type 51 trees.
      t = jj_consume_token(NAME);
      jj_consume_token(8);
      arith=arith_exp(env);
                    entry=new EntryLET();
                    entry.exp=arith;
                    entry.name=t.image;
                    vectList.addElement(entry);
      label_4:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 3:
          ;
          break;
        default:
          jj_la1[12] = jj_gen;
          break label_4;
        }
        jj_consume_token(3);
        t = jj_consume_token(NAME);
        jj_consume_token(8);
        arith=arith_exp(env);
                                                 entry=new EntryLET();
                    entry.exp=arith;
                    entry.name=t.image;
                    vectList.addElement(entry);
      }
      break;
    default:
      jj_la1[13] = jj_gen;
      ;
    }
    {if (true) return vectList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one basic process, then the rest recursively after each PAR. On return, process
   * holds one Vector per sequential component, while ambients and abstractions sit in childAmb and
   * abs. Example: an ambient, a sequence c1 then c2, and an abstraction give childAmb=[amb],
   * process=[[c1, c2]], abs=[abs].
   */
  static final public Body process(Ambient caller,Env env) throws ParseException {Body main;
  Body process;
   // The first basic process decides where its result goes. An ambient or an abstraction is
   // returned alone, so remove(0) empties the list. A capability chain, which may start with a
   // guarded capability or an if node, becomes one sequence.
   main=basic_process(caller,env);
    // An empty list, the nil process, is left as an empty Vector and is not wrapped. So 0 | c
    // still gives process=[[c]], with no empty sequence in front.
    if(main.process.size() ==0); else if(main.process.elementAt(0) instanceof Ambient)
                                 main.childAmb.addElement(main.process.remove(0));
                                 else if(main.process.elementAt(0) instanceof Abstraction)
                                 main.abs.addElement(main.process.remove(0));
                                 else{ Vector v=main.process;
                                    main.process=new Vector();
                                    main.process.addElement(v);
                                }
    // PAR recurses on the rest, so a | b | c is parsed as a then (b | c). The tail's three lists
    // are appended after this one's, which keeps source order within each list.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case PAR:
      jj_consume_token(PAR);
      process=process(caller,env);
                      main.childAmb.addAll(process.childAmb);
                      main.process.addAll(process.process);
                      main.abs.addAll(process.abs);
      break;
    default:
      jj_la1[14] = jj_gen;
      ;
    }
    {if (true) return main;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses an optional label, then one construct, plus an optional continuation after SEP for
   * plain capabilities. The returned process list is flat and not yet split into sequences;
   * callers decide whether to wrap it. ZERO alone yields an empty Body, the nil process.
   */
  static final public Body basic_process(Ambient caller, Env env) throws ParseException {Ambient amb;
  Capability p,p1;
  ContExp exp;
  Token localityName,t,var;
  Vector param,v;
  int yesno=0;
  Body processes,processes1,processes2,processes3;
  Env newEnv;
  Abstraction nameAbs;
  int sequ;
  // One fresh Body with three empty lists is the result of every branch except if, which returns a
  // separate Body. The nil branch returns it unchanged.
  processes=new Body();
  // localityName starts as an empty Token so the variable is defined on every path. It is read
  // only when yesno is 1, that is, after a LABEL was parsed.
  localityName=new Token();
  processes.childAmb=new Vector();
  processes.process=new Vector();
  processes.abs=new Vector();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 4:
    case 11:
    case NEW:
    case PROC:
    case DEL:
    case IN:
    case OUT:
    case RECV:
    case SEND:
    case REP:
    case UP:
    case DOWN:
    case SIBLING:
    case SEARCH:
    case WITHIN:
    case STOP:
    case LET:
    case LABEL:
    case ASSERT:
    case IF:
    case KIP:
    case NUMBER:
    case NAME:
      // optional label in front of the process
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case LABEL:
        jj_consume_token(LABEL);
        localityName = jj_consume_token(NAME);
        jj_consume_token(LABSYM);
        yesno=1;
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      // A guard is "<" cont_exp ">" followed by one basic process whose first element must be a
      // plain capability. The condition is attached to that capability's cond, not kept as a
      // separate node.
      case 4:
        jj_consume_token(4);
        exp=cont_exp(env);
        jj_consume_token(5);
        processes1=basic_process(caller,env);
        // The checks are ordered. A block (25), an if (23) or an assert (77) is rejected by
        // capType first; then a capability that already has a cond means two guards in a row. For
        // example, <c1> <c2> in x fails, because the inner guard has already set cond on in x.
        if(processes1.process.size()!=0 && processes1.process.elementAt(0) instanceof Capability){
                                    p=(Capability)processes1.process.elementAt(0);
                                    // These errors print a message and call System.exit(1). They
                                    // end the run at once, without a ParseException and without
                                    // reaching main's handler.
                                    if(p.capType==25){System.out.print("\nERROR: a guard cannot be followed by a \"{\".\n"); System.exit(1);}else
                                if(p.capType==23){System.out.print("\nERROR: a guard cannot be followed by a \"if\".\n");System.exit(1);}else
                                if(p.capType==77){System.out.print("\nERROR: a guard cannot be followed by a \"assert\".\n");System.exit(1);}else
                                if(p.cond!=null) {System.out.print("\nERROR: cascading guards not allowed.\n");System.exit(1);}
                else {p.cond=exp;
                      // The label goes on the guarded capability and replaces any label that
                      // capability already carried. The whole chain after the guard, continuation
                      // included, is returned flat.
                      if(yesno!=0) p.labelName=localityName.image;
                      processes.process.addAll(processes1.process);
                      {if (true) return processes;}}
                                                                                          }
        else {System.out.print("\nERROR: a guard must be followed by a capability.\n");System.exit(1);}
        break;
      case 11:
        // A braced block becomes a type 25 capability whose block1 is a full Body from process(),
        // so the block may contain PAR parts. The branch returns right after "}", so no SEP
        // continuation is read after a block.
        jj_consume_token(11);
        processes1=process(caller,env);
        jj_consume_token(12);
        p=new Capability(25);
        p.env=env;
        if(yesno!=0) p.labelName=localityName.image;
        p.block1=processes1;
        processes.process.addElement(p);
        {if (true) return processes;}
        break;
      case NEW:
        // NEW takes an actual-parameter list, so numbers may appear. Each element, whatever it is,
        // is bound as a name in a copy of env, with a copy of the name as its value.
        jj_consume_token(NEW);
        param=list_param();
        newEnv=new Env();
        newEnv.addAll(env);
        // Walking from the last parameter back to the first while inserting at index 0 keeps
        // source order. new a, b gives [a, b, ...env], so the new names come before the outer
        // ones.
        for(int size=param.size();size > 0;size--){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(size-1);
                     item.value=new String((String)param.elementAt(size-1));
                     newEnv.add(0, item);
        }
        // The type 0 capability keeps the parameter list and the extended env. Its body is parsed
        // in newEnv, so the names bound here are visible inside it.
        p=new Capability(0);
        p.param=param;
        p.env=newEnv;
        if(yesno!=0) p.labelName=localityName.image;
        processes1=basic_process(caller,newEnv);
                // a leading labelled block is unfolded into the body
                if(processes1.process.size() ==0); else
                                 if(processes1.process.elementAt(0) instanceof Ambient){
                                 amb=(Ambient)processes1.process.remove(0);
                                 processes1.childAmb.addElement(amb);}
                                 else if(processes1.process.elementAt(0) instanceof Abstraction){
                                 nameAbs=(Abstraction)processes1.process.remove(0);
                                 processes1.abs.addElement(nameAbs);}
                                 else { p1=(Capability)processes1.process.elementAt(0);
                                        // A type 25 first element is a braced block. Its Body was
                                        // already split by process(), so its parts are lifted
                                        // straight into this body instead of being wrapped again.
                                        if(p1.capType==25) {
                                                        // The block node itself is dropped, so its label is
                                                        // pushed down onto every child ambient, every
                                                        // abstraction and the first capability of each
                                                        // sequence inside it.
                                                        if(p1.labelName!=null){
                                                                for(int i=0;i < p1.block1.childAmb.size();i++)
                                                                    ((Ambient)p1.block1.childAmb.elementAt(i)).labelName=p1.labelName;
                                                                for(int i=0;i < p1.block1.abs.size();i++)
                                                                    ((Abstraction)p1.block1.abs.elementAt(i)).labelName=p1.labelName;
                                                                // Each entry of block1.process is a sequence Vector
                                                                // built by process(), and its element 0 is a
                                                                // Capability, which is why this cast holds.
                                                                for(int i=0;i < p1.block1.process.size();i++)
                                                                    ((Capability)((Vector)p1.block1.process.elementAt(i)).elementAt(0)).labelName=p1.labelName;
                                                                   }
                                                 
                                                                processes1.childAmb.addAll(p1.block1.childAmb);
                                                                processes1.abs.addAll(p1.block1.abs);
                                                                // The list is replaced rather than appended to: a
                                                                // block returns alone, so the old list held only the
                                                                // block node being dropped.
                                                                processes1.process=new Vector();
                                                                processes1.process.addAll(p1.block1.process);
                                                                                       }
                                                        else {
                                                        // Any other capability chain becomes a single
                                                        // sequence, the same shape process() gives, so
                                                        // block1 always has the Body layout that process()
                                                        // produces.
                                                        v=processes1.process;
                                                        processes1.process=new Vector();
                                                        processes1.process.addElement(v);
                                                             }
                                                     }
        p.block1=processes1;
        processes.process.addElement(p);
        {if (true) return processes;}
        break;
      case PROC:
        jj_consume_token(PROC);
        var = jj_consume_token(NAME);
        jj_consume_token(1);
        param=list_param();
        jj_consume_token(2);
                // Unlike NEW, SEARCH and LET, the parameter Env starts empty and does not copy
                // env, so the abstraction's body is parsed against its own parameters only.
                newEnv=new Env();
                if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     // A forward loop that inserts at index 0 reverses the order: proc f(a, b)
                     // gives a bodyEnv of [b, a].
                     newEnv.add(0, item);
                }
                processes1=basic_process(caller,newEnv);
        // env is the environment where the abstraction is declared, and bodyEnv is the
        // parameter-only Env its body was parsed in. Both are kept on the node.
        nameAbs=new Abstraction(var.image);
        nameAbs.env=env;
        nameAbs.bodyEnv=newEnv;
        nameAbs.param=param;
        // procId joins the caller's name, the abstraction name and a static serial number. Ambient
        // a declaring f while serialAbs is 2 gives a_f_abs_2, and the counter then moves to 3, so
        // later abstractions get different ids in the same parse.
        nameAbs.procId=caller.name+"_"+var.image+"_abs_"+Ambient.serialAbs;
        Ambient.serialAbs++;
        // listAbs grows by exactly three entries per abstraction, in the order caller name,
        // abstraction name, procId. Readers of the list must step through it in threes.
        Abstraction.listAbs.addElement(caller.name);
        Abstraction.listAbs.addElement(var.image);
        Abstraction.listAbs.addElement(nameAbs.procId);
                // Splits the body as process() does, but a leading block is not unfolded here,
                // unlike the NEW case.
                if(processes1.process.size() ==0); else
                                 if(processes1.process.elementAt(0) instanceof Ambient)
                                 processes1.childAmb.addElement(processes1.process.remove(0));
                                 else if(processes1.process.elementAt(0) instanceof Abstraction)
                                 processes1.abs.addElement(processes1.process.remove(0));
                                 else { v=processes1.process;
                                    processes1.process=new Vector();
                                    processes1.process.addElement(v);
                                 }
        if(yesno!=0) nameAbs.labelName=localityName.image;
        nameAbs.body=processes1;
        processes.process.addElement(nameAbs);
        {if (true) return processes;}
        break;
      case DEL:
      case IN:
      case OUT:
      case RECV:
      case SEND:
      case UP:
      case DOWN:
      case SIBLING:
      case STOP:
      case ASSERT:
      case KIP:
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case DEL:
          jj_consume_token(DEL);
          var = jj_consume_token(NAME);
          // DEL, IN, OUT, STOP, ASSERT and KIP give capTypes 26, 27, 28, 44, 77 and 78. DEL, IN
          // and STOP also keep the following NAME in name; OUT and KIP take no operand.
          p=new Capability(26);
          // newEnv is the env handed to the continuation after SEP. Forms that bind nothing leave
          // it equal to env; only the receive forms and the bodies of binding constructs extend
          // it.
          newEnv=env;
          p.env=env;
          p.name=var.image;
          if(yesno!=0) p.labelName=localityName.image;
          processes.process.addElement(p);
          break;
        case IN:
          jj_consume_token(IN);
          var = jj_consume_token(NAME);
          p=new Capability(27);
          newEnv=env;
          p.env=env;
          p.name=var.image;
          if(yesno!=0) p.labelName=localityName.image;
          processes.process.addElement(p);
          break;
        case OUT:
          jj_consume_token(OUT);
          p=new Capability(28);
          newEnv=env;
          p.env=env;
          if(yesno!=0) p.labelName=localityName.image;
          processes.process.addElement(p);
          break;
        case RECV:
          jj_consume_token(RECV);
          jj_consume_token(1);
          param=list_formal_param();
          jj_consume_token(2);
                    // nb_arg keeps the largest parameter count of any send or receive seen so far
                    // in the parse. For example, send(a, b) then recv(x) leaves it at 2. Named
                    // calls and PROC do not change it.
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(14);
                    p.param=param;
                    // Formal parameters are bound in a copy of env, reversed by the add(0) loop.
                    // newEnv carries the bindings into the continuation after SEP.
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
          break;
        case SEND:
          jj_consume_token(SEND);
          jj_consume_token(1);
          param=list_param();
          jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(21);
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                if(yesno!=0) p.labelName=localityName.image;
                    // Any argument that Integer.parseInt accepts, such as "3" or "-3", is skipped.
                    // Any other argument that is not bound in env, not in the root Env and not
                    // already global is added to globalNames, so send(x, 3) with x unbound adds
                    // only "x".
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                    processes.process.addElement(p);
          break;
        // UP, DOWN and SIBLING each lead to three forms: formal parameters after RECV (capTypes 11,
        // 12, 13), actual parameters after SEND (18, 19, 20), or a NAME with parameters (4,
        // 5, 6). The last form records the enclosing ambient's name in capLoc.
        case UP:
          jj_consume_token(UP);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case RECV:
            jj_consume_token(RECV);
            jj_consume_token(1);
            param=list_formal_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(11);
                    p.param=param;
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          case SEND:
            jj_consume_token(SEND);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(18);
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          case NAME:
            var = jj_consume_token(NAME);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    p=new Capability(4);
                    p.param=param;
                    p.name=var.image;
                    // capLoc stores the name of the ambient whose body is being parsed, "root" at
                    // top level, because basic_process passes its caller down unchanged.
                    p.capLoc=caller.name;
                if(yesno!=0) p.labelName=localityName.image;
                    newEnv=env;
                    p.env=env;
                    processes.process.addElement(p);
            break;
          default:
            jj_la1[27] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        case DOWN:
          jj_consume_token(DOWN);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case RECV:
            jj_consume_token(RECV);
            jj_consume_token(1);
            param=list_formal_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(12);
                    p.param=param;
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          case SEND:
            jj_consume_token(SEND);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(19);
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          case NAME:
            var = jj_consume_token(NAME);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    p=new Capability(5);
                    p.param=param;
                    p.name=var.image;
                    newEnv=env;
                    p.env=env;
                    p.capLoc=caller.name;
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          default:
            jj_la1[28] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        case SIBLING:
          jj_consume_token(SIBLING);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case RECV:
            jj_consume_token(RECV);
            jj_consume_token(1);
            param=list_formal_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(13);
                    p.param=param;
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          case SEND:
            jj_consume_token(SEND);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(20);
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          case NAME:
            var = jj_consume_token(NAME);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    p=new Capability(6);
                    p.param=param;
                    p.name=var.image;
                    p.capLoc=caller.name;
                    newEnv=env;
                    p.env=env;
                if(yesno!=0) p.labelName=localityName.image;
                    processes.process.addElement(p);
            break;
          default:
            jj_la1[29] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        case STOP:
          jj_consume_token(STOP);
          var = jj_consume_token(NAME);
          p=new Capability(44);
          newEnv=env;
          p.env=env;
          p.name=var.image;
          if(yesno!=0) p.labelName=localityName.image;
          processes.process.addElement(p);
          break;
        case ASSERT:
          jj_consume_token(ASSERT);
          jj_consume_token(1);
          // The assert condition uses the ltl grammar inside "(" and ")" and is stored in exCond,
          // not cond. A guard in front of an assert is still rejected by its capType.
          exp=ltl_exp(env);
          jj_consume_token(2);
          p=new Capability(77);
          newEnv=env;
          p.env=env;
          p.exCond=exp;
          if(yesno!=0) p.labelName=localityName.image;
          processes.process.addElement(p);
          break;
        case KIP:
          jj_consume_token(KIP);
          p=new Capability(78);
          newEnv=env;
          p.env=env;
          if(yesno!=0) p.labelName=localityName.image;
          processes.process.addElement(p);
          break;
        default:
          jj_la1[30] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        // The continuation is parsed in newEnv and flattened into this list, so a chain becomes
        // one flat list: c1, c2, c3 joined by SEP give [c1, c2, c3]. Ambients and abstractions
        // from the tail are merged too.
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case SEP:
          jj_consume_token(SEP);
          // The continuation is parsed in newEnv, so a name bound by a receive is in the env that
          // later capabilities check. In recv(x) SEP send(x), the send's check therefore looks x
          // up in an Env that binds it.
          processes1=basic_process(caller,newEnv);
          processes.childAmb.addAll(processes1.childAmb);
          processes.process.addAll(processes1.process);
          processes.abs.addAll(processes1.abs);
          break;
        default:
          jj_la1[31] = jj_gen;
          ;
        }
        {if (true) return processes;}
        break;
      case REP:
        jj_consume_token(REP);
        // REP builds a type 22 capability that holds the repeated process in block1 and does not
        // itself appear in a sequence with that body.
        p=new Capability(22);
        if(yesno!=0) p.labelName=localityName.image;
        p.env=env;
        // Each replication gets its own Lock, constructed with false, so no two replication nodes
        // share one.
        p.locked=new Lock(false);
        processes.process.addElement(p);
        // No SEP is read here. Everything after REP becomes the body in block1, unfolded
        // and split as in the NEW case.
        processes1=basic_process(caller, env);
                    if(processes1.process.size() ==0); else
                        if(processes1.process.elementAt(0) instanceof Ambient){
                                 amb=(Ambient)processes1.process.remove(0);
                                 processes1.childAmb.addElement(amb);}
                                 else if(processes1.process.elementAt(0) instanceof Abstraction){
                                 nameAbs=(Abstraction)processes1.process.remove(0);
                                 processes1.abs.addElement(nameAbs);}
                                 else { p1=(Capability)processes1.process.elementAt(0);
                                        if(p1.capType==25) {
                                                        if(p1.labelName!=null){
                                                                for(int i=0;i < p1.block1.childAmb.size();i++)
                                                                                ((Ambient)p1.block1.childAmb.elementAt(i)).labelName=p1.labelName;
                                                                for(int i=0;i < p1.block1.abs.size();i++)
                                                                                ((Abstraction)p1.block1.abs.elementAt(i)).labelName=p1.labelName;
                                                                for(int i=0;i < p1.block1.process.size();i++)
                                                                                ((Capability) 
                                                                        ((Vector)p1.block1.process.elementAt(i)).elementAt(0) )
                                                                                .labelName=p1.labelName;
                                                                   }
                                                 
                                                                processes1.childAmb.addAll(p1.block1.childAmb);
                                                                processes1.abs.addAll(p1.block1.abs);
                                                                processes1.process=new Vector();
                                                                processes1.process.addAll(p1.block1.process);
                                                                                       }
                                                        else {
                                                        v=processes1.process;
                                                        processes1.process=new Vector();
                                                        processes1.process.addElement(v);
                                                             }
                                                     }
        p.block1=processes1;
        {if (true) return processes;}
        break;
      case SEARCH:
        jj_consume_token(SEARCH);
        // The form is SEARCH params LABSYM cond RGUARD body. The parameters come from list_param
        // and are bound in a copy of env in reverse order: search a, b gives [b, a, ...env].
        param=list_param();
        newEnv=new Env();
        newEnv.addAll(env);
        if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
        }
        p=new Capability(42);
        p.param=param;
        p.env=newEnv;
                if(yesno!=0) p.labelName=localityName.image;
        // The condition after LABSYM is parsed in newEnv, so it can refer to the parameters; so
        // is the body after RGUARD.
        jj_consume_token(LABSYM);
        exp=cont_exp(newEnv);
        jj_consume_token(RGUARD);
        processes1=basic_process(caller,newEnv);
        if(processes1.process.size() ==0); else
         if(processes1.process.elementAt(0) instanceof Ambient) {amb=(Ambient)processes1.process.remove(0);processes1.childAmb.addElement(amb);
                                                                 }
         else if(processes1.process.elementAt(0) instanceof Abstraction){nameAbs=(Abstraction)processes1.process.remove(0);
                                                                        processes1.abs.addElement(nameAbs);
                                                                        }
         else { p1=(Capability)processes1.process.elementAt(0);
                        if(p1.capType==25){
                        if(p1.labelName!=null){
                                  for(int i=0;i < p1.block1.childAmb.size();i++)
                                                ((Ambient)p1.block1.childAmb.elementAt(i)).labelName=p1.labelName;
                          for(int i=0;i < p1.block1.abs.size();i++)
                                                ((Abstraction)p1.block1.abs.elementAt(i)).labelName=p1.labelName;
    for(int i=0;i < p1.block1.process.size();i++)
           ((Capability)((Vector)p1.block1.process.elementAt(i)).elementAt(0) ).labelName=p1.labelName;
                           }
                        processes1.childAmb.addAll(p1.block1.childAmb);
                        processes1.abs.addAll(p1.block1.abs);
                        processes1.process=new Vector();
                        processes1.process.addAll(p1.block1.process);
                    }
                        else{
                        v=processes1.process;
                        processes1.process=new Vector();
                        processes1.process.addElement(v);
                        }
                     }
                p.block1=processes1;
                p.cond=exp;
                processes.process.addElement(p);
        {if (true) return processes;}
        break;
      case WITHIN:
        // WITHIN takes ZERO or a NAME, then DO and one basic process. That process must start with
        // a capability other than a block (25) or another within (43); an ambient, an abstraction
        // or nil is rejected.
        jj_consume_token(WITHIN);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          var = jj_consume_token(ZERO);
          break;
        case NAME:
          var = jj_consume_token(NAME);
          break;
        default:
          jj_la1[16] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        jj_consume_token(DO);
        processes1=basic_process(caller,env);
        if(processes1.process.size()!=0) {
          if(processes1.process.elementAt(0) instanceof Capability){
            p1=(Capability)processes1.process.elementAt(0);
            if(p1.capType==25){System.out.print("\nERROR: `do' cannot be followed by a \"{\".\n");System.exit(1);}
            else if(p1.capType==43){System.out.print("\nERROR: `do' cannot be followed by a \"within\".\n");System.exit(1);}
          }
          else {System.out.print("\nERROR: `do' must be followed by a capability.\n");System.exit(1);}
        }
        else {System.out.print("\nERROR: `do' must be followed by a capability.\n");System.exit(1);}
        // Default for the optional alternative after ELSE. The wrapping below turns an absent
        // alternative into one empty sequence, so block2.process always has exactly one element.
        processes2=new Body();
        processes2.childAmb=new Vector();
        processes2.process=new Vector();
        processes2.abs=new Vector();
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ELSE:
          jj_consume_token(ELSE);
          // The ELSE alternative is a single basic process in the same env. It is not checked, so
          // it may be nil, an ambient or a chain.
          processes2=basic_process(caller,env);
          break;
        default:
          jj_la1[17] = jj_gen;
          ;
        }
        // The within node is type 43 and keeps the ZERO or NAME image in name. firstTime starts as
        // true for each new node.
        p=new Capability(43);
        if(yesno!=0) p.labelName=localityName.image;
        p.env=env;
        p.name=new String(var.image);
        p.firstTime=true;
        // Each branch is wrapped as exactly one sequence, and ambients are not split off as
        // process() would do. The do branch is non-empty because empty input is rejected above.
        v=processes1.process;
        processes1.process=new Vector();
        processes1.process.addElement(v);
        p.block1=processes1;
        v=processes2.process;
        processes2.process=new Vector();
        processes2.process.addElement(v);
        p.block2=processes2;
        processes.process.addElement(p);
        {if (true) return processes;}
        break;
      case LET:
        jj_consume_token(LET);
        // The bound expressions are parsed in the outer env before the new names exist, so an
        // expression cannot see a name bound in the same LET.
        param=list_paramLET(env);
        newEnv=new Env();
        newEnv.addAll(env);
            if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=((EntryLET)param.elementAt(i)).name;
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                }
        // Unlike the other capabilities, param here holds EntryLET objects, name and expression
        // pairs, rather than strings. The binding loop above reverses order: let x = 1, y = 2
        // gives [y, x, ...env].
        p=new Capability(52);
        p.param=param;
        p.env=newEnv;
        if(yesno!=0) p.labelName=localityName.image;
        // IN is the same token as the in capability. After a LET list it only separates the
        // bindings from the body, which is parsed in the extended env and split as in the NEW
        // case.
        jj_consume_token(IN);
                processes1=basic_process(caller,newEnv);
                if(processes1.process.size() ==0); else
                        if(processes1.process.elementAt(0) instanceof Ambient){
                                 amb=(Ambient)processes1.process.remove(0);
                                 processes1.childAmb.addElement(amb);}
                                 else if(processes1.process.elementAt(0) instanceof Abstraction){
                                 nameAbs=(Abstraction)processes1.process.remove(0);
                                 processes1.abs.addElement(nameAbs);}
                                 else { p1=(Capability)processes1.process.elementAt(0);
                                        if(p1.capType==25){
                                        if(p1.labelName!=null){
                                        for(int i=0;i < p1.block1.childAmb.size();i++)
                                              ((Ambient)p1.block1.childAmb.elementAt(i)).labelName=p1.labelName;
                                        for(int i=0;i < p1.block1.abs.size();i++)
                                              ((Abstraction)p1.block1.abs.elementAt(i)).labelName=p1.labelName;
                                       for(int i=0;i < p1.block1.process.size();i++)
                                             ((Capability)
                                             ((Vector)p1.block1.process.elementAt(i)).elementAt(0) )
                                      .labelName=p1.labelName;
                           }
                        processes1.childAmb.addAll(p1.block1.childAmb);
                        processes1.abs.addAll(p1.block1.abs);
                        processes1.process=new Vector();
                        processes1.process.addAll(p1.block1.process);
                    }
                        else{
                        v=processes1.process;
                        processes1.process=new Vector();
                        processes1.process.addElement(v);
                        }
                     }
        p.block1=processes1;
                processes.process.addElement(p);
        {if (true) return processes;}
        break;
      case IF:
        jj_consume_token(IF);
        // IF builds a type 23 capability. Its block1 collects one sequence per guarded branch and
        // its block2 holds the else part. Every branch condition is parsed in the outer env.
        p=new Capability(23);
        p.env=env;
        // block2 starts as a new Body and is replaced only when ELSE is present. The nil else is
        // rejected, so block2 is either this starting Body or a non-empty one.
        p.block2=new Body();
                if(yesno!=0) p.labelName=localityName.image;
        ifloop:
      while(true){
        // Each branch is "<", a condition, ">" and one basic process, under the same rules
        // as a standalone guard. The loop repeats while the next token is "<", so at least one
        // branch is required.
        jj_consume_token(4);
        exp=cont_exp(env);
                                                       jj_consume_token(5);
                                                       processes1=basic_process(caller,env);
        // Each branch's flat list is added as one element, so processes.process becomes a list of
        // sequences. For example, <c1> in x <c2> out gives [[in x], [out]].
        if(processes1.process.size()!=0 && processes1.process.elementAt(0) instanceof Capability){
                                    p1=(Capability)processes1.process.elementAt(0);
                                    if(p1.capType==25){System.out.print("\nERROR: a guard cannot be followed by a \"{\".\n"); System.exit(1);}else
                                if(p1.capType==23){System.out.print("\nERROR: a guard cannot be followed by a \"if\".\n");System.exit(1);}else
                                if(p1.capType==77){System.out.print("\nERROR: a guard cannot be followed by a \"assert\".\n");System.exit(1);}else
                                if(p1.cond!=null) {System.out.print("\nERROR: cascading guards not allowed.\n");System.exit(1);}
                else {p1.cond=exp;processes.process.add(processes1.process);}
                                                                                          }
        else {System.out.print("\nERROR: a guard must be followed by a capability.\n");System.exit(1);}
        // Another "<" (token 4) starts another branch. Any other token ends the loop, leaving it
        // for the ELSE or FI checks.
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 4:
          ;
          break;
        default:
          jj_la1[24] = jj_gen;
          break ifloop;
        }
                                     }
                                     switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case ELSE:
        jj_consume_token(ELSE);
        // The else part uses process(), not basic_process, so it may contain PAR parts and
        // ambients. Its three lists are tested for emptiness together.
        processes1=process(caller,env);
        if(processes1.process.size() ==0 && processes1.childAmb.size()==0 && processes1.abs.size()==0 ) {System.out.print("\nERROR: \'else\' "+" cannot be followed by the nil process 0.\n" ); System.exit(1);}
        else p.block2=processes1;
        break;
      default:
        jj_la1[25] = jj_gen;
        ;
      }
      // FI closes the construct and is required whether or not an else part was given.
      jj_consume_token(FI);
        // processes now serves as block1; its childAmb and abs stay empty, because branches add
        // only sequences.
        p.block1=processes;
                // processes is already used as block1, so a separate Body carries the if node and
                // any continuation to the caller.
                processes2=new Body();
                processes2.childAmb=new Vector();
                processes2.process=new Vector();
                processes2.abs=new Vector();
                processes2.process.addElement(p);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case SEP:
        jj_consume_token(SEP);
                                        sequ=1;
                                        // sequ is cleared only when containBlock() is false for
                                        // both block1 and block2 and block2 has at most one
                                        // sequence. While sequ is set, a non-empty continuation
                                        // ends the run. A nil continuation (ZERO alone yields
                                        // an empty Body) passes the check.
                                        if( !p.block1.containBlock() && !p.block2.containBlock() && p.block2.process.size() <=1) sequ=0;
                                        // The continuation is parsed in the outer env, since if
                                        // binds no names. Its three lists are merged after the if
                                        // node in processes2.
                                        processes3=basic_process(caller,env);
                                        if(sequ!=0 && (processes3.childAmb.size()>0 || processes3.abs.size()>0 || processes3.process.size()>0 ) ) {System.out.print("\nERROR: \'if_else_fi\'"+" contains the parallel ccomposition "+"\'|\' or an ambient, so cannot have a continuation.\n"    ); System.exit(1);}
                                        processes2.childAmb.addAll(processes3.childAmb);
                                        processes2.process.addAll(processes3.process);
                                        processes2.abs.addAll(processes3.abs);
        break;
      default:
        jj_la1[26] = jj_gen;
        ;
      }
          {if (true) return processes2;}
        break;
      case NUMBER:
      case NAME:
        // A leading NUMBER or NAME is followed by "(" for a call, "[" for an ambient, or UP, DOWN
        // or SIBLING for a capability aimed at the location it names.
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case NUMBER:
          t = jj_consume_token(NUMBER);
          break;
        case NAME:
          t = jj_consume_token(NAME);
          break;
        default:
          jj_la1[18] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
                                switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 1:
          jj_consume_token(1);
          param=list_param();
          jj_consume_token(2);
           // NAME(params) gives a type 7 capability. It records the name in name and, in capLoc,
           // the enclosing ambient's name, for example "root" at top level.
           p=new Capability(7);
           p.param=param;
           p.name=t.image;
           p.capLoc=caller.name;
                if(yesno!=0) p.labelName=localityName.image;
           newEnv=env;
           p.env=env;
           processes.process.addElement(p);
          break;
        case 9:
          jj_consume_token(9);
        // The new ambient gets the caller as parent and shares the caller's env, and it keeps any
        // label parsed in front of it.
        amb=new Ambient(t.image);
        amb.parent=caller;
        amb.env=env;
        if(yesno!=0) amb.labelName=localityName.image;
     // A name already bound in env or in the root Env adds nothing. Otherwise the root Env gains
     // an EnvItem for it and globalNames gains the name, so ambient names become globally known.
     if(!env.existsName(t.image) && !Ambient.ROOT.env.existsName(t.image) ){
    EnvItem en=new EnvItem(t.image, new String(t.image), -1);
    Ambient.ROOT.env.addElement(en);
    Ambient.globalNames.addElement(t.image);
    
    }
      // The body is parsed with the new ambient as caller. Capabilities inside therefore record
      // its name in capLoc, and abstractions inside get ids that begin with it.
      amb.body = process(amb,env);
          jj_consume_token(10);
          processes.process.addElement(amb);
          // An ambient returns alone, with no continuation after "]". process() relies on this
          // when it moves the first element to childAmb.
          return processes;
        // These forms set p.loc to the name just read. UP gives capTypes 8, 15 and 1; DOWN
        // gives 9, 16 and 2; SIBLING gives 10, 17 and 3, for formal parameters, actual parameters
        // and a named form respectively.
        case UP:
          jj_consume_token(UP);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case RECV:
            jj_consume_token(RECV);
            jj_consume_token(1);
            param=list_formal_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(8);
                    // loc holds the location name read before UP, and capLoc is left unset for
                    // this receive form; only the named form below also records capLoc.
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    p.param=param;
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                    processes.process.addElement(p);
            break;
          case SEND:
            jj_consume_token(SEND);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(15);
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                    processes.process.addElement(p);
            break;
          case NAME:
            var = jj_consume_token(NAME);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    p=new Capability(1);
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    p.capLoc=caller.name;
                    p.param=param;
                    p.name=var.image;
                    newEnv=env;
                    p.env=env;
                    processes.process.addElement(p);
            break;
          default:
            jj_la1[19] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        case DOWN:
          jj_consume_token(DOWN);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case RECV:
            jj_consume_token(RECV);
            jj_consume_token(1);
            param=list_formal_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(9);
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    p.param=param;
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                    processes.process.addElement(p);
            break;
          case SEND:
            jj_consume_token(SEND);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(16);
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                    processes.process.addElement(p);
            break;
          case NAME:
            var = jj_consume_token(NAME);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    p=new Capability(2);
                    p.loc=t.image;
                    p.capLoc=caller.name;
                if(yesno!=0) p.labelName=localityName.image;
                    p.param=param;
                    p.name=var.image;
                    newEnv=env;
                    p.env=env;
                    processes.process.addElement(p);
            break;
          default:
            jj_la1[20] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        case SIBLING:
          jj_consume_token(SIBLING);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case RECV:
            jj_consume_token(RECV);
            jj_consume_token(1);
            param=list_formal_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(10);
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    p.param=param;
                    newEnv=new Env();
                    newEnv.addAll(env);
                    if(param!=null) for(int i=0;i < param.size();i++){
                     EnvItem item=new EnvItem();
                     item.name=(String)param.elementAt(i);
                     item.value=new String(item.name);
                     newEnv.add(0, item);
                    }
                    p.env=newEnv;
                    processes.process.addElement(p);
            break;
          case SEND:
            jj_consume_token(SEND);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    Ambient.nb_arg=(Ambient.nb_arg>param.size())? Ambient.nb_arg : param.size();
                    p=new Capability(17);
                    p.loc=t.image;
                if(yesno!=0) p.labelName=localityName.image;
                    for(int i=0;i < param.size();i++){
                                 try{Integer.parseInt((String)param.elementAt(i));
                    } 
                    catch(NumberFormatException e){
                                         if(!env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.env.existsName((String)param.elementAt(i)) && !Ambient.ROOT.existGlobal((String)param.elementAt(i)) )
            Ambient.globalNames.addElement((String)param.elementAt(i));
    }}
                    p.param=param;
                    newEnv=env;
                    p.env=env;
                    processes.process.addElement(p);
            break;
          case NAME:
            var = jj_consume_token(NAME);
            jj_consume_token(1);
            param=list_param();
            jj_consume_token(2);
                    p=new Capability(3);
                    p.loc=t.image;
                    p.capLoc=caller.name;
                if(yesno!=0) p.labelName=localityName.image;
                    p.param=param;
                    p.name=var.image;
                    newEnv=env;
                    p.env=env;
                    processes.process.addElement(p);
            break;
          default:
            jj_la1[21] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        default:
          jj_la1[22] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case SEP:
        jj_consume_token(SEP);
        // As in the capability chain above, the continuation is parsed in newEnv. Names bound by a
        // located receive such as loc UP RECV(x) are therefore bound for what follows SEP.
        processes1=basic_process(caller,newEnv);
        processes.childAmb.addAll(processes1.childAmb);
        processes.process.addAll(processes1.process);
        processes.abs.addAll(processes1.abs);
        break;
      default:
        jj_la1[23] = jj_gen;
        ;
      }
        {if (true) return processes;}
        break;
      default:
        jj_la1[32] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    case ZERO:
      // ZERO alone is the nil process; the Body returns with all three lists empty.
      jj_consume_token(ZERO);
      break;
    default:
      jj_la1[33] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return processes;}
    throw new Error("Missing return statement in function");
  }

  /**
   * AND and OR share one precedence and associate to the right: a and b or c becomes 30(a,
   * 31(b, c)). notFlag is set if either operand carries it.
   */
  static final public ContExp cont_exp(Env env) throws ParseException {ContExp e;
  ContExp term,term1;
    // factor handles parentheses and NOT, so brackets override the flat right association: (c1 OR
    // c2) AND c3 gives 30(31(c1, c2), c3) instead of 30(c1, 31(c2, c3)).
    term=factor(env);
    e=term;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case AND:
    case OR:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case AND:
        jj_consume_token(AND);
        term1=cont_exp(env);
                    e=new ContExp(30);
                    e.left=term;
                    e.right=term1;
                    // notFlag is OR-ed from both sides, so a flag set by a negation anywhere below
                    // reaches the root of the expression.
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
                  {if (true) return e;}
        break;
      case OR:
        jj_consume_token(OR);
        term1=cont_exp(env);
                    e=new ContExp(31);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
                  {if (true) return e;}
        break;
      default:
        jj_la1[34] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[35] = jj_gen;
      ;
    }
    {if (true) return e;}
    throw new Error("Missing return statement in function");
  }

  /**
   * One of three forms: a parenthesized cont_exp, a simple expression, or NOT applied to a
   * parenthesized or basic operand.
   */
  static final public ContExp factor(Env env) throws ParseException {ContExp exp;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 1:
      jj_consume_token(1);
      exp=cont_exp(env); 
      jj_consume_token(2);
                                          {if (true) return exp;}
      break;
    case ZERO:
    case THIS:
    case TRUE:
    case FALSE:
    case NEXT:
    case SOMEWHERE:
    case NAME:
      exp=simple_cont_exp(env);
                       {if (true) return exp;}
      break;
    case NOT:
      jj_consume_token(NOT);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 1:
        jj_consume_token(1);
        exp=cont_exp(env);
        jj_consume_token(2);
        break;
      case ZERO:
      case THIS:
      case TRUE:
      case FALSE:
      case NEXT:
      case SOMEWHERE:
      case NAME:
        exp=basic_cont_exp(env);
        break;
      default:
        jj_la1[36] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
                                           // NOT builds a type 37 node over a parenthesized
                                           // cont_exp or a single basic operand. It does not apply
                                           // to a PAR chain, because the operand comes from
                                           // basic_cont_exp rather than simple_cont_exp.
                                           ContExp temp=new ContExp(37);
                     temp.left=exp;
                     temp.notFlag=exp.notFlag;
                     // NOT over a bracketed (38), NEXT (35), SOMEWHERE (36), parallel (29) or THIS
                     // (34) operand always sets notFlag. Over any other operand the flag is only
                     // inherited from that operand.
                     if(exp.cExpType==38 || exp.cExpType ==35 || exp.cExpType ==36 || exp.cExpType ==29 || exp.cExpType ==34 ) temp.notFlag=true;
                     temp.env=env;
                     {if (true) return temp;}
      break;
    default:
      jj_la1[37] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Basic expressions joined by PAR are collected into the parallel Vector of a type 29 node.
   * The value returned is whatever cleanCE gives for that node.
   */
  static final public ContExp simple_cont_exp(Env env) throws ParseException {ContExp e;
  ContExp term,term1;
    // Every simple expression starts as a type 29 node with a parallel list, even when no PAR
    // follows. cleanCE decides what is finally returned.
    e= new ContExp(29);
    e.parallel=new Vector();
    e.env=env;
    term=basic_cont_exp(env);
    e.parallel.addElement(term);
    e.notFlag=term.notFlag;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case PAR:
      jj_consume_token(PAR);
    // A call (type 41) left of PAR is rejected before the right side is parsed. The tail's last
    // element is checked afterwards, so in c1 | c2 | c3 each level checks its own left term and
    // the last element of its tail.
    if(term.cExpType==41) {System.out.print("\nERROR: Definition "+"\""+term.lname+"\" cannot be composed in parallel.\n" );System.exit(1);}
      term1=simple_cont_exp(env);
    if( ((ContExp)term1.parallel.elementAt(term1.parallel.size()-1)).cExpType==41) {System.out.print("\nERROR: Definition "+"\""+((ContExp)term1.parallel.elementAt(term1.parallel.size()-1)).lname+"\" cannot be composed in parallel.\n" );System.exit(1);}
                    e.parallel.addAll(term1.parallel);
                    // The flag combines the left term, the tail node and the tail's last element,
                    // so a negation in any of them marks the whole parallel node.
                    e.notFlag=term.notFlag || term1.notFlag || ((ContExp)term1.parallel.elementAt(term1.parallel.size()-1)).notFlag;
      break;
    default:
      jj_la1[38] = jj_gen;
      ;
    }
       {if (true) return e.cleanCE();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Leaf expressions. ZERO, THIS, TRUE and FALSE map to types 79, 34, 32 and 33. NEXT and SOMEWHERE wrap
   * an operand as types 35 and 36. A NAME is followed by a call, a comparison or a
   * bracketed sub-expression.
   */
  static final public ContExp basic_cont_exp(Env env) throws ParseException {Vector param;
  ContExp e,e1;
  Token t,var;
  String prefix="";
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case ZERO:
      jj_consume_token(ZERO);
                {e= new ContExp(79);e.env=env;{if (true) return e;}}
      break;
    case THIS:
      jj_consume_token(THIS);
                {e= new ContExp(34);e.env=env;{if (true) return e;}}
      break;
    case TRUE:
      jj_consume_token(TRUE);
                {e= new ContExp(32);e.env=env;{if (true) return e;}}
      break;
    case FALSE:
      jj_consume_token(FALSE);
                {e= new ContExp(33);e.env=env;{if (true) return e;}}
      break;
    case NEXT:
      jj_consume_token(NEXT);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 1:
        jj_consume_token(1);
        e=cont_exp(env);
        jj_consume_token(2);
        break;
      case ZERO:
      case THIS:
      case TRUE:
      case FALSE:
      case NEXT:
      case SOMEWHERE:
      case NAME:
        e=basic_cont_exp(env);
        break;
      default:
        jj_la1[39] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // NEXT and SOMEWHERE take a parenthesized cont_exp or one basic operand, so they nest: NEXT
      // SOMEWHERE THIS gives 35(36(34)), with notFlag passed up from the innermost node.
      e1=new ContExp(35);
      e1.left=e;
      e1.notFlag=e.notFlag;
      e1.env=env;
      {if (true) return e1;}
      break;
    case SOMEWHERE:
      jj_consume_token(SOMEWHERE);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 1:
        jj_consume_token(1);
        e=cont_exp(env);
        jj_consume_token(2);
        break;
      case ZERO:
      case THIS:
      case TRUE:
      case FALSE:
      case NEXT:
      case SOMEWHERE:
      case NAME:
        e=basic_cont_exp(env);
        break;
      default:
        jj_la1[40] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      e1=new ContExp(36);
      e1.left=e;
      e1.notFlag=e.notFlag;
      e1.env=env;
      {if (true) return e1;}
      break;
    case NAME:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case ZERO:
        t = jj_consume_token(ZERO);
        break;
      case NAME:
        t = jj_consume_token(NAME);
        break;
      default:
        jj_la1[41] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 1:
        jj_consume_token(1);
        param=list_param();
        jj_consume_token(2);
                 // A NAME followed by "(" is a call of type 41. Its arguments come from
                 // list_param, so they are strings such as "a", "3" or "-3", not expression trees.
                 e=new ContExp(41);
                 e.lname=t.image;
                 e.param=param;
                 e.env=env;
                  {if (true) return e;}
        break;
      // Comparisons keep both sides as strings: lname is the name, and rname is the right operand
      // with "-" prepended when MINUS precedes a number, e.g. "-2". "<", ">", "<=", ">=" and "=" give
      // types 54, 56, 55, 57 and 39.
      case 4:
        jj_consume_token(4);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          var = jj_consume_token(ZERO);
          break;
        case MINUS:
          jj_consume_token(MINUS);
                                 prefix="-";
          var = jj_consume_token(NUMBER);
          break;
        case NUMBER:
          var = jj_consume_token(NUMBER);
          break;
        case NAME:
          var = jj_consume_token(NAME);
          break;
        default:
          jj_la1[43] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        e=new ContExp(54);
        e.lname=t.image;
        e.rname=prefix+var.image;
        e.env=env;
        {if (true) return e;}
        break;
      case 5:
        jj_consume_token(5);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          var = jj_consume_token(ZERO);
          break;
        case MINUS:
          jj_consume_token(MINUS);
                                 prefix="-";
          var = jj_consume_token(NUMBER);
          break;
        case NUMBER:
          var = jj_consume_token(NUMBER);
          break;
        case NAME:
          var = jj_consume_token(NAME);
          break;
        default:
          jj_la1[45] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        e=new ContExp(56);
        e.lname=t.image;
        e.rname=prefix+var.image;
        e.env=env;
        {if (true) return e;}
        break;
      case 6:
        jj_consume_token(6);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          var = jj_consume_token(ZERO);
          break;
        case MINUS:
          jj_consume_token(MINUS);
                                 prefix="-";
          var = jj_consume_token(NUMBER);
          break;
        case NUMBER:
          var = jj_consume_token(NUMBER);
          break;
        case NAME:
          var = jj_consume_token(NAME);
          break;
        default:
          jj_la1[44] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        e=new ContExp(55);
        e.lname=t.image;
        e.rname=prefix+var.image;
        e.env=env;
        {if (true) return e;}
        break;
      case 7:
        jj_consume_token(7);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          var = jj_consume_token(ZERO);
          break;
        case MINUS:
          jj_consume_token(MINUS);
                                 prefix="-";
          var = jj_consume_token(NUMBER);
          break;
        case NUMBER:
          var = jj_consume_token(NUMBER);
          break;
        case NAME:
          var = jj_consume_token(NAME);
          break;
        default:
          jj_la1[46] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        e=new ContExp(57);
        e.lname=t.image;
        e.rname=prefix+var.image;
        e.env=env;
        {if (true) return e;}
        break;
      case 8:
        jj_consume_token(8);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case ZERO:
          var = jj_consume_token(ZERO);
          break;
        case MINUS:
          jj_consume_token(MINUS);
                                 prefix="-";
          var = jj_consume_token(NUMBER);
          break;
        case NUMBER:
          var = jj_consume_token(NUMBER);
          break;
        case NAME:
          var = jj_consume_token(NAME);
          break;
        default:
          jj_la1[42] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        e=new ContExp(39);
        e.lname=t.image;
        e.rname=prefix+var.image;
        e.env=env;
        {if (true) return e;}
        break;
      // "[" through "]" nests a full cont_exp under the name, as type 38.
      case 9:
        jj_consume_token(9);
        e=cont_exp(env);
        jj_consume_token(10);
        e1=new ContExp(38);
        e1.left=e;
        e1.notFlag=e.notFlag;
        e1.lname=t.image;
        e1.env=env;
        {if (true) return e1;}
        break;
      default:
        jj_la1[47] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[48] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Additive level: PLUS and MINUS give types 45 and 46, associating to the right: a - b - c
   * builds 46(a, 46(b, c)). aTerm binds tighter.
   */
  static final public ArithExp arith_exp(Env env) throws ParseException {ArithExp term,term1;
    term=aTerm(env);
     ArithExp e=term;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case PLUS:
    case MINUS:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case PLUS:
        jj_consume_token(PLUS);
        // Because of right association, 10 - 4 - 3 builds 46(10, 46(4, 3)). Computed node by node
        // in that shape, the tree gives 10 - 1 = 9.
        term1=arith_exp(env);
                    e=new ArithExp(45);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                  {if (true) return e;}
                    break;
      case MINUS:
        jj_consume_token(MINUS);
        term1=arith_exp(env);
                    e=new ArithExp(46);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                  {if (true) return e;}
                    break;
      default:
        jj_la1[49] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[50] = jj_gen;
      ;
    }
    {if (true) return e;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Multiplicative level: MULT, MOD, EXPO and DIV give types 47, 50, 49 and 48, also associating
   * to the right.
   */
  static final public ArithExp aTerm(Env env) throws ParseException {ArithExp term,term1;
    term=aFactor(env);
    ArithExp e=term;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case MULT:
    case MOD:
    case EXPO:
    case DIV:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case MULT:
        jj_consume_token(MULT);
        // 8 / 4 / 2 builds 48(8, 48(4, 2)) in the same way. 2 * 3 + 1 still groups the product
        // first, because arith_exp takes each of its operands from aTerm.
        term1=aTerm(env);
                    e=new ArithExp(47);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      case MOD:
        jj_consume_token(MOD);
        term1=aTerm(env);
                    e=new ArithExp(50);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      case EXPO:
        jj_consume_token(EXPO);
        term1=aTerm(env);
                    e=new ArithExp(49);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      case DIV:
        jj_consume_token(DIV);
        term1=aTerm(env);
                    e=new ArithExp(48);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      default:
        jj_la1[51] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[52] = jj_gen;
      ;
    }
    {if (true) return e;}
    throw new Error("Missing return statement in function");
  }

  /**
   * An operand is a parenthesized arith_exp, a type 51 leaf holding the token image in lname, or
   * MINUS applied to another operand, giving type 53.
   */
  static final public ArithExp aFactor(Env env) throws ParseException {Token t;
  ArithExp factor;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 1:
      jj_consume_token(1);
      factor=arith_exp(env);
      jj_consume_token(2);
                {if (true) return factor;}
      break;
    case ZERO:
    case NUMBER:
    case NAME:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case ZERO:
        t = jj_consume_token(ZERO);
        break;
      case NUMBER:
        t = jj_consume_token(NUMBER);
        break;
      case NAME:
        t = jj_consume_token(NAME);
        break;
      default:
        jj_la1[53] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
                   factor=new ArithExp(51);
                   factor.lname=t.image;
                   factor.env=env;
                   {if (true) return factor;}
      break;
    case MINUS:
      jj_consume_token(MINUS);
      // Unary minus wraps a single operand, so - a * b builds 47(53(a), b), and - - a builds
      // 53(53(a)).
      factor=aFactor(env);
                ArithExp temp=new ArithExp(53);
                   temp.left=factor;
                   temp.env=env;
                {if (true) return temp;}
      break;
    default:
      jj_la1[54] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * All seven binary operators share one precedence and associate to the right. AND_LTL and OR_LTL
   * give types 68 and 67. Every case falls through to the single return below.
   */
  static final public ContExp ltl_exp(Env env) throws ParseException {ContExp e;
  ContExp term,term1;
    term=ltl_factor(env);
    e=term;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case AND_LTL:
    case OR_LTL:
    case UNTIL:
    case WUNTIL:
    case RELEASE:
    case IMPLIES:
    case EQUIVALENT:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case AND_LTL:
        jj_consume_token(AND_LTL);
        term1=ltl_exp(env);
                    e=new ContExp(68);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      case OR_LTL:
        jj_consume_token(OR_LTL);
        term1=ltl_exp(env);
                    e=new ContExp(67);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      // UNTIL, WUNTIL, RELEASE, IMPLIES and EQUIVALENT give types 62 to 66 in that order. With one
      // shared precedence, p AND_LTL q UNTIL r builds 68(p, 62(q, r)).
      case UNTIL:
        jj_consume_token(UNTIL);
        term1=ltl_exp(env);
                    e=new ContExp(62);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      case WUNTIL:
        jj_consume_token(WUNTIL);
        term1=ltl_exp(env);
                    e=new ContExp(63);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      case RELEASE:
        jj_consume_token(RELEASE);
        term1=ltl_exp(env);
                    e=new ContExp(64);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      case IMPLIES:
        jj_consume_token(IMPLIES);
        term1=ltl_exp(env);
                    e=new ContExp(65);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      case EQUIVALENT:
        jj_consume_token(EQUIVALENT);
        term1=ltl_exp(env);
                    e=new ContExp(66);
                    e.left=term;
                    e.right=term1;
                    e.notFlag=(term.notFlag || term1.notFlag);
                    e.env=env;
        break;
      default:
        jj_la1[55] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[56] = jj_gen;
      ;
    }
    {if (true) return e;}
    throw new Error("Missing return statement in function");
  }

  /**
   * An ltl atom: a parenthesized ltl_exp, an arithmetic comparison, a unary REP, ALWAYS or EVENTUALLY
   * applied to another atom, or a TRUE or FALSE constant with the same types as in basic_cont_exp.
   */
  static final public ContExp ltl_factor(Env e) throws ParseException {ContExp term,temp;
  ArithExp a1,a2;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 1:
      jj_consume_token(1);
      term=ltl_exp(e); 
      jj_consume_token(2);
                                      {if (true) return term;}
      break;
    case 11:
    case ZERO:
    case MINUS:
    case NUMBER:
    case NAME:
      // "<", ">", "<=", ">=", "==" and "!=" give types 69, 71, 70, 72, 74 and 73. A bare arithmetic term with
      // no comparison becomes type 75 with only lefta set.
      a1=ltl_arith_exp(e);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 4:
      case 5:
      case 6:
      case 7:
      case 13:
      case 14:
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 4:
          jj_consume_token(4);
                                    a2=ltl_arith_exp(e);
                    temp=new ContExp(69);
                    temp.lefta=a1;
                    temp.righta=a2;
                    temp.env=e;
                    {if (true) return temp;}
          break;
        case 5:
          jj_consume_token(5);
                                       a2=ltl_arith_exp(e);
                    temp=new ContExp(71);
                    temp.lefta=a1;
                    temp.righta=a2;
                    temp.env=e;
                    {if (true) return temp;}
          break;
        case 6:
          jj_consume_token(6);
                                           a2=ltl_arith_exp(e);
                    temp=new ContExp(70);
                    temp.lefta=a1;
                    temp.righta=a2;
                    temp.env=e;
                    {if (true) return temp;}
          break;
        case 7:
          jj_consume_token(7);
                                        a2=ltl_arith_exp(e);
                    temp=new ContExp(72);
                    temp.lefta=a1;
                    temp.righta=a2;
                    temp.env=e;
                    {if (true) return temp;}
          break;
        case 13:
          jj_consume_token(13);
                                          a2=ltl_arith_exp(e);
                    temp=new ContExp(74);
                    temp.lefta=a1;
                    temp.righta=a2;
                    temp.env=e;
                    {if (true) return temp;}
          break;
        case 14:
          jj_consume_token(14);
                                          a2=ltl_arith_exp(e);
                    temp=new ContExp(73);
                    temp.lefta=a1;
                    temp.righta=a2;
                    temp.env=e;
                    {if (true) return temp;}
          break;
        default:
          jj_la1[57] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[58] = jj_gen;
        temp=new ContExp(75);
        temp.lefta=a1;
        {if (true) return temp;}
      }
      break;
    case REP:
      jj_consume_token(REP);
      // REP, ALWAYS and EVENTUALLY each wrap exactly one ltl_factor, giving types 76, 60 and 61.
      // So ALWAYS p UNTIL q builds 62(60(p), q), not 60(62(p, q)).
      term=ltl_factor(e);
                 temp=new ContExp(76);
                 temp.left=term;
                 temp.notFlag=term.notFlag; 
                 temp.env=e;
                 {if (true) return temp;}
      break;
    case TRUE:
      jj_consume_token(TRUE);
                {term= new ContExp(32);term.env=e;
                {if (true) return term;}}
      break;
    case FALSE:
      jj_consume_token(FALSE);
                {term= new ContExp(33);term.env=e;
                {if (true) return term;}}
      break;
    case ALWAYS:
      jj_consume_token(ALWAYS);
      term=ltl_factor(e);
                 temp=new ContExp(60);
                 temp.left=term;
                 temp.notFlag=term.notFlag;
                 temp.env=e;
                 {if (true) return temp;}
      break;
    case EVENTUALLY:
      jj_consume_token(EVENTUALLY);
      term=ltl_factor(e);
                 temp=new ContExp(61);
                 temp.left=term;
                 temp.notFlag=term.notFlag;
                 temp.env=e;
                 {if (true) return temp;}
      break;
    default:
      jj_la1[59] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * The additive level for ltl arithmetic. It uses the same types, 45 and 46, and the same right
   * association as arith_exp, but its operands come from ltl_aTerm, where braces group and a name
   * may take arguments.
   */
  static final public ArithExp ltl_arith_exp(Env env) throws ParseException {ArithExp term,term1;
    term=ltl_aTerm(env);
    ArithExp e=term;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case PLUS:
    case MINUS:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case PLUS:
        jj_consume_token(PLUS);
        term1=ltl_arith_exp(env);
                    e=new ArithExp(45);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                   {if (true) return e;}
                    break;
      case MINUS:
        jj_consume_token(MINUS);
        term1=ltl_arith_exp(env);
                    e=new ArithExp(46);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      default:
        jj_la1[60] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[61] = jj_gen;
      ;
    }
    {if (true) return e;}
    throw new Error("Missing return statement in function");
  }

  /**
   * The multiplicative level for ltl arithmetic. It mirrors aTerm with types 47, 50, 49 and 48 and
   * right association, and takes its operands from ltl_aFactor.
   */
  static final public ArithExp ltl_aTerm(Env env) throws ParseException {ArithExp term,term1;
    term=ltl_aFactor(env);
    ArithExp e=term;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case MULT:
    case MOD:
    case EXPO:
    case DIV:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case MULT:
        jj_consume_token(MULT);
        term1=ltl_aTerm(env);
                    e=new ArithExp(47);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      case MOD:
        jj_consume_token(MOD);
        term1=ltl_aTerm(env);
                    e=new ArithExp(50);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      case EXPO:
        jj_consume_token(EXPO);
        term1=ltl_aTerm(env);
                    e=new ArithExp(49);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      case DIV:
        jj_consume_token(DIV);
        term1=ltl_aTerm(env);
                    e=new ArithExp(48);
                    e.left=term;
                    e.right=term1;
                    e.env=env;
                    {if (true) return e;}
                    break;
      default:
        jj_la1[62] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[63] = jj_gen;
      ;
    }
    {if (true) return e;}
    throw new Error("Missing return statement in function");
  }

  /**
   * An ltl arithmetic operand is a braced sum, a ZERO, NUMBER or NAME leaf (type 51), a leaf
   * followed by an argument list (type 75), or MINUS over another operand (type 53).
   */
  static final public ArithExp ltl_aFactor(Env env) throws ParseException {Token t;
  ArithExp factor;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    // Arithmetic grouping here uses "{" and "}", because "(" at the start of ltl_factor
    // already opens a parenthesized ltl_exp.
    case 11:
      jj_consume_token(11);
      factor=ltl_arith_exp(env);
      jj_consume_token(12);
              {if (true) return factor;}
      break;
    case ZERO:
    case NUMBER:
    case NAME:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case ZERO:
        t = jj_consume_token(ZERO);
        break;
      case NUMBER:
        t = jj_consume_token(NUMBER);
        break;
      case NAME:
        t = jj_consume_token(NAME);
        break;
      default:
        jj_la1[64] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 1:
        jj_consume_token(1);
                   // A name followed by "(" becomes type 75 whose arguments are arithmetic
                   // expressions. param is assigned only when at least one argument is present.
                   factor=new ArithExp(75);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 11:
      case ZERO:
      case MINUS:
      case NUMBER:
      case NAME:
        // Each argument is a full ltl_arith_exp, so nested calls and braces are allowed: f(x + 1,
        // g(y)) stores two ArithExp trees in param.
        ArithExp ar= ltl_arith_exp(env);
                   factor.param=new Vector();
                   factor.param.addElement(ar);
        label_5:
        while (true) {
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 3:
            ;
            break;
          default:
            jj_la1[65] = jj_gen;
            break label_5;
          }
          jj_consume_token(3);
                                       ar= ltl_arith_exp(env);
                   factor.param.addElement(ar);
        }
        break;
      default:
        jj_la1[66] = jj_gen;
        ;
      }
        jj_consume_token(2);
                   factor.lname=t.image;
                   factor.env=env;
          {if (true) return factor;}
        break;
      default:
        jj_la1[67] = jj_gen;
        // Without "(", the token becomes a plain type 51 leaf, so a NUMBER cannot take arguments
        // while a NAME can.
        factor=new ArithExp(51);
                   factor.lname=t.image;
                   factor.env=env;
          {if (true) return factor;}
      }
      break;
    case MINUS:
      jj_consume_token(MINUS);
      factor=ltl_aFactor(env);
                ArithExp temp=new ArithExp(53);
                   temp.left=factor;
                   temp.env=env;
                {if (true) return temp;}
      break;
    default:
      jj_la1[68] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Set by the first constructor. Every constructor checks it, which limits the program to one
   * parser instance.
   */
  static private boolean jj_initialized_once = false;
  /**
   * The token manager that supplies tokens on demand; jj_ntk(), jj_consume_token, getNextToken and
   * getToken all pull from it.
   */
  static public Cca_parserTokenManager token_source;
  /**
   * The character stream for the stream and Reader constructors; the token-manager constructor
   * leaves it unset.
   */
  static SimpleCharStream jj_input_stream;
  /**
   * token is the last consumed token, and its next chain caches tokens fetched ahead. jj_nt holds
   * the token most recently peeked by jj_ntk().
   */
  static public Token token, jj_nt;
  /**
   * The kind of the next token, or -1 when it is not known yet. Every consume resets it, so each
   * switch fetches the kind again through jj_ntk().
   */
  static private int jj_ntk;
  /**
   * Counts consumed tokens. A choice point's mark in jj_la1 counts only while this value is
   * unchanged.
   */
  static private int jj_gen;
  /**
   * One slot per choice point, 69 in all, indexed as in the grammar methods above. A slot holds
   * the jj_gen value at which its point last failed to match.
   */
  static final private int[] jj_la1 = new int[69];
  /**
   * Each entry is a 32-bit mask for one choice point. Bit j in jj_la1_0, jj_la1_1 and jj_la1_2
   * marks token kind j, 32+j or 64+j as a valid next token there.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static private int[] jj_la1_2;
  static {
      // The three mask tables are filled once when the class loads, before any constructor, so
      // generateParseException can read them at any time.
      jj_la1_init_0();
      jj_la1_init_1();
      jj_la1_init_2();
   }
   private static void jj_la1_init_0() {
      jj_la1_0 = new int[] {0x0,0x48000,0x0,0x10000,0x0,0x48000,0x8,0x0,0x10000,0x8,0x10000,0x10000,0x8,0x0,0x80000000,0x0,0x10000,0x200000,0x0,0xc000000,0xc000000,0xc000000,0x202,0x20000,0x10,0x200000,0x20000,0xc000000,0xc000000,0xc000000,0xf800000,0x20000,0x4fc80810,0x4fc90810,0x0,0x0,0x20010002,0x20010002,0x80000000,0x20010002,0x20010002,0x10000,0x10000,0x10000,0x10000,0x10000,0x10000,0x3f2,0x20010000,0x0,0x0,0x0,0x0,0x10000,0x10002,0x0,0x0,0x60f0,0x60f0,0x40010802,0x0,0x0,0x0,0x0,0x10000,0x8,0x10800,0x2,0x10800,};
   }
   private static void jj_la1_init_1() {
      jj_la1_1 = new int[] {0x1000,0x80024000,0x18000,0x0,0x0,0x80024000,0x0,0x0,0x2000000,0x0,0x2000000,0x2000000,0x0,0x0,0x0,0x800000,0x0,0x0,0x0,0x0,0x0,0x0,0x380,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x100380,0x0,0x580780,0xd80780,0x3,0x3,0x6c,0x7c,0x0,0x6c,0x6c,0x0,0x2000000,0x2000000,0x2000000,0x2000000,0x2000000,0x0,0x6c,0x3000000,0x3000000,0x1c000000,0x1c000000,0x0,0x2000000,0x60000000,0x60000000,0x0,0x0,0x200000c,0x3000000,0x3000000,0x1c000000,0x1c000000,0x0,0x0,0x2000000,0x0,0x2000000,};
   }
   private static void jj_la1_init_2() {
      jj_la1_2 = new int[] {0x0,0x4100,0x0,0x10000,0x40000,0x4100,0x0,0x40000,0x50000,0x0,0x50000,0x50000,0x0,0x40000,0x0,0x0,0x40000,0x0,0x50000,0x40000,0x40000,0x40000,0x0,0x0,0x0,0x0,0x0,0x40000,0x40000,0x40000,0x2200,0x0,0x52600,0x52600,0x0,0x0,0x40000,0x40000,0x0,0x40000,0x40000,0x40000,0x50000,0x50000,0x50000,0x50000,0x50000,0x0,0x40000,0x0,0x0,0x80,0x80,0x50000,0x50000,0x7c,0x7c,0x0,0x0,0x50003,0x0,0x0,0x80,0x80,0x50000,0x0,0x50000,0x0,0x50000,};
   }
  /**
   * Delegates with a null encoding, so the two-argument constructor handles both forms.
   */
  public Cca_parser(java.io.InputStream stream) {
	  this(stream, null);
  }
  public Cca_parser(java.io.InputStream stream, String encoding) {
    // Parser state is static, so a second parser would overwrite the first one's position.
    // Construction is refused with an Error, and the message points to ReInit.
    if (jj_initialized_once) {
      System.out.println("ERROR: Second call to constructor of static parser.  ");
      System.out.println("       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    // Line and column counting start at 1. An UnsupportedEncodingException is rethrown unchecked,
    // so this constructor declares no checked exception.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source = new Cca_parserTokenManager(jj_input_stream);
    token = new Token();
    // token starts as an empty Token whose next link receives the first real token. jj_ntk = -1
    // means no lookahead kind is cached.
    jj_ntk = -1;
    jj_gen = 0;
    // -1 never equals jj_gen, which starts at 0 and only grows, so no choice point counts as tried
    // until a method records one.
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
  }

  static public void ReInit(java.io.InputStream stream) {
	  ReInit(stream, null);
  }
  /**
   * Resets the stream, the token chain and the lookahead state for new input. Static Ambient
   * fields written by an earlier parse are not touched here.
   */
  static public void ReInit(java.io.InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
  }

  /**
   * Same setup as the stream constructor but reads characters from a Reader, so no encoding is
   * involved and no encoding exception is wrapped.
   */
  public Cca_parser(java.io.Reader stream) {
    if (jj_initialized_once) {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println("       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new Cca_parserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
  }

  static public void ReInit(java.io.Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
  }

  /**
   * The supplied token manager is used directly as the token source, and jj_input_stream is left
   * as it is.
   */
  public Cca_parser(Cca_parserTokenManager tm) {
    if (jj_initialized_once) {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println("       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
  }

  /**
   * Swaps in a new token source and clears the lookahead state. Unlike the other ReInit forms it
   * does not touch jj_input_stream.
   */
  public void ReInit(Cca_parserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
  }

  /**
   * Consumes the next token only if it has the wanted kind. A successful match increments jj_gen,
   * so every mark made before it stops counting toward error reports.
   */
  static private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // A token already fetched by lookahead is reused through token.next; only when none is cached
    // does the token manager read a new one.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // On a mismatch token is restored to the last good token and the wanted kind is saved in
    // jj_kind, so generateParseException adds it to the expected list.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Consumes one token whatever its kind, and increments jj_gen as a successful match would.
   */
  static final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks index tokens ahead without consuming: getToken(0) is the current token and getToken(1)
   * the next. Fetched tokens stay chained, so later consumption reuses them.
   */
  static final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at the next token's kind without consuming it. A newly fetched token is linked as
   * token.next, so jj_consume_token takes it rather than reading again, and the kind is cached in
   * jj_ntk until the next consume.
   */
  static private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Scratch storage for generateParseException, cleared at the start of every call; it holds one
   * int array per expected kind.
   */
  static private java.util.List<int[]> jj_expentries = new java.util.ArrayList<int[]>();
  static private int[] jj_expentry;
  /**
   * Set by jj_consume_token on a mismatch, and reset to -1 once an error report has used it, so it
   * applies only to the next report.
   */
  static private int jj_kind = -1;

  /**
   * Builds the error from two sources: the kind a failed consume wanted, and every choice point
   * marked at the current jj_gen.
   */
  static public ParseException generateParseException() {
    jj_expentries.clear();
    // One flag per token kind from 0 to 89, covering every kind the three mask tables can mark.
    boolean[] la1tokens = new boolean[90];
    // The kind is recorded and then cleared. Calls with kind -1 never set it, so they contribute
    // only the marked choice points.
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 69; i++) {
      // Only choice points marked with the current jj_gen were tried at the failing token; marks
      // left from earlier positions are skipped.
      if (jj_la1[i] == jj_gen) {
        // Bit j of the three masks maps to kinds j, 32+j and 64+j. For example, bit 5 of jj_la1_1
        // marks kind 37.
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    // Each expected kind becomes a one-element sequence, added in ascending kind order, so
    // duplicates from different choice points collapse into one entry.
    for (int i = 0; i < 90; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.add(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = jj_expentries.get(i);
    }
    // tokenImage is the table of token display strings taken from Cca_parserConstants, which this
    // class implements; the exception keeps it with the last good token and the expected
    // sequences.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Tracing hook with an empty body; calling it has no effect.
   */
  static final public void enable_tracing() {
  }

  /**
   * Tracing hook with an empty body; calling it has no effect.
   */
  static final public void disable_tracing() {
  }

}
