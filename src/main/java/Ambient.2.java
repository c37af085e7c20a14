import java.util.Random;
import java.util.Vector;

class Ambient{
  String name;       //Name of this ambient
  String labelName;  //the label of this ambient
  Body body;         //the body contained in this ambient
  Env env;           //The scope of statically declared variables visible to this ambient

  Lock locked;      //Whether this ambient is inside an atomic movement process
  String procId;

  static int lineNb=1; //The current trace number

  static Vector definition;      //The list of constants, channels and global static variables
  static Vector globalNames= new Vector();      //The list of global variables
  static Ambient ROOT;                          //The root ambient

  static int nb_arg=0;          //The number of arguments defined in the file "ccaSPIN.h"
  static String fileName="ccaSPIN.h"; //The name of the file contains macros and definitions of global variables for the generation of a Promela file

  static Vector procList; //The list of processes identifier in the whole system for random selection

  static int length =2147483640; 			//Maximum number of execution traces shown in the screen

  Ambient parent;    //The container ambient of this ambient

  static boolean displayCode=false;   //Whether or not the result of a move is displayed
                                      //on the screen after its execution in a verbose mode
  static boolean interleaving = true; //Make interleaving (no real parallelism)
  static Random selectProc = new Random(); //select randomly a process to execute

  //Generate the #define of the global names, then the constants and the definitions
  void genDef(){
    for(int i=0;i<globalNames.size();i++)
      System.out.println("#define "+(String)globalNames.elementAt(i)+" "+(i+1));
    if(definition!=null){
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
    genPreDef();
    System.out.println("#include \""+fileName+'"');
    genDef();
    Vector vec = new Vector();
    vec.addElement(this); //The root ambient "ROOT"
    body.genAll(name+"_","amb_pid",new Vector());
    if(parent!=null) genPromela(parent.name+"_","amb_pid",new Vector());
    else genPromela("","",new Vector());
    /*Generate the definition of the "init" process */
    System.out.println("init {");
    // Global names took ids 1..size in genDef, so the first ambient id comes right after them;
    // with 3 global names this prints "Amb_id = 4".
    System.out.println("   Amb_id = "+(globalNames.size()+1)+";");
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

    Vector loc=new Vector(); //place holder to list the local variables of a capability
    int childSize=(body.childAmb==null)?0:body.childAmb.size(); //# of child ambients
    int absSize=(body.abs==null)?0:body.abs.size(); //# of abstractions
    int procSize=(body.process==null)?0:body.process.size(); //# of process based capabilities.


    System.out.print("proctype "+procId+"(byte parent");
    for(i=0;i<paramList.size();i++) System.out.print("; int "+((EntryLET)paramList.elementAt(i)).name);
    /* The preceding for loop prevails also the case size =0*/
    System.out.println(") {");
    System.out.print("   chan loc_chan = [0] of { byte, int");
    // The channel carries a byte and then nb_arg ints; the first int is already printed, so with
    // nb_arg=3 this gives { byte, int, int, int }. With nb_arg 0 or less one int is still
    // declared.
    for(i=0;i<nb_arg-1;i++) System.out.print(", int");
    System.out.println(" };");
    System.out.println("   byte my_id;");
    // The locals must be filled here because the single-capability branch below passes them to the
    // processes it spawns.
    if(procSize==1){ //update the local variables of the process
	loc=new Vector();
	Body.printLocal((Vector)body.process.elementAt(0),loc,paramList);
    }
    if(procSize+childSize>1) System.out.println("   atomic {"); //Initiate the atomic process
    System.out.println("   initAmb(parent, "+name+", my_id);");
    for(i=0;i<childSize;i++){
	System.out.print("   run "+((Ambient)body.childAmb.elementAt(i)).procId+"(my_id");
	for(int j=0;j<paramList.size();j++){
	    System.out.print(", ");
	    ((EntryLET)paramList.elementAt(j)).exp.display();
	}
	System.out.println(");");
    }
    // With several processes, each capability sequence runs as its own process sharing parent,
    // my_id and loc_chan.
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
	Vector proc = (Vector)body.process.elementAt(0);
	for(i=0;i<proc.size();i++){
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
	       ((Capability)proc.elementAt(i)).genPromela(0,i,procId,"_"+i,"my_id",loc);
	    }
	}
    }
    if(procSize+childSize>1) System.out.println("  }"); //  close the 'atomic' process

