/*
 * Models one node of an ambient tree and serves two uses of that tree: a step-by-step simulator
 * and a Promela model writer. Each Ambient owns a Body holding process sequences of capabilities,
 * child ambients and abstractions, and reaches its enclosing node through parent and the whole
 * tree through the static ROOT. exec applies silent congruence steps, gathers every movable
 * process head into procList through calExecutable and isExecutable, resolves choices in selection
 * and fires one head with transition1, which rewrites the tree in place and leaves a description
 * in Enum.RULE. genCode writes a macro header through genPreDef, then prints defines, proctypes
 * and init.
 */
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

class Ambient {

	/**
	 * Never compared as a raw string in the simulator: every match goes through env.lookUp(name)
	 * together with env.lookUpmem(name). genPromela prints it unchanged as the second argument of
	 * initAmb, so in generated code it has to be one of the names that genDef turned into a
	 * #define.
	 */
	String name; // ambient's name
	/**
	 * Read by the kill step (type 44), which compares env.lookUp(labelName) with the label being
	 * killed and drops this ambient from its parent's child list on a match. It is null for an
	 * unlabelled ambient and is overwritten when a labelled block, abstraction body or replication
	 * is merged into a body that contains this ambient.
	 */
	String labelName; // name of the current process
	/**
	 * Three lists of the body are used throughout: process, a Vector of Vectors where each inner
	 * Vector is a sequence whose element 0 is the head that can fire; childAmb, the nested
	 * ambients; and abs, the abstraction definitions that calls of types 1 to 7 search by name.
	 */
	Body body; // body of the ambient
	/**
	 * Each name test in this class pairs two lookups from an Env: lookUp gives the current string
	 * and lookUpmem a second value compared with ==. Two names count as the same only when both
	 * agree, which keeps names renamed by case 0 of transition1 apart from equal-looking ones.
	 */
	Env env; // environment of the ambient
	/**
	 * The Lock is held by reference: copy assigns the same object and setLock pushes it into the
	 * body, so clearing val through one holder is seen by every other holder of that Lock.
	 */
	Lock locked; // lock of the ambient, decides whether it can move
	/**
	 * Set by the one-argument constructor to name + "_amb_" + serialAmb, e.g. name "a" with
	 * serialAmb 2 gives "a_amb_2". genPromela prints it as the proctype name, and copy keeps it
	 * unchanged, so copies of an ambient map onto the same generated proctype.
	 */
	String procId; // Id of the ambient, use for code generation



	// variables needed for Java compilation => generation of the Spin code
	static int lineNb = 1;
	// multiplicity Vector to display
	static Vector definition;


	// contains the list of ambients in the system
	static Vector globalNames = new Vector();

	/**
	 * Passed as the first argument to every guard evaluation (cond.evalExp) in selection,
	 * isExecutable, calExecutable and transition1. It is also the tree printed after each reported
	 * step when displayCode is set.
	 */
	static Ambient ROOT; // root of the system
	// number of arguments to read in a send expression
	static int nb_arg = 0;
	/**
	 * One field names both the file genPreDef writes and the file that genCode's printed #include
	 * refers to, so the two cannot drift apart.
	 */
	static String fileName = "ccaSPIN.h";
	static String graphName = "ccaSPIN.dot";
	/**
	 * Not initialised here, so it has to be assigned before exec, whose first statement calls
	 * removeAllElements on it. It is rebuilt from scratch before every step: exec empties it and
	 * calExecutable appends one ProcHead(ambient, process) for each process whose head may fire.
	 */
	static Vector procList;
	/**
	 * Step budget for the simulator: exec returns and execCongruence stops scanning once lineNb
	 * exceeds it. With this default the limit is only reached after more than two billion printed
	 * lines.
	 */
	static int length = Integer.MAX_VALUE - 7;
	/**
	 * Read and advanced only by the one-argument constructor, so every ambient built that way gets
	 * a distinct procId suffix. genCode's init runs root_amb_0, which is the procId an ambient
	 * named root gets when it is built while this counter is still 0.
	 */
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

	/**
	 * In exec, true always takes the first entry of procList, while false picks an entry uniformly
	 * at random with selectProc.
	 */
	static boolean interleaving = true; // true if we choose the solver Spin, false for ccaCh35


	// list of ambient because several ambients may have the same name.
	// the selection is done randomly
	static Random selectProc = new Random();


	/**
	 * Leaves every field null; copy relies on it and fills the fields itself, so unlike the named
	 * constructor it neither generates a procId nor advances serialAmb.
	 */
	Ambient() {
	}

	/**
	 * Each call consumes one serial number, so two ambients with the same name still end up with
	 * different procId values and therefore different proctype names.
	 */
	Ambient(String name) {
		this.name = name;
		procId = this.name + "_" + "amb_" + serialAmb;
		serialAmb++;
	}

	/**
	 * Return a copy of the ambient. Warning ! two ambients must have different
	 * names
	 */
	Ambient copy(Ambient parent, Env env) {
		// The copy shares locked and procId with this ambient, takes the given parent and env, and
		// gets its body from Body.copy(a, env), which receives the new ambient as owner. labelName
		// is carried over, so a labelled ambient stays killable after copying.
		Ambient a = new Ambient();
		a.name = this.name;
		a.env=env;
		a.labelName = this.labelName;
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
		// Counts all descendants but not the ambient itself, by adding the number of direct
		// children to each child's own count. Example: children a and b, with a holding one child
		// c, gives 2 + (1 + 0) + 0 = 3. A null childAmb counts as 0.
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
		// A plain linear scan that compares with compareTo, so equality means identical strings. A
		// null list or no match returns false. The parameter shadows the field name, so the
		// ambient's own name plays no part in the test.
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
		// Storing the Lock on the body as well lets everything inside a block share one Lock,
		// which is how case 22 of transition1 ties a replicated copy to the replication through
		// b1.setLock.
		this.locked = l;
		body.setLock(l);
	}	






