import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

class Ambient {

	String name; // ambient's name
	String labelName; // name of the current process
	Body body; // body of the ambient
	Env env; // environment of the ambient
	Lock locked; // lock of the ambient, decides whether it can move
	String procId; // Id of the ambient, use for code generation



	// variables needed for Java compilation => generation of the Spin code
	static int lineNb = 1;
	// multiplicity Vector to display
	static Vector definition;


	// contains the list of ambients in the system
	static Vector globalNames = new Vector();

	static Ambient ROOT; // root of the system
	// number of arguments to read in a send expression
	static int nb_arg = 0;
	static String fileName = "ccaSPIN.h";
	static String graphName = "ccaSPIN.dot";
	static Vector procList;
	static int length = Integer.MAX_VALUE - 7;
	static int serialAmb = 0;
	static int serialProc = 0;
	static int serialAbs = 0;
	static int serialLet = 0;
	static int serialNew = 0;
	static int serialRep = 0;
	static int serialFind = 0;
	static int serialNext=0;
	static int serialSwhere=0;
	static int serialAmb_ce=0;
	// pour la definition des ambients au sein des methodes
	Ambient parent;

	// Display the congruence rule {+} => { | } if true
	static boolean displayCong = false;

	// Displays the Spin code during the game simulator
	static boolean displayCode = false;

	static boolean interleaving = true; // true if we choose the solver Spin, false for ccaCh35


	// list of ambient because several ambients may have the same name.
	// the selection is done randomly
	static Random selectProc = new Random();


	Ambient() {
	}

	Ambient(String name) {
		this.name = name;
		// serialAmb is shared by all ambients, so two ambients with the same name still get
		// distinct ids. For name "a" with serialAmb at 3 the id is "a_amb_3".
		procId = this.name + "_" + "amb_" + serialAmb;
		serialAmb++;
	}

	/**
	 * Return a copy of the ambient. Warning ! two ambients must have different
	 * names
	 */
	Ambient copy(Ambient parent, Env env) {
		// The no-argument constructor does not advance serialAmb, so the copy keeps the original's
		// procId.
		Ambient a = new Ambient();
		a.name = this.name;
		a.env=env;
		a.labelName = this.labelName;
		// The copy shares the same Lock object and procId as the original. Only the body is
		// copied, and it is given the new ambient and env.
		a.locked = this.locked;
		a.parent = parent;
		a.procId = this.procId;
		a.body = this.body.copy(a, env);
		return a;
	}



	/**
	 * Return the number of ambients in the body
	 */
	int nbAmbient() {
		// Counts every descendant ambient but not this one. A null childAmb gives 0.
		int rst = 0;
		if (body.childAmb != null) {
			rst = body.childAmb.size();
			for (int i = 0; i < body.childAmb.size(); i++) {
				rst += ((Ambient) body.childAmb.elementAt(i)).nbAmbient();
			}
		}
		return rst;
	}

	/**
	 * Check if the ambient is global or local
	 */

