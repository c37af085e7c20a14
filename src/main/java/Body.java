/*
 * Holds one level of a term as three parallel parts: child ambients, abstractions, and process
 * sequences, where each sequence is a Vector of Capability, Ambient or Abstraction items run in
 * order. cleanUp reshapes these vectors in place, moving ambients and abstractions that head a
 * sequence into their own lists and flattening braced groups, and genAll, display and the
 * generation passes all call it before reading the counts. copy clones a body and threads each
 * item's resulting environment into the next item of a sequence. genAll emits Promela to
 * System.out in three passes (abstractions, processes, ambients), each recursing into child
 * ambients. The static helpers build lists of EntryLET locals, where a true flag marks a name
 * still to be declared; printLocal declares flagged names once and clears the flags.
 */
import java.util.Vector;

class Body {

    // Propagates a new lock to all capabilities reachable within this body's processes and nested ambients.
    void setLock(Lock lock) {
        // Each child ambient is handed the lock through its own setLock.
        for(int i = 0; i < childAmb.size(); i++){
            ((Ambient)childAmb.elementAt(i)).setLock(lock);
        }
        // Only the head item of each sequence is given the lock, and only when that head is a
        // Capability; later items of a sequence and the abs list are not visited by this loop.
        for(int i = 0; i < process.size(); i++){
            Vector p1 = (Vector)process.elementAt(i);
            // The size check skips empty sequences, where elementAt(0) would throw
            // ArrayIndexOutOfBoundsException.
            if(p1.size() > 0 &&
                    (p1.elementAt(0) instanceof Capability))
                ((Capability)p1.elementAt(0)).setLock(lock);
        }
    }

    /**
     * Ambients running in parallel at this level; cleanUp appends here any ambient that heads a
     * sequence.
     */
    Vector childAmb = new Vector();
    /**
     * Parallel sequences; each entry is itself a Vector whose items run one after another.
     */
    Vector process = new Vector();
    /**
     * Abstractions at this level; cleanUp appends here any abstraction that heads a sequence.
     */
    Vector abs = new Vector();

    // True if this body holds ambients, abstractions, or block/replication capabilities at any depth.
    boolean containBlock() {
        // Any child ambient or abstraction at this level already counts, so no sequence needs
        // scanning.
        if (childAmb.size() > 0 || abs.size() > 0) return true;

        // Every item of every sequence is scanned, not only the heads, so a group or nested
        // ambient anywhere in a sequence is found.
        for (int i = 0; i < process.size(); i++) {
            Vector p1 = ((Vector) process.elementAt(i));
            for (int j = 0; j < p1.size(); j++)
                if (p1.elementAt(j) instanceof Capability) {
                    Capability cp = (Capability) p1.elementAt(j);
                    // capType 25 (printed by display as a braced group) and 22 (printed as "!")
                    // count at once; other capabilities count only through their nested blocks.
                    if (cp.capType == 25 || cp.capType == 22) return true;
                    // block1 and block2 may be null for capabilities that carry no nested body,
                    // hence the null checks before recursing.
                    if (cp.block1 != null && cp.block1.containBlock()) return true;
                    if (cp.block2 != null && cp.block2.containBlock()) return true;
                } else if (p1.elementAt(j) instanceof Ambient) return true;
                else if (p1.elementAt(j) instanceof Abstraction) return true;
        }

        // Reached only when every sequence holds plain capabilities whose nested blocks, if any,
        // also contain nothing that counts.
        return false;
    }

    //  Clones the body structure, re-binding free variables to the provided ambient and environment.
    Body copy (Ambient amb, Env env) {
        // The clone gets vectors of its own; each element in them comes from that element's own
        // copy method with the new ambient and environment.
        Body tmpb1 = new Body();
        tmpb1.childAmb = new Vector();
        tmpb1.process = new Vector();
        tmpb1.abs = new Vector();

        int i;
        // Child ambients and abstractions are all copied with the incoming env unchanged, since
        // they do not follow on from one another.
        for(i = 0; i < childAmb.size(); i++){
            Ambient tmpa1 = (Ambient) childAmb.elementAt(i);
            tmpb1.childAmb.addElement( tmpa1.copy(amb, env) );
        }

        for(i = 0; i < abs.size(); i++){
            Abstraction tmpa1 = (Abstraction)abs.elementAt(i);
            tmpb1.abs.addElement( tmpa1.copy(amb, env) );
        }

        // Sequences are rebuilt item by item, in the same order as the source.
        for(i = 0; i < process.size(); i++){
            Vector  p1 = new Vector();
            Vector  p2 = (Vector) process.elementAt(i);
            // Every sequence starts again from env, so a binding made inside one sequence does not
            // reach a parallel sibling sequence.
            Env     tmpEnv = env;

            // The new sequence is attached before it is filled, which keeps process entries in
            // source order.
            tmpb1.process.addElement(p1);

            // each copied element passes its environment on to the next one in the sequence
            for(int j = 0; j < p2.size(); j++){
                // Items of any other class are not copied into the new sequence.
                if (p2.elementAt(j) instanceof Capability){
                    Capability tmpc = ((Capability)p2.elementAt(j)).copy(amb, tmpEnv);
                    p1.addElement( tmpc );
                    // The copy's env becomes the env for the next item: in a sequence [c1, c2], c2
                    // is copied with the env that c1's copy ends with.
                    tmpEnv = tmpc.env;
                }
                else if (p2.elementAt(j) instanceof Ambient){
                    Ambient tmpc = ((Ambient)p2.elementAt(j)).copy(amb, tmpEnv);
                    p1.addElement( tmpc );
                    tmpEnv = tmpc.env;
                }
                else if (p2.elementAt(j) instanceof Abstraction){
                    Abstraction tmpc = ((Abstraction)p2.elementAt(j)).copy(amb, tmpEnv);
                    p1.addElement( tmpc );
                    tmpEnv = tmpc.env;
                }
            }
        }

        return tmpb1;
    }

    // Merge the contents of another body into this one (appending ambients, abstractions, and processes).
    void merge(Body b1) {
        // addAll appends references: the sequence Vectors and elements become shared with b1,
        // which keeps its own contents, so later in-place edits by cleanUp show in both bodies.
        childAmb.addAll(b1.childAmb);
        process.addAll(b1.process);
        abs.addAll(b1.abs);
    }