	/**
	 * Writes the Promela header that generated proctypes include: size constants, the per-ambient
	 * memory record, the inlines that maintain the child rings, and one send or receive inline for
	 * each direction of communication. Every channel and inline is sized by nb_arg, so that field
	 * needs its final value before this runs.
	 */
	static void genPreDef () {
		// The constants written first fix the id space: genDef numbers global names from 1, root
		// is 0, and MAX_AMB is the name count plus 5, e.g. 3 names give MAX_AMB 8 and contextMem
		// slots 0 to 7. UNDEF (255) marks an empty or missing id, and the guards below compare ids
		// against MAX_AMB.
		try{
		      // Opening the file truncates any existing content. If it cannot be opened, the catch
		      // below reports it and ends the run before any Promela is printed.
		      PrintWriter header = new PrintWriter(fileName);
		     
		     		      
		     
		      // A zero arity would give channels with no value field, while every inline below
		      // hard-codes at least _x0, so one int slot is forced. The change is written to the
		      // static field, so genPromela afterwards declares loc_chan with one int as well.
		      if(nb_arg ==  0){
		    	 nb_arg =1; 
		      }
		      
		 		      
		      //definiton of #MAX_AMB
		      header.println("#define MAX_AMB " + (globalNames.size() + 5));
		      
		      //definition of root
		      header.println("#define root 0");
		      
		      //definition of undefined value
		      header.println("#define UNDEF 255  //undefined value");
		      
		      // ambient memory declarations

		      header.println("typedef ambient {");
		      // A rendezvous channel (buffer size 0) whose messages carry src, dest, a flag, the
		      // arity and then nb_arg ints; e.g. nb_arg 2 ends the type list with ", int, int". A
		      // parent and its children both use the parent's down channel, and the flag and dest
		      // fields let each receive inline pick its messages.
		      header.print("   chan down = [0] of { byte, byte, bool, byte");
		      for (int i = 0; i < nb_arg; i++)
				     header.print(", int");
		      
		      header.println("};//{src, dest, flag (0:avec location, 1: sans location), msg}");
		      
		      // Same layout as down. The sibling inlines always address it through the common
		      // parent, so the link channel of an ambient carries traffic among that ambient's
		      // children.
		      header.print("   chan link = [0] of { byte, byte, bool, byte");
		      for (int i = 0; i < nb_arg; i++)
			     header.print(", int");
		      
		      header.println("};");
		      // children holds the head of a circular doubly linked list of child ids and starts
		      // as UNDEF for an empty list. nbc counts the list, and lsibling and rsibling are
		      // this node's neighbours inside its parent's list.
		      header.println("   byte parent, children = UNDEF, nbc;");
		      header.println("   byte lsibling, rsibling;");
		      header.println("}");
		      // Indexed directly by ambient id. The guards below compare ids with MAX_AMB, so
		      // UNDEF only behaves as no ambient while MAX_AMB stays at or below 255, the largest
		      // value a byte field can hold.
		      header.println("ambient contextMem[MAX_AMB]; // contextMem[n]= local memory of the ambient named n");
		      // init sets it to one past the highest global-name id. Nothing in this header
		      // advances it; the _nba macro below only reads it.
		      header.println("byte Amb_id; // the ambient unique id");
		      
		      // Auxiliary macro to acess information
		      header.println("#define _prt(n) contextMem[n].parent //parent of n");
		      header.println("#define _nbc(n) contextMem[n].nbc  //number of children of n");
		      header.println("#define _nba Amb_id  //number of ambients in the system");

		      // free an ambient 
		      header.println("inline freeMyself(_loc1, _loc2, _my_id) {");
		      // Unlinks _my_id from its parent's circular child list. _loc1 and _loc2 are scratch
		      // variables supplied by the caller, so the inline declares nothing of its own. It
		      // does not touch _my_id's own parent field, which moveTo overwrites when the ambient
		      // is linked elsewhere.
		      header.println("   atomic {");
		      // A bare expression in Promela is a condition that blocks until it holds, so the
		      // sequence waits here instead of indexing contextMem with UNDEF or another
		      // out-of-range id.
		      header.println("      (_my_id < MAX_AMB && contextMem[_my_id].parent < MAX_AMB && contextMem[_my_id].lsibling < MAX_AMB && contextMem[_my_id].rsibling < MAX_AMB);"); 
		      header.println("      if");
		      // With more than one child the two neighbours are joined directly. Example: ring 4,
		      // 6, 9 with 6 leaving sets 4.rsibling to 9 and 9.lsibling to 4, then the parent's
		      // head moves to 9 and nbc drops from 3 to 2.
		      header.println("      :: (contextMem[contextMem[_my_id].parent].nbc > 1) -> _loc1 = contextMem[_my_id].lsibling;");
		      header.println("         _loc2 = contextMem[_my_id].rsibling;");
		      header.println("         contextMem[_loc1].rsibling = _loc2;");
		      header.println("         contextMem[_loc2].lsibling = _loc1;");
		      // The right neighbour becomes the head, since _my_id may have been it.
		      header.println("         contextMem[contextMem[_my_id].parent].children = _loc2;");
		      header.println("         contextMem[contextMem[_my_id].parent].nbc--;");
		      // The last child leaving empties the list. Its own sibling fields are left as they
		      // were; moveTo and initAmb rewrite them whenever the id is linked again.
		      header.println("      :: (contextMem[contextMem[_my_id].parent].nbc == 1) -> contextMem[contextMem[_my_id].parent].children = UNDEF;");
		      header.println("         contextMem[contextMem[_my_id].parent].nbc = 0;");
		      header.println("      fi");
		      header.println("   }");
		      header.println("}");
		    
		      
		      //moving an ambient to a child of _x.
		       header.println("inline moveTo(_x, _my_id) {");
		      // Inserts _my_id as the new head of _x's child ring and sets its parent. It only
		      // links: it does not remove the ambient from a previous parent's ring, which is the
		      // job of freeMyself. Exactly one of the three guarded branches holds for a valid _x.
		      header.println("   atomic {");
		      // Blocks until both ids are valid indices, so a target or ambient left at UNDEF
		      // stalls the caller instead of writing outside contextMem.
		      header.println("      (_x < MAX_AMB) && (_my_id < MAX_AMB);"); 
		      header.println("      if");
		      // Empty ring: the node points to itself on both sides, becomes the only child and
		      // sets nbc to 1 rather than incrementing it.
		      header.println("      :: (contextMem[_x].children == UNDEF) ->");
		      header.println("         contextMem[_my_id].lsibling = _my_id;");
		      header.println("         contextMem[_my_id].rsibling = _my_id;");
		      header.println("         contextMem[_x].children = _my_id;");
		      header.println("         contextMem[_my_id].parent = _x;");
		      header.println("         contextMem[_x].nbc = 1;");
		      // Exactly one child h, recognised by h.lsibling == h: the two nodes point at each
		      // other both ways. Example: h = 3 and new node 5 give 5.l = 5.r = 3, 3.l = 3.r = 5,
		      // and children becomes 5.
		      header.println("      :: (contextMem[_x].children < MAX_AMB && contextMem[contextMem[_x].children].lsibling == contextMem[_x].children) ->");
		      header.println("         contextMem[_my_id].lsibling = contextMem[_x].children;");
		      header.println("         contextMem[_my_id].rsibling = contextMem[_x].children;");
		      header.println("         contextMem[contextMem[_x].children].lsibling = _my_id;");
		      header.println("         contextMem[contextMem[_x].children].rsibling = _my_id;");
		      header.println("         contextMem[_x].children = _my_id;");
		      header.println("         contextMem[_my_id].parent = _x;");
		      header.println("         contextMem[_x].nbc++;");
		      // Two or more children: the new node goes between the tail (the head's lsibling) and
		      // the head, then becomes the head. Example: ring 3, 4, 7 with head 3 and tail 7,
		      // adding 5, sets 5.l = 7, 5.r = 3, 7.r = 5, 3.l = 5, giving the ring 5, 3, 4, 7.
		      header.println("      :: (contextMem[_x].children < MAX_AMB && contextMem[contextMem[_x].children].lsibling != contextMem[_x].children) ->");
		      header.println("         contextMem[_my_id].lsibling = contextMem[contextMem[_x].children].lsibling;");
		      header.println("         contextMem[_my_id].rsibling = contextMem[_x].children;");
		      header.println("         contextMem[contextMem[contextMem[_x].children].lsibling].rsibling = _my_id;");
		      header.println("         contextMem[contextMem[_x].children].lsibling = _my_id;");
		      header.println("         contextMem[_x].children = _my_id;");
		      header.println("         contextMem[_my_id].parent = _x;");
		      header.println("         contextMem[_x].nbc++;");
		      header.println("      fi;");
		      header.println("   }");
		      header.println("}");


		     

		     
		      // create a new child to an ambient. 
		      header.println("inline initAmb(_parent, _myName, _my_id) {");
		      // An ambient's id is the #define value of its name from genDef, so two live ambients
		      // with the same name share one contextMem slot. The record is reset to an empty ring
		      // of one before being linked; a parent of UNDEF, as init passes for the root, leaves
		      // it unlinked.
		      header.println("   atomic {");
		      header.println("      _my_id = _myName;");  
		      header.println("      contextMem[_my_id].children = UNDEF;"); 
		      header.println("      contextMem[_my_id].lsibling = _my_id;"); 
		      header.println("      contextMem[_my_id].rsibling = _my_id;");
		      header.println("      contextMem[_my_id].nbc = 0;");
		      header.println("      if");
		      header.println("      :: _parent == UNDEF -> contextMem[_my_id].parent = UNDEF;");
		      header.println("      :: else ->  moveTo(_parent, _my_id);");
		      header.println("      fi;");
		      header.println("   }"); 
		      header.println("}"); 

		     
		      
		      
		      //communication operations

		      // inter emit operation
		      header.print("inline localSend(_nb_param, _x0");
		      // The parameter list runs from _x0 to _x(nb_arg-1), matching loc_chan as genPromela
		      // declares it: one byte for the arity followed by nb_arg ints. Example: nb_arg 3
		      // gives localSend(_nb_param, _x0, _x1, _x2).
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x"+ i);
		      header.println(")"+" {"); 
		      header.print("   loc_chan!_nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}"); 
		      
		      // inter receive operation
		      header.print("inline localRecv(_nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
		    	     header.print(", _x" + i);
		      header.println(") {"); 
		      // eval(_nb_param) turns the arity field into a match condition instead of an
		      // assignment, so this receive only pairs with a send of the same arity; the value
		      // fields are stored into _x0 onward.
		      header.print("   loc_chan?eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
				     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");


		      // emit to indirect parent operation module AmbReceive
		      header.print("inline sendUp(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      // A child reaches its parent by writing into the parent's down channel with dest 0
		      // and flag 1, the unlocated form, which the parent's recvDown accepts.
		      header.print("   contextMem[contextMem[_my_id].parent].down!_my_id, 0, 1, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x"+ i);
		      header.println(";"); 
		      header.println("}");

		      
		      //receive to indirect parent operation module AmbReceive
		      header.print("inline recvUp(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      // Reads the parent's down channel. The underscores discard src and dest, so any
		      // flag-1 message of the right arity on that channel matches, whichever process wrote
		      // it.
		      header.print("   contextMem[contextMem[_my_id].parent].down?_, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");

		      // receive from indirect children operation
		      header.print("inline recvDown(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      // Reads this ambient's own down channel, where both the children's sendUp and this
		      // ambient's own sendDown write with flag 1.
		      header.print("   contextMem[_my_id].down?_, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      

		      // send to indirect children operation
		      header.print("inline sendDown(_my_id, _nb_param, _x0");
		      for (int i = 1; i <nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      // Writes into the sender's own down channel, which a child reads with recvUp because
		      // the sender is that child's parent.
		      header.print("   contextMem[_my_id].down!_my_id, 0, 1, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      // emit to next brother operation
		      header.print("inline sendSibling(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x"+ i);
		      header.println(") {"); 
		      // Siblings share no channel of their own, so messages go through the common parent's
		      // link channel; dest 0 with flag 1 marks an unaddressed message.
		      header.print("   contextMem[contextMem[_my_id].parent].link!_my_id, 0, 1, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");

		      // receive from previous brother operation
		      header.print("inline recvSibling(_my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      // Takes any flag-1 message of matching arity from the parent's link channel,
		      // discarding both sender and destination.
		      header.print("   contextMem[contextMem[_my_id].parent].link?_, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x"+ i);
		      header.println(";"); 
		      header.println("}");
		      
		      // emit to indirect parent operation module goiMod and openMod, we send to the sone of the ambient which executes the capability
		      header.print("inline sendUpLoc(_dest, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      // Located variant: flag 0 and a real destination id, so a receive that checks dest
		      // against its own id (recvUpLoc, recvDownLoc) or that accepts any flag-0 dest
		      // (recvUpLoc1) can take it.
		      header.print("   contextMem[contextMem[_my_id].parent].down!_my_id, _dest, 0, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      
		      // _src receives the sender's id, while eval(_my_id) requires the dest field to equal
		      // this ambient's id, so a located message sent to another ambient stays in the
		      // channel for its addressee.
		      header.print("inline recvUpLoc(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[contextMem[_my_id].parent].down?_src, eval(_my_id), 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      // Same as recvUpLoc except that the dest field is discarded, so any flag-0 message
		      // of matching arity on the parent's down channel is accepted; the sender is still
		      // stored in _src.
		      header.print("inline recvUpLoc1(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[contextMem[_my_id].parent].down?_src, _, 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");

		      // Reads this ambient's own down channel and accepts only flag-0 messages whose dest
		      // equals _my_id, storing the sender in _src.
		      header.print("inline recvDownLoc(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x"+ i);
		      header.println(") {"); 
		      header.print("   contextMem[_my_id].down?_src, eval(_my_id), 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      // Reads this ambient's own down channel, matches flag 1 with any dest, and stores
		      // the sender in _src.
		      header.print("inline recvDownLoc1(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[_my_id].down?_src, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      
		      

		      // Sends on this ambient's own down channel with flag 0 and the given destination id,
		      // for a located message to one child.
		      header.print("inline sendDownLoc(_dest, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[_my_id].down!_my_id, _dest, 0, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x"+ i);
		      header.println(";"); 
		      header.println("}");
		      
		      // Sends through the parent's link channel with flag 0 and an explicit destination,
		      // so only a sibling whose receive names that id, or ignores dest, takes it.
		      header.print("inline sendSiblingLoc(_dest, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[contextMem[_my_id].parent].link!_my_id, _dest, 0, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      // Accepts from the parent's link channel only flag-0 messages addressed to _my_id,
		      // and records who sent them in _src.
		      header.print("inline recvSiblingLoc(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[contextMem[_my_id].parent].link?_src, eval(_my_id), 0, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      
		      // Reads the parent's link channel, matches flag 1 with any destination, and records
		      // the sender in _src.
		      header.print("inline recvSiblingLoc1(_src, _my_id, _nb_param, _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(") {"); 
		      header.print("   contextMem[contextMem[_my_id].parent].link?_src, _, 1, eval(_nb_param), _x0");
		      for (int i = 1; i < nb_arg; i++) 
			     header.print(", _x" + i);
		      header.println(";"); 
		      header.println("}");
		      
		      
		      
		      // Closing flushes the buffered writer; without it the header could be left
		      // incomplete when the printed model that includes it is read.
		      header.close();
		    
		    }
		    catch (FileNotFoundException ferr)
		    {
		      System.out.print("\nERROR: cannot write the header file \"" + fileName + "\".\n");
		      System.exit(1);
		    }


	}
	
		
	
  //Generate the #define of the global names, then the constants and the definitions
  void genDef(){
    // Global name i becomes the constant i+1, e.g. names [a, b] give "#define a 1" and "#define b
    // 2", keeping 0 free for root. These values are the ids initAmb stores into contextMem.
    for(int i=0;i<globalNames.size();i++)
      System.out.println("#define "+(String)globalNames.elementAt(i)+" "+(i+1));
    if(definition!=null){
      // Constants are printed in a first pass and definitions in a second, so every constant
      // appears before any definition's generated code, whatever order the definition Vector holds
      // them in. A null definition list prints nothing.
      for(int i=0;i<definition.size();i++)
        if(definition.elementAt(i)instanceof ContExp) //display a constant
          ((ContExp)definition.elementAt(i)).display();
      for(int i=0;i<definition.size();i++)
        if(definition.elementAt(i)instanceof Definition)
          ((Definition)definition.elementAt(i)).genAll("root_","","myAmb",new Vector());
    }
  }
 
/*Generate the whole Promela executable model */
  void genCode(){
    // The header is written first, because the #include printed next names that file.
    genPreDef();
    System.out.println("#include \""+fileName+'"');
    genDef();
    // Nested content is emitted before this ambient's own proctype, using this ambient's name plus
    // an underscore as prefix and "amb_pid" as the pid argument.
    body.genAll(name+"_","amb_pid",new Vector());
    // A top-level ambient gets an empty prefix and pid argument; an ambient with a parent is
    // prefixed with the parent's name.
    if(parent!=null) genPromela(parent.name+"_","amb_pid",new Vector());
    else genPromela("","",new Vector());
    /*Generate the definition of the "init" process */
    System.out.println("init {");
    // Amb_id starts one past the highest global-name id, e.g. 3 global names give Amb_id = 4.
    System.out.println("   Amb_id = "+(globalNames.size()+1)+";");
    // UNDEF as the parent argument makes initAmb take its no-parent branch, so the root is never
    // linked into any child ring.
    System.out.println("   run root_amb_0(UNDEF);");
    System.out.println("}");
  }

  /*Generate the Promela code

    It takes prefix which has the form 'label_ambId', pidArg which contains the "amb_pid"
    ,(to retrieve it id),and "parameters" which contains the parameters of this 
    process that have the form: Vector<EntryLET>
  */
  void genPromela(String prefix,String pidArg,Vector paramList){
    // First: Generate all possible processes in this ambient
    body.cleanUp();
    int i; //loop variable

    // Receives the local variables that Body.printLocal finds in the single inline process; the
    // entries are read back when child ambients of that process are started.
    Vector loc=new Vector(); //place holder to list the local variables of a capability
    // A null list counts as zero, so an ambient whose body never got a child list is handled
    // without a NullPointerException.
    int childSize=(body.childAmb==null)?0:body.childAmb.size(); //# of child ambients
    int absSize=(body.abs==null)?0:body.abs.size(); //# of abstractions
    int procSize=(body.process==null)?0:body.process.size(); //# of process based capabilities.


    // Parameters are separated by "; ", e.g. paramList [x, y] gives "proctype a_amb_2(byte parent;
    // int x; int y)".
    System.out.print("proctype "+procId+"(byte parent");
    for(i=0;i<paramList.size();i++) System.out.print("; int "+((EntryLET)paramList.elementAt(i)).name);
    /* The preceding for loop prevails also the case size =0*/
    System.out.println(") {");
    // One byte for the arity, then nb_arg ints in total (the int printed here plus nb_arg-1 more),
    // the same layout that localSend and localRecv expect.
    System.out.print("   chan loc_chan = [0] of { byte, int");
    for(i=0;i<nb_arg-1;i++) System.out.print(", int");
    System.out.println(" };");
    System.out.println("   byte my_id;");
    // Only a process that is inlined into this proctype needs its local variables declared here;
    // with several processes each runs in its own proctype and loc stays empty.
    if(procSize==1){ //update the local variables of the process
	loc=new Vector();
	Body.printLocal((Vector)body.process.elementAt(0),loc,paramList);
    }
    // When more than one process or child is started, initialisation and every run statement are
    // grouped into one atomic sequence, so the starts happen together with initAmb. The closing
    // brace uses the same test.
    if(procSize+childSize>1) System.out.println("   atomic {"); //Initiate the atomic process
    // Registers this ambient in contextMem under its name's id and links it under parent; the
    // resulting my_id is then passed to every process started below.
    System.out.println("   initAmb(parent, "+name+", my_id);");
    // Each child ambient runs its own proctype with my_id as parent, followed by the values of
    // this proctype's parameters printed through their expressions.
    for(i=0;i<childSize;i++){
	System.out.print("   run "+((Ambient)body.childAmb.elementAt(i)).procId+"(my_id");
	for(int j=0;j<paramList.size();j++){
	    System.out.print(", ");
	    ((EntryLET)paramList.elementAt(j)).exp.display();
	}
	System.out.println(");");
    }
    // Several sequences, or one sequence beside child ambients: each sequence is started as a
    // separate proctype named by the procId of its first capability, sharing parent, my_id and
    // loc_chan and receiving the parameter values.
    if(procSize>=1 && procSize+childSize>1){ //Run again the communication processes if any
	Vector proc; 	
        for(i=0;i<procSize;i++){
	    proc=(Vector)body.process.elementAt(i);
	    System.out.print("   run "+((Capability)proc.elementAt(0)).procId+"(parent, my_id, loc_chan"); //call communication process
	   for(int j=0;j<paramList.size();j++){
	      System.out.print(", ");
	      ((EntryLET)paramList.elementAt(j)).exp.display();
	   }
	   System.out.println(");");
	 }
    }
    else if(procSize==1){ //Spawn the only capability
	// Otherwise the only sequence is inlined into this proctype, walking its elements in order.
	Vector proc = (Vector)body.process.elementAt(0);
	// Threaded through the capability calls: each genPromela result is passed back as nb+1 to the
	// next capability, so the first capability receives 0.
	int nb = -1;
	for(i=0;i<proc.size();i++){
	    // Ambients inside the sequence are started like children, but with the local variables
	    // collected by printLocal as extra arguments instead of paramList.
	    if(proc.elementAt(i)instanceof Ambient){ //run ambient process
	        Ambient b = (Ambient)proc.elementAt(i);
	        System.out.print("   run "+b.procId+"(my_id");
	    	for(int j=0;j<loc.size();j++){
		       System.out.print(", ");
		       ((EntryLET)loc.elementAt(j)).exp.display();
	    	}
	    	System.out.println(");");
	    }
	    if(proc.elementAt(i)instanceof Capability){ //run capability process 
			   //prefixId = "_i" :: bcoz each capability is running in its own process
	       nb = ((Capability)proc.elementAt(i)).genPromela(0,nb+1,procId,"_"+i,"my_id",loc);
	    }
	}
    }
    // Closes the atomic sequence under the same condition that opened it.
    if(procSize+childSize>1) System.out.println("  }"); //  close the 'atomic' process

    System.out.println("}");
 }

  /**
   * Pretty-prints this ambient and its body at indentation level lvl. The root (no parent) prints
   * no name and brackets but prints the declaration section instead.
   */
  void display(int lvl){
    // Cleaning up the body first means the three counts below are taken from the cleaned lists.
    body.cleanUp();
    int childSize=(body.childAmb==null)?0:body.childAmb.size(); //# of child ambients
    int absSize=(body.abs==null)?0:body.abs.size(); //# of abstractions
    int procSize=(body.process==null)?0:body.process.size(); //# of processes
    if(parent!=null){
    	System.out.print(Enum.space(lvl));
    	// A label is printed as "label X: " before the ambient name, where X is the label's
    	// current value in env.
    	if(labelName!=null) System.out.print("label "+env.lookUp(labelName)+": ");
    	// The opening bracket is followed by a newline when the body has more than one process or
    	// any child or abstraction; a body with at most one process stays on the same line.
    	if(procSize>1||childSize+absSize>0) System.out.println(env.lookUp(name)+"[ ");
    	else System.out.print(env.lookUp(name)+"[ ");
    }  
    else {
       System.out.print(" \n");
       // Declarations appear only for the root and only when definition is set; each entry is
       // printed as a definition or as a constant according to its type.
       if(definition!=null){
	  System.out.print(" BEGIN_DECLS\n\n");
          for(int i=0;i<definition.size();i++){
              if(definition.elementAt(i)instanceof Definition)
                    ((Definition)definition.elementAt(i)).display(lvl+1); 
              if(definition.elementAt(i)instanceof ContExp) //display a constant
                          ((ContExp)definition.elementAt(i)).display();
            System.out.print(" \n");
	  }
	System.out.print("\n END_DECLS\n");			
       }
       System.out.print(" \n");
    }
    // Multi-line bodies are indented one level deeper and the closing bracket goes on its own line
    // at this level; single-line bodies are printed without indentation and closed with " ]".
    if(procSize>1||childSize+absSize>0) {
    	body.display(lvl+1,true);
    	if(parent!=null) System.out.print("\n"+Enum.space(lvl)+"]");
    }
    else { body.display(0,true); if(parent!=null) System.out.print(" ]");}
    if(parent==null) System.out.print(" \n\n");
  }
  /**
   * Runs the simulator until no process can move or the step budget runs out. Each round rebuilds
   * procList from the current tree, so a step that changes the tree is seen in the next round's
   * choices.
   */
  void exec(){
	procList.removeAllElements();
	// Silent steps (renaming, let, free replications) are applied before looking for executable
	// heads, so candidates are collected from the tree after those rewrites.
	execCongruence();
	calAllExecutable();
	while(procList.size()>0){
		if(interleaving){
         // The budget is checked before each step as well as after it, so a run ends as soon as
         // lineNb passes length.
         if(lineNb>length) return;
					   
			ProcHead head = (ProcHead)procList.elementAt(0);
			// A choice at the head is resolved before firing: selection splices a randomly chosen
			// branch in or turns the choice into its else part.
			selection(head);
			// Only a return of 0 is reported here. A return of 1 means the step either printed its
			// own line (binding) or is a silent congruence step, and 2 means the chosen process
			// could not move after all.
			if(head.amb.transition1(head.process)==0){ 
              System.out.print(lineNb+". ---> "+" {"+Enum.RULE+"}\n");
			  lineNb++;
			  if(displayCode) ROOT.display(0);
			}
		}
		else{
			// Non-interleaving mode picks uniformly among all executable heads, so repeated runs
			// can follow different paths.
			int i = selectProc.nextInt(procList.size());
			ProcHead head = (ProcHead)procList.elementAt(i);
			selection(head);
			if(head.amb.transition1(head.process)==0){ 
     			System.out.print(lineNb+". ---> "+" {"+Enum.RULE+"}\n");
	    		lineNb++;
				if(displayCode) ROOT.display(0);
			}
		}
		// The whole candidate list is discarded after every step, because the step may have moved
		// ambients, consumed partners or unlocked replications.
		procList.removeAllElements();
 		execCongruence();
		calAllExecutable();
		if(lineNb>length) return;
	}
  }

  /**
   * Resolves a choice (type 23) at the head of head.process. Each branch is tried in place of the
   * choice; one executable branch is picked at random and spliced in, or, when none can move, a
   * non-empty else part is made the head instead.
   */
  void selection(ProcHead head){
	Vector process = head.process;
	Ambient amb = head.amb;
	if(process!=null && amb!=null && process.size()>0){
		Capability cap = (Capability)process.elementAt(0);
	   	if(cap.capType==23){
			int i,j;
			Vector candidates = new Vector(); //the executable branches
			Vector pp;
			// The slot the process occupies in its ambient's list, used to swap each branch in for
			// testing and to put the process back afterwards.
			i=amb.body.process.indexOf(process);
			for(j=0;j<cap.block1.process.size();j++){
				pp=(Vector)cap.block1.process.elementAt(j);
				if(pp.size()>0){
					// Each branch is put into the choice's slot so isExecutable, which looks for
					// partners in body lists, sees it as a live process. The choice's label is
					// lent to the branch head for the test and restored right after.
					amb.body.process.setElementAt(pp,i);
					Capability capt=(Capability)pp.elementAt(0);
					String oldLabel=capt.labelName;
					if(cap.labelName!=null) capt.labelName=cap.labelName;
					if(amb.isExecutable(pp)==1)
						if(capt.cond==null ||capt.cond.evalExp(ROOT,capt) )
				  		 	candidates.addElement(pp);
					capt.labelName=oldLabel;
				}
			}
			// Restores the original process in its slot whatever the tests found, so the ambient's
			// list is unchanged when the choice is made below.
			amb.body.process.setElementAt(process,i);
			if(candidates.size()>0){
				// Example: process [choice, Q] with branch [in(x), P] chosen becomes [in(x), P,
				// Q]; the choice capability itself is removed and the branch's elements are
				// inserted at the front.
				int k = selectProc.nextInt(candidates.size());
				process.removeElementAt(0);
				process.addAll(0,(Vector)candidates.elementAt(k));
				// The choice's lock is cleared and its label passed to the new head, so a labelled
				// choice stays killable after being resolved.
				if(cap.locked!=null) cap.locked.val=false;
				if(cap.labelName!=null && process.size()>0)
	 				((Capability)process.elementAt(0)).labelName= cap.labelName;
  			}
			else if(cap.block2!=null && 
				(cap.block2.process.size()>0||cap.block2.childAmb.size()>0||
				cap.block2.abs.size()>0)){
				// No branch can move but an else part exists: the choice turns into a sequential
				// block (type 25) holding block2, which transition1 merges as a silent step.
				// block2 is replaced by an empty Body so the else part is not held twice.
				cap.capType=25;
				cap.block1=cap.block2;
				cap.block2=new Body();
			}
		}
	}
  }
  /*Execute the congruence rule*/

  void execCongruence(){
    // Applies silent steps throughout the subtree. The index moves on only when nothing was
    // applied, so the same slot is looked at again after each step; the loop also stops once the
    // step budget is exhausted.
    for(int i=0;i<body.process.size() && lineNb<=length;){
	Vector t=(Vector)body.process.elementAt(i);
	boolean bool=false; //Verify if the process t is moved from the current body;
	if(t.size()>0){
	    Capability cap = (Capability)t.elementAt(0);
	    // Silent steps are an unlocked replication (22), a let (52) and a renaming of restricted
	    // names (0); a replication stays eligible only while its Lock's val is false.
	    if((cap.capType==22 && !cap.locked.val) ||
	        cap.capType==52 || cap.capType==0){
	     	transition1(t);
	        bool=true;
  	    }
        }
	// After a step the list may have shrunk or gained merged processes at this slot, so the index
	// is kept to re-examine whatever now sits there.
	if(!bool) i++;
    }
    // Children are processed after this ambient's own list, so processes merged into this ambient
    // by a step are handled before descending.
    for(int i=0;i<body.childAmb.size();i++)
	((Ambient)body.childAmb.elementAt(i)).execCongruence();
  }
  void calAllExecutable(){ 
      // Collection is in pre-order: this ambient's processes first, then each child's subtree in
      // childAmb order. That order is what interleaving mode's first entry refers to.
      calExecutable();
     for(int i=0;i<body.childAmb.size();i++)
	((Ambient)body.childAmb.elementAt(i)).calAllExecutable();
  }
 
	
	/**
	 * Returns 1 when the head of process could fire now and 0 otherwise, mirroring transition1
	 * case by case and leaving a rule prefix in Enum.RULE. Branches it adds to a partner's list
	 * for a guard test are removed again. A call with a continuation to an abstraction whose body
	 * is parallel ends the program here.
	 */
	int isExecutable(Vector process){
		body.cleanUp();
		Capability cap1 = (Capability) process.elementAt(0);
		switch(cap1.capType){
			// A renaming of restricted names (0) is always ready.
			case 0:
				return 1;
			// Call to an abstraction of the parent, with the location naming the parent: the
			// parent's name must match loc in both string and mem, and the parent must hold an
			// abstraction whose name matches the same way.
			case 1:
				Enum.RULE = "";
				 if(parent!=null){
					 if(parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && parent.env.lookUpmem(parent.name)==cap1.env.lookUpmem(cap1.loc)){
						 for(int i=0; i<parent.body.abs.size(); i++){
							 Abstraction abs = (Abstraction) parent.body.abs.elementAt(i);
							 if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){ 
									// A call followed by more capabilities can only have its
									// continuation spliced after one sequential process, so an
									// abstraction body with more than one component (process,
									// child or abstraction) stops the program. Example: one
									// process and one child ambient give 2.
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									
								 // A parameter-count mismatch is not an error: the scan goes on to
								 // later abstractions with the same name and mem, and returns 0 if
								 // none fits.
								 if(cap1.param.size()==abs.param.size()) return 1;
							}
						}
					 }
					}
					break;
				// Call to an abstraction of a child named by loc: the child is found by matching
				// its name with loc in both lookups, then searched like the parent case.
				case 2:
					Enum.RULE = "";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
							if(amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.loc)){ 
								for(int j=0; j<amb.body.abs.size(); j++){
								 Abstraction abs = (Abstraction) amb.body.abs.elementAt(j);
									if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
		
									 if(cap1.param.size()==abs.param.size()) return 1;
								 }
								}
							 }
					}
					break;
				// Call to an abstraction of a sibling named by loc; the test amb != this keeps the
				// calling ambient out of its own sibling list.
				case 3:
					Enum.RULE = "";
					if(parent!=null){
					 for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						 if(amb!=this
						&& amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.loc)){
							for(int j=0; j<amb.body.abs.size(); j++){
								 Abstraction abs = (Abstraction) amb.body.abs.elementAt(j);
									if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}

									 if(cap1.param.size()==abs.param.size()) return 1;
								 }
								}
							 }
					 }
					}
					break;
				// Call to an abstraction of the parent without a location: the parent's name is
				// not tested, only the abstraction's name.
				case 4:
					Enum.RULE = "";
					if(parent!=null){
						for(int i=0; i<parent.body.abs.size(); i++){
							Abstraction abs = (Abstraction) parent.body.abs.elementAt(i);
							if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}

								 if(cap1.param.size()==abs.param.size()) return 1;
							}
						}
					}
					break;
				// Call to an abstraction held by any child: every child is searched and the first
				// matching abstraction with the right parameter count decides.
				case 5:
					Enum.RULE = "";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
							 for(int j=0; j<amb.body.abs.size(); j++){
								 Abstraction abs = (Abstraction) amb.body.abs.elementAt(j);
									if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									
									 if(cap1.param.size()==abs.param.size()) return 1;
								 }
								}
					}
					break;
				// Call to an abstraction held by any sibling other than this ambient.
				case 6:
					Enum.RULE = "";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						if(amb!=this){
							for(int j=0; j<amb.body.abs.size(); j++){
								 Abstraction abs = (Abstraction) amb.body.abs.elementAt(j);
									if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
									// The body is cleaned before the continuation test only in
									// this case, as transition1's case 6 does too.
									body.cleanUp();
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
								
									 if(cap1.param.size()==abs.param.size()) return 1;
									}
								 }
							}
					 }
					}
					break;
				// Local call: the abstraction must be defined in this ambient's own body.
				case 7:
					Enum.RULE = "";
					 for(int i=0; i<body.abs.size(); i++){
						Abstraction abs = (Abstraction) body.abs.elementAt(i);
							if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
									else if(process.size()>1 && abs.body.process.size()==1 && ((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).capType == 25 && (((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.process.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.childAmb.size()+((Capability)((Vector)abs.body.process.elementAt(0)).elementAt(0)).block1.abs.size()>1))
										{
										System.out.print("\nERROR: a call to the prcess abstraction "
										+" \"" + cap1.env.lookUp(cap1.name)
										+"\" cannot have a continuation.\n"
										+" This process abstraction contains parallel components or an ambient.\n");
										System.exit(1);	
										}
							
							 if(cap1.param.size()==abs.param.size()) return 1;
							}

					 }
					break;
				// Input from the parent named by loc: the parent must hold a process headed by an
				// output to any child (19), or an output (16) whose loc resolves to this ambient's
				// name and mem, with equal arity and a true or absent guard.
				case 8:
					Enum.RULE = "Parent to child: ";
					if(parent!=null && parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && parent.env.lookUpmem(parent.name)==cap1.env.lookUpmem(cap1.loc)){
					for(int i=0; i<parent.body.process.size(); i++){
						Vector p = (Vector)parent.body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							// The negated test sends every head that is not a partner to the
							// choice scan, while partners fall to the else-if below, which checks
							// arity and guard. A non-partner that is not a choice is skipped.
							if(cap2.capType != 19 && !(cap2.capType == 16 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
								if(cap2.capType == 23){
								for(int j=0; j<cap2.block1.process.size(); j++){
									Vector p2 = (Vector)cap2.block1.process.elementAt(j);
									if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 19 || (cap3.capType == 16 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
										// the nested branch is put into the process list only while its guard is evaluated
										parent.body.process.addElement(p2);
										// The branch's arity and guard decide; whether the guard
										// passes or not, the branch is removed again so the
										// parent's list ends unchanged.
										if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
										{parent.body.process.removeElement(p2);
												return 1;
											}
										parent.body.process.removeElement(p2);
										}
									}
								}
								}
							}
							else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
								return 1;
							}
						}
					}
					}
					break;
				// Input from the child named by loc: the child must offer an output to its parent
				// (18), or an output (15) whose loc names this ambient, directly or as a branch of
				// a choice.
				case 9:
					Enum.RULE = "Child to parent: ";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
						if(amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.loc)){
							for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 18 && !(cap2.capType == 15 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
										if(cap2.capType == 23){
										for(int k=0; k<cap2.block1.process.size(); k++){
											Vector p2 = (Vector)cap2.block1.process.elementAt(k);
											if(p2.size()>0){
												Capability cap3 = (Capability)p2.elementAt(0);
												if(cap3.capType == 18 || (cap3.capType == 15 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
													amb.body.process.addElement(p2);
													if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
														{amb.body.process.removeElement(p2);
														return 1;
													}
													amb.body.process.removeElement(p2);
												}
											}
										}
										}
									}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
								}
							}
						}
					}
					break;
				// Input from the sibling named by loc: partners are outputs to any sibling (20),
				// or outputs to a named sibling (17) whose loc resolves to this ambient.
				case 10:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						if(amb!=this && amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.loc)){
						for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 20 && !(cap2.capType == 17 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
										if(cap2.capType == 23){
										for(int k=0; k<cap2.block1.process.size(); k++){
											Vector p2 = (Vector)cap2.block1.process.elementAt(k);
											if(p2.size()>0){
												Capability cap3 = (Capability)p2.elementAt(0);
												if(cap3.capType == 20 || (cap3.capType == 17 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
													amb.body.process.addElement(p2);
													if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
													{amb.body.process.removeElement(p2);
														return 1;
													}
													amb.body.process.removeElement(p2);
												}
											}
										}
										}
									}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
								}
							}
						}
					}
					}
					break;
				// Input from the parent without a location: same partners as case 8 (19 or 16
				// naming this ambient), but the parent's name is not compared with anything.
				case 11:
					Enum.RULE = "Parent to child: ";
					if(parent!=null){
					for(int i=0; i<parent.body.process.size(); i++){
						Vector p = (Vector)parent.body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							if(cap2.capType != 19 && !(cap2.capType == 16 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
								if(cap2.capType == 23){
								for(int j=0; j<cap2.block1.process.size(); j++){
									Vector p2 = (Vector)cap2.block1.process.elementAt(j);
									if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 19 || (cap3.capType == 16 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
										parent.body.process.addElement(p2);
										if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
										{parent.body.process.removeElement(p2);
												return 1;
											}
										parent.body.process.removeElement(p2);
										}
									}
								}
								}
							}
							else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
								return 1;
							}
						}
					}
					}
					break;
				// Input from any child: every child's processes are scanned for an output to the
				// parent (18) or an output to a named parent (15) that names this ambient.
				case 12:
					Enum.RULE = "Child to parent: ";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
							for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 18 && !(cap2.capType == 15 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
										if(cap2.capType == 23){
										for(int k=0; k<cap2.block1.process.size(); k++){
											Vector p2 = (Vector)cap2.block1.process.elementAt(k);
											if(p2.size()>0){
												Capability cap3 = (Capability)p2.elementAt(0);
												if(cap3.capType == 18 || (cap3.capType == 15 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
													amb.body.process.addElement(p2);
													if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
														{amb.body.process.removeElement(p2);
														return 1;
													}
													amb.body.process.removeElement(p2);
												}
											}
										}
										}
									}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
								}
							}
					}
					break;
				// Input from any sibling: every other child of the parent is scanned for outputs
				// of type 20, or type 17 naming this ambient.
				case 13:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						if(amb!=this){
						for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 20 && !(cap2.capType == 17 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
										if(cap2.capType == 23){
										for(int k=0; k<cap2.block1.process.size(); k++){
											Vector p2 = (Vector)cap2.block1.process.elementAt(k);
											if(p2.size()>0){
												Capability cap3 = (Capability)p2.elementAt(0);
												if(cap3.capType == 20 || (cap3.capType == 17 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
													amb.body.process.addElement(p2);
													if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
													{amb.body.process.removeElement(p2);
														return 1;
													}
													amb.body.process.removeElement(p2);
												}
											}
										}
										}
									}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
								}
							}
						}
					}
					}
					break;
				// Local input needs a local output (21) in this ambient's own list, either at a
				// process head or as a branch head inside a choice.
				case 14:
					Enum.RULE = "Local: ";
					for(int i=0; i<body.process.size(); i++){
						Vector p = (Vector)body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							if(cap2.capType == 21){
								if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))) return 1;
							}
							else if(cap2.capType == 23){
							for(int j=0; j<cap2.block1.process.size(); j++){
								Vector p2 = (Vector)cap2.block1.process.elementAt(j);
								if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 21){
										// The branch is added to this ambient's own list only
										// while its guard is evaluated and removed on both
										// outcomes.
										body.process.addElement(p2);
										if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
										{
											body.process.removeElement(p2);
											return 1;
										}
										body.process.removeElement(p2);
									}
								}
							}
							}
						}
					}
					break;
				// Output to the parent named by loc: the parent must offer an input from any child
				// (12), or an input from a named child (9) whose loc resolves to this ambient.
				case 15:
					Enum.RULE = "Child to parent: ";
					if(parent!=null && parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && parent.env.lookUpmem(parent.name)==cap1.env.lookUpmem(cap1.loc)){
					for(int i=0; i<parent.body.process.size(); i++){
						Vector p = (Vector)parent.body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							if(cap2.capType != 12 && !(cap2.capType == 9 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
								if(cap2.capType == 23){
								for(int j=0; j<cap2.block1.process.size(); j++){
									Vector p2 = (Vector)cap2.block1.process.elementAt(j);
									if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 12 || (cap3.capType == 9 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
										parent.body.process.addElement(p2);
										if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
										{parent.body.process.removeElement(p2);
												return 1;
											}
										parent.body.process.removeElement(p2);
										}
									}
								}
								}
							}
							else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
								return 1;
							}
						}
					}
					}
					break;
				// Output to the child named by loc: partners are inputs from any parent (11), or
				// inputs from a named parent (8) whose loc names this ambient.
				case 16:
					Enum.RULE = "Parent to child: ";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
						if(amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.loc)){	
							for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 11 && !(cap2.capType == 8 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
									if(cap2.capType == 23){
									for(int k=0; k<cap2.block1.process.size(); k++){
										Vector p2 = (Vector)cap2.block1.process.elementAt(k);
										if(p2.size()>0){
											Capability cap3 = (Capability)p2.elementAt(0);
											if(cap3.capType == 11 || (cap3.capType == 8 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
												amb.body.process.addElement(p2);
												if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
												{
													amb.body.process.removeElement(p2);
													return 1;
												}
												amb.body.process.removeElement(p2);
											}
										}
									}
									}
								}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
							}
						}
					}
					}
					break;
				// Output to the sibling named by loc: partners are inputs from any sibling (13),
				// or inputs from a named sibling (10) whose loc names this ambient.
				case 17:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						if(amb!=this && amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.loc)){
							for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 13 && !(cap2.capType == 10 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
									if(cap2.capType == 23){
									for(int k=0; k<cap2.block1.process.size(); k++){
										Vector p2 = (Vector)cap2.block1.process.elementAt(k);
										if(p2.size()>0){
											Capability cap3 = (Capability)p2.elementAt(0);
											if(cap3.capType == 13 || (cap3.capType == 10 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
												amb.body.process.addElement(p2);
												if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
												{	
													amb.body.process.removeElement(p2);
													return 1;
												}
												amb.body.process.removeElement(p2);
											}
										}
									}
									}
								}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
							}
						}
					}
					}
					}
					break;
				// Output to the parent without a location: same partners as case 15, found in the
				// parent's processes without checking the parent's name.
				case 18:
					Enum.RULE = "Child to parent: ";
					if(parent!=null){
					for(int i=0; i<parent.body.process.size(); i++){
						Vector p = (Vector)parent.body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							if(cap2.capType != 12 && !(cap2.capType == 9 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
								if(cap2.capType == 23){
								for(int j=0; j<cap2.block1.process.size(); j++){
									Vector p2 = (Vector)cap2.block1.process.elementAt(j);
									if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 12 || (cap3.capType == 9 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
										parent.body.process.addElement(p2);
										if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
										{parent.body.process.removeElement(p2);
												return 1;
											}
										parent.body.process.removeElement(p2);
										}
									}
								}
								}
							}
							else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
								return 1;
							}
						}
					}
					}
					break;
				// Output to any child: each child is scanned for an input from the parent (11) or
				// an input from a named parent (8) that names this ambient.
				case 19:
					Enum.RULE = "Parent to child: ";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
							for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 11 && !(cap2.capType == 8 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
									if(cap2.capType == 23){
									for(int k=0; k<cap2.block1.process.size(); k++){
										Vector p2 = (Vector)cap2.block1.process.elementAt(k);
										if(p2.size()>0){
											Capability cap3 = (Capability)p2.elementAt(0);
											if(cap3.capType == 11 || (cap3.capType == 8 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
												amb.body.process.addElement(p2);
												if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
												{
													amb.body.process.removeElement(p2);
													return 1;
												}
												amb.body.process.removeElement(p2);
											}
										}
									}
									}
								}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
							}
						}
					}
					break;
				// Output to any sibling: every other child of the parent is scanned for inputs of
				// type 13, or type 10 naming this ambient.
				case 20:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						if(amb!=this){
							for(int j=0; j<amb.body.process.size(); j++){
							Vector p = (Vector)amb.body.process.elementAt(j);
							if(p.size()>0){
								Capability cap2 = (Capability)p.elementAt(0);
								if(cap2.capType != 13 && !(cap2.capType == 10 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
									if(cap2.capType == 23){
									for(int k=0; k<cap2.block1.process.size(); k++){
										Vector p2 = (Vector)cap2.block1.process.elementAt(k);
										if(p2.size()>0){
											Capability cap3 = (Capability)p2.elementAt(0);
											if(cap3.capType == 13 || (cap3.capType == 10 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
												amb.body.process.addElement(p2);
												if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
												{	
													amb.body.process.removeElement(p2);
													return 1;
												}
												amb.body.process.removeElement(p2);
											}
										}
									}
									}
								}
								else if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))){
									return 1;
								}
							}
						}
					}
					}
					}
					break;
				// Local output needs a local input (14) in this ambient's list, at a process head
				// or inside a choice.
				case 21:
					Enum.RULE = "Local: ";
					for(int i=0; i<body.process.size(); i++){
						Vector p = (Vector)body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							if(cap2.capType == 14){
								if(cap1.param.size()==cap2.param.size() && ((cap2.cond==null) || (cap2.cond!=null && cap2.cond.evalExp(ROOT,cap2)))) return 1;
							}
							else if(cap2.capType == 23){
							for(int j=0; j<cap2.block1.process.size(); j++){
								Vector p2 = (Vector)cap2.block1.process.elementAt(j);
								if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 14){
										body.process.addElement(p2);
										if(cap1.param.size()==cap3.param.size() && ((cap3.cond==null) || (cap3.cond!=null && cap3.cond.evalExp(ROOT,cap3))))
										{
											body.process.removeElement(p2);
											return 1;
										}
										body.process.removeElement(p2);
									}
								}
							}
							}
						}
					}
					break;
				// A replication is ready only while its Lock's val is false; the lock is reset to
				// a fresh Lock(true) each time it fires.
				case 22:
					if (!cap1.locked.val)
						return 1;
					break;					
				// A sequential block (25) is always ready; it is merged silently by transition1.
				case 25:
					return 1;
				// Deleting a child needs one whose name matches in both lookups and whose three
				// lists are all empty.
				case 26:
					Enum.RULE="delete ambient ";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
						if(amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.name))==0 &&
						amb.body.process.size()==0 && amb.body.childAmb.size()==0 && amb.body.abs.size()==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.name))
						{
						return 1;
					}
				}
				break;
				// Moving into a sibling needs another child of the parent with the target name;
				// this ambient itself is excluded.
				case 27:
					Enum.RULE = " moves into ambient ";
					 if(parent!=null){
					 for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						if(amb!=this && amb.env.lookUp(amb.name).compareTo(cap1.env.lookUp(cap1.name))==0 && amb.env.lookUpmem(amb.name)==cap1.env.lookUpmem(cap1.name)){
							return 1;
						}
					 }
					 }
					 break;
				// Moving out needs a grandparent, so an ambient directly inside the root cannot
				// leave it.
				case 28:
					Enum.RULE = "moves out of ambient";
					 if(parent!=null && parent.parent!=null){
						return 1;
					 }
					 break;
				// A within (43) is always ready: on each firing it either takes a step of its
				// do-part, counts one tick down, or times out.
				case 43:
					return 1;
			// A kill is ready when at least one process head, child ambient or abstraction in this
			// body carries the label; each loop stops as soon as flag is set.
			case 44:
				Enum.RULE = "kill all processes labelled ";
				boolean flag=false;
				for(int i=0; i<body.process.size(); i++){
					Vector p = (Vector)body.process.elementAt(i);
					if(p.size()!=0){
						Capability cap2 = (Capability) p.elementAt(0);
						if(cap2.labelName!=null )		
						if(cap2.env.lookUp(cap2.labelName).compareTo(cap1.env.lookUp(cap1.name))==0) {	
									flag=true;break;}
					}
				}
				for(int i=0; i<body.childAmb.size() && !flag; i++){
					Ambient amb = (Ambient) body.childAmb.elementAt(i);
					if(amb.labelName!=null	
					&& amb.env.lookUp(amb.labelName).compareTo(cap1.env.lookUp(cap1.name))==0){
									flag=true; break;}
				}
				for(int i=0; i<body.abs.size() && !flag; i++){
					Abstraction amb = (Abstraction) body.abs.elementAt(i);
					if(amb.labelName!=null
					&& amb.env.lookUp(amb.labelName).compareTo(cap1.env.lookUp(cap1.name))==0){
									flag=true; break;}
				}
				if(flag) return 1;
				break;
			// Let (52), the type 77 head that calExecutable drops, and skip (78) are always ready.
			case 52:
				return 1;
			case 77:
					return 1;
			case 78:
					return 1;
			default:
				break;
		}
		return 0;
	}
	/**
	 * Fills procList with every process of this ambient whose head could fire now. Bindings (42)
	 * are tested through find; guarded heads with a false guard are skipped; a type-77 head is
	 * removed and its process is not listed this round; choices are listed when any branch or an
	 * else part can proceed.
	 */
	void calExecutable(){
		body.cleanUp();
		docon:for(int i=0; i<body.process.size(); i++){
			Vector p = (Vector)body.process.elementAt(i);
			Capability cap1 = (Capability) p.elementAt(0);
			// A binding is listed when find(0) succeeds; its guard is not evaluated here, and
			// transition1 handles it before its own guard test as well.
			if(cap1.capType==42 && cap1.find(0)){
				ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
			}
			else{
				if(cap1.cond!=null && !cap1.cond.evalExp(ROOT,cap1))
					continue docon;
				// A type-77 head is dropped from the sequence without being reported; the
				// shortened process becomes a candidate in the next round at the earliest.
				if(cap1.capType == 77){
					p.removeElementAt(0);
					continue docon;
				}
				else if(cap1.capType == 23){
					// The slot of the choice, used to put each branch in its place so isExecutable
					// sees the branch as a live process of this ambient.
					int pos = body.process.indexOf(p);
					boolean flag = false;
					// each branch is put in place of the block while it is tested
					for(int j=0; j<cap1.block1.process.size(); j++){
						Vector p2 = (Vector)cap1.block1.process.elementAt(j);	
						if(p2.size()>0){
							Capability cap2 = (Capability) p2.elementAt(0);
							body.process.setElementAt(p2, pos);
							// A branch counts when its head is executable and its own guard holds.
							// The whole process (not the branch) is listed, so selection makes the
							// actual pick later.
							if(isExecutable(p2)==1 && (cap2.cond==null || cap2.cond.evalExp(ROOT,cap2))){
								body.process.setElementAt(p, pos);
								ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
								flag=true; 
								break;
							}
						}
					}
					// With no executable branch, the choice is still listed when block2 holds
					// anything, so selection can fall back to the else part.
					if(!flag){
						if(cap1.block2!=null && (cap1.block2.process.size()>0 || cap1.block2.childAmb.size()>0 || cap1.block2.abs.size()>0)){
							body.process.setElementAt(p, pos);
							ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
						}
					}
					// Puts the original process back in its slot whatever happened, so the list is
					// unchanged after testing.
					body.process.setElementAt(p, pos);
				}
				else{
					// Any other head is listed when isExecutable says it can fire.
					if(isExecutable(p)==1){
						ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
					}
				}
			}
		}
	}

    // Tries one step of the process vr (a sequence of capabilities).
    // Returns 0 or 1 when a step was taken and 2 when nothing applies.
    int transition1(Vector vr) {
        // The 1 returns cover steps that are silent or print their own line (binding, renaming,
        // replication, block, let); the 0 returns leave the step's description in Enum.RULE for
        // the caller to print. An empty sequence has nothing to fire.
        if (vr.size() == 0)
            return 2;
        Capability cap1 = (Capability) vr.elementAt(0);
        // A binding head is handled before the guard test: find(0) decides, and the block it
        // guards is merged into this ambient's body.
        if (cap1.capType == 42 && cap1.find(0) == true) {
            String str = "";
            // Builds the printed binding list, e.g. parameters [x, y] give "x -> v1, y -> v2" with
            // each value taken from the capability's env.
            for (int i = 0; i < cap1.param.size(); i++) {
                str = str + (String) cap1.param.elementAt(i) + " -> "
                        + cap1.env.lookUp((String) cap1.param.elementAt(i));
                if (i < cap1.param.size() - 1)
                    str = str + ", ";
            }
            if (cap1.locked != null)
                cap1.locked.val = false;
            // The label is copied onto every child ambient, abstraction and process head of the
            // block, so a later kill (type 44) reaches what the block releases.
            if (cap1.labelName != null) {
                cap1.block1.cleanUp();
                for (int i = 0; i < cap1.block1.childAmb.size(); i++) {
                    ((Ambient) cap1.block1.childAmb.elementAt(i)).labelName = cap1.labelName;
                }
                for (int i = 0; i < cap1.block1.abs.size(); i++) {
                    ((Abstraction) cap1.block1.abs.elementAt(i)).labelName = cap1.labelName;
                }
                for (int i = 0; i < cap1.block1.process.size(); i++) {
                    ((Capability) ((Vector) cap1.block1.process.elementAt(i)).elementAt(0)).labelName = cap1.labelName;
                }
            }
            // The block's contents join this ambient's body before the head is removed, and the
            // body is cleaned afterwards.
            body.merge(cap1.block1);
            vr.remove(0);
            body.cleanUp();
            // The label moves to the next capability of the same sequence, because kill only
            // inspects labels on process heads; without this the rest of the process could no
            // longer be killed.
            if (cap1.labelName != null) {
                if (vr.size() > 0) {
                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                }
            }
            // This step prints its own line and advances lineNb, which is why it returns 1 so exec
            // does not print it again.
            System.out.print(lineNb + ". --->  " + "{binding: " + str + "}\n");
            lineNb++;
            if (Ambient.displayCode == true)
                Ambient.ROOT.display(0);
            return 1;
        } else {
            // A false guard makes the head unusable for now; nothing is changed and 2 is returned.
            if (cap1.cond != null) {
                if (cap1.cond.evalExp(Ambient.ROOT, cap1) == false) {
                    return 2;
                }
            }
            switch (cap1.capType) {

                // renaming of restricted names
                case 0: {
                    // Each restricted name gets a fresh string made from its value and mem,
                    // keeping the mem. Example: value "n" with mem 4 becomes "n$4", so it no
                    // longer equals an outside "n".
                    for (int i = 0; i < cap1.param.size(); i++) {
                        cap1.env.assign((String) cap1.param.elementAt(i),
                                cap1.env.lookUp((String) cap1.param.elementAt(i)) + "$"
                                        + (cap1.env.lookUpmem((String) cap1.param.elementAt(i))),
                                cap1.env.lookUpmem((String) cap1.param.elementAt(i)));

                    }
                    // The lock of the consumed capability is cleared, which makes a replication
                    // holding the same Lock eligible again.
                    if (cap1.locked != null)
                        cap1.locked.val = false;
                    body.merge(cap1.block1);
                    vr.remove(0);
                    body.cleanUp();
                    if (cap1.labelName != null) {
                        if (vr.size() > 0) {
                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                        }
                    }
                    // Renaming is silent unless displayCong is set; the printed line lists each
                    // name with its new value and also advances lineNb.
                    if (Ambient.displayCong == true) {
                        System.out.print(lineNb + ". <--->  " + "{renaming of restricted name(s): ");
                        lineNb++;
                        for (int i = 0; i < cap1.param.size(); i++) {
                            System.out.print(((String) cap1.param.elementAt(i)) + " to "
                                    + cap1.env.lookUp((String) cap1.param.elementAt(i)));
                            if (i < cap1.param.size() - 1)
                                System.out.print(",");
                        }
                        System.out.print("}\n");
                        if (Ambient.displayCode == true)
                            Ambient.ROOT.display(0);
                    }
                    return 1;
                }
                // call to an abstraction of the parent ambient named by the location
                case 1: {
                    // Call to an abstraction of the parent named by loc; Enum.RULE is cleared
                    // first so a call that finds nothing leaves no stale text.
                    Enum.RULE = "";
                    if (parent != null) {
                        if ((parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (parent.env.lookUpmem(parent.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int i = 0; i < parent.body.abs.size(); i++) {
                                Abstraction absh = (Abstraction) parent.body.abs.elementAt(i);
                                if ((absh.env.lookUp(absh.name).compareTo(cap1.env.lookUp(cap1.name)) == 0)
                                        && (absh.env.lookUpmem(absh.name) == cap1.env.lookUpmem(cap1.name))) {
                                    // Same restriction as in isExecutable: with a continuation, a
                                    // body of more than one component cannot be spliced and the
                                    // program exits with a message.
                                    if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                            + absh.body.abs.size()) > 1) {
                                        System.out
                                                .print("\nERROR: a call to the prcess abstraction  \""
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                        System.exit(1);
                                    } else {
                                        if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                                ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                        0)).capType == 25
                                                &&
                                                (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                        0)).block1.process.size()
                                                        + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                                .elementAt(0)).block1.childAmb.size()
                                                        + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                                .elementAt(0)).block1.abs.size()) > 1)) {
                                            System.out
                                                    .print("\nERROR: a call to the prcess abstraction  \""
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                            System.exit(1);
                                        } else {
                                            // On a parameter-count mismatch the loop moves on to
                                            // the next abstraction; if nothing fits, the case ends
                                            // with break and 2 is returned.
                                            if (cap1.param.size() == absh.param.size()) {
                                                // The abstraction is copied for this ambient with
                                                // the caller's env, then each formal parameter is
                                                // bound in the copy's bodyEnv to the caller's actual
                                                // value and mem, position by position.
                                                Abstraction abs1 = absh.copy(this, cap1.env);
                                                for (int j = 0; j < abs1.param.size(); j++) {
                                                    abs1.bodyEnv.assign((String) abs1.param.elementAt(j),
                                                            cap1.env.lookUp((String) cap1.param.elementAt(j)),
                                                            cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                                }
                                                // Clearing the caller's lock lets a replication that
                                                // holds the same Lock fire again.
                                                if (cap1.locked != null) {
                                                    cap1.locked.val = false;
                                                }
                                                // The reported rule uses "@" between the parent's
                                                // name and the abstraction name, e.g. call to the
                                                // abstraction "p@f" in the ambient "a".
                                                Enum.RULE = "call to the abstraction \""
                                                        + parent.env.lookUp(parent.name) + "@"
                                                        + cap1.env.lookUp(cap1.name) + "\" in the ambient \""
                                                        + env.lookUp(name) + "\"";
                                                // The call's label is copied onto every component of
                                                // the copied body, so a kill of that label also
                                                // removes what the call created.
                                                if (cap1.labelName != null) {
                                                    abs1.body.cleanUp();
                                                    for (int j = 0; j < abs1.body.childAmb.size(); j++) {
                                                        ((Ambient) abs1.body.childAmb.elementAt(j)).labelName = cap1.labelName;
                                                    }
                                                    for (int j = 0; j < abs1.body.abs.size(); j++) {
                                                        ((Abstraction) abs1.body.abs.elementAt(j)).labelName = cap1.labelName;
                                                    }
                                                    for (int j = 0; j < abs1.body.process.size(); j++) {
                                                        ((Capability) ((Vector) abs1.body.process.elementAt(j))
                                                                .elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }

                                                vr.remove(0);
                                                // With no continuation the whole copied body simply
                                                // joins this ambient.
                                                if (vr.size() <= 0) {
                                                    body.merge(abs1.body);
                                                } else {
                                                    // insert the continuation after a call
                                                    // to a process abstraction that
                                                    // contains a single process
                                                    if (abs1.body.process.size() > 0) {
                                                        // With a continuation the abstraction's single
                                                        // process is spliced in front of it. Example:
                                                        // process [a, b] and remaining vr [k] give [a, b,
                                                        // k].
                                                        Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                        Capability cap2 = (Capability) vr1.elementAt(0);
                                                        // A body that is one sequential block is unwrapped,
                                                        // so the block's first process is spliced instead of
                                                        // the block capability itself.
                                                        if ((cap2.capType == 25) && (cap2.block1.process.size() > 0)) {
                                                            vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                        }
                                                        // Elements are moved from last to first, each
                                                        // inserted at index 0, which keeps their order: [a,
                                                        // b, c] into [k] gives [c, k], then [b, c, k], then
                                                        // [a, b, c, k].
                                                        for (int j = vr1.size() - 1; j >= 0; j--) {
                                                            vr.add(0, vr1.remove(j));
                                                        }
                                                    } else body.merge(abs1.body);
                                                }
                                                // The label is then passed to whatever capability
                                                // now heads the sequence, which after a splice is
                                                // the abstraction's first capability.
                                                body.cleanUp();
                                                if (cap1.labelName != null) {
                                                    if (vr.size() > 0) {
                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }
                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // call to an abstraction of a child ambient named by the location
                case 2: {
                    // Call to an abstraction held by the child named by loc; the child is matched
                    // by both lookups before its abstractions are searched.
                    Enum.RULE = "";

                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int j = 0; j < amb1.body.abs.size(); j++) {
                                Abstraction absh = (Abstraction) amb1.body.abs.elementAt(j);
                                if ((absh.env.lookUp(absh.name).compareTo(
                                        cap1.env.lookUp(cap1.name)) == 0)
                                        && (absh.env.lookUpmem(absh.name) == cap1.env
                                                .lookUpmem(cap1.name))) {
                                    // A continuation is only possible when the abstraction's body
                                    // has at most one component; otherwise the program stops with
                                    // a message.
                                    if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                            + absh.body.abs.size()) > 1) {
                                        System.out
                                                .print("\nERROR: a call to the prcess abstraction  \""
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                        System.exit(1);
                                    } else {
                                        if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                                ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                        0)).capType == 25
                                                &&
                                                (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                        0)).block1.process.size()
                                                        + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                                .elementAt(0)).block1.childAmb.size()
                                                        + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                                .elementAt(0)).block1.abs.size()) > 1)) {
                                            System.out
                                                    .print("\nERROR: a call to the prcess abstraction  \""
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                            System.exit(1);
                                        } else {
                                            if (cap1.param.size() == absh.param.size()) {
                                                // The copy is owned by this calling ambient, not by
                                                // the child that defines it, and its parameters are
                                                // bound from the caller's values and mems.
                                                Abstraction abs1 = absh.copy(this, cap1.env);
                                                for (int k = 0; k < abs1.param.size(); k++) {
                                                    abs1.bodyEnv.assign((String) abs1.param.elementAt(k),
                                                            cap1.env.lookUp((String) cap1.param.elementAt(k)),
                                                            cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                                }
                                                if (cap1.locked != null) {
                                                    cap1.locked.val = false;
                                                }
                                                // The reported rule joins the child's name and the
                                                // abstraction name with "#".
                                                Enum.RULE = "call to the abstraction \""
                                                        + amb1.env.lookUp(amb1.name) + "#"
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" in the ambient \"" + env.lookUp(name) + "\"";
                                                if (cap1.labelName != null) {
                                                    abs1.body.cleanUp();
                                                    for (int k = 0; k < abs1.body.childAmb.size(); k++) {
                                                        ((Ambient) abs1.body.childAmb.elementAt(k)).labelName = cap1.labelName;
                                                    }
                                                    for (int k = 0; k < abs1.body.abs.size(); k++) {
                                                        ((Abstraction) abs1.body.abs.elementAt(k)).labelName = cap1.labelName;
                                                    }
                                                    for (int k = 0; k < abs1.body.process.size(); k++) {
                                                        ((Capability) ((Vector) abs1.body.process.elementAt(k))
                                                                .elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }

                                                // The call capability is removed before deciding
                                                // between merging the body and splicing its process
                                                // into the continuation.
                                                vr.remove(0);
                                                if (vr.size() <= 0) {
                                                    body.merge(abs1.body);
                                                } else {
                                                    // insert the continuation after a call
                                                    // to a process abstraction that contains
                                                    // a single process
                                                    if (abs1.body.process.size() > 0) {
                                                        // Only the first process of the copied body is used;
                                                        // the earlier checks guarantee there is no other
                                                        // component.
                                                        Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                        Capability cap2 = (Capability) vr1.elementAt(0);
                                                        if ((cap2.capType == 25) && (cap2.block1.process.size() > 0)) {
                                                            vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                        }
                                                        for (int k = vr1.size() - 1; k >= 0; k--) {
                                                            vr.add(0, vr1.remove(k));
                                                        }
                                                    } else body.merge(abs1.body);
                                                }
                                                body.cleanUp();
                                                if (cap1.labelName != null) {
                                                    if (vr.size() > 0) {
                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }
                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // call to an abstraction of a sibling ambient named by the location
                case 3: {
                    // Call to an abstraction held by the sibling named by loc; the test amb1 !=
                    // this keeps this ambient out of the search.
                    Enum.RULE = "";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            if ((amb1 != this)
                                    && (amb1.env.lookUp(amb1.name).compareTo(cap1.env
                                            .lookUp(cap1.loc)) == 0 && (amb1.env.lookUpmem(amb1.name) == cap1.env
                                            .lookUpmem(cap1.loc)))) {
                                for (int j = 0; j < amb1.body.abs.size(); j++) {
                                    Abstraction absh = (Abstraction) amb1.body.abs
                                            .elementAt(j);

                                    if ((absh.env.lookUp(absh.name).compareTo(cap1.env
                                            .lookUp(cap1.name)) == 0)
                                            && (absh.env.lookUpmem(absh.name) == cap1.env
                                                    .lookUpmem(cap1.name))) {
                                        // With a continuation, a body with more than one component
                                        // cannot be spliced, so the program exits with a message.
                                        if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                                + absh.body.abs.size()) > 1) {
                                            System.out
                                                    .print("\nERROR: a call to the prcess abstraction  \""
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                            System.exit(1);
                                        } else {
                                            if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                                    ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                            0)).capType == 25 &&
                                                    (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                            0)).block1.process.size()
                                                            + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                                    .elementAt(0)).block1.childAmb.size()
                                                            + ((Capability) ((Vector) absh.body.process
                                                                    .elementAt(0)).elementAt(0)).block1.abs.size()) > 1)) {
                                                System.out
                                                        .print("\nERROR: a call to the prcess abstraction  \""
                                                                + cap1.env.lookUp(cap1.name)
                                                                + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                                System.exit(1);
                                            } else {
                                                if (cap1.param.size() == absh.param.size()) {
                                                    // The copied body and its parameter bindings come
                                                    // from this ambient's call, even though the
                                                    // definition lives in the sibling.
                                                    Abstraction abs1 = absh.copy(this, cap1.env);
                                                    for (int k = 0; k < abs1.param.size(); k++) {
                                                        abs1.bodyEnv
                                                                .assign(
                                                                        (String) abs1.param
                                                                                .elementAt(k),
                                                                        cap1.env.lookUp((String) cap1.param
                                                                                .elementAt(k)),
                                                                        cap1.env.lookUpmem((String) cap1.param
                                                                                .elementAt(k)));
                                                    }
                                                    if (cap1.locked != null)
                                                        cap1.locked.val = false;
                                                    // The reported rule joins the sibling's name and the
                                                    // abstraction name with "::".
                                                    Enum.RULE = "call to the abstraction \""
                                                            + amb1.env.lookUp(amb1.name) + "::"
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" in the ambient \""
                                                            + env.lookUp(name) + "\"";
                                                    if (cap1.labelName != null) {
                                                        abs1.body.cleanUp();
                                                        for (int k = 0; k < abs1.body.childAmb.size(); k++) {
                                                            ((Ambient) abs1.body.childAmb.elementAt(k)).labelName = cap1.labelName;
                                                        }
                                                        for (int k = 0; k < abs1.body.abs.size(); k++) {
                                                            ((Abstraction) abs1.body.abs.elementAt(k)).labelName = cap1.labelName;
                                                        }
                                                        for (int k = 0; k < abs1.body.process.size(); k++) {
                                                            ((Capability) ((Vector) abs1.body.process.elementAt(k))
                                                                    .elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }

                                                    // The call capability is removed; the rest of the
                                                    // sequence, if any, becomes the continuation that
                                                    // receives the spliced process.
                                                    vr.remove(0);
                                                    if (vr.size() <= 0) {
                                                        body.merge(abs1.body);
                                                    } else {
                                                        // insert the continuation after a call
                                                        // to a process abstraction
                                                        // that contains a single process
                                                        if (abs1.body.process.size() > 0) {
                                                            Vector vr1 = (Vector) abs1.body.process
                                                                    .elementAt(0);
                                                            Capability cap2 = (Capability) vr1
                                                                    .elementAt(0);
                                                            // As in the other call cases, a sequential block is
                                                            // unwrapped when it has at least one process; an
                                                            // empty block is spliced as the block capability
                                                            // itself.
                                                            if (cap2.capType == 25) {
                                                                if (cap2.block1.process.size() > 0) {
                                                                    vr1 = ((Vector) cap2.block1.process
                                                                            .elementAt(0));
                                                                }
                                                            }
                                                            for (int k = vr1.size() - 1; k >= 0; k--) {
                                                                vr.add(0, vr1.remove(k));
                                                            }
                                                        } else body.merge(abs1.body);
                                                    }
                                                    body.cleanUp();
                                                    if (cap1.labelName != null) {
                                                        if (vr.size() > 0) {
                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }
                                                    return 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // call to an abstraction of the parent ambient
                case 4: {
                    // Call to an abstraction of the parent without a location: only the
                    // abstraction's name and mem are compared.
                    Enum.RULE = "";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.abs.size(); i++) {
                            Abstraction absh = (Abstraction) parent.body.abs.elementAt(i);
                            if ((absh.env.lookUp(absh.name).compareTo(cap1.env.lookUp(cap1.name)) == 0)
                                    && (absh.env.lookUpmem(absh.name) == cap1.env.lookUpmem(cap1.name))) {
                                // With a continuation, the abstraction must be a single sequential
                                // process; otherwise the program exits.
                                if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                        + absh.body.abs.size()) > 1) {
                                    System.out
                                            .print("\nERROR: a call to the prcess abstraction  \""
                                                    + cap1.env.lookUp(cap1.name)
                                                    + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                    System.exit(1);
                                } else {
                                    if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                            ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                    0)).capType == 25
                                            &&
                                            (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                    0)).block1.process.size()
                                                    + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                            .elementAt(0)).block1.childAmb.size()
                                                    + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                            .elementAt(0)).block1.abs.size()) > 1)) {
                                        System.out
                                                .print("\nERROR: a call to the prcess abstraction  \""
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                        System.exit(1);
                                    } else {
                                        if (cap1.param.size() == absh.param.size()) {
                                            // Each formal parameter of the copy is bound to the
                                            // matching actual parameter's value and mem from the
                                            // caller's env.
                                            Abstraction abs1 = absh.copy(this, cap1.env);
                                            for (int j = 0; j < abs1.param.size(); j++) {
                                                abs1.bodyEnv.assign((String) abs1.param.elementAt(j),
                                                        cap1.env.lookUp((String) cap1.param.elementAt(j)),
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                            }
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            // The reported rule has the same "@" form as case 1,
                                            // built from the parent's current name.
                                            Enum.RULE = "call to the abstraction \""
                                                    + parent.env.lookUp(parent.name) + "@"
                                                    + cap1.env.lookUp(cap1.name) + "\" in the ambient \""
                                                    + env.lookUp(name) + "\"";
                                            if (cap1.labelName != null) {
                                                abs1.body.cleanUp();
                                                for (int j = 0; j < abs1.body.childAmb.size(); j++) {
                                                    ((Ambient) abs1.body.childAmb.elementAt(j)).labelName = cap1.labelName;
                                                }
                                                for (int j = 0; j < abs1.body.abs.size(); j++) {
                                                    ((Abstraction) abs1.body.abs.elementAt(j)).labelName = cap1.labelName;
                                                }
                                                for (int j = 0; j < abs1.body.process.size(); j++) {
                                                    ((Capability) ((Vector) abs1.body.process.elementAt(j))
                                                            .elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }

                                            // The call is consumed here; the next lines decide how
                                            // the abstraction's content joins this ambient.
                                            vr.remove(0);
                                            if (vr.size() <= 0) {
                                                body.merge(abs1.body);
                                            } else {
                                                // insert the continuation after a call
                                                // to a process abstraction that
                                                // contains a single process
                                                if (abs1.body.process.size() > 0) {
                                                    Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                                    if ((cap2.capType == 25) && (cap2.block1.process.size() > 0)) {
                                                        vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                    }
                                                    for (int j = vr1.size() - 1; j >= 0; j--) {
                                                        vr.add(0, vr1.remove(j));
                                                    }
                                                } else body.merge(abs1.body);
                                            }
                                            body.cleanUp();
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // call to an abstraction of any child ambient
                case 5: {
                    // Call to an abstraction held by any child; the first child with a matching
                    // name and parameter count wins.
                    Enum.RULE = "";

                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        for (int j = 0; j < amb1.body.abs.size(); j++) {
                            Abstraction absh = (Abstraction) amb1.body.abs.elementAt(j);
                            if ((absh.env.lookUp(absh.name).compareTo(
                                    cap1.env.lookUp(cap1.name)) == 0)
                                    && (absh.env.lookUpmem(absh.name) == cap1.env
                                            .lookUpmem(cap1.name))) {
                                // A continuation needs a body with at most one component, checked
                                // before anything is copied.
                                if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                        + absh.body.abs.size()) > 1) {
                                    System.out
                                            .print("\nERROR: a call to the prcess abstraction  \""
                                                    + cap1.env.lookUp(cap1.name)
                                                    + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                    System.exit(1);
                                } else {
                                    if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                            ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                    0)).capType == 25
                                            &&
                                            (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                    0)).block1.process.size()
                                                    + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                            .elementAt(0)).block1.childAmb.size()
                                                    + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                            .elementAt(0)).block1.abs.size()) > 1)) {
                                        System.out
                                                .print("\nERROR: a call to the prcess abstraction  \""
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                        System.exit(1);
                                    } else {
                                        if (cap1.param.size() == absh.param.size()) {
                                            // The abstraction is copied for this ambient, so the
                                            // child that defines it keeps its own definition
                                            // unchanged.
                                            Abstraction abs1 = absh.copy(this, cap1.env);
                                            for (int k = 0; k < abs1.param.size(); k++) {
                                                abs1.bodyEnv.assign((String) abs1.param.elementAt(k),
                                                        cap1.env.lookUp((String) cap1.param.elementAt(k)),
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                            }
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            // The reported rule names the child that held the
                                            // abstraction, joined with "#".
                                            Enum.RULE = "call to the abstraction \""
                                                    + amb1.env.lookUp(amb1.name) + "#"
                                                    + cap1.env.lookUp(cap1.name)
                                                    + "\" in the ambient \"" + env.lookUp(name) + "\"";
                                            if (cap1.labelName != null) {
                                                abs1.body.cleanUp();
                                                for (int k = 0; k < abs1.body.childAmb.size(); k++) {
                                                    ((Ambient) abs1.body.childAmb.elementAt(k)).labelName = cap1.labelName;
                                                }
                                                for (int k = 0; k < abs1.body.abs.size(); k++) {
                                                    ((Abstraction) abs1.body.abs.elementAt(k)).labelName = cap1.labelName;
                                                }
                                                for (int k = 0; k < abs1.body.process.size(); k++) {
                                                    ((Capability) ((Vector) abs1.body.process.elementAt(k))
                                                            .elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }

                                            // The call is consumed before the body is merged or
                                            // spliced.
                                            vr.remove(0);
                                            if (vr.size() <= 0) {
                                                body.merge(abs1.body);
                                            } else {
                                                // insert the continuation after a call
                                                // to a process abstraction that contains
                                                // a single process
                                                if (abs1.body.process.size() > 0) {
                                                    Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                                    if ((cap2.capType == 25) && (cap2.block1.process.size() > 0)) {
                                                        vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                    }
                                                    for (int k = vr1.size() - 1; k >= 0; k--) {
                                                        vr.add(0, vr1.remove(k));
                                                    }
                                                } else body.merge(abs1.body);
                                            }
                                            body.cleanUp();
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // call to an abstraction of any sibling ambient
                case 6: {
                    // Call to an abstraction held by any sibling other than this ambient.
                    Enum.RULE = "";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            if (amb1 != this) {
                                for (int j = 0; j < amb1.body.abs.size(); j++) {
                                    Abstraction absh = (Abstraction) amb1.body.abs
                                            .elementAt(j);

                                    if ((absh.env.lookUp(absh.name).compareTo(cap1.env
                                            .lookUp(cap1.name)) == 0)
                                            && (absh.env.lookUpmem(absh.name) == cap1.env
                                                    .lookUpmem(cap1.name))) {
                                        // The body is cleaned before the continuation test in this
                                        // case only, matching isExecutable's case 6.
                                        body.cleanUp();
                                        if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                                + absh.body.abs.size()) > 1) {
                                            System.out
                                                    .print("\nERROR: a call to the prcess abstraction  \""
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                            System.exit(1);
                                        } else {
                                            if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                                    ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                            0)).capType == 25 &&
                                                    (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                            0)).block1.process.size()
                                                            + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                                    .elementAt(0)).block1.childAmb.size()
                                                            + ((Capability) ((Vector) absh.body.process
                                                                    .elementAt(0)).elementAt(0)).block1.abs.size()) > 1)) {
                                                System.out
                                                        .print("\nERROR: a call to the prcess abstraction  \""
                                                                + cap1.env.lookUp(cap1.name)
                                                                + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                                System.exit(1);
                                            } else {
                                                if (cap1.param.size() == absh.param.size()) {
                                                    // The copied body belongs to this calling ambient
                                                    // and its parameters take the caller's values.
                                                    Abstraction abs1 = absh.copy(this, cap1.env);
                                                    for (int k = 0; k < abs1.param.size(); k++) {
                                                        abs1.bodyEnv
                                                                .assign(
                                                                        (String) abs1.param
                                                                                .elementAt(k),
                                                                        cap1.env.lookUp((String) cap1.param
                                                                                .elementAt(k)),
                                                                        cap1.env.lookUpmem((String) cap1.param
                                                                                .elementAt(k)));
                                                    }
                                                    if (cap1.locked != null)
                                                        cap1.locked.val = false;
                                                    // The reported rule names the sibling, joined with
                                                    // "::".
                                                    Enum.RULE = "call to the abstraction \""
                                                            + amb1.env.lookUp(amb1.name) + "::"
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" in the ambient \""
                                                            + env.lookUp(name) + "\"";
                                                    if (cap1.labelName != null) {
                                                        abs1.body.cleanUp();
                                                        for (int k = 0; k < abs1.body.childAmb.size(); k++) {
                                                            ((Ambient) abs1.body.childAmb.elementAt(k)).labelName = cap1.labelName;
                                                        }
                                                        for (int k = 0; k < abs1.body.abs.size(); k++) {
                                                            ((Abstraction) abs1.body.abs.elementAt(k)).labelName = cap1.labelName;
                                                        }
                                                        for (int k = 0; k < abs1.body.process.size(); k++) {
                                                            ((Capability) ((Vector) abs1.body.process.elementAt(k))
                                                                    .elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }

                                                    // The call is consumed; the remaining sequence is
                                                    // the continuation.
                                                    vr.remove(0);
                                                    if (vr.size() <= 0) {
                                                        body.merge(abs1.body);
                                                    } else {
                                                        // insert the continuation after a call
                                                        // to a process abstraction
                                                        // that contains a single process
                                                        if (abs1.body.process.size() > 0) {
                                                            Vector vr1 = (Vector) abs1.body.process
                                                                    .elementAt(0);
                                                            Capability cap2 = (Capability) vr1
                                                                    .elementAt(0);
                                                            if (cap2.capType == 25) {
                                                                if (cap2.block1.process.size() > 0) {
                                                                    vr1 = ((Vector) cap2.block1.process
                                                                            .elementAt(0));
                                                                }
                                                            }
                                                            for (int k = vr1.size() - 1; k >= 0; k--) {
                                                                vr.add(0, vr1.remove(k));
                                                            }
                                                        } else body.merge(abs1.body);
                                                    }
                                                    body.cleanUp();
                                                    if (cap1.labelName != null) {
                                                        if (vr.size() > 0) {
                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }
                                                    return 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // call to an abstraction of this ambient
                case 7: {
                    // Local call to an abstraction defined in this ambient's own body.
                    Enum.RULE = "";

                    for (int i = 0; i < body.abs.size(); i++) {
                        Abstraction absh = (Abstraction) body.abs.elementAt(i);
                        if ((absh.env.lookUp(absh.name).compareTo(cap1.env
                                .lookUp(cap1.name)) == 0)
                                && (absh.env.lookUpmem(absh.name) == cap1.env
                                        .lookUpmem(cap1.name))) {
                            // With a continuation, a body with more than one component stops the
                            // program with a message.
                            if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                    + absh.body.abs.size()) > 1) {
                                System.out
                                        .print("\nERROR: a call to the prcess abstraction  \""
                                                + cap1.env.lookUp(cap1.name)
                                                + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                System.exit(1);
                            } else {
                                if (vr.size() > 1 && (absh.body.process.size() == 1 &&
                                        ((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                0)).capType == 25 &&
                                        (((Capability) ((Vector) absh.body.process.elementAt(0)).elementAt(
                                                0)).block1.process.size()
                                                + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                        .elementAt(0)).block1.childAmb.size()
                                                + ((Capability) ((Vector) absh.body.process.elementAt(0))
                                                        .elementAt(0)).block1.abs.size()) > 1)) {
                                    System.out
                                            .print("\nERROR: a call to the prcess abstraction  \""
                                                    + cap1.env.lookUp(cap1.name)
                                                    + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                    System.exit(1);
                                } else {
                                    if (cap1.param.size() == absh.param.size()) {
                                        // The copy takes the caller's env, and each parameter is
                                        // bound to the caller's value and mem.
                                        Abstraction abs1 = absh.copy(this, cap1.env);
                                        for (int j = 0; j < abs1.param.size(); j++) {
                                            abs1.bodyEnv
                                                    .assign(
                                                            (String) abs1.param.elementAt(j),
                                                            cap1.env.lookUp((String) cap1.param
                                                                    .elementAt(j)), cap1.env
                                                                    .lookUpmem((String) cap1.param
                                                                            .elementAt(j)));
                                        }
                                        if (cap1.locked != null) {
                                            cap1.locked.val = false;
                                        }
                                        // Local calls are reported as a local call, naming only
                                        // the abstraction and this ambient.
                                        Enum.RULE = "local call to the abstraction \""
                                                + cap1.env.lookUp(cap1.name)
                                                + "\" in the ambient \"" + env.lookUp(name)
                                                + "\"";
                                        if (cap1.labelName != null) {
                                            abs1.body.cleanUp();
                                            for (int j = 0; j < abs1.body.childAmb.size(); j++) {
                                                ((Ambient) abs1.body.childAmb.elementAt(j)).labelName = cap1.labelName;
                                            }
                                            for (int j = 0; j < abs1.body.abs.size(); j++) {
                                                ((Abstraction) abs1.body.abs.elementAt(j)).labelName = cap1.labelName;
                                            }
                                            for (int j = 0; j < abs1.body.process.size(); j++) {
                                                ((Capability) ((Vector) abs1.body.process.elementAt(j))
                                                        .elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }

                                        // The call is consumed before the body is merged or its
                                        // process spliced in.
                                        vr.remove(0);
                                        if (vr.size() <= 0) {
                                            body.merge(abs1.body);
                                        } else {
                                            // insert the continuation after a call to a
                                            // process abstraction that contains a single
                                            // process
                                            if (abs1.body.process.size() > 0) {
                                                Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                Capability cap2 = (Capability) vr1.elementAt(0);
                                                // A sequential block is unwrapped to its first
                                                // process before splicing, when it has one.
                                                if ((cap2.capType == 25)) {
                                                    if (cap2.block1.process.size() > 0) {
                                                        vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                    }
                                                }
                                                for (int k = vr1.size() - 1; k >= 0; k--) {
                                                    vr.add(0, vr1.remove(k));
                                                }
                                            } else body.merge(abs1.body);
                                        }
                                        body.cleanUp();
                                        if (cap1.labelName != null) {
                                            if (vr.size() > 0) {
                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }
                                        return 0;
                                    }
                                }
                            }
                        }

                    }
                    break;
                }
                // input from the parent ambient named by the location
                case 8: {
                    // Input from the parent named by loc. The first partner found in the parent's
                    // list, in list order, is used; partners hidden in a choice are tried only for
                    // heads that are not direct partners.
                    Enum.RULE = "Parent to child: ";
                    if (parent != null) {
                        if ((parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (parent.env.lookUpmem(parent.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int i = 0; i < parent.body.process.size(); i++) {
                                Vector vr1 = (Vector) parent.body.process.elementAt(i);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);

                                    // A direct partner is an output to any child (19), or an
                                    // output to a named child (16) whose loc resolves to this
                                    // ambient's name and mem.
                                    if ((cap2.capType == 19)
                                            || (cap2.capType == 16 && cap1.env.lookUp(name)
                                                    .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                            String str = "";
                                            // Values flow from sender to receiver: the k-th
                                            // parameter of the output is looked up in the sender's
                                            // env and assigned, with the sender's mem, to the k-th
                                            // input parameter in this env. Example: out(a, b) into
                                            // in(x, y) gives the rule text "a,b".
                                            for (int j = 0; j < cap1.param.size(); j++) {
                                                String s = cap2.env.lookUp(
                                                        (String) cap2.param.elementAt(j));
                                                str = str + s;
                                                if (j < cap1.param.size() - 1)
                                                    str = str + ",";
                                                cap1.env.assign((String) cap1.param.elementAt(j), s, cap2.env.lookUpmem(
                                                        (String) cap2.param.elementAt(j)));
                                            }
                                            // Both locks are cleared, since both capabilities are
                                            // consumed by this step.
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            if (cap2.locked != null) {
                                                cap2.locked.val = false;
                                            }
                                            Enum.RULE = Enum.RULE + parent.env.lookUp(parent.name)
                                                    + " ===(" + str + ")===> " + env.lookUp(name);

                                            // A send node for the parent and a receive node for
                                            // this ambient are registered, an edge labelled with
                                            // the values links them, and nodeIndex moves on so the
                                            // next exchange gets fresh node ids.
                                            GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                    GraphDot.send + GraphDot.nodeIndex);
                                            GraphDot.addDistinct(env.lookUp(name),
                                                    GraphDot.recv + GraphDot.nodeIndex);
                                            GraphDot.graphEdges.addElement(new String(
                                                    GraphDot.send + GraphDot.nodeIndex
                                                            + " -> " + GraphDot.recv
                                                            + GraphDot.nodeIndex + "[label=\"" + str
                                                            + "\"]"));
                                            GraphDot.nodeIndex++;

                                            // Both heads are removed and both bodies cleaned, then
                                            // each label moves to the next capability of its own
                                            // sequence.
                                            vr.remove(0);
                                            vr1.remove(0);
                                            body.cleanUp();
                                            parent.body.cleanUp();
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            if (cap2.labelName != null) {
                                                if (vr1.size() > 0) {
                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                }
                                            }
                                            return 0;
                                        }
                                    } else {
                                        // A choice in the parent may hide a matching output as the
                                        // head of one of its branches.
                                        if (cap2.capType == 23) {
                                            for (int j = 0; j < cap2.block1.process.size(); j++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if ((cap3.capType == 19) || (cap3.capType == 16
                                                            && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // The branch is added to the parent's list only
                                                        // while its guard is evaluated, and removed again on
                                                        // both outcomes.
                                                        parent.body.process.addElement(vr2);
                                                        if (cap1.param.size() == cap3.param.size()
                                                                && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                            String str = "";
                                                            // Removed before the binding so the parent's list
                                                            // holds no extra process when the step completes.
                                                            parent.body.process.removeElement(vr2);
                                                            for (int k = 0; k < cap1.param.size(); k++) {
                                                                String s = cap3.env.lookUp((String) cap3.param.elementAt(k));
                                                                str = str + s;
                                                                if (k < cap1.param.size() - 1)
                                                                    str = str + ",";
                                                                cap1.env.assign((String) cap1.param.elementAt(k), s,
                                                                        cap3.env.lookUpmem(
                                                                                (String) cap3.param.elementAt(k)));
                                                            }
                                                            if (cap1.locked != null) {
                                                                cap1.locked.val = false;
                                                            }
                                                            if (cap2.locked != null) {
                                                                cap2.locked.val = false;
                                                            }
                                                            Enum.RULE = Enum.RULE + parent.env.lookUp(parent.name)
                                                                    + " ===(" + str + ")===> " + env.lookUp(name);
                                                            GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                                    GraphDot.send + GraphDot.nodeIndex);
                                                            GraphDot.addDistinct(env.lookUp(name),
                                                                    GraphDot.recv + GraphDot.nodeIndex);

                                                            GraphDot.graphEdges
                                                                    .addElement(new String(GraphDot.send
                                                                            + GraphDot.nodeIndex + " -> "
                                                                            + GraphDot.recv + GraphDot.nodeIndex
                                                                            + "[label=\"" + str + "\"]"));
                                                            GraphDot.nodeIndex++;
                                                            // The partner's choice is replaced by the rest of
                                                            // the chosen branch. Example: [choice{[out, P1],
                                                            // [out', P2]}, Q] choosing the first branch becomes
                                                            // [P1, Q]; the other branches are dropped.
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            vr1.addAll(0, vr2);
                                                            body.cleanUp();
                                                            parent.body.cleanUp();
                                                            if (cap1.labelName != null) {
                                                                if (vr.size() > 0) {
                                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                }
                                                            }
                                                            // The choice's label, not the branch's, is passed to
                                                            // the partner's new head.
                                                            if (cap2.labelName != null) {
                                                                if (vr1.size() > 0) {
                                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                }
                                                            }
                                                            return 0;
                                                        }
                                                        // The guard or arity did not fit, so the temporary
                                                        // entry is taken out again and the scan continues.
                                                        parent.body.process.removeElement(vr2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // input from the child ambient named by the location
                case 9: {
                    // Input from the child named by loc: partners are outputs to the parent (18),
                    // or outputs to a named parent (15) naming this ambient.
                    Enum.RULE = "Child to parent: ";
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int j = 0; j < amb1.body.process.size(); j++) {
                                Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                    if (cap2.capType == 18
                                            || (cap2.capType == 15 && (cap1.env.lookUp(name)
                                                    .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc)))) {
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                            String str = "";
                                            // The child's values are copied into this ambient's
                                            // input parameters, keeping the sender's mem so
                                            // restricted names stay equal to the child's.
                                            for (int k = 0; k < cap1.param.size(); k++) {
                                                String s = cap2.env.lookUp(
                                                        (String) cap2.param.elementAt(k));

                                                str = str + s;
                                                if (k < cap1.param.size() - 1)
                                                    str = str + ",";
                                                cap1.env.assign((String) cap1.param.elementAt(k), s, cap2.env.lookUpmem(
                                                        (String) cap2.param.elementAt(k)));
                                            }
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            if (cap2.locked != null) {
                                                cap2.locked.val = false;
                                            }
                                            // The rule reads child ===(values)===> this ambient.
                                            Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                    + " ===(" + str + ")===> " + env.lookUp(name);

                                            GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                    GraphDot.send + GraphDot.nodeIndex);
                                            GraphDot.addDistinct(env.lookUp(name),
                                                    GraphDot.recv + GraphDot.nodeIndex);
                                            GraphDot.graphEdges.addElement(new String(
                                                    GraphDot.send + GraphDot.nodeIndex
                                                            + " -> " + GraphDot.recv
                                                            + GraphDot.nodeIndex + "[label=\"" + str
                                                            + "\"]"));
                                            GraphDot.nodeIndex++;
                                            // Both heads are consumed and both bodies cleaned.
                                            vr.remove(0);
                                            vr1.remove(0);
                                            body.cleanUp();
                                            amb1.body.cleanUp();
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            if (cap2.labelName != null) {
                                                if (vr1.size() > 0) {
                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                }
                                            }
                                            return 0;
                                        }
                                    } else {
                                        // A choice in the child may hide a matching output as a
                                        // branch head; the branch is tried through a temporary
                                        // entry in the child's list.
                                        if (cap2.capType == 23) {
                                            for (int k = 0; k < cap2.block1.process.size(); k++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if ((cap3.capType == 18) || (cap3.capType == 15
                                                            && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        amb1.body.process.addElement(vr2);
                                                        if (cap1.param.size() == cap3.param.size()
                                                                && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                            String str = "";
                                                            // The temporary entry is removed before the binding,
                                                            // leaving the child's list as it was except for the
                                                            // changes below.
                                                            amb1.body.process.removeElement(vr2);
                                                            for (int m = 0; m < cap1.param.size(); m++) {
                                                                String s = cap3.env.lookUp(
                                                                        (String) cap3.param.elementAt(m));

                                                                str = str + s;
                                                                if (m < cap1.param.size() - 1)
                                                                    str = str + ",";
                                                                cap1.env.assign((String) cap1.param.elementAt(m), s,
                                                                        cap3.env.lookUpmem(
                                                                                (String) cap3.param.elementAt(m)));
                                                            }
                                                            if (cap1.locked != null)
                                                                cap1.locked.val = false;
                                                            if (cap2.locked != null)
                                                                cap2.locked.val = false;
                                                            Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                                    + " ===(" + str + ")===> " + env.lookUp(name);

                                                            GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                                    GraphDot.send + GraphDot.nodeIndex);
                                                            GraphDot.addDistinct(env.lookUp(name),
                                                                    GraphDot.recv + GraphDot.nodeIndex);
                                                            GraphDot.graphEdges.addElement(new String(
                                                                    GraphDot.send + GraphDot.nodeIndex
                                                                            + " -> " + GraphDot.recv
                                                                            + GraphDot.nodeIndex + "[label=\"" + str
                                                                            + "\"]"));

                                                            GraphDot.nodeIndex++;
                                                            // The child's choice becomes the rest of the chosen
                                                            // branch followed by what came after the choice.
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            vr1.addAll(0, vr2);
                                                            body.cleanUp();
                                                            amb1.body.cleanUp();
                                                            if (cap1.labelName != null) {
                                                                if (vr.size() > 0) {
                                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                }
                                                            }
                                                            if (cap2.labelName != null) {
                                                                if (vr1.size() > 0) {
                                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                }
                                                            }
                                                            return 0;
                                                        }
                                                        // Guard or arity did not fit, so the temporary entry
                                                        // goes away and the scan goes on.
                                                        amb1.body.process.removeElement(vr2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // input from the sibling ambient named by the location
                case 10: {
                    // Input from the sibling named by loc; this ambient is excluded from the
                    // search.
                    Enum.RULE = "Sibling to sibling: ";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb.elementAt(i);
                            if (amb1 != this) {
                                if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                        && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                                    for (int j = 0; j < amb1.body.process.size(); j++) {
                                        Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                        if (vr1.size() > 0) {
                                            Capability cap2 = (Capability) vr1.elementAt(0);
                                            // Direct partners are outputs to any sibling (20), or
                                            // outputs to a named sibling (17) whose loc names this
                                            // ambient.
                                            if ((cap2.capType == 20)
                                                    || (cap2.capType == 17 && cap1.env.lookUp(name)
                                                            .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                                if (cap1.param.size() == cap2.param.size()
                                                        && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                                    String str = "";
                                                    // Values are copied from the sibling's output
                                                    // parameters into this ambient's input parameters,
                                                    // keeping the sibling's mem.
                                                    for (int k = 0; k < cap1.param.size(); k++) {
                                                        String s = cap2.env.lookUp(
                                                                (String) cap2.param.elementAt(k));
                                                        str = str + s;
                                                        if (k < cap1.param.size() - 1)
                                                            str = str + ",";
                                                        cap1.env.assign((String) cap1.param.elementAt(k), s, cap2.env.lookUpmem(
                                                                (String) cap2.param.elementAt(k)));
                                                    }
                                                    if (cap1.locked != null) {
                                                        cap1.locked.val = false;
                                                    }
                                                    if (cap2.locked != null) {
                                                        cap2.locked.val = false;
                                                    }
                                                    // The rule reads sibling ===(values)===> this
                                                    // ambient.
                                                    Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                            + " ===(" + str + ")===> " + env.lookUp(name);

                                                    GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                            GraphDot.send + GraphDot.nodeIndex);
                                                    GraphDot.addDistinct(env.lookUp(name),
                                                            GraphDot.recv + GraphDot.nodeIndex);
                                                    GraphDot.graphEdges.addElement(new String(
                                                            GraphDot.send + GraphDot.nodeIndex
                                                                    + " -> " + GraphDot.recv
                                                                    + GraphDot.nodeIndex + "[label=\"" + str
                                                                    + "\"]"));
                                                    GraphDot.nodeIndex++;
                                                    // Both heads are consumed and both bodies cleaned
                                                    // before labels move on.
                                                    vr.remove(0);
                                                    vr1.remove(0);
                                                    body.cleanUp();
                                                    amb1.body.cleanUp();
                                                    if (cap1.labelName != null) {
                                                        if (vr.size() > 0) {
                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }
                                                    if (cap2.labelName != null) {
                                                        if (vr1.size() > 0) {
                                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                        }
                                                    }
                                                    return 0;
                                                }
                                            } else {
                                                // A choice in the sibling may hide a matching output
                                                // as a branch head.
                                                if (cap2.capType == 23) {
                                                    for (int k = 0; k < cap2.block1.process
                                                            .size(); k++) {
                                                        Vector vr2 = (Vector) cap2.block1.process
                                                                .elementAt(k);
                                                        if (vr2.size() > 0) {
                                                            Capability cap3 = (Capability) vr2
                                                                    .elementAt(0);
                                                            if ((cap3.capType == 20) || (cap3.capType == 17
                                                                    && cap1.env.lookUp(name)
                                                                            .compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                    && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                                amb1.body.process.addElement(vr2);
                                                                if (cap1.param.size() == cap3.param
                                                                        .size()
                                                                        && (cap3.cond == null || cap3.cond
                                                                                .evalExp(Ambient.ROOT, cap3) == true)) {
                                                                    String str = "";
                                                                    // The temporary entry is removed before the binding
                                                                    // takes place.
                                                                    amb1.body.process.removeElement(vr2);
                                                                    for (int m = 0; m < cap1.param.size(); m++) {
                                                                        String s = cap3.env.lookUp((String) cap3.param
                                                                                .elementAt(m));

                                                                        str = str + s;
                                                                        if (m < cap1.param.size() - 1)
                                                                            str = str + ",";
                                                                        cap1.env.assign(
                                                                                (String) cap1.param.elementAt(m),
                                                                                s,
                                                                                cap3.env.lookUpmem((String) cap3.param
                                                                                        .elementAt(m)));
                                                                    }
                                                                    if (cap1.locked != null) {
                                                                        cap1.locked.val = false;
                                                                    }
                                                                    if (cap2.locked != null) {
                                                                        cap2.locked.val = false;
                                                                    }
                                                                    Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                                            + " ===(" + str + ")===> "
                                                                            + env.lookUp(name);
                                                                    GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                                            GraphDot.send + GraphDot.nodeIndex);
                                                                    GraphDot.addDistinct(env.lookUp(name),
                                                                            GraphDot.recv + GraphDot.nodeIndex);
                                                                    GraphDot.graphEdges
                                                                            .addElement(new String(GraphDot.send
                                                                                    + GraphDot.nodeIndex + " -> "
                                                                                    + GraphDot.recv + GraphDot.nodeIndex
                                                                                    + "[label=\"" + str + "\"]"));

                                                                    GraphDot.nodeIndex++;
                                                                    // The sibling's choice is replaced by the rest of
                                                                    // the chosen branch, ahead of whatever followed the
                                                                    // choice.
                                                                    vr.remove(0);
                                                                    vr1.remove(0);
                                                                    vr2.remove(0);
                                                                    vr1.addAll(0, vr2);
                                                                    body.cleanUp();
                                                                    amb1.body.cleanUp();
                                                                    if (cap1.labelName != null) {
                                                                        if (vr.size() > 0) {
                                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                        }
                                                                    }
                                                                    if (cap2.labelName != null) {
                                                                        if (vr1.size() > 0) {
                                                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                        }
                                                                    }
                                                                    return 0;
                                                                }
                                                                // The guard or arity did not fit, so the temporary
                                                                // entry is removed and the search continues.
                                                                amb1.body.process.removeElement(vr2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // input from the parent ambient
                case 11: {
                    // Input from the parent without a location: the same partners as case 8, but
                    // the parent's name is not compared.
                    Enum.RULE = "Parent to child: ";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.process.size(); i++) {
                            Vector vr1 = (Vector) parent.body.process.elementAt(i);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);

                                if ((cap2.capType == 19)
                                        || (cap2.capType == 16 && cap1.env.lookUp(name)
                                                .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                        String str = "";
                                        // Values are copied from the parent's output into this
                                        // ambient's input parameters.
                                        for (int j = 0; j < cap1.param.size(); j++) {
                                            String s = cap2.env.lookUp(
                                                    (String) cap2.param.elementAt(j));
                                            str = str + s;
                                            if (j < cap1.param.size() - 1)
                                                str = str + ",";
                                            cap1.env.assign((String) cap1.param.elementAt(j), s, cap2.env.lookUpmem(
                                                    (String) cap2.param.elementAt(j)));
                                        }
                                        if (cap1.locked != null) {
                                            cap1.locked.val = false;
                                        }
                                        if (cap2.locked != null) {
                                            cap2.locked.val = false;
                                        }
                                        // The rule reads parent ===(values)===> this ambient.
                                        Enum.RULE = Enum.RULE + parent.env.lookUp(parent.name)
                                                + " ===(" + str + ")===> " + env.lookUp(name);

                                        GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                GraphDot.send + GraphDot.nodeIndex);
                                        GraphDot.addDistinct(env.lookUp(name),
                                                GraphDot.recv + GraphDot.nodeIndex);
                                        GraphDot.graphEdges.addElement(new String(
                                                GraphDot.send + GraphDot.nodeIndex
                                                        + " -> " + GraphDot.recv
                                                        + GraphDot.nodeIndex + "[label=\"" + str
                                                        + "\"]"));
                                        GraphDot.nodeIndex++;

                                        // Both heads are consumed and both bodies cleaned.
                                        vr.remove(0);
                                        vr1.remove(0);
                                        body.cleanUp();
                                        parent.body.cleanUp();
                                        if (cap1.labelName != null) {
                                            if (vr.size() > 0) {
                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }
                                        if (cap2.labelName != null) {
                                            if (vr1.size() > 0) {
                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                            }
                                        }
                                        return 0;
                                    }
                                } else {
                                    // A choice in the parent is searched branch by branch for a
                                    // matching output head.
                                    if (cap2.capType == 23) {
                                        for (int j = 0; j < cap2.block1.process.size(); j++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if ((cap3.capType == 19) || (cap3.capType == 16
                                                        && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    // The branch is listed in the parent only for the
                                                    // guard evaluation and removed on both outcomes.
                                                    parent.body.process.addElement(vr2);
                                                    if (cap1.param.size() == cap3.param.size()
                                                            && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                        String str = "";
                                                        parent.body.process.removeElement(vr2);
                                                        for (int k = 0; k < cap1.param.size(); k++) {
                                                            String s = cap3.env.lookUp((String) cap3.param.elementAt(k));
                                                            str = str + s;
                                                            if (k < cap1.param.size() - 1)
                                                                str = str + ",";
                                                            cap1.env.assign((String) cap1.param.elementAt(k), s,
                                                                    cap3.env.lookUpmem(
                                                                            (String) cap3.param.elementAt(k)));
                                                        }
                                                        if (cap1.locked != null) {
                                                            cap1.locked.val = false;
                                                        }
                                                        if (cap2.locked != null) {
                                                            cap2.locked.val = false;
                                                        }
                                                        Enum.RULE = Enum.RULE + parent.env.lookUp(parent.name)
                                                                + " ===(" + str + ")===> " + env.lookUp(name);
                                                        GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                                GraphDot.send + GraphDot.nodeIndex);
                                                        GraphDot.addDistinct(env.lookUp(name),
                                                                GraphDot.recv + GraphDot.nodeIndex);

                                                        GraphDot.graphEdges
                                                                .addElement(new String(GraphDot.send
                                                                        + GraphDot.nodeIndex + " -> "
                                                                        + GraphDot.recv + GraphDot.nodeIndex
                                                                        + "[label=\"" + str + "\"]"));
                                                        GraphDot.nodeIndex++;
                                                        // The parent's process continues with the rest of
                                                        // the chosen branch followed by what came after the
                                                        // choice.
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        vr1.addAll(0, vr2);
                                                        body.cleanUp();
                                                        parent.body.cleanUp();
                                                        if (cap1.labelName != null) {
                                                            if (vr.size() > 0) {
                                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                            }
                                                        }
                                                        if (cap2.labelName != null) {
                                                            if (vr1.size() > 0) {
                                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                            }
                                                        }
                                                        return 0;
                                                    }
                                                    parent.body.process.removeElement(vr2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // input from any child ambient
                case 12: {
                    // Input from any child: the first child, in childAmb order, with a matching
                    // output decides.
                    Enum.RULE = "Child to parent: ";
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        for (int j = 0; j < amb1.body.process.size(); j++) {
                            Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);
                                // Direct partners are outputs to the parent (18), or outputs to a
                                // named parent (15) whose loc names this ambient.
                                if (cap2.capType == 18
                                        || (cap2.capType == 15 && (cap1.env.lookUp(name)
                                                .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc)))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                        String str = "";
                                        // Values are copied from the child's output parameters
                                        // into this ambient's input parameters.
                                        for (int k = 0; k < cap1.param.size(); k++) {
                                            String s = cap2.env.lookUp(
                                                    (String) cap2.param.elementAt(k));

                                            str = str + s;
                                            if (k < cap1.param.size() - 1)
                                                str = str + ",";
                                            cap1.env.assign((String) cap1.param.elementAt(k), s, cap2.env.lookUpmem(
                                                    (String) cap2.param.elementAt(k)));
                                        }
                                        if (cap1.locked != null) {
                                            cap1.locked.val = false;
                                        }
                                        if (cap2.locked != null) {
                                            cap2.locked.val = false;
                                        }
                                        // The rule names the child that sent, even though this
                                        // input named no location.
                                        Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                + " ===(" + str + ")===> " + env.lookUp(name);

                                        GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                GraphDot.send + GraphDot.nodeIndex);
                                        GraphDot.addDistinct(env.lookUp(name),
                                                GraphDot.recv + GraphDot.nodeIndex);
                                        GraphDot.graphEdges.addElement(new String(
                                                GraphDot.send + GraphDot.nodeIndex
                                                        + " -> " + GraphDot.recv
                                                        + GraphDot.nodeIndex + "[label=\"" + str
                                                        + "\"]"));
                                        GraphDot.nodeIndex++;
                                        // Both heads are consumed and both bodies cleaned.
                                        vr.remove(0);
                                        vr1.remove(0);
                                        body.cleanUp();
                                        amb1.body.cleanUp();
                                        if (cap1.labelName != null) {
                                            if (vr.size() > 0) {
                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }
                                        if (cap2.labelName != null) {
                                            if (vr1.size() > 0) {
                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                            }
                                        }
                                        return 0;
                                    }
                                } else {
                                    // A child's choice is searched for a matching output branch
                                    // through a temporary list entry.
                                    if (cap2.capType == 23) {
                                        for (int k = 0; k < cap2.block1.process.size(); k++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if ((cap3.capType == 18) || (cap3.capType == 15
                                                        && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    amb1.body.process.addElement(vr2);
                                                    if (cap1.param.size() == cap3.param.size()
                                                            && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                        String str = "";
                                                        amb1.body.process.removeElement(vr2);
                                                        for (int m = 0; m < cap1.param.size(); m++) {
                                                            String s = cap3.env.lookUp(
                                                                    (String) cap3.param.elementAt(m));

                                                            str = str + s;
                                                            if (m < cap1.param.size() - 1)
                                                                str = str + ",";
                                                            cap1.env.assign((String) cap1.param.elementAt(m), s,
                                                                    cap3.env.lookUpmem(
                                                                            (String) cap3.param.elementAt(m)));
                                                        }
                                                        if (cap1.locked != null)
                                                            cap1.locked.val = false;
                                                        if (cap2.locked != null)
                                                            cap2.locked.val = false;
                                                        Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                                + " ===(" + str + ")===> " + env.lookUp(name);

                                                        GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                                GraphDot.send + GraphDot.nodeIndex);
                                                        GraphDot.addDistinct(env.lookUp(name),
                                                                GraphDot.recv + GraphDot.nodeIndex);
                                                        GraphDot.graphEdges.addElement(new String(
                                                                GraphDot.send + GraphDot.nodeIndex
                                                                        + " -> " + GraphDot.recv
                                                                        + GraphDot.nodeIndex + "[label=\"" + str
                                                                        + "\"]"));

                                                        GraphDot.nodeIndex++;
                                                        // The child's process continues with the rest of the
                                                        // chosen branch.
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        vr1.addAll(0, vr2);
                                                        body.cleanUp();
                                                        amb1.body.cleanUp();
                                                        if (cap1.labelName != null) {
                                                            if (vr.size() > 0) {
                                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                            }
                                                        }
                                                        if (cap2.labelName != null) {
                                                            if (vr1.size() > 0) {
                                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                            }
                                                        }
                                                        return 0;
                                                    }
                                                    // The guard or arity did not fit, so the temporary
                                                    // entry is removed.
                                                    amb1.body.process.removeElement(vr2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // input from any sibling ambient
                case 13: {
                    // Input from any sibling; the first other child of the parent with a matching
                    // output decides.
                    Enum.RULE = "Sibling to sibling: ";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb.elementAt(i);
                            if (amb1 != this) {
                                for (int j = 0; j < amb1.body.process.size(); j++) {
                                    Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                    if (vr1.size() > 0) {
                                        Capability cap2 = (Capability) vr1.elementAt(0);
                                        // Direct partners are outputs to any sibling (20), or
                                        // outputs to a named sibling (17) naming this ambient.
                                        if ((cap2.capType == 20)
                                                || (cap2.capType == 17 && cap1.env.lookUp(name)
                                                        .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                            if (cap1.param.size() == cap2.param.size()
                                                    && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                                String str = "";
                                                // Values are copied from the sibling's output into
                                                // this ambient's inputs, keeping the sibling's mem.
                                                for (int k = 0; k < cap1.param.size(); k++) {
                                                    String s = cap2.env.lookUp(
                                                            (String) cap2.param.elementAt(k));
                                                    str = str + s;
                                                    if (k < cap1.param.size() - 1)
                                                        str = str + ",";
                                                    cap1.env.assign((String) cap1.param.elementAt(k), s, cap2.env.lookUpmem(
                                                            (String) cap2.param.elementAt(k)));
                                                }
                                                if (cap1.locked != null) {
                                                    cap1.locked.val = false;
                                                }
                                                if (cap2.locked != null) {
                                                    cap2.locked.val = false;
                                                }
                                                // The rule names the sibling that sent.
                                                Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                        + " ===(" + str + ")===> " + env.lookUp(name);

                                                GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                        GraphDot.send + GraphDot.nodeIndex);
                                                GraphDot.addDistinct(env.lookUp(name),
                                                        GraphDot.recv + GraphDot.nodeIndex);
                                                GraphDot.graphEdges.addElement(new String(
                                                        GraphDot.send + GraphDot.nodeIndex
                                                                + " -> " + GraphDot.recv
                                                                + GraphDot.nodeIndex + "[label=\"" + str
                                                                + "\"]"));
                                                GraphDot.nodeIndex++;
                                                // Both heads are consumed and both bodies cleaned.
                                                vr.remove(0);
                                                vr1.remove(0);
                                                body.cleanUp();
                                                amb1.body.cleanUp();
                                                if (cap1.labelName != null) {
                                                    if (vr.size() > 0) {
                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }
                                                if (cap2.labelName != null) {
                                                    if (vr1.size() > 0) {
                                                        ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                    }
                                                }
                                                return 0;
                                            }
                                        } else {
                                            // A sibling's choice is searched for a matching output
                                            // branch.
                                            if (cap2.capType == 23) {
                                                for (int k = 0; k < cap2.block1.process.size(); k++) {
                                                    Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                                    if (vr2.size() > 0) {
                                                        Capability cap3 = (Capability) vr2.elementAt(0);
                                                        if ((cap3.capType == 20) || (cap3.capType == 17
                                                                && cap1.env.lookUp(name)
                                                                        .compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                            amb1.body.process.addElement(vr2);
                                                            if (cap1.param.size() == cap3.param.size()
                                                                    && (cap3.cond == null || cap3.cond
                                                                            .evalExp(Ambient.ROOT, cap3) == true)) {
                                                                String str = "";
                                                                amb1.body.process.removeElement(vr2);
                                                                for (int m = 0; m < cap1.param.size(); m++) {
                                                                    String s = cap3.env.lookUp((String) cap3.param
                                                                            .elementAt(m));

                                                                    str = str + s;
                                                                    if (m < cap1.param.size() - 1)
                                                                        str = str + ",";
                                                                    cap1.env.assign(
                                                                            (String) cap1.param.elementAt(m),
                                                                            s,
                                                                            cap3.env.lookUpmem((String) cap3.param
                                                                                    .elementAt(m)));
                                                                }
                                                                if (cap1.locked != null) {
                                                                    cap1.locked.val = false;
                                                                }
                                                                if (cap2.locked != null) {
                                                                    cap2.locked.val = false;
                                                                }
                                                                Enum.RULE = Enum.RULE + amb1.env.lookUp(amb1.name)
                                                                        + " ===(" + str + ")===> "
                                                                        + env.lookUp(name);
                                                                GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                                        GraphDot.send + GraphDot.nodeIndex);
                                                                GraphDot.addDistinct(env.lookUp(name),
                                                                        GraphDot.recv + GraphDot.nodeIndex);
                                                                GraphDot.graphEdges
                                                                        .addElement(new String(GraphDot.send
                                                                                + GraphDot.nodeIndex + " -> "
                                                                                + GraphDot.recv + GraphDot.nodeIndex
                                                                                + "[label=\"" + str + "\"]"));

                                                                GraphDot.nodeIndex++;
                                                                // The sibling's process continues with the rest of
                                                                // the chosen branch.
                                                                vr.remove(0);
                                                                vr1.remove(0);
                                                                vr2.remove(0);
                                                                vr1.addAll(0, vr2);
                                                                body.cleanUp();
                                                                amb1.body.cleanUp();
                                                                if (cap1.labelName != null) {
                                                                    if (vr.size() > 0) {
                                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                    }
                                                                }
                                                                if (cap2.labelName != null) {
                                                                    if (vr1.size() > 0) {
                                                                        ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                    }
                                                                }
                                                                return 0;
                                                            }
                                                            // The guard or arity did not fit, so the temporary
                                                            // entry is removed.
                                                            amb1.body.process.removeElement(vr2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // local input
                case 14: {
                    // Local input: partners are local outputs (21) in this ambient's own list; the
                    // head of vr itself is an input, so it is never taken as its own partner.
                    Enum.RULE = "Local: ";

                    for (int i = 0; i < body.process.size(); i++) {
                        Vector vr1 = (Vector) body.process.elementAt(i);
                        if (vr1.size() > 0) {
                            Capability cap2 = (Capability) vr1.elementAt(0);
                            if (cap2.capType == 21) {
                                if (cap1.param.size() == cap2.param.size()
                                        && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                    String str = "";
                                    // Values are copied from the local output's parameters into
                                    // this input's parameters.
                                    for (int j = 0; j < cap1.param.size(); j++) {
                                        String s = cap2.env.lookUp((String) cap2.param.elementAt(j));
                                        str = str + s;
                                        if (j < cap1.param.size() - 1)
                                            str = str + ",";
                                        cap1.env.assign((String) cap1.param.elementAt(j), s, cap2.env.lookUpmem(
                                                (String) cap2.param.elementAt(j)));
                                    }
                                    if (cap1.locked != null)
                                        cap1.locked.val = false;
                                    if (cap2.locked != null)
                                        cap2.locked.val = false;
                                    // The rule names this ambient on both sides.
                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                            + str + ")===> " + env.lookUp(name);

                                    // Only a send node is registered, and the edge loops from that
                                    // node back to itself.
                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                            + GraphDot.nodeIndex);
                                    GraphDot.graphEdges.addElement(new String(GraphDot.send
                                            + GraphDot.nodeIndex + " -> " + GraphDot.send
                                            + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                    GraphDot.nodeIndex++;
                                    // Both heads are consumed; since both live in this body, one
                                    // cleanUp suffices.
                                    vr.remove(0);
                                    vr1.remove(0);
                                    body.cleanUp();
                                    if (cap1.labelName != null) {
                                        if (vr.size() > 0) {
                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                        }
                                    }
                                    if (cap2.labelName != null) {
                                        if (vr1.size() > 0) {
                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                        }
                                    }
                                    return 0;
                                }
                            } else {
                                // A local choice may hide a local output as a branch head.
                                if (cap2.capType == 23) {
                                    for (int j = 0; j < cap2.block1.process.size(); j++) {
                                        Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                        if (vr2.size() > 0) {
                                            Capability cap3 = (Capability) vr2.elementAt(0);
                                            if (cap3.capType == 21) {
                                                // The branch joins this ambient's list only while
                                                // its guard is evaluated.
                                                body.process.addElement(vr2);
                                                if (cap1.param.size() == cap3.param.size()
                                                        && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3))) {
                                                    String str = "";
                                                    body.process.removeElement(vr2);
                                                    for (int k = 0; k < cap1.param.size(); k++) {
                                                        String s = cap3.env.lookUp(
                                                                (String) cap3.param.elementAt(k));
                                                        str = str + s;
                                                        if (k < cap1.param.size() - 1)
                                                            str = str + ",";
                                                        cap1.env.assign((String) cap1.param.elementAt(k), s,
                                                                cap3.env.lookUpmem(
                                                                        (String) cap3.param.elementAt(k)));
                                                    }
                                                    if (cap1.locked != null) {
                                                        cap1.locked.val = false;
                                                    }
                                                    if (cap2.locked != null) {
                                                        cap2.locked.val = false;
                                                    }
                                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                            + str + ")===> " + env.lookUp(name);
                                                    GraphDot.addDistinct(env.lookUp(name),
                                                            GraphDot.send + GraphDot.nodeIndex);
                                                    GraphDot.graphEdges
                                                            .addElement(new String(GraphDot.send
                                                                    + GraphDot.nodeIndex + " -> "
                                                                    + GraphDot.send + GraphDot.nodeIndex
                                                                    + "[label=\"" + str + "\"]"));
                                                    GraphDot.nodeIndex++;

                                                    // The choice's process continues with the rest of
                                                    // the chosen branch.
                                                    vr.remove(0);
                                                    vr1.remove(0);
                                                    vr2.remove(0);
                                                    vr1.addAll(0, vr2);
                                                    body.cleanUp();
                                                    if (cap1.labelName != null) {
                                                        if (vr.size() > 0) {
                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }
                                                    if (cap2.labelName != null) {
                                                        if (vr1.size() > 0) {
                                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                        }
                                                    }

                                                    return 0;
                                                }
                                                // The guard or arity did not fit, so the temporary
                                                // entry is removed.
                                                body.process.removeElement(vr2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // output to the parent ambient named by the location
                case 15: {
                    // Output to the parent named by loc: partners are inputs from any child (12),
                    // or inputs from a named child (9) naming this ambient.
                    Enum.RULE = "Child to parent: ";
                    if (parent != null) {
                        if (parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0
                                && (parent.env.lookUpmem(parent.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int i = 0; i < parent.body.process.size(); i++) {
                                Vector vr1 = (Vector) parent.body.process.elementAt(i);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                    if ((cap2.capType == 12) || (cap2.capType == 9 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                            && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                            String str = "";
                                            // Direction reverses for outputs: this ambient's
                                            // values are looked up in its own env and assigned,
                                            // with this env's mem, to the receiver's parameters in
                                            // the receiver's env.
                                            for (int j = 0; j < cap1.param.size(); j++) {
                                                String s = cap1.env.lookUp(
                                                        (String) cap1.param.elementAt(j));
                                                str = str + s;
                                                if (j < cap1.param.size() - 1)
                                                    str = str + ",";
                                                cap2.env.assign(
                                                        (String) cap2.param.elementAt(j),
                                                        s,
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                            }
                                            if (cap1.locked != null)
                                                cap1.locked.val = false;
                                            if (cap2.locked != null)
                                                cap2.locked.val = false;
                                            // The rule reads this ambient ===(values)===> parent.
                                            Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                    + str + ")===> "
                                                    + parent.env.lookUp(parent.name);

                                            // This ambient becomes the send node and the parent
                                            // the receive node of the new edge.
                                            GraphDot.addDistinct(env.lookUp(name),
                                                    GraphDot.send + GraphDot.nodeIndex);
                                            GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                    GraphDot.recv + GraphDot.nodeIndex);
                                            GraphDot.graphEdges.addElement(new String(
                                                    GraphDot.send + GraphDot.nodeIndex
                                                            + " -> " + GraphDot.recv + GraphDot.nodeIndex
                                                            + "[label=\"" + str + "\"]"));
                                            GraphDot.nodeIndex++;
                                            // Both heads are consumed and both bodies cleaned.
                                            vr.remove(0);
                                            vr1.remove(0);
                                            body.cleanUp();
                                            parent.body.cleanUp();
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            if (cap2.labelName != null) {
                                                if (vr1.size() > 0) {
                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                }
                                            }
                                            return 0;
                                        }
                                    } else {
                                        // A choice in the parent may hide a matching input as a
                                        // branch head.
                                        if (cap2.capType == 23) {
                                            for (int j = 0; j < cap2.block1.process.size(); j++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if (cap3.capType == 12 || (cap3.capType == 9
                                                            && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // The branch sits in the parent's list only for the
                                                        // guard evaluation.
                                                        parent.body.process.addElement(vr2);
                                                        if (cap1.param.size() == cap3.param.size()
                                                                && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3))) {
                                                            String str = "";
                                                            parent.body.process.removeElement(vr2);
                                                            for (int m = 0; m < cap1.param.size(); m++) {
                                                                String s = cap1.env.lookUp(
                                                                        (String) cap1.param.elementAt(m));
                                                                str = str + s;
                                                                if (m < cap1.param.size() - 1)
                                                                    str = str + ",";
                                                                // The receiving branch head gets the values, in its
                                                                // own env.
                                                                cap3.env.assign(
                                                                        (String) cap3.param.elementAt(m),
                                                                        s,
                                                                        cap1.env.lookUpmem(
                                                                                (String) cap1.param.elementAt(m)));
                                                            }
                                                            if (cap1.locked != null)
                                                                cap1.locked.val = false;
                                                            if (cap2.locked != null)
                                                                cap2.locked.val = false;
                                                            Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                                    + str + ")===> "
                                                                    + parent.env.lookUp(parent.name);

                                                            GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                                                    + GraphDot.nodeIndex);
                                                            GraphDot.addDistinct(
                                                                    parent.env.lookUp(parent.name),
                                                                    GraphDot.recv + GraphDot.nodeIndex);
                                                            GraphDot.graphEdges
                                                                    .addElement(new String(GraphDot.send
                                                                            + GraphDot.nodeIndex + " -> "
                                                                            + GraphDot.recv + GraphDot.nodeIndex
                                                                            + "[label=\"" + str + "\"]"));

                                                            GraphDot.nodeIndex++;
                                                            // The parent's process continues with the rest of
                                                            // the chosen branch.
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            vr1.addAll(0, vr2);
                                                            body.cleanUp();
                                                            parent.body.cleanUp();
                                                            if (cap1.labelName != null) {
                                                                if (vr.size() > 0) {
                                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                }
                                                            }
                                                            if (cap2.labelName != null) {
                                                                if (vr1.size() > 0) {
                                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                }
                                                            }
                                                            return 0;
                                                        }
                                                        // The guard or arity did not fit, so the temporary
                                                        // entry is removed.
                                                        parent.body.process.removeElement(vr2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // output to the child ambient named by the location
                case 16: {
                    // Output to the child named by loc: partners are inputs from any parent (11),
                    // or inputs from a named parent (8) naming this ambient.
                    Enum.RULE = "Parent to child: ";
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int j = 0; j < amb1.body.process.size(); j++) {
                                Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                    if ((cap2.capType == 11)
                                            || (cap2.capType == 8 && cap1.env.lookUp(name)
                                                    .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                            String str = "";
                                            // This ambient's values are assigned to the child's
                                            // input parameters in the child's env.
                                            for (int k = 0; k < cap1.param.size(); k++) {
                                                String s = cap1.env.lookUp((String) cap1.param.elementAt(k));
                                                str = str + s;
                                                if (k < cap1.param.size() - 1)
                                                    str = str + ",";
                                                cap2.env.assign(
                                                        (String) cap2.param.elementAt(k),
                                                        s,
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                            }
                                            if (cap1.locked != null)
                                                cap1.locked.val = false;
                                            if (cap2.locked != null)
                                                cap2.locked.val = false;
                                            // The rule reads this ambient ===(values)===> child.
                                            Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                    + str + ")===> " + amb1.env.lookUp(amb1.name);

                                            GraphDot.addDistinct(env.lookUp(name),
                                                    GraphDot.send + GraphDot.nodeIndex);
                                            GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                    GraphDot.recv + GraphDot.nodeIndex);
                                            GraphDot.graphEdges.addElement(new String(
                                                    GraphDot.send + GraphDot.nodeIndex
                                                            + " -> " + GraphDot.recv + GraphDot.nodeIndex
                                                            + "[label=\"" + str + "\"]"));
                                            GraphDot.nodeIndex++;
                                            // Both heads are consumed and both bodies cleaned.
                                            vr.remove(0);
                                            vr1.remove(0);
                                            body.cleanUp();
                                            amb1.body.cleanUp();
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            if (cap2.labelName != null) {
                                                if (vr1.size() > 0) {
                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                }
                                            }
                                            return 0;
                                        }
                                    } else {
                                        // A child's choice may hide a matching input as a branch
                                        // head.
                                        if (cap2.capType == 23) {
                                            for (int k = 0; k < cap2.block1.process.size(); k++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if (cap3.capType == 11
                                                            || (cap3.capType == 8 && cap1.env
                                                                    .lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                    && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // The branch sits in the child's list only while its
                                                        // guard is evaluated.
                                                        amb1.body.process.addElement(vr2);
                                                        if (cap1.param.size() == cap3.param.size()
                                                                && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                            String str = "";
                                                            amb1.body.process.removeElement(vr2);
                                                            for (int m = 0; m < cap1.param.size(); m++) {
                                                                String s = cap1.env.lookUp(
                                                                        (String) cap1.param.elementAt(m));

                                                                str = str + s;
                                                                if (m < cap1.param.size() - 1)
                                                                    str = str + ",";
                                                                cap3.env.assign(
                                                                        (String) cap3.param.elementAt(m),
                                                                        s,
                                                                        cap1.env.lookUpmem(
                                                                                (String) cap1.param.elementAt(m)));
                                                            }
                                                            if (cap1.locked != null)
                                                                cap1.locked.val = false;
                                                            if (cap2.locked != null)
                                                                cap2.locked.val = false;
                                                            Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                                    + str + ")===> "
                                                                    + amb1.env.lookUp(amb1.name);

                                                            GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                                                    + GraphDot.nodeIndex);
                                                            GraphDot.addDistinct(
                                                                    amb1.env.lookUp(amb1.name),
                                                                    GraphDot.recv + GraphDot.nodeIndex);
                                                            GraphDot.graphEdges
                                                                    .addElement(new String(GraphDot.send
                                                                            + GraphDot.nodeIndex + " -> "
                                                                            + GraphDot.recv + GraphDot.nodeIndex
                                                                            + "[label=\"" + str + "\"]"));

                                                            GraphDot.nodeIndex++;
                                                            // The child's process continues with the rest of the
                                                            // chosen branch.
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            vr1.addAll(0, vr2);
                                                            body.cleanUp();
                                                            amb1.body.cleanUp();
                                                            if (cap1.labelName != null) {
                                                                if (vr.size() > 0) {
                                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                }
                                                            }
                                                            if (cap2.labelName != null) {
                                                                if (vr1.size() > 0) {
                                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                }
                                                            }
                                                            return 0;
                                                        }
                                                        // The guard or arity did not fit, so the temporary
                                                        // entry is removed.
                                                        amb1.body.process.removeElement(vr2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // output to the sibling ambient named by the location
                case 17: {
                    // Output to the sibling named by loc; this ambient is excluded from the
                    // search.
                    Enum.RULE = "Sibling to sibling: ";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            if (amb1 != this) {
                                if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env
                                        .lookUp(cap1.loc)) == 0)
                                        && (amb1.env.lookUpmem(amb1.name) == cap1.env
                                                .lookUpmem(cap1.loc))) {
                                    for (int j = 0; j < amb1.body.process.size(); j++) {
                                        Vector vr1 = (Vector) amb1.body.process
                                                .elementAt(j);

                                        if (vr1.size() > 0) {
                                            Capability cap2 = (Capability) vr1
                                                    .elementAt(0);
                                            // Partners are inputs from any sibling (13), or inputs
                                            // from a named sibling (10) naming this ambient.
                                            if (cap2.capType == 13 || (cap2.capType == 10 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                                if (cap1.param.size() == cap2.param
                                                        .size()
                                                        && (cap2.cond == null || cap2.cond
                                                                .evalExp(Ambient.ROOT, cap2) == true)) {
                                                    String str = "";
                                                    // This ambient's values are assigned to the
                                                    // sibling's input parameters.
                                                    for (int k = 0; k < cap1.param.size(); k++) {
                                                        String s = cap1.env.lookUp((String) cap1.param
                                                                .elementAt(k));
                                                        str = str + s;
                                                        if (k < cap1.param.size() - 1)
                                                            str = str + ",";
                                                        cap2.env
                                                                .assign(
                                                                        (String) cap2.param
                                                                                .elementAt(k),
                                                                        s,
                                                                        cap1.env
                                                                                .lookUpmem((String) cap1.param
                                                                                        .elementAt(k)));
                                                    }
                                                    if (cap1.locked != null) {
                                                        cap1.locked.val = false;
                                                    }
                                                    if (cap2.locked != null) {
                                                        cap2.locked.val = false;
                                                    }
                                                    // The rule reads this ambient ===(values)===>
                                                    // sibling.
                                                    Enum.RULE = Enum.RULE + env.lookUp(name)
                                                            + " ===(" + str + ")===> "
                                                            + amb1.env.lookUp(amb1.name);

                                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex);
                                                    GraphDot.addDistinct(amb1.env.lookUp(amb1.name), GraphDot.recv + GraphDot.nodeIndex);
                                                    GraphDot.graphEdges.addElement(new String(GraphDot.send + GraphDot.nodeIndex
                                                            + " -> "
                                                            + GraphDot.recv + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                                    GraphDot.nodeIndex++;
                                                    // Both heads are consumed and both bodies cleaned.
                                                    vr.remove(0);
                                                    vr1.remove(0);
                                                    body.cleanUp();
                                                    amb1.body.cleanUp();
                                                    if (cap1.labelName != null) {
                                                        if (vr.size() > 0) {
                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }
                                                    if (cap2.labelName != null) {
                                                        if (vr1.size() > 0) {
                                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                        }
                                                    }
                                                    return 0;
                                                }
                                            } else {
                                                // A sibling's choice may hide a matching input as a
                                                // branch head.
                                                if (cap2.capType == 23) {
                                                    for (int k = 0; k < cap2.block1.process
                                                            .size(); k++) {
                                                        Vector vr2 = (Vector) cap2.block1.process
                                                                .elementAt(k);
                                                        if (vr2.size() > 0) {
                                                            Capability cap3 = (Capability) vr2
                                                                    .elementAt(0);
                                                            if (cap3.capType == 13 || (cap3.capType == 10 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                    && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                                // The branch sits in the sibling's list only for the
                                                                // guard test.
                                                                amb1.body.process.addElement(vr2);
                                                                if (cap1.param.size() == cap3.param.size() && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                                    String str = "";
                                                                    amb1.body.process.removeElement(vr2);
                                                                    for (int m = 0; m < cap1.param.size(); m++) {
                                                                        String s = cap1.env.lookUp((String) cap1.param.elementAt(m));
                                                                        str = str + s;
                                                                        if (m < cap1.param.size() - 1) str = str + ",";
                                                                        cap3.env.assign((String) cap3.param.elementAt(m), s, cap1.env.lookUpmem((String) cap1.param.elementAt(m)));
                                                                    }
                                                                    if (cap1.locked != null) cap1.locked.val = false;
                                                                    if (cap2.locked != null) cap2.locked.val = false;

                                                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===(" + str + ")===> " + amb1.env.lookUp(amb1.name);
                                                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex);
                                                                    GraphDot.addDistinct(amb1.env.lookUp(amb1.name), GraphDot.recv + GraphDot.nodeIndex);
                                                                    GraphDot.graphEdges.addElement(new String(GraphDot.send + GraphDot.nodeIndex + " -> " + GraphDot.recv + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                                                    GraphDot.nodeIndex++;
                                                                    // The sibling's process continues with the rest of
                                                                    // the chosen branch.
                                                                    vr.remove(0);
                                                                    vr1.remove(0);
                                                                    vr2.remove(0);
                                                                    vr1.addAll(0, vr2);
                                                                    body.cleanUp();
                                                                    amb1.body.cleanUp();
                                                                    if (cap1.labelName != null) {
                                                                        if (vr.size() > 0) {
                                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                        }
                                                                    }
                                                                    if (cap2.labelName != null) {
                                                                        if (vr1.size() > 0) {
                                                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                        }
                                                                    }
                                                                    return 0;
                                                                }
                                                                // The guard or arity did not fit, so the temporary
                                                                // entry is removed.
                                                                amb1.body.process.removeElement(vr2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    break;
                }
                // output to the parent ambient
                case 18: {
                    // Output to the parent without a location: same partners as case 15, without
                    // comparing the parent's name.
                    Enum.RULE = "Child to parent: ";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.process.size(); i++) {
                            Vector vr1 = (Vector) parent.body.process.elementAt(i);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);
                                if ((cap2.capType == 12) || (cap2.capType == 9 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                        && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                        String str = "";
                                        // This ambient's values are assigned to the parent's input
                                        // parameters in the parent's env.
                                        for (int j = 0; j < cap1.param.size(); j++) {
                                            String s = cap1.env.lookUp(
                                                    (String) cap1.param.elementAt(j));
                                            str = str + s;
                                            if (j < cap1.param.size() - 1)
                                                str = str + ",";
                                            cap2.env.assign(
                                                    (String) cap2.param.elementAt(j),
                                                    s,
                                                    cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                        }
                                        if (cap1.locked != null)
                                            cap1.locked.val = false;
                                        if (cap2.locked != null)
                                            cap2.locked.val = false;
                                        // The rule reads this ambient ===(values)===> parent.
                                        Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                + str + ")===> "
                                                + parent.env.lookUp(parent.name);

                                        GraphDot.addDistinct(env.lookUp(name),
                                                GraphDot.send + GraphDot.nodeIndex);
                                        GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                GraphDot.recv + GraphDot.nodeIndex);
                                        GraphDot.graphEdges.addElement(new String(
                                                GraphDot.send + GraphDot.nodeIndex
                                                        + " -> " + GraphDot.recv + GraphDot.nodeIndex
                                                        + "[label=\"" + str + "\"]"));
                                        GraphDot.nodeIndex++;
                                        // Both heads are consumed and both bodies cleaned.
                                        vr.remove(0);
                                        vr1.remove(0);
                                        body.cleanUp();
                                        parent.body.cleanUp();
                                        if (cap1.labelName != null) {
                                            if (vr.size() > 0) {
                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }
                                        if (cap2.labelName != null) {
                                            if (vr1.size() > 0) {
                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                            }
                                        }
                                        return 0;
                                    }
                                } else {
                                    // A choice in the parent may hide a matching input as a branch
                                    // head.
                                    if (cap2.capType == 23) {
                                        for (int j = 0; j < cap2.block1.process.size(); j++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if (cap3.capType == 12 || (cap3.capType == 9
                                                        && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    parent.body.process.addElement(vr2);
                                                    if (cap1.param.size() == cap3.param.size()
                                                            && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3))) {
                                                        String str = "";
                                                        parent.body.process.removeElement(vr2);
                                                        for (int m = 0; m < cap1.param.size(); m++) {
                                                            String s = cap1.env.lookUp(
                                                                    (String) cap1.param.elementAt(m));
                                                            str = str + s;
                                                            if (m < cap1.param.size() - 1)
                                                                str = str + ",";
                                                            cap3.env.assign(
                                                                    (String) cap3.param.elementAt(m),
                                                                    s,
                                                                    cap1.env.lookUpmem(
                                                                            (String) cap1.param.elementAt(m)));
                                                        }
                                                        if (cap1.locked != null)
                                                            cap1.locked.val = false;
                                                        if (cap2.locked != null)
                                                            cap2.locked.val = false;
                                                        Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                                + str + ")===> "
                                                                + parent.env.lookUp(parent.name);

                                                        GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                                                + GraphDot.nodeIndex);
                                                        GraphDot.addDistinct(
                                                                parent.env.lookUp(parent.name),
                                                                GraphDot.recv + GraphDot.nodeIndex);
                                                        GraphDot.graphEdges
                                                                .addElement(new String(GraphDot.send
                                                                        + GraphDot.nodeIndex + " -> "
                                                                        + GraphDot.recv + GraphDot.nodeIndex
                                                                        + "[label=\"" + str + "\"]"));

                                                        GraphDot.nodeIndex++;
                                                        // The parent's process continues with the rest of
                                                        // the chosen branch.
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        vr1.addAll(0, vr2);
                                                        body.cleanUp();
                                                        parent.body.cleanUp();
                                                        if (cap1.labelName != null) {
                                                            if (vr.size() > 0) {
                                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                            }
                                                        }
                                                        if (cap2.labelName != null) {
                                                            if (vr1.size() > 0) {
                                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                            }
                                                        }
                                                        return 0;
                                                    }
                                                    // The guard or arity did not fit, so the temporary
                                                    // entry is removed.
                                                    parent.body.process.removeElement(vr2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // output to any child ambient
                case 19: {
                    // Output to any child: the first child in childAmb order with a matching input
                    // receives the values.
                    Enum.RULE = "Parent to child: ";
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        for (int j = 0; j < amb1.body.process.size(); j++) {
                            Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);
                                if ((cap2.capType == 11)
                                        || (cap2.capType == 8 && cap1.env.lookUp(name)
                                                .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                        String str = "";
                                        // This ambient's values are assigned to the child's input
                                        // parameters.
                                        for (int k = 0; k < cap1.param.size(); k++) {
                                            String s = cap1.env.lookUp((String) cap1.param.elementAt(k));
                                            str = str + s;
                                            if (k < cap1.param.size() - 1)
                                                str = str + ",";
                                            cap2.env.assign(
                                                    (String) cap2.param.elementAt(k),
                                                    s,
                                                    cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                        }
                                        if (cap1.locked != null)
                                            cap1.locked.val = false;
                                        if (cap2.locked != null)
                                            cap2.locked.val = false;
                                        // The rule names the child that received.
                                        Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                + str + ")===> " + amb1.env.lookUp(amb1.name);

                                        GraphDot.addDistinct(env.lookUp(name),
                                                GraphDot.send + GraphDot.nodeIndex);
                                        GraphDot.addDistinct(amb1.env.lookUp(amb1.name),
                                                GraphDot.recv + GraphDot.nodeIndex);
                                        GraphDot.graphEdges.addElement(new String(
                                                GraphDot.send + GraphDot.nodeIndex
                                                        + " -> " + GraphDot.recv + GraphDot.nodeIndex
                                                        + "[label=\"" + str + "\"]"));
                                        GraphDot.nodeIndex++;
                                        // Both heads are consumed and both bodies cleaned.
                                        vr.remove(0);
                                        vr1.remove(0);
                                        body.cleanUp();
                                        amb1.body.cleanUp();
                                        if (cap1.labelName != null) {
                                            if (vr.size() > 0) {
                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }
                                        if (cap2.labelName != null) {
                                            if (vr1.size() > 0) {
                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                            }
                                        }
                                        return 0;
                                    }
                                } else {
                                    // A child's choice may hide a matching input as a branch head.
                                    if (cap2.capType == 23) {
                                        for (int k = 0; k < cap2.block1.process.size(); k++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if (cap3.capType == 11
                                                        || (cap3.capType == 8 && cap1.env
                                                                .lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    amb1.body.process.addElement(vr2);
                                                    if (cap1.param.size() == cap3.param.size()
                                                            && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                        String str = "";
                                                        amb1.body.process.removeElement(vr2);
                                                        for (int m = 0; m < cap1.param.size(); m++) {
                                                            String s = cap1.env.lookUp(
                                                                    (String) cap1.param.elementAt(m));

                                                            str = str + s;
                                                            if (m < cap1.param.size() - 1)
                                                                str = str + ",";
                                                            cap3.env.assign(
                                                                    (String) cap3.param.elementAt(m),
                                                                    s,
                                                                    cap1.env.lookUpmem(
                                                                            (String) cap1.param.elementAt(m)));
                                                        }
                                                        if (cap1.locked != null)
                                                            cap1.locked.val = false;
                                                        if (cap2.locked != null)
                                                            cap2.locked.val = false;
                                                        Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                                + str + ")===> "
                                                                + amb1.env.lookUp(amb1.name);

                                                        GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                                                + GraphDot.nodeIndex);
                                                        GraphDot.addDistinct(
                                                                amb1.env.lookUp(amb1.name),
                                                                GraphDot.recv + GraphDot.nodeIndex);
                                                        GraphDot.graphEdges
                                                                .addElement(new String(GraphDot.send
                                                                        + GraphDot.nodeIndex + " -> "
                                                                        + GraphDot.recv + GraphDot.nodeIndex
                                                                        + "[label=\"" + str + "\"]"));

                                                        GraphDot.nodeIndex++;
                                                        // The child's process continues with the rest of the
                                                        // chosen branch.
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        vr1.addAll(0, vr2);
                                                        body.cleanUp();
                                                        amb1.body.cleanUp();
                                                        if (cap1.labelName != null) {
                                                            if (vr.size() > 0) {
                                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                            }
                                                        }
                                                        if (cap2.labelName != null) {
                                                            if (vr1.size() > 0) {
                                                                ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                            }
                                                        }
                                                        return 0;
                                                    }
                                                    // The guard or arity did not fit, so the temporary
                                                    // entry is removed.
                                                    amb1.body.process.removeElement(vr2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // output to any sibling ambient
                case 20: {
                    // Output to any sibling; the first other child of the parent with a matching
                    // input receives.
                    Enum.RULE = "Sibling to sibling: ";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            if (amb1 != this) {
                                for (int j = 0; j < amb1.body.process.size(); j++) {
                                    Vector vr1 = (Vector) amb1.body.process
                                            .elementAt(j);

                                    if (vr1.size() > 0) {
                                        Capability cap2 = (Capability) vr1
                                                .elementAt(0);
                                        if (cap2.capType == 13 || (cap2.capType == 10 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                            if (cap1.param.size() == cap2.param
                                                    .size()
                                                    && (cap2.cond == null || cap2.cond
                                                            .evalExp(Ambient.ROOT, cap2) == true)) {
                                                String str = "";
                                                // This ambient's values are assigned to the
                                                // sibling's input parameters.
                                                for (int k = 0; k < cap1.param.size(); k++) {
                                                    String s = cap1.env.lookUp((String) cap1.param
                                                            .elementAt(k));
                                                    str = str + s;
                                                    if (k < cap1.param.size() - 1)
                                                        str = str + ",";
                                                    cap2.env
                                                            .assign(
                                                                    (String) cap2.param
                                                                            .elementAt(k),
                                                                    s,
                                                                    cap1.env
                                                                            .lookUpmem((String) cap1.param
                                                                                    .elementAt(k)));
                                                }
                                                if (cap1.locked != null) {
                                                    cap1.locked.val = false;
                                                }
                                                if (cap2.locked != null) {
                                                    cap2.locked.val = false;
                                                }
                                                // The rule names the sibling that received.
                                                Enum.RULE = Enum.RULE + env.lookUp(name)
                                                        + " ===(" + str + ")===> "
                                                        + amb1.env.lookUp(amb1.name);

                                                GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex);
                                                GraphDot.addDistinct(amb1.env.lookUp(amb1.name), GraphDot.recv + GraphDot.nodeIndex);
                                                GraphDot.graphEdges.addElement(new String(GraphDot.send + GraphDot.nodeIndex
                                                        + " -> "
                                                        + GraphDot.recv + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                                GraphDot.nodeIndex++;
                                                // Both heads are consumed and both bodies cleaned.
                                                vr.remove(0);
                                                vr1.remove(0);
                                                body.cleanUp();
                                                amb1.body.cleanUp();
                                                if (cap1.labelName != null) {
                                                    if (vr.size() > 0) {
                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }
                                                if (cap2.labelName != null) {
                                                    if (vr1.size() > 0) {
                                                        ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                    }
                                                }
                                                return 0;
                                            }
                                        } else {
                                            // A sibling's choice may hide a matching input as a
                                            // branch head.
                                            if (cap2.capType == 23) {
                                                for (int k = 0; k < cap2.block1.process
                                                        .size(); k++) {
                                                    Vector vr2 = (Vector) cap2.block1.process
                                                            .elementAt(k);
                                                    if (vr2.size() > 0) {
                                                        Capability cap3 = (Capability) vr2
                                                                .elementAt(0);
                                                        if (cap3.capType == 13 || (cap3.capType == 10 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                            amb1.body.process.addElement(vr2);
                                                            if (cap1.param.size() == cap3.param.size() && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                                String str = "";
                                                                amb1.body.process.removeElement(vr2);
                                                                for (int m = 0; m < cap1.param.size(); m++) {
                                                                    String s = cap1.env.lookUp((String) cap1.param.elementAt(m));
                                                                    str = str + s;
                                                                    if (m < cap1.param.size() - 1) str = str + ",";
                                                                    cap3.env.assign((String) cap3.param.elementAt(m), s, cap1.env.lookUpmem((String) cap1.param.elementAt(m)));
                                                                }
                                                                if (cap1.locked != null) cap1.locked.val = false;
                                                                if (cap2.locked != null) cap2.locked.val = false;

                                                                Enum.RULE = Enum.RULE + env.lookUp(name) + " ===(" + str + ")===> " + amb1.env.lookUp(amb1.name);
                                                                GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex);
                                                                GraphDot.addDistinct(amb1.env.lookUp(amb1.name), GraphDot.recv + GraphDot.nodeIndex);
                                                                GraphDot.graphEdges.addElement(new String(GraphDot.send + GraphDot.nodeIndex + " -> " + GraphDot.recv + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                                                GraphDot.nodeIndex++;
                                                                // The sibling's process continues with the rest of
                                                                // the chosen branch.
                                                                vr.remove(0);
                                                                vr1.remove(0);
                                                                vr2.remove(0);
                                                                vr1.addAll(0, vr2);
                                                                body.cleanUp();
                                                                amb1.body.cleanUp();
                                                                if (cap1.labelName != null) {
                                                                    if (vr.size() > 0) {
                                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                                    }
                                                                }
                                                                if (cap2.labelName != null) {
                                                                    if (vr1.size() > 0) {
                                                                        ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                                    }
                                                                }
                                                                return 0;
                                                            }
                                                            // The guard or arity did not fit, so the temporary
                                                            // entry is removed.
                                                            amb1.body.process.removeElement(vr2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    break;
                }
                // local output
                case 21: {
                    // Local output: partners are local inputs (14) in this ambient's own list.
                    Enum.RULE = "Local: ";
                    for (int i = 0; i < body.process.size(); i++) {
                        Vector vr1 = (Vector) body.process.elementAt(i);
                        if (vr1.size() > 0) {
                            Capability cap2 = (Capability) vr1.elementAt(0);
                            if (cap2.capType == 14) {
                                if (cap1.param.size() == cap2.param.size()
                                        && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                    String str = "";
                                    // Values are assigned from this output's parameters to the
                                    // local input's parameters.
                                    for (int j = 0; j < cap1.param.size(); j++) {
                                        String s = cap1.env.lookUp((String) cap1.param.elementAt(j));
                                        str = str + s;
                                        if (j < cap1.param.size() - 1)
                                            str = str + ",";
                                        cap2.env.assign(
                                                (String) cap2.param.elementAt(j),
                                                s,
                                                cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                    }
                                    if (cap1.locked != null)
                                        cap1.locked.val = false;
                                    if (cap2.locked != null)
                                        cap2.locked.val = false;
                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                            + str + ")===> " + env.lookUp(name);

                                    // Only a send node is registered, and the edge loops back to
                                    // it.
                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                            + GraphDot.nodeIndex);
                                    GraphDot.graphEdges.addElement(new String(GraphDot.send
                                            + GraphDot.nodeIndex + " -> " + GraphDot.send
                                            + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                    GraphDot.nodeIndex++;
                                    // Both heads are consumed; one cleanUp covers both since they
                                    // share this body.
                                    vr.remove(0);
                                    vr1.remove(0);
                                    body.cleanUp();

                                    if (cap1.labelName != null) {
                                        if (vr.size() > 0) {
                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                        }
                                    }
                                    if (cap2.labelName != null) {
                                        if (vr1.size() > 0) {
                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                        }
                                    }
                                    return 0;
                                }
                            } else {
                                // A local choice may hide a local input as a branch head.
                                if (cap2.capType == 23) {
                                    for (int j = 0; j < cap2.block1.process.size(); j++) {
                                        Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                        if (vr2.size() > 0) {
                                            Capability cap3 = (Capability) vr2.elementAt(0);
                                            if (cap3.capType == 14) {
                                                body.process.addElement(vr2);
                                                if (cap1.param.size() == cap3.param.size()
                                                        && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                    String str = "";
                                                    body.process.removeElement(vr2);
                                                    for (int k = 0; k < cap1.param.size(); k++) {
                                                        String s = cap1.env.lookUp((String) cap1.param.elementAt(k));
                                                        str = str + s;
                                                        if (k < cap1.param.size() - 1)
                                                            str = str + ",";
                                                        cap3.env.assign(
                                                                (String) cap3.param.elementAt(k),
                                                                s,
                                                                cap1.env.lookUpmem(
                                                                        (String) cap1.param.elementAt(k)));
                                                    }
                                                    if (cap1.locked != null)
                                                        cap1.locked.val = false;
                                                    if (cap2.locked != null)
                                                        cap2.locked.val = false;
                                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                                            + str + ")===> " + env.lookUp(name);
                                                    // Both a send and a receive node are registered
                                                    // here, though the edge still loops from the send
                                                    // node to itself.
                                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                                            + GraphDot.nodeIndex);
                                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.recv
                                                            + GraphDot.nodeIndex);
                                                    GraphDot.graphEdges
                                                            .addElement(new String(GraphDot.send
                                                                    + GraphDot.nodeIndex + " -> "
                                                                    + GraphDot.send + GraphDot.nodeIndex
                                                                    + "[label=\"" + str + "\"]"));

                                                    GraphDot.nodeIndex++;
                                                    // The choice's process continues with the rest of
                                                    // the chosen branch.
                                                    vr.remove(0);
                                                    vr1.remove(0);
                                                    vr2.remove(0);
                                                    vr1.addAll(0, vr2);
                                                    body.cleanUp();
                                                    if (cap1.labelName != null) {
                                                        if (vr.size() > 0) {
                                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                        }
                                                    }
                                                    if (cap2.labelName != null) {
                                                        if (vr1.size() > 0) {
                                                            ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                        }
                                                    }

                                                    return 0;
                                                }
                                                // The guard or arity did not fit, so the temporary
                                                // entry is removed.
                                                body.process.removeElement(vr2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    break;
                }
                // replication: spawns a locked copy of the replicated body
                case 22: {
                    // The replication head is not removed: a copy of its block is merged beside it
                    // and it stays in the sequence for later firings.
                    if (cap1.locked.val == false) {
                        Body b1 = (cap1.block1.copy(this, cap1.env));
                        if (cap1.labelName != null) {
                            b1.cleanUp();
                            for (int i = 0; i < b1.childAmb.size(); i++) {
                                ((Ambient) b1.childAmb.elementAt(i)).labelName = cap1.labelName;
                            }
                            for (int i = 0; i < b1.abs.size(); i++) {
                                ((Abstraction) b1.abs.elementAt(i)).labelName = cap1.labelName;
                            }
                            for (int i = 0; i < b1.process.size(); i++) {
                                ((Capability) ((Vector) b1.process.elementAt(i)).elementAt(0)).labelName = cap1.labelName;
                            }
                        }

                        // A fresh Lock(true) replaces the old one and is handed to the copy
                        // through setLock. isExecutable and execCongruence only fire a replication
                        // while its lock's val is false, and the steps in this method clear val on
                        // the lock of the capability they consume.
                        cap1.locked = new Lock(true);
                        b1.setLock(cap1.locked);
                        body.merge(b1);
                        body.cleanUp();
                        // Replication is silent unless displayCong is set.
                        if (Ambient.displayCong == true) {
                            System.out.print(lineNb + ". <--->  " + "{replication}\n");
                            lineNb++;
                            if (Ambient.displayCode == true)
                                Ambient.ROOT.display(0);
                        }
                        return 1;
                    }
                    break;
                }

                // sequential block: merged into this ambient
                case 25: {
                    // The block's label is copied onto every component before merging, so kill can
                    // still reach them.
                    if (cap1.labelName != null) {
                        cap1.block1.cleanUp();
                        for (int i = 0; i < cap1.block1.childAmb.size(); i++) {
                            ((Ambient) cap1.block1.childAmb.elementAt(i)).labelName = cap1.labelName;
                        }
                        for (int i = 0; i < cap1.block1.abs.size(); i++) {
                            ((Abstraction) cap1.block1.abs.elementAt(i)).labelName = cap1.labelName;
                        }
                        for (int i = 0; i < cap1.block1.process.size(); i++) {
                            ((Capability) ((Vector) cap1.block1.process.elementAt(i)).elementAt(0)).labelName = cap1.labelName;
                        }
                    }
                    // The block's contents join this body and the block capability is removed; the
                    // step is silent.
                    body.merge(cap1.block1);
                    vr.remove(0);
                    body.cleanUp();
                    return 1;
                }
                // delete an empty child ambient
                case 26: {
                    Enum.RULE = "delete ambient ";
                    // Only an empty child whose name matches in both lookups is deleted; the first
                    // such child in order is removed.
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        if (amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.name)) == 0
                                && amb1.body.process.size() == 0
                                && amb1.body.childAmb.size() == 0
                                && amb1.body.abs.size() == 0
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.name))) {
                            Enum.RULE = Enum.RULE + "\"" + amb1.env.lookUp(amb1.name)
                                    + "\" in ambient \"" + env.lookUp(name) + "\"";
                            // Removed by index, so the loop ends here by returning.
                            body.childAmb.remove(i);
                            if (cap1.locked != null)
                                cap1.locked.val = false;
                            vr.remove(0);
                            body.cleanUp();
                            if (cap1.labelName != null) {
                                if (vr.size() > 0) {
                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                }
                            }
                            return 0;
                        }
                    }
                    break;
                }
                // move this ambient into a sibling
                case 27: {
                    Enum.RULE = " moves into ambient ";
                    // Moving into a sibling: this ambient leaves the parent's child list, joins
                    // the sibling's list and takes the sibling as its parent.
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb.elementAt(i);
                            if (amb1 != this) {
                                if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.name)) == 0)
                                        && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.name))) {
                                    Enum.RULE = "ambient \"" + env.lookUp(name)
                                            + "\"" + Enum.RULE + "\"" + amb1.env.lookUp(amb1.name) + "\"";
                                    // With placeGraph set, a box node labelled "old --> new" is
                                    // added for the move.
                                    if (GraphDot.placeGraph == true) {
                                        GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex + "[shape=box, label= \"" + parent.env.lookUp(parent.name) + " --> "
                                                + amb1.env.lookUp(amb1.name) + "\"]");
                                        GraphDot.nodeIndex++;
                                    }
                                    // The order matters: removing from the old list before
                                    // re-pointing parent keeps the old reference valid for the
                                    // removal.
                                    parent.body.childAmb.remove(this);
                                    amb1.body.childAmb.addElement(this);
                                    parent = amb1;
                                    if (cap1.locked != null)
                                        cap1.locked.val = false;
                                    vr.remove(0);
                                    body.cleanUp();
                                    if (cap1.labelName != null) {
                                        if (vr.size() > 0) {
                                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                        }
                                    }
                                    return 0;
                                }
                            }
                        }
                    }
                    break;
                }
                // move this ambient out of its parent
                case 28: {
                    Enum.RULE = "moves out of ambient";
                    // Moving out: the grandparent must exist, so an ambient directly in the root
                    // stays.
                    if (parent != null) {
                        if (parent.parent != null) {
                            Enum.RULE = "ambient \"" + env.lookUp(name) + "\" "
                                    + Enum.RULE + " \"" + parent.env.lookUp(parent.name) + "\"";

                            // With placeGraph set, a box node labelled parent --> grandparent is
                            // recorded.
                            if (GraphDot.placeGraph == true) {
                                GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex + "[shape=box, label=\"" + parent.env.lookUp(parent.name)
                                        + " --> " + parent.parent.env.lookUp(parent.parent.name)
                                        + "\"]");
                                GraphDot.nodeIndex++;
                            }
                            // This ambient is unlinked from its parent and appended to the
                            // grandparent's children, then its parent becomes the grandparent.
                            parent.body.childAmb.remove(this);
                            parent.parent.body.childAmb.addElement(this);
                            parent = parent.parent;
                            if (cap1.locked != null)
                                cap1.locked.val = false;
                            vr.remove(0);
                            body.cleanUp();
                            if (cap1.labelName != null) {
                                if (vr.size() > 0) {
                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                }
                            }
                            return 0;
                        }
                    }
                    break;
                }
                // within: runs the `do' part until the time runs out, then the timeout part
                case 43: {
                    // Within: the time left is held in cap1.name as a decimal string. On the first
                    // firing, a name bound in env is replaced by its value; an unparsable value
                    // counts as 0.
                    int time1 = 0;
                    if (cap1.env.existsName(cap1.name) == true && cap1.firstTime == true) {
                        cap1.firstTime = false;
                        String per1 = cap1.env.lookUp(cap1.name);
                        try {
                            time1 = Integer.parseInt(per1);
                            cap1.name = new String(per1);
                        } catch (NumberFormatException nfe) {
                            time1 = 0;
                        }
                    } else {
                        try {
                            time1 = Integer.parseInt(cap1.name);
                        } catch (NumberFormatException nfe) {
                            time1 = 0;
                        }
                    }
                    // At 1 or less the timeout part (block2) replaces the within, labelled like
                    // it. Example: name "3" gives a failed try then "2", another failed try then
                    // "1", then the timeout on the third firing.
                    if (time1 <= 1) {
                        Enum.RULE = "time out";
                        if (cap1.locked != null)
                            cap1.locked.val = false;
                        vr.removeElementAt(0);
                        if (cap1.labelName != null) {
                            cap1.block2.cleanUp();
                            for (int i = 0; i < cap1.block2.childAmb.size(); i++) {
                                ((Ambient) cap1.block2.childAmb.elementAt(i)).labelName = cap1.labelName;
                            }
                            for (int i = 0; i < cap1.block2.abs.size(); i++) {
                                ((Abstraction) cap1.block2.abs.elementAt(i)).labelName = cap1.labelName;
                            }
                            for (int i = 0; i < cap1.block2.process.size(); i++) {
                                ((Capability) ((Vector) cap1.block2.process.elementAt(i)).elementAt(0)).labelName = cap1.labelName;
                            }
                        }

                        body.merge(cap1.block2);

                        if (cap1.labelName != null) {
                            if (vr.size() > 0) {
                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                            }
                        }

                        return 0;
                    } else {
                        // The do-part is its first process; one step of it is attempted through a
                        // nested transition1.
                        if (cap1.block1.process.size() > 0) {
                            Vector vr1 = (Vector) cap1.block1.process.elementAt(0);
                            if (cap1.labelName != null && vr1.size() > 0) {
                                if (cap1.firstTime) {
                                    ((Capability) vr1.elementAt(0)).labelName = cap1.labelName;
                                }
                            }
                            int x = transition1(vr1);
                            // The do-part moved, so the within is dropped and the rest of that
                            // process is spliced in front of the continuation; block2 and other
                            // do-part processes are discarded.
                            if (x < 2) {
                                if (cap1.locked != null)
                                    cap1.locked.val = false;
                                vr.removeElementAt(0);
                                int size = vr1.size();
                                for (int i = size - 1; i >= 0; i--) {
                                    vr.add(0, vr1.remove(i));
                                }
                                if (cap1.labelName != null) {
                                    if (vr.size() > 0) {
                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                    }
                                }
                                return 0;
                            } else {
                                // No step was possible, so one tick is counted down and stored
                                // back into cap1.name for the next firing.
                                time1--;
                                cap1.name = String.valueOf(time1);
                                Enum.RULE = "clock tick";
                                return 0;
                            }
                        } else {
                            // An empty do-part removes the within without running the timeout
                            // part.
                            vr.removeElementAt(0);
                            Enum.RULE = "the `do' part of `within' is empty!";
                            return 0;
                        }
                    }
                }
                // kill all processes, ambients and abstractions carrying the label
                case 44: {
                    // Kill: every process whose head carries the label is emptied, and matching
                    // child ambients and abstractions are removed. count records whether anything
                    // matched.
                    int count = 0;
                    Enum.RULE = "kill all processes labelled ";
                    for (int i = 0; i < body.process.size(); i++) {
                        Vector vr1 = (Vector) body.process.elementAt(i);
                        if (vr1.size() == 0) continue;
                        Capability cap2 = (Capability) vr1.elementAt(0);
                        if (cap2.labelName != null) {
                            if (cap2.env.lookUp(cap2.labelName).compareTo(cap1.env.lookUp(cap1.name)) == 0) {
                                // Process vectors are emptied rather than removed, so the indices
                                // of this loop stay valid.
                                vr1.removeAllElements();
                                count = 1;
                            }
                        }
                    }
                    int i = 0;
                    // The index advances only when nothing was removed, so an element that slides
                    // into slot i is checked too.
                    while (i < body.childAmb.size()) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        if (amb1.labelName != null && amb1.env.lookUp(amb1.labelName).compareTo(cap1.env.lookUp(cap1.name)) == 0) {
                            body.childAmb.removeElementAt(i);
                            count = 1;
                        } else i++;

                    }
                    int l = 0;
                    // Abstractions are removed with the same index rule as child ambients.
                    while (l < body.abs.size()) {
                        Abstraction abs1 = (Abstraction) body.abs.elementAt(l);
                        if (abs1.labelName != null && abs1.env.lookUp(abs1.labelName).compareTo(cap1.env.lookUp(cap1.name)) == 0) {
                            body.abs.removeElementAt(l);
                            count = 1;
                        } else l++;
                    }
                    // With nothing killed the case falls through to 2, leaving the kill head in
                    // place.
                    if (count != 0) {
                        Enum.RULE = Enum.RULE + "\"" + cap1.env.lookUp(cap1.name) + "\" in ambient \"" + env.lookUp(name) + "\"";
                        if (cap1.locked != null) cap1.locked.val = false;
                        vr.remove(0);
                        body.cleanUp();
                        if (cap1.labelName != null) {
                            if (vr.size() > 0) {
                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                            }
                        }
                        return 0;
                    }
                    break;
                }
                // let: binds the evaluated expressions, then merges the body
                case 52: {
                    // Let: each entry's expression is evaluated and bound in env; the mem passed
                    // is looked up using the computed value string.
                    String str = "";
                    if (cap1.param != null) {
                        for (int i = 0; i < cap1.param.size(); i++) {
                            EntryLET let = (EntryLET) cap1.param.elementAt(i);
                            String s = let.exp.calExp();
                            str = str + let.name + " = " + s;
                            cap1.env.assign(let.name, s, cap1.env.lookUpmem(s));
                            if (i < cap1.param.size() - 1)
                                str = str + ", ";
                        }
                    }
                    // The lock is cleared and the label copied into the block before it is merged
                    // into this body.
                    if (cap1.locked != null)
                        cap1.locked.val = false;
                    if (cap1.labelName != null) {
                        cap1.block1.cleanUp();
                        for (int i = 0; i < cap1.block1.childAmb.size(); i++) {
                            ((Ambient) cap1.block1.childAmb.elementAt(i)).labelName = cap1.labelName;
                        }
                        for (int i = 0; i < cap1.block1.abs.size(); i++) {
                            ((Abstraction) cap1.block1.abs.elementAt(i)).labelName = cap1.labelName;
                        }
                        for (int i = 0; i < cap1.block1.process.size(); i++) {
                            ((Capability) ((Vector) cap1.block1.process.elementAt(i)).elementAt(0)).labelName = cap1.labelName;
                        }
                    }
                    // The block joins this body and the let head is removed; the step is silent
                    // unless displayCong is set.
                    body.merge(cap1.block1);
                    vr.remove(0);
                    body.cleanUp();
                    if (cap1.labelName != null) {
                        if (vr.size() > 0) {
                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                        }
                    }
                    if (Ambient.displayCong == true) {
                        System.out.print(lineNb + ". <--->  " + "{let : " + str + "}\n");
                        lineNb++;
                        if (Ambient.displayCode == true)
                            Ambient.ROOT.display(0);
                    }
                    return 1;
                }
                // skip
                case 78: {
                    // Skip consumes its head and reports "skip".
                    Enum.RULE = "skip";
                    if (cap1.locked != null)
                        cap1.locked.val = false;
                    vr.remove(0);
                    body.cleanUp();
                    if (cap1.labelName != null) {
                        if (vr.size() > 0) {
                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                        }
                    }
                    return 0;
                }
                // Unknown capability types cannot fire and end with the shared return of 2.
                default:
                    break;
            }
            return 2;
        }
    }
}