	boolean existGlobal(String name) {
		// Uses exact, case-sensitive matching. A null list gives false, while a null name throws
		// on the first comparison.
		if (globalNames == null)
			return false;
		for (int i = 0; i < globalNames.size(); i++) {
			if (name.compareTo((String) globalNames.elementAt(i)) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Set the Lock to the ambient
	 */
	void setLock(Lock l) {
		this.locked = l;
		// The lock is passed down to the body as well, so the whole subtree gets the same lock.
		body.setLock(l);
	}	






	static void genPreDef () {
		try{
		      // Opening the file truncates any existing content. If it cannot be opened, the catch
		      // below ends the method with nothing written and no error reported.
		      PrintWriter widechiffres = new PrintWriter(fileName);
		     
		     		      
		     
		      // Every generated inline takes at least _x0 and sends at least one int field, so
		      // nb_arg is raised to 1 here; this also changes the static value for later code. The
		      // header then sets MAX_AMB to globalNames.size() + 5, so 3 global names give 8
		      // contextMem slots. Ambient ids must stay below UNDEF (255), since ids are bytes.
		      if(nb_arg ==  0){
		    	 nb_arg =1; 
		      }
		      
		 		      
		      //definiton of #MAX_AMB
		      widechiffres.println("#define MAX_AMB " + (globalNames.size() + 5));
		      
		      //definition of root
		      widechiffres.println("#define root 0");
		      
		      //definition of undefined value
		      widechiffres.println("#define UNDEF 255  //undefined value");
		      
		      // ambient memory declarations

		      widechiffres.println("typedef ambient {");
		      // Message layout is {src, dest, flag, nb_param} followed by nb_arg int fields. Every
		      // send and receive below must list exactly this many fields. With nb_arg = 2, sendUp
		      // sends _my_id, 0, 1, _nb_param, _x0, _x1. A [0] channel is a rendezvous: a send
		      // blocks until a matching receive takes it.
		      widechiffres.print("   chan down = [0] of { byte, byte, bool, byte");
		      for (int i = 0; i < nb_arg; i++)
				     widechiffres.print(", int");
		      
		      widechiffres.println("};//{src, dest, flag (0:avec location, 1: sans location), msg}");
		      
		      // link must keep the same field layout as down, because the sibling inlines send the
		      // same tuples on it.
		      widechiffres.print("   chan link = [0] of { byte, byte, bool, byte");
		      for (int i = 0; i < nb_arg; i++)
			     widechiffres.print(", int");
		      
		      widechiffres.println("};");
		      widechiffres.println("   byte parent, children = UNDEF, nbc;");
		      widechiffres.println("   byte lsibling, rsibling;");
		      widechiffres.println("}");
		      widechiffres.println("ambient contextMem[MAX_AMB]; // contextMem[n]= local memory of the ambient named n");
		      widechiffres.println("byte Amb_id; // the ambient unique id");
		      
		      // Auxiliary macro to acess information
		      widechiffres.println("#define _prt(n) contextMem[n].parent //parent of n");
		      widechiffres.println("#define _nbc(n) contextMem[n].nbc  //number of children of n");
		      widechiffres.println("#define _nba Amb_id  //number of ambients in the system");

		      // free an ambient 
		      widechiffres.println("inline freeMyself(_loc1, _loc2, _my_id) {");
		      widechiffres.println("   atomic {");
		      // In Promela this expression blocks until it holds, so freeMyself never indexes
		      // contextMem with UNDEF or an out-of-range id.
		      widechiffres.println("      (_my_id < MAX_AMB && contextMem[_my_id].parent < MAX_AMB && contextMem[_my_id].lsibling < MAX_AMB && contextMem[_my_id].rsibling < MAX_AMB);"); 
		      widechiffres.println("      if");
		      // Siblings form a circular doubly linked ring. Removing one joins its left and right
		      // neighbours and decrements the parent's child count.
		      widechiffres.println("      :: (contextMem[contextMem[_my_id].parent].nbc > 1) -> _loc1 = contextMem[_my_id].lsibling;");
		      widechiffres.println("         _loc2 = contextMem[_my_id].rsibling;");
		      widechiffres.println("         contextMem[_loc1].rsibling = _loc2;");
		      widechiffres.println("         contextMem[_loc2].lsibling = _loc1;");
		      widechiffres.println("         contextMem[contextMem[_my_id].parent].nbc--;");
		      // With a single child, the ring is dropped entirely by resetting children to UNDEF.
		      widechiffres.println("      :: (contextMem[contextMem[_my_id].parent].nbc == 1) -> contextMem[contextMem[_my_id].parent].children = UNDEF;");
		      widechiffres.println("         contextMem[contextMem[_my_id].parent].nbc = 0;");
		      widechiffres.println("      fi");
		      widechiffres.println("   }");
		      widechiffres.println("}");
		    
		      
		      //moving an ambient to a child of _x.
		       widechiffres.println("inline moveTo(_x, _my_id) {");
		      // moveTo only links _my_id under _x. It never touches the old parent's fields, so an
		      // ambient that already has a parent must be unlinked separately.
		      widechiffres.println("   atomic {");
		      widechiffres.println("      (_x < MAX_AMB) && (_my_id < MAX_AMB);"); 
		      widechiffres.println("      if");
		      // Case one: no children. The new child becomes a ring of one that points to itself.
		      widechiffres.println("      :: (contextMem[_x].children == UNDEF) ->");
		      widechiffres.println("         contextMem[_my_id].lsibling = _my_id;");
		      widechiffres.println("         contextMem[_my_id].rsibling = _my_id;");
		      widechiffres.println("         contextMem[_x].children = _my_id;");
		      widechiffres.println("         contextMem[_my_id].parent = _x;");
		      widechiffres.println("         contextMem[_x].nbc = 1;");
		      // Case two: one child, detected because it is its own left sibling. The two nodes
		      // point at each other.
		      widechiffres.println("      :: (contextMem[_x].children < MAX_AMB && contextMem[contextMem[_x].children].lsibling == contextMem[_x].children) ->");
		      widechiffres.println("         contextMem[_my_id].lsibling = contextMem[_x].children;");
		      widechiffres.println("         contextMem[_my_id].rsibling = contextMem[_x].children;");
		      widechiffres.println("         contextMem[contextMem[_x].children].lsibling = _my_id;");
		      widechiffres.println("         contextMem[contextMem[_x].children].rsibling = _my_id;");
		      widechiffres.println("         contextMem[_x].children = _my_id;");
		      widechiffres.println("         contextMem[_my_id].parent = _x;");
		      widechiffres.println("         contextMem[_x].nbc++;");
		      // Case three: two or more children. The new node goes in just left of the current
		      // head and becomes the new head.
		      widechiffres.println("      :: (contextMem[_x].children < MAX_AMB && contextMem[contextMem[_x].children].lsibling != contextMem[_x].children) ->");
		      widechiffres.println("         contextMem[_my_id].lsibling = contextMem[contextMem[_x].children].lsibling;");
		      widechiffres.println("         contextMem[_my_id].rsibling = contextMem[_x].children;");
		      widechiffres.println("         contextMem[contextMem[contextMem[_x].children].lsibling].rsibling = _my_id;");
		      widechiffres.println("         contextMem[contextMem[_x].children].lsibling = _my_id;");
		      widechiffres.println("         contextMem[_x].children = _my_id;");
		      widechiffres.println("         contextMem[_my_id].parent = _x;");
		      widechiffres.println("         contextMem[_x].nbc++;");
		      widechiffres.println("      fi;");
		      widechiffres.println("   }");
		      widechiffres.println("}");


		     

		     
		      // create a new child to an ambient. 
		      widechiffres.println("inline initAmb(_parent, _myName, _my_id) {");
		      widechiffres.println("   atomic {");
		      // The id is the ambient's name value, so each name owns a fixed contextMem slot.
		      widechiffres.println("      _my_id = _myName;");  
		      widechiffres.println("      contextMem[_my_id].children = UNDEF;"); 
		      widechiffres.println("      contextMem[_my_id].lsibling = _my_id;"); 
		      widechiffres.println("      contextMem[_my_id].rsibling = _my_id;");
		      widechiffres.println("      contextMem[_my_id].nbc = 0;");
		      widechiffres.println("      if");
		      // Only an ambient created with parent UNDEF, such as root, is left out of the tree.
		      widechiffres.println("      :: _parent == UNDEF -> contextMem[_my_id].parent = UNDEF;");
		      widechiffres.println("      :: else ->  moveTo(_parent, _my_id);");
		      widechiffres.println("      fi;");
		      widechiffres.println("   }"); 
		      widechiffres.println("}"); 

		     
		      
		      
		      //communication operations

		      // inter emit operation
		      widechiffres.print("inline localSend(_nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x"+ i);
		      widechiffres.println(")"+" {"); 
		      // loc_chan is not declared in this header, so it must be in scope wherever localSend
		      // or localRecv is expanded.
		      widechiffres.print("   loc_chan!_nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}"); 
		      
		      // inter receive operation
		      widechiffres.print("inline localRecv(_nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
		    	     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   loc_chan?eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
				     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");


		      // emit to indirect parent operation module AmbReceive
		      widechiffres.print("inline sendUp(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].down!_my_id, 0, 1, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x"+ i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");

		      
		      //receive to indirect parent operation module AmbReceive
		      widechiffres.print("inline recvUp(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      // eval(_nb_param) makes the receive match only messages carrying the same parameter
		      // count. Flag 1 selects messages sent without a destination.
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].down?_, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");

		      // receive from indirect children operation
		      widechiffres.print("inline recvDown(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[_my_id].down?_, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      

		      // send to indirect children operation
		      widechiffres.print("inline sendDown(_my_id, _nb_param, _x0");
		      for (int i = 1; i <nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[_my_id].down!_my_id, 0, 1, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      // emit to next brother operation
		      widechiffres.print("inline sendSibling(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x"+ i);
		      widechiffres.println(") {"); 
		      // Siblings share the parent's link channel, and receivers match the sender with a
		      // wildcard. Any ambient under the same parent that runs recvSibling can take this
		      // message.
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].link!_my_id, 0, 1, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");

		      // receive from previous brother operation
		      widechiffres.print("inline recvSibling(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].link?_, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x"+ i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      // emit to indirect parent operation module goiMod and openMod, we send to the sone of the ambient which executes the capability
		      widechiffres.print("inline sendUpLoc(_dest, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      // The Loc variants send flag 0 and put a real destination in the second field. The
		      // plain variants send 0 with flag 1.
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].down!_my_id, _dest, 0, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      
		      widechiffres.print("inline recvUpLoc(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      // eval(_my_id) accepts only messages addressed to this ambient. _src is bound to the
		      // sender.
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].down?_src, eval(_my_id), 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      widechiffres.print("inline recvUpLoc1(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      // Like recvUpLoc, but any destination is accepted.
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].down?_src, _, 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");

		      widechiffres.print("inline recvDownLoc(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x"+ i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[_my_id].down?_src, eval(_my_id), 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      widechiffres.print("inline recvDownLoc1(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[_my_id].down?_src, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      
		      

		      widechiffres.print("inline sendDownLoc(_dest, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[_my_id].down!_my_id, _dest, 0, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x"+ i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      widechiffres.print("inline sendSiblingLoc(_dest, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].link!_my_id, _dest, 0, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      widechiffres.print("inline recvSiblingLoc(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].link?_src, eval(_my_id), 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      
		      widechiffres.print("inline recvSiblingLoc1(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(") {"); 
		      widechiffres.print("   contextMem[contextMem[_my_id].parent].link?_src, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     widechiffres.print(", _x" + i);
		      widechiffres.println(";"); 
		      widechiffres.println("}");
		      
		      
		      
		      widechiffres.close();
		    
		    }
		    catch (FileNotFoundException ferr)
		    {
		    }


	}
	
		
	
}