    // Flatten the body by promoting nested ambients/abstractions/processes and cleaning block capabilities.
    void cleanUp() {
        // The index advances only when nothing was removed; after each removal the next entry
        // shifts down into slot i and is examined on the next turn.
        for (int i = 0; i < process.size(); ) {
            Vector p1 = ((Vector) process.elementAt(i));

            // first remove all the empty proc...
            if (p1.size() <= 0) {
                // Empty sequences are dropped first, so the elementAt(0) checks below always find
                // an item.
                process.remove(i);
                continue;
            }

            // The ambient moves to childAmb and the whole sequence entry is removed, so only that
            // ambient stays in this body; items after it in p1 leave with the entry.
            if (p1.elementAt(0) instanceof Ambient) {
                childAmb.addElement(p1.remove(0));
                process.remove(i);
                continue;
            }

            // Same move for an abstraction heading a sequence: it joins abs and its sequence entry
            // is removed.
            if (p1.elementAt(0) instanceof Abstraction) {
                abs.addElement(p1.remove(0));
                process.remove(i);
                continue;
            }

            // A braced group heading a sequence is dissolved: its ambients, abstractions and
            // sequences join this level.
            if ((p1.elementAt(0) instanceof Capability) &&
                    (((Capability) p1.elementAt(0)).capType == 25)) {
                Capability cp = ((Capability) p1.elementAt(0));

                // adding qualification to the child objects then merge them into this level
                if(cp.labelName!=null){
                    for(int j=0; j<cp.block1.childAmb.size(); j++)
                        ((Ambient)cp.block1.childAmb.elementAt(j)).labelName = cp.labelName;
                    for(int j=0; j<cp.block1.abs.size(); j++)
                        ((Abstraction)cp.block1.abs.elementAt(j)).labelName = cp.labelName;
                    // The cast needs every sequence in block1 to begin with a Capability.
                    for(int j=0; j<cp.block1.process.size(); j++)
                        ((Capability) ((Vector)cp.block1.process.elementAt(j)).elementAt(0)).labelName = cp.labelName;
                }

                // merge appends at the end of each vector, so the group's sequences land after
                // index i and are visited later in this same loop; a group inside a group is
                // flattened the same way.
                merge(((Capability) p1.elementAt(0)).block1);
                // After merge only appended at the end, index i still names p1, so removing it
                // drops the dissolved group's own entry.
                p1.remove(0);
                process.remove(i);
                continue;
            }
            // Only a sequence whose head needs no change moves the index on.
            i++;
        }

        // collapse blocks that only contribute sequential processes (no ambients/abstractions)
        for (int i = 0; i < process.size(); i++) {
            Vector p1 = ((Vector) process.elementAt(i));

            int j = 0;
            while (j < p1.size()) {
                if (p1.elementAt(j) instanceof Capability) {
                    Capability cp = (Capability) p1.elementAt(j);
                    if (cp.capType == 25) {
                        // Flatten blocks that only contain sequential processes inline into the parent process list.
                        int nChildren = cp.block1.childAmb == null ? 0 : cp.block1.childAmb.size();
                        int nAbs = cp.block1.abs == null ? 0 : cp.block1.abs.size();
                        int nProcs = cp.block1.process == null ? 0 : cp.block1.process.size();
                        // Only a group holding exactly one sequence and nothing else is inlined;
                        // e.g. [c1, G, c4] where G holds only [c2, c3] becomes [c1, c2, c3, c4].
                        if (nProcs == 1 && nChildren + nAbs == 0) {
                            Vector inner = (Vector) cp.block1.process.elementAt(0);
                            p1.remove(j);
                            // The items of inner are inserted at the group's old position; inner
                            // itself is not copied, only its item references.
                            p1.addAll(j, inner); // keep original order
                            // j is not advanced, so the first inlined item is examined next and a
                            // group nested directly inside is inlined too.
                            continue;
                        }
                    }
                }
                j++;
            }
        }

    }

    // Emit abstraction artifacts for the abstractions of this body, then recurse into child ambients.
    void genAllAbs(String str, String lc, Vector localVarList) {
        // cleanUp runs first so abs also holds abstractions that headed a sequence before this
        // call.
        cleanUp();
        int nChildren = childAmb == null ? 0 : childAmb.size();
        int nAbs = abs == null ? 0 : abs.size();
        int nProcs = process == null ? 0 : process.size();
        // Counts are taken once after cleanUp, so nested generation that edits other bodies does
        // not change this loop's bounds.
        for(int i=0; i<nAbs; i++){
            Abstraction abs1 = (Abstraction)abs.elementAt(i);
            Vector p1 = new Vector();
            // Each parameter becomes an EntryLET with flag false, so printLocal never declares it
            // as a local; its expression is an ArithExp(51) carrying the parameter name and the
            // abstraction's bodyEnv.
            if( abs1.param!=null )
                for(int j=0; j<abs1.param.size(); j++){
                    EntryLET let = new EntryLET(false, (String)abs1.param.elementAt(j));
                    let.exp = new ArithExp(51);
                    let.exp.lname = (String)abs1.param.elementAt(j);
                    let.exp.env = abs1.bodyEnv;
                    p1.addElement(let);
                }
            // The abstraction's body is generated before the abstraction itself, with the
            // parameters as its inherited locals and the name plus "_abs_" as prefix.
            abs1.body.genAll(abs1.name+"_abs_",lc,p1);
            abs1.genPromela(str, lc, p1);
        }
        // Child ambients recurse with their name plus "_" as prefix and the same inherited list.
        for(int i=0; i<nChildren; i++){
            Ambient amb1 = (Ambient) childAmb.elementAt(i);
            amb1.body.genAllAbs(amb1.name+"_", lc, localVarList);
        }
    }