    System.out.println("}");
 }

  void display(int lvl){
    body.cleanUp();
    int childSize=(body.childAmb==null)?0:body.childAmb.size(); //# of child ambients
    int absSize=(body.abs==null)?0:body.abs.size(); //# of abstractions
    int procSize=(body.process==null)?0:body.process.size(); //# of processes
    if(parent!=null){
    	System.out.print(Enum.space(lvl));
    	if(labelName!=null) System.out.print("label "+env.lookUp(labelName)+": ");
    	if(procSize>1||childSize+absSize>0) System.out.println(env.lookUp(name)+"[ ");
    	else System.out.print(env.lookUp(name)+"[ ");
    }  
    else {
       System.out.print(" \n");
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
    if(procSize>1||childSize+absSize>0) {
    	body.display(lvl+1,true);
    	if(parent!=null) System.out.print("\n"+Enum.space(lvl)+"]");
    }
    else { body.display(0,true); if(parent!=null) System.out.print(" ]");}
    if(parent==null) System.out.print(" \n\n");
  }
  void exec(){
	// The executable list is rebuilt after every step, since a transition changes which processes
	// can move.
	procList.removeAllElements();
	execCongruence();
	calAllExecutable();
	while(procList.size()>0){
		if(interleaving){
         if(lineNb>length) return;
					   
			// Interleaving always takes the first executable process; otherwise one is picked at
			// random.
			ProcHead head = (ProcHead)procList.elementAt(0);
			selection(head);
			// The trace number advances only when the transition returns 0.
			if(head.amb.transition1(head.process)==0){ 
              System.out.print(lineNb+". ---> "+" {"+Enum.RULE+"}\n");
			  lineNb++;
			  if(displayCode) ROOT.display(0);
			}
		}
		else{
			int i = selectProc.nextInt(procList.size());
			ProcHead head = (ProcHead)procList.elementAt(i);
			selection(head);
			if(head.amb.transition1(head.process)==0){ 
     			System.out.print(lineNb+". ---> "+" {"+Enum.RULE+"}\n");
	    		lineNb++;
				if(displayCode) ROOT.display(0);
			}
		}
		procList.removeAllElements();
 		execCongruence();
		calAllExecutable();
		if(lineNb>length) return;
	}
  }

  void selection(ProcHead head){
	Vector process = head.process;
	Ambient amb = head.amb;
	if(process!=null && amb!=null && process.size()>0){
		Capability cap = (Capability)process.elementAt(0);
	   	if(cap.capType==23){
			int i,j;
			Vector candidates = new Vector(); //the executable branches
			Vector pp;
			// Each branch is put in the guard's slot in turn so isExecutable tests it in place;
			// the guard's label is lent to the branch head during the test.
			i=amb.body.process.indexOf(process);
			for(j=0;j<cap.block1.process.size();j++){
				pp=(Vector)cap.block1.process.elementAt(j);
				if(pp.size()>0){
					amb.body.process.setElementAt(pp,i);
					Capability capt=(Capability)pp.elementAt(0);
					String oldLabel=capt.labelName;
					if(cap.labelName!=null) capt.labelName=cap.labelName;
					if(amb.isExecutable(pp)==1)
						if(capt.cond==null ||capt.cond.evalExp(ROOT,capt) )
				  		 	candidates.addElement(pp);
					if(oldLabel!=null) capt.labelName=oldLabel;
				}
			}
			// The guard is put back before anything is chosen, so the body is unchanged when no
			// branch can run.
			amb.body.process.setElementAt(process,i);
			if(candidates.size()>0){
				int k = selectProc.nextInt(candidates.size());
				// The guard is replaced by the chosen branch, which then takes over the guard's
				// label.
				process.removeElementAt(0);
				process.addAll(0,(Vector)candidates.elementAt(k));
				if(cap.locked!=null) cap.locked.val=false;
				if(cap.labelName!=null && process.size()>0)
	 				((Capability)process.elementAt(0)).labelName= cap.labelName;
  			}
			else if(cap.block2!=null && 
				(cap.block2.process.size()>0||cap.block2.childAmb.size()>0||
				cap.block2.abs.size()>0)){
				// With no branch executable and a non-empty block2, the guard becomes type 25 with
				// block2 as its only block.
				cap.capType=25;
				cap.block1=cap.block2;
				cap.block2=new Body();
			}
		}
	}
  }
  /*Execute the congruence rule*/

  void execCongruence(){
    // The loop stops once the trace limit is passed.
    for(int i=0;i<body.process.size() && lineNb<=length;){
	Vector t=(Vector)body.process.elementAt(i);
	boolean bool=false; //Verify if the process t is moved from the current body;
	if(t.size()>0){
	    Capability cap = (Capability)t.elementAt(0);
	    if((cap.capType==22 && !cap.locked.val) ||
	        cap.capType==52 || cap.capType==0){
	     	transition1(t);
	        bool=true;
  	    }
        }
	// After a transition the index stays put, so whatever now sits at slot i is examined next.
	if(!bool) i++;
    }
    for(int i=0;i<body.childAmb.size();i++)
	((Ambient)body.childAmb.elementAt(i)).execCongruence();
  }
  /**
   * Executability is computed for this ambient first, then for each child recursively.
   */
  void calAllExecutable(){ 
      calExecutable();
     for(int i=0;i<body.childAmb.size();i++)
	((Ambient)body.childAmb.elementAt(i)).calAllExecutable();
  }
 
}
