import java.util.Vector;

/**
 * An ambient node in a tree. It has a parent, its own body of processes, child ambients and
 * abstractions, and an environment that resolves its names. ROOT and procList are shared by every
 * instance.
 */
class Ambient {
	String name;
	String labelName;
	Body body;
	Env env;
	Lock locked;
	static Ambient ROOT;
	static Vector procList;
	Ambient parent;
	
	/**
	 * Returns 1 when the head capability of the given process can fire now, and 0 when it cannot.
	 * As a side effect it sets Enum.RULE to the label of the rule that was checked, and cases 1 to
	 * 7 clear it. Two names count as the same only when the looked-up strings are equal and
	 * lookUpmem gives the same value (compared with ==), so two bindings with the same text but
	 * different lookUpmem values never match.
	 */
	int isExecutable(Vector process){
		body.cleanUp();
		// The process must be non-empty, because elementAt(0) throws on an empty Vector.
		Capability cap1 = (Capability) process.elementAt(0);
		// Each case searches a different place for a partner: the parent, the children, the
		// siblings or this body. Any type not listed falls to default and returns 0.
		switch(cap1.capType){
			case 0:
				return 1;
			case 1:
				Enum.RULE = "";
				 // Calls into the parent's abstractions, but only when cap1.loc resolves to the
				 // parent's own name.
				 if(parent!=null){
					 if(parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && parent.env.lookUpmem(parent.name)==cap1.env.lookUpmem(cap1.loc)){
						 for(int i=0; i<parent.body.abs.size(); i++){
							 Abstraction abs = (Abstraction) parent.body.abs.elementAt(i);
							 if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){ 
									if(process.size()>1 && (abs.body.process.size()+abs.body.childAmb.size()+abs.body.abs.size()>1)){
										// A call with a continuation (process.size() > 1) ends the
										// whole program with exit status 1 in two situations: the
										// abstraction body holds more than one component in total
										// across process, childAmb and abs, or its single process
										// is a type-25 capability whose block1 holds more than one
										// component. Both checks run before the arity test, so a
										// same-named abstraction whose parameter count differs can
										// still stop the program.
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
									
								 // Arity must match. A same-named abstraction with a different
								 // parameter count is skipped and the search goes on.
								 if(cap1.param.size()==abs.param.size()) return 1;
							}
						}
					 }
					}
					break;
				case 2:
					Enum.RULE = "";
					// Calls an abstraction inside a child ambient whose name matches cap1.loc.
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
				case 3:
					Enum.RULE = "";
					if(parent!=null){
					 for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						 // Excluding this ambient means an ambient never matches itself as its own
						 // sibling, even when the names are equal.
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
				// Like case 1, but with no check on the parent's name. Any parent abstraction with
				// a matching name will do.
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
				case 5:
					Enum.RULE = "";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
							 // Unlike case 2, the child's name is not checked, so the first child
							 // holding a matching abstraction wins.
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
				case 6:
					Enum.RULE = "";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						// Any sibling except this one. The sibling's name is not compared.
						if(amb!=this){
							for(int j=0; j<amb.body.abs.size(); j++){
								 Abstraction abs = (Abstraction) amb.body.abs.elementAt(j);
									if(abs.env.lookUp(abs.name).compareTo(cap1.env.lookUp(cap1.name))==0 && abs.env.lookUpmem(abs.name)==cap1.env.lookUpmem(cap1.name)){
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
				case 7:
					Enum.RULE = "";
					 // Looks only at this ambient's own abstractions.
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
				case 8:
					Enum.RULE = "Parent to child: ";
					// Output to a parent named by cap1.loc. The partner must be a process head in
					// the parent of type 19, or of type 16 whose loc resolves (in the partner's
					// environment) to this ambient's name. The resolving is done in cap1's
					// environment.
					if(parent!=null && parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc))==0 && parent.env.lookUpmem(parent.name)==cap1.env.lookUpmem(cap1.loc)){
					for(int i=0; i<parent.body.process.size(); i++){
						Vector p = (Vector)parent.body.process.elementAt(i);
						if(p.size()>0){
							Capability cap2 = (Capability)p.elementAt(0);
							// Any other head is checked only for type 23, whose block1 branches
							// are scanned for a partner head. Any other partner type, or a type-23
							// block with no fitting branch, leaves the search running.
							if(cap2.capType != 19 && !(cap2.capType == 16 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc))==0 && cap1.env.lookUpmem(name)==cap2.env.lookUpmem(cap2.loc))){
								if(cap2.capType == 23){
								for(int j=0; j<cap2.block1.process.size(); j++){
									Vector p2 = (Vector)cap2.block1.process.elementAt(j);
									if(p2.size()>0){
									Capability cap3 = (Capability)p2.elementAt(0);
									if(cap3.capType == 19 || (cap3.capType == 16 && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc))==0 && cap1.env.lookUpmem(name)==cap3.env.lookUpmem(cap3.loc))){
										// the nested branch is put into the process list only while its guard is evaluated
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
								// Reached only when cap2 is itself a fitting partner (type 19, or
								// type 16 aimed at this ambient). The parameter counts must be
								// equal and cap2's guard must hold, or have no guard.
								return 1;
							}
						}
					}
					}
					break;
				// Mirror of case 8 toward a child named by cap1.loc. The partner heads here are
				// type 18, or type 15 aimed at this ambient.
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
													// The same temporary insertion as in case 8, made in
													// the child's list, so the guard is evaluated with
													// the branch present. It is removed on both paths.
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
				// Toward a sibling named by cap1.loc. The partner heads are type 20, or type 17
				// aimed at this ambient.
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
				// Like case 8, but the parent's name is not checked.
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
				case 12:
					Enum.RULE = "Child to parent: ";
					// Like case 9, but every child is searched whatever its name.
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
				case 13:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						// Like case 10, but every sibling other than this one is searched whatever
						// its name.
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
				case 14:
					// Local pairing inside this body. It matches only type 21 heads, directly or
					// as a branch of a type-23 block. A local partner has no loc to compare.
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
				case 15:
					Enum.RULE = "Child to parent: ";
					// The receiving side of case 9, in the child. The partner in a parent named by
					// cap1.loc must be type 12, or type 9 aimed at this ambient.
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
				case 16:
					Enum.RULE = "Parent to child: ";
					for(int i=0; i<body.childAmb.size(); i++){
						Ambient amb = (Ambient) body.childAmb.elementAt(i);
						// The receiving side of case 8, in the parent. The partner in the named
						// child must be type 11, or type 8 aimed at this ambient.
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
				case 17:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						// The receiving side of case 10. The partner in the named sibling must be
						// type 13, or type 10 aimed at this ambient.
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
				case 18:
					Enum.RULE = "Child to parent: ";
					// Like case 15, but the parent's name is not compared.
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
				case 19:
					Enum.RULE = "Parent to child: ";
					// Like case 16, but every child is searched.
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
				case 20:
					Enum.RULE = "Sibling to sibling: ";
					if(parent!=null){
					for(int i=0; i<parent.body.childAmb.size(); i++){
						Ambient amb = (Ambient) parent.body.childAmb.elementAt(i);
						// Like case 17, but every sibling other than this one is searched.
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
				case 21:
					Enum.RULE = "Local: ";
					// The local partner of case 14. It matches type 14 heads, directly or inside a
					// type-23 block.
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
				case 22:
					// Ready only while cap1's lock value is false. While the lock is held the
					// result stays 0.
					if (!cap1.locked.val)
						return 1;
					break;					
				case 25:
					return 1;
				case 26:
					// Deletion needs a child with the given name whose body is fully empty: no
					// processes, no children and no abstractions. Otherwise it is not ready.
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
				case 27:
					// Moving in needs a sibling, other than this ambient, that has the target
					// name. Without a parent the result is always 0.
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
				case 28:
					Enum.RULE = "moves out of ambient";
					 // Needs both a parent and a grandparent. An ambient whose parent has no
					 // parent of its own can never take this step.
					 if(parent!=null && parent.parent!=null){
						return 1;
					 }
					 break;
				case 43:
					return 1;
			case 44:
				// Ready when at least one process head, child ambient or abstraction in this body
				// carries a label that resolves to cap1's name. A null labelName is skipped rather
				// than looked up.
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
				// The !flag in the loop condition skips the later scans once an earlier scan has
				// found a match, since each break leaves only its own loop.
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
			case 52:
				return 1;
			case 77:
					return 1;
			case 78:
					return 1;
			default:
				break;
		}
		// Reached by every break, meaning no partner or target was found.
		return 0;
	}
	/**
	 * Adds a ProcHead to the shared procList for each ready process in this body. Nothing is
	 * removed from procList here, so the caller owns clearing it between passes.
	 */
	void calExecutable(){
		body.cleanUp();
		// The label lets the skipped cases move straight to the next process.
		docon:for(int i=0; i<body.process.size(); i++){
			Vector p = (Vector)body.process.elementAt(i);
			// Assumes every process in the body still has a head. An empty Vector here throws.
			Capability cap1 = (Capability) p.elementAt(0);
			// Type 42 is queued whenever find(0) holds, without its guard being checked or
			// isExecutable being called.
			if(cap1.capType==42 && cap1.find(0)){
				ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
			}
			else{
				// A false guard leaves the process in place, not queued, so it can be tried again
				// on a later pass.
				if(cap1.cond!=null && !cap1.cond.evalExp(ROOT,cap1))
					continue docon;
				if(cap1.capType == 77){
					// Type 77 is consumed here by dropping the head without queueing. The rest of
					// the process is not examined until a later pass.
					p.removeElementAt(0);
					continue docon;
				}
				else if(cap1.capType == 23){
					// The slot of the block is remembered so that each branch can occupy it during
					// the test.
					int pos = body.process.indexOf(p);
					boolean flag = false;
					// each branch is put in place of the block while it is tested
					for(int j=0; j<cap1.block1.process.size(); j++){
						Vector p2 = (Vector)cap1.block1.process.elementAt(j);	
						if(p2.size()>0){
							Capability cap2 = (Capability) p2.elementAt(0);
							body.process.setElementAt(p2, pos);
							// The branch is ready only if its partner search succeeds and its own
							// guard holds. isExecutable may itself evaluate partner guards.
							if(isExecutable(p2)==1 && (cap2.cond==null || cap2.cond.evalExp(ROOT,cap2))){
								// The block is put back before queueing, so the ProcHead holds the
								// whole block, not the branch that was found ready.
								body.process.setElementAt(p, pos);
								ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
								flag=true; 
								break;
							}
						}
					}
					if(!flag){
						// When no branch is ready, the block is still queued if block2 has any
						// content. An absent or empty block2 leaves it unqueued.
						if(cap1.block2!=null && (cap1.block2.process.size()>0 || cap1.block2.childAmb.size()>0 || cap1.block2.abs.size()>0)){
							body.process.setElementAt(p, pos);
							ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
						}
					}
					// This restore is always needed. After a loop with no match, the last tested
					// branch would otherwise stay in the block's slot.
					body.process.setElementAt(p, pos);
				}
				else{
					if(isExecutable(p)==1){
						ProcHead pHead; procList.addElement(pHead=new ProcHead(this, p));
					}
				}
			}
		}
	}
}