    // Emit Promela for each process sequence of this body, then recurse into child ambients.
    void genAllProcess(String str, String lc, Vector localVarList) {
        // curProc and capability_type are only used by the final loop that emits proctypes for
        // parallel sequences.
        String curProc = "";
        int capability_type = 0;
        // cleanUp before counting, so the counts match the vectors the loops below read.
        cleanUp();
        int nChildren = childAmb == null ? 0 : childAmb.size();
        int nAbs = abs == null ? 0 : abs.size();
        int nProcs = process == null ? 0 : process.size();
        for(int i=0; i<nProcs; i++){
            Vector p1 = (Vector)process.elementAt(i);
            Vector p2 = new Vector();
            Vector softp2 = new Vector();
            // softp2 and p2 are both filled from p1 and the inherited list; softp2 has all flags
            // cleared and serves as the inherited list for nested generation, while p2 keeps the
            // names that proctype headers and run arguments list.
            softPrintLocal(p1, softp2, localVarList);
            calLocal(p1,p2, localVarList);
            for( int j=0; j<p1.size(); j++){
                // An ambient inside a sequence has its body generated first and then itself, with
                // prefix str plus the sequence index plus "_Seq_", e.g. "a_2_Seq_" for str "a_"
                // and i 2.
                if (p1.elementAt(j) instanceof Ambient){
                    Ambient amb1 = (Ambient)p1.elementAt(j);
                    amb1.body.genAll(amb1.name+"_", lc, softp2);
                    amb1.genPromela(str+i+"_Seq_", lc, softp2);
                }
                else if(p1.elementAt(j) instanceof Abstraction){
                    Abstraction abs1 = (Abstraction)p1.elementAt(j);
                    Vector p13 = new Vector();
                    if( abs1.param!=null )
                        for(int k=0; k<abs1.param.size(); k++){
                            EntryLET let = new EntryLET(false, (String)abs1.param.elementAt(k));
                            let.exp = new ArithExp(51);
                            let.exp.lname = (String)abs1.param.elementAt(k);
                            let.exp.env = abs1.bodyEnv;
                            p13.addElement(let);
                        }
                    abs1.body.genAll(str+abs1.name+"_abs_",lc,p13);
                    abs1.genPromela(str, lc, p13);
                }
                else if(p1.elementAt(j) instanceof Capability){
                    Capability cap1 = (Capability)p1.elementAt(j);
                    // A guarded capability gets its condition generated before its own code;
                    // ceProcParam is a new Vector holding the same entries as p2.
                    if(cap1.cond != null){
                        // Generate Promela for the condition expression guarding this capability.
                        cap1.cond.ceProcParam = new Vector();
                        cap1.cond.ceProcParam.addAll(p2);

                        // The suffix is "_" followed by the item index in the sequence, e.g. "_2"
                        // for the third item.
                        if(nProcs==1)
                            cap1.cond.genAllNew(str, ""+"_"+j, lc, p2);
                        else
                            cap1.cond.genAllNew(str, "_"+j, lc, p2);
                    }
                    // Only capability types with nested bodies emit proctypes here; the others are
                    // emitted later by the genPromela calls of the proctype holding them.
                    switch(cap1.capType){
                        case 0: {
                            // the new names are added as parameters of the inner processes
                            Vector newLocals = new Vector();
                            newLocals.addAll(softp2);
                            // A new name already present in softp2 is not added twice: with softp2
                            // [x] and new names [x, y], newLocals becomes [x, y] with only y
                            // appended.
                            for (int k = 0; k < cap1.param.size(); k++) {
                                boolean redundant = false;
                                for (int l = 0; l < newLocals.size(); l++) {
                                    if (((EntryLET) newLocals.elementAt(l)).name.compareTo((String) cap1.param.elementAt(k)) == 0) {
                                        redundant = true;
                                        break;
                                    }
                                }
                                if (!redundant) {
                                    // The added entry has flag false, so printLocal never declares
                                    // it; it is passed in as a parameter instead.
                                    EntryLET let = new EntryLET(false, (String) cap1.param.elementAt(k));
                                    let.exp = new ArithExp(51);
                                    let.exp.env = cap1.env;
                                    let.exp.lname = let.name;
                                    newLocals.add(let);
                                }
                            }

                            // block1 is cleaned before counting so its heads are settled before
                            // the head checks below read them.
                            cap1.block1.cleanUp();
                            int nTmpC = cap1.block1.childAmb == null ? 0 : cap1.block1.childAmb.size();
                            int nTmpA = cap1.block1.abs == null ? 0 : cap1.block1.abs.size();
                            int nTmpP = cap1.block1.process == null ? 0 : cap1.block1.process.size();

                            // The extra proctype named by the head's procId is emitted only for a
                            // single sequence with no child ambient. Its head must be a
                            // Capability; a new or a replication head emits its own.
                            Vector group_vector = nTmpP == 0 ? null : (Vector) cap1.block1.process.elementAt(0);
                            if (nTmpP == 1 && nTmpC == 0 && ((Capability) group_vector.elementAt(0)).capType != 0 && ((Capability) group_vector.elementAt(0)).capType != 22) {
                                // The header lists parent, amb_pid and loc_chan, then one int for
                                // each entry of newLocals, in that order.
                                System.out.print("proctype " + ((Capability) group_vector.elementAt(0)).procId + "(byte parent; byte amb_pid; chan loc_chan");
                                for (int k = 0; k < newLocals.size(); k++) {
                                    System.out.print("; int " + ((EntryLET) newLocals.elementAt(k)).name);
                                }
                                System.out.println(") {");
                                Vector p12 = (Vector) cap1.block1.process.elementAt(0);
                                Vector local_sub = new Vector();
                                // printLocal declares the names p12 needs beyond newLocals and
                                // leaves them in local_sub for run arguments.
                                printLocal(p12, local_sub, newLocals);
                                // nb starts at -1 so the first genPromela call receives 0; each
                                // call returns the counter the next one builds on.
                                int nb = -1;
                                for (int k = 0; k < p12.size(); k++) {
                                    if (p12.elementAt(k) instanceof Ambient) {
                                        Ambient amb1 = (Ambient) p12.elementAt(k);
                                        // An ambient in this sequence is started with lc followed
                                        // by the display of every local in local_sub.
                                        System.out.print("   run " + amb1.procId + "(" + lc);
                                        for (int l = 0; l < local_sub.size(); l++) {
                                            System.out.print(", ");
                                            ((EntryLET) local_sub.elementAt(l)).exp.display();
                                        }
                                        System.out.println(");");
                                    }
                                    if (p12.elementAt(k) instanceof Capability) {
                                        Capability cap11 = (Capability) p12.elementAt(k);
                                        // The sequence index i, the running counter and the head's
                                        // procId are passed so each capability can name its own
                                        // code.
                                        nb = cap11.genPromela(i, nb + 1, ((Capability) p12.elementAt(0)).procId, "_" + k, lc, local_sub);
                                    }
                                }
                                System.out.println("}");
                            }

                            // block1 is generated with newLocals so the nested code can take the
                            // new names as parameters.
                            cap1.block1.genAll(str, lc, newLocals);
                            // The proctype for the new names itself only takes the names in p2;
                            // the new names are made inside it.
                            System.out.print("proctype " + cap1.procId + "(byte parent; byte amb_pid; chan loc_chan");
                            for (int k = 0; k < p2.size(); k++) {
                                System.out.print("; int " + ((EntryLET) p2.elementAt(k)).name);
                            }
                            System.out.println(") {");

                            // Counted again after genAll, which has cleaned block1 itself.
                            cap1.block1.cleanUp();
                            int numChild = cap1.block1.childAmb == null ? 0 : cap1.block1.childAmb.size();
                            int numAbs = cap1.block1.abs == null ? 0 : cap1.block1.abs.size();
                            int numProcess = cap1.block1.process == null ? 0 : cap1.block1.process.size();

                            // allocate one fresh id per new name
                            System.out.println("   byte my_id;");
                            for (int k = 1; k < cap1.param.size(); k++) {
                                System.out.println("   byte my_id" + k + ";");
                            }
                            System.out.println("   atomic {");
                            // Ids are taken from the global Amb_id counter inside atomic so no
                            // other process interleaves between reading and advancing it; with
                            // Amb_id 5 and two names, my_id is 5, my_id1 is 6 and Amb_id becomes
                            // 7.
                            System.out.println("      my_id = Amb_id;");
                            for (int k = 1; k < cap1.param.size(); k++) {
                                System.out.println("      my_id" + k + " = Amb_id + " + k + ";");
                            }
                            System.out.println("      Amb_id = Amb_id + " + cap1.param.size() + ";");
                            System.out.println("   };");
                            // The printf reports the id given to the capability's name.
                            System.out.println("   printf(\"" + cap1.name + " = %d\\n\", my_id);");
                            // Nothing is started when block1 has neither sequences nor child
                            // ambients.
                            if (numProcess + numChild > 0) {
                                System.out.println("   atomic {");
                                int nloc = 0;
                                for (int k = 0; k < numChild; k++) {
                                    // Child ambients are started with lc first, then one argument
                                    // per entry of p2.
                                    System.out.print("      run " + ((Ambient) cap1.block1.childAmb.elementAt(k)).procId
                                            + "(" + lc);
                                    for (int l = 0; l < p2.size(); l++) {
                                        // nloc is reset for each entry of p2, marking whether it
                                        // was replaced by a fresh id.
                                        nloc = 0;

                                        for (int m = 0; m < cap1.param.size(); m++) {
                                            if (((EntryLET) p2.elementAt(l)).name.compareTo((String) cap1.param.elementAt(m)) == 0) {
                                                // A p2 entry named like a new name gets the matching
                                                // id: position 0 gives my_id, position 2 gives
                                                // my_id2.
                                                if (m == 0) System.out.print(", my_id");
                                                else System.out.print(", my_id" + m);
                                                nloc = 1;
                                                break;
                                            }
                                        }

                                        // Any other entry passes on its own expression through
                                        // display.
                                        if (nloc == 0) {
                                            System.out.print(", ");
                                            ((EntryLET) p2.elementAt(l)).exp.display();
                                        }
                                    }
                                    // The new names that no inherited local shadows follow as
                                    // trailing ids, in the order newLocals gives the callee.
                                    for (int l = softp2.size(); l < newLocals.size(); l++) {
                                        // indexOf maps the trailing name back to its position
                                        // among the new names, which picks the id suffix.
                                        int m = cap1.param.indexOf(((EntryLET) newLocals.elementAt(l)).name);
                                        if (m == 0) System.out.print(", my_id");
                                        else System.out.print(", my_id" + m);
                                    }
                                    System.out.println(");");
                                }

                                for (int k = 0; k < numProcess; k++) {
                                    Vector tmpProcess1 = (Vector) cap1.block1.process.elementAt(k);
                                    // Sequences are started with parent, lc and loc_chan, unlike
                                    // child ambients, which start with lc only.
                                    System.out.print("      run " + ((Capability) tmpProcess1.elementAt(0)).procId + "(parent, " + lc + ", loc_chan");

                                    for (int l = 0; l < p2.size(); l++) {
                                        nloc = 0;
                                        for (int m = 0; m < cap1.param.size(); m++) {
                                            if (((EntryLET) p2.elementAt(l)).name.compareTo((String) cap1.param.elementAt(m)) == 0) {
                                                if (m == 0) System.out.print(", my_id");
                                                else System.out.print(", my_id" + m);
                                                nloc = 1;
                                                break;
                                            }
                                        }

                                        if (nloc == 0) {
                                            System.out.print(", ");
                                            ((EntryLET) p2.elementAt(l)).exp.display();
                                        }
                                    }
                                    // The trailing ids follow the same mapping as for the child
                                    // ambients above.
                                    for (int l = softp2.size(); l < newLocals.size(); l++) {
                                        int m = cap1.param.indexOf(((EntryLET) newLocals.elementAt(l)).name);
                                        if (m == 0) System.out.print(", my_id");
                                        else System.out.print(", my_id" + m);
                                    }
                                    System.out.println(");");
                                }

                                System.out.println("   }");
                            }
                            System.out.println("}");
                            break;
                        }
                        case 22: {
                            // tmpBody2 stands in for block1 while the guard's sequence is
                            // generated.
                            Body tmpBody2 = new Body();
                            // cleanUp runs before the counts so the check below sees block1's
                            // settled shape.
                            cap1.block1.cleanUp(); //cleaning up

                            int nTmpC = cap1.block1.childAmb == null ? 0 : cap1.block1.childAmb.size();
                            int nTmpA = cap1.block1.abs == null ? 0 : cap1.block1.abs.size();
                            int nTmpP = cap1.block1.process == null ? 0 : cap1.block1.process.size();
                            // Restrict replication to guarded sequences (no child ambients or abstractions).
                            if( !(nTmpC == 0 && nTmpA == 0 && nTmpP == 1) ){
                                System.out.println("ERROR: only guarded replications (of the form '!M.P') are allowed!");
                                System.exit(1);
                            }

                            Vector tmpProcess1 = (Vector) cap1.block1.process.elementAt(0);

                            // The sequence must begin with a capability; a leading ambient or
                            // abstraction also stops generation.
                            if(tmpProcess1.elementAt(0) instanceof Ambient || tmpProcess1.elementAt(0) instanceof Abstraction){
                                System.out.println("ERROR: only guarded replications (of the form '!M.P') are allowed!");
                                System.exit(1);
                            }
                            if( tmpProcess1.elementAt(0) instanceof Capability ){
                                Capability tmpC1 = (Capability) tmpProcess1.elementAt(0);
                                // the guard must be a plain capability
                                if(tmpC1.capType==22 || tmpC1.capType==52 || tmpC1.capType==42 || tmpC1.capType==25){
                                    System.out.println("ERROR: only guarded replications (of the form '!M.P') are allowed!");
                                    System.exit(1);
                                }
                            }

                            Vector tmpLocalVar2 = new Vector();
                            // tmpLocalVar2 holds the locals the guard's sequence needs, built on
                            // top of softp2.
                            calLocal(tmpProcess1, tmpLocalVar2, softp2);
                            // The ambient and abstraction vectors are shared with block1; the
                            // check above has left them empty.
                            tmpBody2.childAmb = cap1.block1.childAmb;
                            tmpBody2.abs = cap1.block1.abs;
                            // generate what the guard and its continuation need separately
                            Vector  tmpv2 = (Vector) cap1.block1.process.elementAt(0);
                            // tmpv3 is a new Vector with the same items, so the cleanUp run by
                            // genAll edits tmpv3 and not tmpProcess1, which is read again below.
                            Vector  tmpv3 = new Vector();
                            for(int ii=0; ii<tmpv2.size(); ii++)
                                tmpv3.addElement(tmpv2.elementAt(ii));

                            tmpBody2.process = new Vector();
                            tmpBody2.process.addElement(tmpv3);
                            tmpBody2.genAll(str, lc, tmpLocalVar2);

                            if(nTmpP==1){
                                Vector  p11 = new Vector();
                                calLocal(tmpProcess1, p11, softp2);

                                // Items after the guard get a proctype of their own, named procId
                                // plus "_0", e.g. "X_0" for procId "X".
                                if(tmpProcess1.size() > 1){
                                    System.out.print("proctype "+cap1.procId+"_0(byte parent; byte amb_pid; chan loc_chan");
                                    for(int k=0; k< p11.size(); k++){
                                        System.out.print("; int "+((EntryLET)p11.elementAt(k)).name);
                                    }
                                    System.out.println(") {");
                                    // nb starts at 0 so the first continuation item receives 1,
                                    // after the guard, which is given 0 below.
                                    int nb = 0;
                                    // k starts at 1 because the guard at index 0 is emitted in the
                                    // looping proctype.
                                    for(int k=1; k<tmpProcess1.size(); k++){
                                        if(tmpProcess1.elementAt(k) instanceof Ambient){
                                            Ambient amb1 = (Ambient)tmpProcess1.elementAt(k);
                                            System.out.print("   run " + amb1.procId + "(" + lc);
                                            for(int l=0; l<p11.size(); l++){
                                                System.out.print(", ");
                                                ((EntryLET)p11.elementAt(l)).exp.display();
                                            }
                                            System.out.println(");");
                                        }
                                        if(tmpProcess1.elementAt(k) instanceof Capability){
                                            Capability cap11 = (Capability)tmpProcess1.elementAt(k);
                                            nb = cap11.genPromela(i, nb + 1, cap1.procId+"_0", "_"+k, lc, p11);
                                        }
                                    }

                                    System.out.println("}");
                                }

                                // The looping proctype takes one int for each name in softp2.
                                System.out.print("proctype "+cap1.procId+"(byte parent; byte amb_pid; chan loc_chan");
                                for(int k=0; k< softp2.size(); k++){
                                    System.out.print("; int "+((EntryLET)softp2.elementAt(k)).name);
                                }
                                System.out.println(") {");

                                Vector p12 = tmpProcess1;
                                // printLocal declares the flagged names p11 holds for this
                                // sequence.
                                printLocal(p12, p11, softp2);
                                // The label carries the sequence index, e.g. end_re_2; the goto at
                                // the end returns here, so the guard runs again after each pass.
                                System.out.println("end_re_"+i+": skip;");
                                ((Capability)p12.elementAt(0)).genPromela(i, 0, cap1.procId, "_0", lc, p11);

                                if (tmpProcess1.size() > 1) {
                                    // Each pass through the guard starts one new instance of the
                                    // continuation proctype with the current local values.
                                    System.out.print("   run " + cap1.procId + "_0(parent, " + lc + ", loc_chan");
                                    for (int k = 0; k < p11.size(); k++) {
                                        System.out.print(", ");
                                        ((EntryLET) p11.elementAt(k)).exp.display();
                                    }
                                    System.out.println(");");
                                }

                                System.out.println("   goto end_re_" + i + ";");
                                System.out.println("}");
                            }
                            break;
                        }
                        case 23: {
                            // tmp_block1 holds one branch at a time, so each sequence of block1 is
                            // generated as a body of its own.
                            Body tmp_block1 = new Body();
                            tmp_block1.process.addElement(cap1.block1.process.elementAt(0));
                            tmp_block1.genAll(str, lc, softp2);
                            for (int k = 1; k < cap1.block1.process.size(); k++) {
                                // The single slot is overwritten rather than added to, so every
                                // genAll call sees exactly one branch.
                                tmp_block1.process.set(0, cap1.block1.process.elementAt(k));
                                tmp_block1.genAll(str, lc, softp2);
                            }

                            // block2, the else part printed by display, is generated only when
                            // present.
                            if (cap1.block2 != null) {
                                cap1.block2.cleanUp();
                                cap1.block2.genAll(str, lc, softp2);
                            }
                            break;
                        }
                        case 25:
                        case 42:
                        case 52: {
                            // cleanUp before counting, as in the other cases.
                            cap1.block1.cleanUp();
                            int nTmpC = cap1.block1.childAmb == null ? 0 : cap1.block1.childAmb.size();
                            int nTmpA = cap1.block1.abs == null ? 0 : cap1.block1.abs.size();
                            int nTmpP = cap1.block1.process == null ? 0 : cap1.block1.process.size();
                            // After cleanUp, the head of block1's first sequence is a Capability.
                            // A body that was only an ambient has no sequence left.
                            Vector group_vector = nTmpP == 0 ? null : (Vector) cap1.block1.process.elementAt(0);

                            // A head of capType 22 or 0 is skipped because cases 22 and 0 emit
                            // their own proctypes for that procId.
                            if (nTmpP == 1 && nTmpC == 0 && ((Capability) group_vector.elementAt(0)).capType != 22 && ((Capability) group_vector.elementAt(0)).capType != 0) {
                                System.out.print("proctype " + ((Capability) group_vector.elementAt(0)).procId + "(byte parent; byte amb_pid; chan loc_chan");
                                for (int k = 0; k < p2.size(); k++) {
                                    System.out.print("; int " + ((EntryLET) p2.elementAt(k)).name);
                                }
                                System.out.println(") {");
                                Vector p12 = (Vector) cap1.block1.process.elementAt(0);
                                Vector local_sub = new Vector();
                                // local_sub receives the names this sequence needs on top of
                                // softp2, and printLocal declares the flagged ones.
                                printLocal(p12, local_sub, softp2);
                                // nb starts at -1 so the first genPromela call receives 0.
                                int nb = -1;
                                for (int k = 0; k < p12.size(); k++) {
                                    if (p12.elementAt(k) instanceof Ambient) {
                                        Ambient amb1 = (Ambient) p12.elementAt(k);
                                        System.out.print("   run " + amb1.procId + "(" + lc);
                                        for (int l = 0; l < local_sub.size(); l++) {
                                            System.out.print(", ");
                                            ((EntryLET) local_sub.elementAt(l)).exp.display();
                                        }
                                        System.out.println(");");
                                    }
                                    if (p12.elementAt(k) instanceof Capability) {
                                        Capability cap11 = (Capability) p12.elementAt(k);
                                        nb = cap11.genPromela(i, nb + 1, ((Capability) p12.elementAt(0)).procId, "_" + k, lc, local_sub);
                                    }
                                }
                                System.out.println("}");
                            }

                            // block1's own nested parts are generated with softp2 as their
                            // inherited list.
                            cap1.block1.genAll(str, lc, softp2);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }

        // For multiple process sequences, emit dedicated proctypes to run them concurrently.
        if( nProcs >= 1 && nChildren + nProcs > 1){
            for(int i=0; i<nProcs; i++){
                Vector p1 = (Vector) process.elementAt(i);

                // curProc follows the head's class; capability_type is only updated for a
                // capability head.
                if( p1.elementAt(0) instanceof Capability ){
                    curProc = ((Capability) p1.elementAt(0)).procId;
                    capability_type = ((Capability) p1.elementAt(0)).capType;
                }
                if( p1.elementAt(0) instanceof Ambient ){
                    curProc = ((Ambient) p1.elementAt(0)).procId;
                }
                if( p1.elementAt(0) instanceof Abstraction ){
                    curProc = ((Abstraction) p1.elementAt(0)).procId;
                }

                // Heads of type 0 and 22 are skipped because the switch above emitted their
                // proctypes, and 25 is skipped as well.
                if( p1.elementAt(0) instanceof Capability && capability_type!=0 &&
                        capability_type!=25 && capability_type != 22){
                    System.out.print("proctype "+curProc+"(byte parent; byte amb_pid; chan loc_chan");
                    // This header takes one int per name of the inherited localVarList.
                    for(int j=0; j<localVarList.size(); j++){
                        System.out.print("; int "+((EntryLET)localVarList.elementAt(j)).name);
                    }
                    System.out.println(") {");

                    Vector local_sub = new Vector();
                    // printLocal declares the names this sequence adds to localVarList.
                    printLocal(p1, local_sub, localVarList);
                    // nb starts at -1 so the first capability receives 0.
                    int nb = -1;
                    for(int j=0; j<p1.size(); j++){
                        if(p1.elementAt(j) instanceof Ambient){
                            Ambient amb1 = (Ambient)p1.elementAt(j);
                            System.out.print("   run "+amb1.procId+"("+lc);
                            for(int k=0; k<local_sub.size(); k++){
                                System.out.print(", ");
                                ((EntryLET)local_sub.elementAt(k)).exp.display();
                            }
                            System.out.println(");");
                        }
                        if(p1.elementAt(j) instanceof Capability){
                            Capability cap1 = (Capability)p1.elementAt(j);
                            nb = cap1.genPromela(i, nb + 1, curProc, "_"+j, lc, local_sub);
                        }
                    }

                    System.out.println("}");
                }
            }
        }

        // Child ambients recurse with prefix name, index and "_", e.g. "a_1_" for ambient a at
        // index 1.
        for(int i=0; i<nChildren; i++){
            Ambient amb1 = (Ambient) childAmb.elementAt(i);
            amb1.body.genAllProcess(amb1.name+"_"+""+i+"_", lc, localVarList);
        }
    }

    // Copies local vars from source vector into target vector without duplicates.
    static void appendLocal(Vector source, Vector target) {
        // A null list on either side leaves target unchanged.
        if(source==null || target==null) return;
        // Each source entry absent from target at index i onward is inserted at position i, so
        // source entries stay in front in their order: source [x, y] and target [z] give [x, y,
        // z]. The same EntryLET objects are inserted, not copies.
        for(int i=0; i<source.size(); i++){
            EntryLET e1 = (EntryLET)source.elementAt(i);
            boolean redundant = false;
            for(int j=i; j<target.size(); j++){
                EntryLET e2 = (EntryLET)target.elementAt(j);
                if(e1.name.compareTo(e2.name) == 0){
                    redundant = true;
                    break;
                }
            }
            if(redundant==false)
                target.add(i, e1);
        }
    }

    // Prints the local declarations needed for the given body to stdout and records them in target.
    static void printLocal(Vector p1, Vector target, Vector localvarList){
    	// calLocal first fills target with the inherited names and those p1 needs.
    	calLocal(p1, target, localvarList);	
    	int print_flag = 0;
    	if(p1==null || target==null) return;
    	for(int i=0; i<target.size(); i++){
    		EntryLET exp1 = (EntryLET)target.elementAt(i);
    		// Flagged entries are printed as one declaration: with flags true on a and c of [a, b,
    		// c], the output is "   int a, c;".
    		if(print_flag==0 && exp1.flag==true){
    			print_flag = 1;
    			System.out.print("   int " + exp1.name);
    		}
    		else if(exp1.flag==true){
    			print_flag = 1;
    			System.out.print(", " + exp1.name);
    		}
    		// Every entry's flag is cleared, so another call on the same target declares nothing
    		// again.
    		exp1.flag = false;
    		// The semicolon is written at the last entry, and only if something was printed.
    		if(i==target.size()-1 && print_flag != 0){
    			System.out.println(";");
    		}
    	}
    }

    // Marks (without printing) local declarations for the given body as handled.
    static void softPrintLocal(Vector p1, Vector target, Vector localvarList){
    	// Fills target exactly as printLocal would, but prints nothing.
    	calLocal(p1, target, localvarList);
    	if(p1==null || target==null) return;
    	for(int i=0; i<target.size(); i++){
    		EntryLET exp1 = (EntryLET)target.elementAt(i);
    		// After this loop every entry in target has flag false, so a later printLocal on it
    		// declares nothing.
    		if(exp1.flag==true){
    			exp1.flag = false; //clean up the flag
    		}
    	}
    }


    // Collects local variables (including parameters and context) required to print a body.
    static void calLocal(Vector p1, Vector target, Vector localvarList){
    	// Inherited names go in first, so they keep their place in front of the names collected
    	// below.
    	appendLocal(localvarList, target);
    
    	// softv2 stays empty and is passed to the recursive calls, so nested branches add no
    	// inherited names again.
    	Vector softv2 = new Vector();
		
    	if(p1==null || target==null) return;
    	for(int i=0; i<p1.size(); i++){
    		if( p1.elementAt(i) instanceof Capability ){
        		Capability cap1 = (Capability)p1.elementAt(i);
        		// For these capability types each parameter name is a String; a name not yet in
        		// target becomes a flagged EntryLET so that printLocal declares it.
        		if(cap1.param!=null && (cap1.capType==14 ||
        	 				 cap1.capType==11 ||
        	 				 cap1.capType==12 ||
        	 				 cap1.capType==13 ||
        	 				 cap1.capType==8 ||
        	 				 cap1.capType==9 ||
        	 				 cap1.capType==10 ||
							 cap1.capType==42)){
        	 			for(int j=0; j<cap1.param.size(); j++){
        	 				boolean redundant = false;
        	 				for(int k=0; k<target.size(); k++){
        	 					if(((String)cap1.param.elementAt(j)).compareTo(((EntryLET)target.elementAt(k)).name)==0){
        	 						redundant = true;
        	 						break;
        	 					}
        	 				}
        	 				if(redundant==false){
        	 					EntryLET e2 = new EntryLET(true, (String)cap1.param.elementAt(j));
        	 					e2.exp = new ArithExp(51);
        	 					e2.exp.lname = (String)cap1.param.elementAt(j);
        	 					e2.exp.env = cap1.env;
        	 					target.addElement(e2);
        	 				}
        	 			}
        	 		}
        	 		else if(cap1.capType==23){
				 if(cap1.block1!=null && cap1.block1.process!=null){
        	 				for(int j=0; j<cap1.block1.process.size(); j++){
        	 					calLocal((Vector)cap1.block1.process.elementAt(j), target, softv2);
        	 				}
        	 			}
        	 			if(cap1.block2!=null && cap1.block2.process!=null){
        	 				for(int j=0; j<cap1.block2.process.size(); j++){
        	 					calLocal((Vector)cap1.block2.process.elementAt(j), target, softv2);
        	 				}
        	 			}
        	 		}
        	 		else if(cap1.param!=null && cap1.capType==52){
        	 			for(int j=0; j<cap1.param.size(); j++){
        	 				int k=0;
        	 				boolean redundant = false;
        	 				for(; k<target.size(); k++){
        	 					if(((EntryLET)cap1.param.elementAt(j)).name.compareTo(((EntryLET)target.elementAt(k)).name)==0){
        	 						redundant = true;
        	 						break;
        	 					}
        	 				}
        	 				if(redundant==false){
        	 					// A new name is added unflagged with the binding's own expression,
        	 					// so it is passed on as a value rather than declared.
        	 					EntryLET e2 = new EntryLET(false, ((EntryLET)cap1.param.elementAt(j)).name);
        	 					e2.exp = ((EntryLET)cap1.param.elementAt(j)).exp;
        	 					target.addElement(e2);
        	 				}
        	 				else{
        	 					((EntryLET)target.elementAt(k)).exp = ((EntryLET)cap1.param.elementAt(j)).exp;
        	 				}	
        	 			}
        	 		}
        	 		else if(cap1.capType==27 || cap1.capType==28){
        	 			boolean redundant = false;
        	 			for(int k=0; k<target.size(); k++){
        	 				// The presence of __loc1 shows the three were already added, so they
        	 				// are added once per target.
        	 				if(((EntryLET)target.elementAt(k)).name.compareTo("__loc1")==0){
        	 					redundant = true;
        	 					break;
        	 				}
        	 			}
        	 			if(redundant==false){
        	 				for(int j=0; j<3; j++){
        	  					EntryLET e2 = new EntryLET(true, "__loc"+j);
        	  					e2.exp = new ArithExp(51);
        	  					e2.exp.lname = "__loc"+j;
        	  					e2.exp.env = cap1.env;
        	  					target.addElement(e2);
        	 				}
        	  			}
        	 		}
    		}
    	}

    }

    // Generate Promela for all ambient children within this body, then emit each child's own declaration.
    void genAllAmb(String str, String lc, Vector localVarList) {
        // cleanUp first so ambients that headed a sequence are among the children.
        cleanUp();
        int nChildren = childAmb == null ? 0 : childAmb.size();
        int nAbs = abs == null ? 0 : abs.size();
        int nProcs = process == null ? 0 : process.size();

        // Depth first: each child's own children are emitted before the child, with prefix name,
        // index and "_".
        for(int i=0; i<nChildren; i++){
            Ambient amb1 = (Ambient) childAmb.elementAt(i);
            amb1.body.genAllAmb(amb1.name+"_"+i+"_", lc, localVarList);
            amb1.genPromela(str, lc, localVarList);
        }
    }

    // Entry point to emit Promela for all abstractions, ambients, and processes in this body.
    void genAll(String str, String lc, Vector localVarList) {
        // Order of passes: abstractions, then processes, then ambients; each pass cleans the body
        // and recurses into child ambients on its own.
        genAllAbs(str, lc, localVarList);
        genAllProcess(str, lc, localVarList);
        genAllAmb(str, lc, localVarList);
    }

    // Pretty-prints the body structure (ambients, abstractions, processes) with indentation for readability.
    void display(int nSpace, boolean parallel_link)  {
    	int nTmpC, nTmpA, nTmpP;
    	// display also reshapes the body through cleanUp before printing.
    	cleanUp();

    	// An empty body prints "0".
    	if (childAmb.size()+abs.size()+process.size() == 0) System.out.print("0");
        // Child ambients are printed one after another, separated by a "| " line at the current
        // indent.
        for (int i=0; i<childAmb.size(); i++) {
            ((Ambient)childAmb.elementAt(i)).display(nSpace + 1);
            if (childAmb.size()-1 > i) 
                System.out.println("\n" + Enum.space(nSpace) + "| ");
        }

        // A separator goes between the ambients and the abstractions only when both exist.
        if (childAmb.size() > 0 && abs.size() > 0) 
            System.out.println("\n" + Enum.space(nSpace) + "| ");

        for (int i=0; i<abs.size(); i++) {
            ((Abstraction)abs.elementAt(i)).display(nSpace + 1);
            if (abs.size()-1 > i)
                System.out.println("\n" + Enum.space(nSpace) + "| ");
        }

        // A separator goes before the sequences only when ambients or abstractions came before
        // them.
        if ((abs.size() > 0 || childAmb.size() > 0) && process.size() > 0) 
            System.out.print("\n" + Enum.space(nSpace) + "|  ");

        for (int i=0; i<process.size(); i++) {
            Vector p1 = (Vector)process.elementAt(i);
            for (int j=0; j<p1.size(); j++) {
            	if(p1.elementAt(j) instanceof Ambient){
                    Ambient a1 = (Ambient)p1.elementAt(j);
            		nTmpC = a1.body.childAmb==null? 0: a1.body.childAmb.size();
                    nTmpA = a1.body.abs==null? 0: a1.body.abs.size();
                    nTmpP = a1.body.process==null? 0: a1.body.process.size();
            		// Names are printed through env.lookUp, not raw.
            		if(a1.labelName!=null){
            			System.out.print("label "+ a1.env.lookUp(a1.labelName) + ": ");
            		}
					// An ambient whose body has at most one sequence and nothing else prints
					// inline as name[ ... ]; otherwise its body goes on new lines indented by
					// nSpace + j + 2.
					if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
            			System.out.print(a1.env.lookUp(a1.name) + "[ ");
                        a1.body.display(0, true);
                		System.out.print(" ]");
            		}
            		else {
            			System.out.println(a1.env.lookUp(a1.name) + "[ ");
                        a1.body.display(nSpace + j + 2, true);
                        System.out.print("\n" + Enum.space(nSpace + j + 1) + "]");
            		}
            	}
            	else if(p1.elementAt(j) instanceof Abstraction){
                    Abstraction a1 = (Abstraction)p1.elementAt(j);
            		nTmpC = a1.body.childAmb==null? 0: a1.body.childAmb.size();
                    nTmpA = a1.body.abs==null? 0: a1.body.abs.size();
                    nTmpP = a1.body.process==null? 0: a1.body.process.size();
            		if(a1.labelName!=null){
            			System.out.print("label "+ a1.env.lookUp(a1.labelName) + ": ");
            		}
            		// An abstraction prints as proc name(params) with its body inline or in braces
            		// by the same rule.
            		System.out.print("proc "+ a1.env.lookUp(a1.name) + "(");
            		for(int k=0; k<a1.param.size(); k++){
            			System.out.print(""+a1.env.lookUp((String)a1.param.elementAt(k)));
            			if(a1.param.size()-1 > k)
            				System.out.print(",");
            		}
            		System.out.print(") ");
					if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
            			System.out.print("{ ");
                        a1.body.display(0, true);
                		System.out.print(" }");
            		}
            		else {
            			System.out.print("{\n");
                        a1.body.display(nSpace + j + 2, true);
                        System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
            		}
				}
                else if(p1.elementAt(j) instanceof Capability){
                    Capability t = (Capability)p1.elementAt(j);
                    // When the body holds only sequences and more than one of them, the first
                    // sequence is indented one step further.
                    if(i==0 && j==0 && childAmb.size()==0 && abs.size()==0 && process.size()>1)
                        System.out.print(Enum.space(nSpace + 1));

                    // A braced group prints its label, then its block inline in "{ }" or on new
                    // lines.
                    if(t.capType == 25){
                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();

	            		if(t.labelName!=null){
                			System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
	            		}

						if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                			System.out.print("{ ");
                            t.block1.display(0, true);
                    		System.out.print(" }");
                		}
                		else {
                			System.out.print("{\n");
                            t.block1.display(nSpace + j + 2, true);
                            System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
                		}
                    }
                    else if(t.capType == 0){
	            		if(t.labelName!=null){
                			System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
	            		}
                        if(t.cond!=null) {
                            System.out.print("< ");
                            t.cond.display();
                            System.out.print(" > ");
                        }
                        System.out.print("new ");
                        for(int k=0; k<t.param.size(); k++){
                            System.out.print(""+t.env.lookUp((String)t.param.elementAt(k)));
                            if(t.param.size()-1>k)
                                System.out.print(",");
                        }
                        System.out.print(" ");
                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();
                        if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                            t.block1.display(nSpace + j + 1, true);
                        }
                        else {
                            System.out.print("{\n");
                            t.block1.display(nSpace + j + 2, true);
                            System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
                        }
                    }
                    else if(t.capType == 52){
                        if(t.labelName!=null){
                            System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
                        }
                        if(t.cond!=null) {
                            System.out.print("< ");
                            t.cond.display();
                            System.out.print(" > ");
                        }
                        System.out.print("let ");
                        for(int k=0; k<t.param.size(); k++){
                            System.out.print(((EntryLET)t.param.elementAt(k)).name + " = ");
                            ((EntryLET)t.param.elementAt(k)).exp.display();
                            if(k<t.param.size()-1)
                                System.out.print(", ");
                        }
                        System.out.print(" in ");
                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();
                        if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                            t.block1.display(nSpace + j + 1, true);
                        }
                        else {
                            System.out.print("{\n");
                            t.block1.display(nSpace + j + 2, true);
                            System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
                        }
    				}
                    else if(t.capType == 22){
                        if(t.labelName!=null){
                            System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
                        }
                        if(t.cond!=null) {
                            System.out.print("< ");
                            t.cond.display();
                            System.out.print(" > ");
                        }

                        System.out.print("! ");
                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();
                        if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                            t.block1.display(nSpace + j + 1, true);
                        }
                        else {
                            System.out.print("{\n");
                            t.block1.display(nSpace + j + 2, true);
                            System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
                        }
                    }
                    else if(t.capType == 23){
                        if(t.labelName!=null){
                            System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
                        }
                        if(t.cond!=null) {
                            System.out.print("< ");
                            t.cond.display();
                            System.out.print(" > ");
                        }

                        System.out.print("if");

                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();
                        if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                            System.out.print("\n");
                            System.out.print(Enum.space(nSpace + j + 2));
                            // parallel_link false makes the branches of block1 be separated by
                            // spaces rather than "|".
                            t.block1.display(nSpace + j + 2, false);
                        }
                        else {
                            System.out.print("\n");
                            t.block1.display(nSpace + j + 2, false);
                        }
                        // block2 must be non-null here; the else part is printed only when block2
                        // has any ambient, abstraction or sequence.
                        if(t.block2.childAmb.size() + t.block2.abs.size() + t.block2.process.size() > 0){
                            t.block2.cleanUp();
                            nTmpC = t.block2.childAmb==null? 0: t.block2.childAmb.size();
                            nTmpA = t.block2.abs==null? 0: t.block2.abs.size();
                            nTmpP = t.block2.process==null? 0: t.block2.process.size();

                            if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                                System.out.print("\n" + Enum.space(nSpace + j + 1) + "else ");
                                t.block2.display(nSpace + j + 2, true);
                            } else {
                                System.out.print("\n" + Enum.space(nSpace + j + 1) + "else {\n");
                                t.block2.display(nSpace + j + 2, true);
                                System.out.print("\n" + Enum.space(nSpace + j + 1) + "}\n");
                            }
                        }
                        // A "." follows "fi" only when more items come after it in the sequence.
                        System.out.print("\n" + Enum.space(nSpace + j + 1) + "fi");
                        if(p1.size()-1 > j)
                            System.out.print(".");
    				}
					else if(t.capType == 42){
  	            		if(t.labelName!=null){
                			System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
  	            		}
                        // capType 42 prints as "find" with its names, ": ", its condition, " for "
                        // and its block; cond is displayed without a null check.
                        System.out.print("find ");
                        for(int k=0; k<t.param.size(); k++){
                            System.out.print(""+t.env.lookUp((String)t.param.elementAt(k)));
                            if(t.param.size()-1>k)
                                System.out.print(",");
                        }
                        System.out.print(" : ");
                        t.cond.display();
                        System.out.print(" for ");
                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();
                        if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                            t.block1.display(nSpace + j + 1, true);
                        }
                        else {
                            System.out.print("{\n");
                            t.block1.display(nSpace + j + 2, true);
                            System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
                        }
					}
					else if(t.capType == 43){
  	            		if(t.labelName!=null){
                			System.out.print("label "+ t.env.lookUp(t.labelName) + ": ");
  	            		}

                        if(t.cond!=null) {
                            System.out.print("< ");
                            t.cond.display();
                            System.out.print(" > ");
                        }

                        // capType 43 prints as "within" with its name, then its block and an
                        // optional else part.
                        System.out.print("within "+ t.env.lookUp(t.name)+" do ");

                        nTmpC = t.block1.childAmb==null? 0: t.block1.childAmb.size();
                        nTmpA = t.block1.abs==null? 0: t.block1.abs.size();
                        nTmpP = t.block1.process==null? 0: t.block1.process.size();
                        if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
                            t.block1.display(nSpace + j + 1, true);
                        }
                        else {
                            System.out.print("{\n");
                            t.block1.display(nSpace + j + 2, true);
                            System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
                        }
                        
                        t.block2.cleanUp();
    		            nTmpC = t.block2.childAmb==null? 0: t.block2.childAmb.size();
    		            nTmpA = t.block2.abs==null? 0: t.block2.abs.size();
    		            nTmpP = t.block2.process==null? 0: t.block2.process.size();
    		            // The else part is printed only when block2 is non-empty after cleanUp.
    		            if(nTmpP + nTmpC + nTmpA > 0){
    		        		System.out.print(" else ");
    		        		if(nTmpP <= 1 && nTmpC + nTmpA <= 0) {
    		        			t.block2.display(nSpace + j + 1, true);
    		        		}
    		        		else {
    		        			System.out.print("{\n");
    		        			t.block2.display(nSpace + j + 2, true);
    		        			System.out.print("\n" + Enum.space(nSpace + j + 1) + "}");
    		        		}
    		        	} 
					}
                    else{
                        // Any other capability prints itself.
                        t.display(0);
                    }
                }
            }

            // a sequence ending in a plain capability is terminated with "0"
            if(p1.size() > 0 &&
            	p1.elementAt(p1.size()-1) instanceof Capability &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 25 &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 22 &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 43 &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 0 &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 42 &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 52 &&
            	((Capability)p1.elementAt(p1.size()-1)).capType != 23)
               	System.out.print("0");

            // Between sequences a new line starts, prefixed by "|  " for parallel bodies or by
            // spaces for if branches.
            if(process.size()-1 > i){
                System.out.print("\n");
                if(parallel_link)
                    System.out.print(""+Enum.space(nSpace) + "|  ");
                else
                    System.out.print(""+Enum.space(nSpace) + "   ");
            }
        }
    }
}
