import java.util.Vector;

/**
 * An ambient is a named location. Its body holds processes (each a Vector of Capability), child
 * ambients and abstractions, and it links to the ambient that encloses it. Two names count as the
 * same only when both the text from lookUp and the lookUpmem part agree.
 */
class Ambient {
    String name;
    String labelName;
    Body body;
    Env env;
    Lock locked;
    /**
     * Numbers the lines printed for steps. It is shared by all ambients and advanced only where a
     * line is printed.
     */
    static int lineNb = 1;
    /**
     * Conditions are evaluated against this ambient, and the tree dump starts from it.
     */
    static Ambient ROOT;
    /**
     * null for an ambient with no enclosing one. The parent and sibling cases then find nothing
     * and return 2.
     */
    Ambient parent;
    /**
     * When true, renaming, replication and let steps each print a numbered line.
     */
    static boolean displayCong = false;
    /**
     * When true, every printed step is followed by a dump of the whole tree from ROOT.
     */
    static boolean displayCode = false;

    // Tries one step of the process vr (a sequence of capabilities).
    // Returns 0 or 1 when a step was taken and 2 when nothing applies.
    int transition1(Vector vr) {
        // An empty process has nothing to try. Return values: 1 for binding (type 42), renaming,
        // replication, sequential blocks and let. 0 for calls, communication, moves, deletion,
        // kill, within and skip, which describe themselves in Enum.RULE. 2 when no rule applies to
        // the head.
        if (vr.size() == 0)
            return 2;
        // Only the head capability is ever tried; the rest of the process waits behind it.
        Capability cap1 = (Capability) vr.elementAt(0);
        // Type 42 takes this path only when cap1.find(0) is true, and on this path cap1.cond is
        // never evaluated. Otherwise it falls to the switch, which has no case 42, so 2 is
        // returned once its condition, if any, has been checked.
        if (cap1.capType == 42 && cap1.find(0) == true) {
            String str = "";
            for (int i = 0; i < cap1.param.size(); i++) {
                // The binding text pairs each parameter with its current value before the block is
                // merged. Parameters x and y bound to 1 and 2 give "x -> 1, y -> 2".
                str = str + (String) cap1.param.elementAt(i) + " -> "
                        + cap1.env.lookUp((String) cap1.param.elementAt(i));
                if (i < cap1.param.size() - 1)
                    str = str + ", ";
            }
            // Once val is false, a replication that handed out this lock may spawn its next copy.
            if (cap1.locked != null)
                cap1.locked.val = false;
            // cleanUp runs first because the loops below read element 0 of every process in the
            // block, so each process must hold at least one capability by then. Every child
            // ambient, abstraction and process head in the block then carries cap1's label.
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
            // The block is merged into this ambient's body before the binder leaves vr.
            body.merge(cap1.block1);
            vr.remove(0);
            body.cleanUp();
            // The label is passed on only after the binder is gone, so it lands on the new head.
            if (cap1.labelName != null) {
                if (vr.size() > 0) {
                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                }
            }
            // Unlike the renaming, replication and let lines, this line is printed whether or not
            // displayCong is set.
            System.out.print(lineNb + ". --->  " + "{binding: " + str + "}\n");
            lineNb++;
            if (Ambient.displayCode == true)
                Ambient.ROOT.display(0);
            return 1;
        } else {
            // A false condition on cap1 blocks every type that reaches the switch. The test itself
            // changes nothing, and 2 is returned.
            if (cap1.cond != null) {
                if (cap1.cond.evalExp(Ambient.ROOT, cap1) == false) {
                    return 2;
                }
            }
            // Each case either performs one step and returns 0 or 1, or breaks out so that 2 is
            // returned at the end.
            switch (cap1.capType) {

                // renaming of restricted names
                case 0: {
                    // Each restricted name is rebound to its current value followed by "$" and its
                    // lookUpmem part, and it keeps that lookUpmem part. A name n bound to k whose
                    // lookUpmem part prints as 5 is rebound to k$5. This happens before the block
                    // is merged. Running it again on the same name would append a second suffix.
                    for (int i = 0; i < cap1.param.size(); i++) {
                        cap1.env.assign((String) cap1.param.elementAt(i),
                                cap1.env.lookUp((String) cap1.param.elementAt(i)) + "$"
                                        + (cap1.env.lookUpmem((String) cap1.param.elementAt(i))),
                                cap1.env.lookUpmem((String) cap1.param.elementAt(i)));

                    }
                    // Renaming frees a waiting replication like any other step.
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
                    // The line is printed after the renaming, so it shows the new values. With the
                    // example above it reads "{renaming of restricted name(s): n to k$5}".
                    if (Ambient.displayCong == true) {
                        System.out.print(lineNb + ". <--->  " + "{renaming of restricted name(s): ");
                        lineNb++;
                        // Pairs are separated by a comma with no space, unlike the binding text.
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
                    // Cleared first; it carries a description only once a call is made.
                    Enum.RULE = "";
                    // With no parent, as for the root, there is nothing to call and 2 is returned.
                    if (parent != null) {
                        // The parent must be the ambient that cap1.loc names, by both text and
                        // lookUpmem part. Otherwise no abstraction is searched at all.
                        if ((parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (parent.env.lookUpmem(parent.name) == cap1.env.lookUpmem(cap1.loc))) {
                            // Abstractions are tried in list order; the first with a matching name
                            // and parameter count wins.
                            for (int i = 0; i < parent.body.abs.size(); i++) {
                                Abstraction absh = (Abstraction) parent.body.abs.elementAt(i);
                                // Abstraction names are matched by text and lookUpmem part, each
                                // side resolved in its own environment.
                                if ((absh.env.lookUp(absh.name).compareTo(cap1.env.lookUp(cap1.name)) == 0)
                                        && (absh.env.lookUpmem(absh.name) == cap1.env.lookUpmem(cap1.name))) {
                                    // A call with a continuation can splice into only one
                                    // sequential process. So an abstraction body with more than
                                    // one component in total (processes, child ambients and
                                    // abstractions together) ends the whole program with status 1.
                                    if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                            + absh.body.abs.size()) > 1) {
                                        System.out
                                                .print("\nERROR: a call to the prcess abstraction  \""
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                        // The error ends the whole program, not just this step.
                                        System.exit(1);
                                    } else {
                                        // The same rule applies one level down. A body made of one
                                        // process headed by a sequential block (type 25) is
                                        // refused when that block holds more than one component.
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
                                            // An abstraction with the right name but a different
                                            // number of parameters is skipped, and the search goes
                                            // on. No error is reported for it.
                                            if (cap1.param.size() == absh.param.size()) {
                                                // The call works on abs1, made by absh.copy for this
                                                // ambient with the caller's environment. Formals are
                                                // bound in abs1.bodyEnv, and absh stays in the
                                                // parent's list.
                                                Abstraction abs1 = absh.copy(this, cap1.env);
                                                for (int j = 0; j < abs1.param.size(); j++) {
                                                    // Formal j gets the text and lookUpmem part of
                                                    // actual j, by position.
                                                    abs1.bodyEnv.assign((String) abs1.param.elementAt(j),
                                                            cap1.env.lookUp((String) cap1.param.elementAt(j)),
                                                            cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                                }
                                                // A call frees a waiting replication in the same way
                                                // as any other step.
                                                if (cap1.locked != null) {
                                                    cap1.locked.val = false;
                                                }
                                                // With parent "p", abstraction "f" and this ambient
                                                // "a", the rule reads: call to the abstraction "p@f"
                                                // in the ambient "a". Child calls put "#" between
                                                // the two names and sibling calls "::".
                                                Enum.RULE = "call to the abstraction \""
                                                        + parent.env.lookUp(parent.name) + "@"
                                                        + cap1.env.lookUp(cap1.name) + "\" in the ambient \""
                                                        + env.lookUp(name) + "\"";
                                                // Labels go onto the copied body before it is merged
                                                // or spliced. Once merged, its parts can no longer
                                                // be told apart from the ambient's own.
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

                                                // The call capability is dropped first, so vr.size()
                                                // below counts only the continuation.
                                                vr.remove(0);
                                                // Without a continuation, the whole copied body is
                                                // merged into this ambient.
                                                if (vr.size() <= 0) {
                                                    body.merge(abs1.body);
                                                } else {
                                                    // insert the continuation after a call
                                                    // to a process abstraction that
                                                    // contains a single process
                                                    if (abs1.body.process.size() > 0) {
                                                        // The checks above leave at most one component, so
                                                        // only the first process needs splicing.
                                                        Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                        Capability cap2 = (Capability) vr1.elementAt(0);
                                                        // When the single process opens with a sequential
                                                        // block (type 25) that holds processes, the block's
                                                        // first process is spliced instead. Otherwise the
                                                        // process is spliced whole, block capability
                                                        // included, and that block merges later when it
                                                        // reaches the head.
                                                        if ((cap2.capType == 25) && (cap2.block1.process.size() > 0)) {
                                                            vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                        }
                                                        // Capabilities are taken from last to first and each
                                                        // is inserted at index 0, so they keep their order
                                                        // ahead of the continuation. vr1 = [a, b] and vr =
                                                        // [c] give vr = [a, b, c], and vr1 is left empty.
                                                        for (int j = vr1.size() - 1; j >= 0; j--) {
                                                            vr.add(0, vr1.remove(j));
                                                        }
                                                    }
                                                }
                                                // The label goes on whatever now heads vr. After a
                                                // splice, that is the first capability taken from
                                                // the abstraction body.
                                                if (cap1.labelName != null) {
                                                    if (vr.size() > 0) {
                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }
                                                // Returns 0 rather than 1 because the step is
                                                // described through Enum.RULE.
                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // No fitting abstraction in the parent, so control falls through to return 2.
                    break;
                }
                // call to an abstraction of a child ambient named by the location
                case 2: {
                    // Cleared first, as for the parent call, so no earlier call text is left
                    // behind.
                    Enum.RULE = "";

                    // Children are tried in list order. The first one named by cap1.loc that holds
                    // a fitting abstraction is used.
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        // A child with the same text but a different lookUpmem part counts as a
                        // different ambient.
                        if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                            // Only abstractions declared directly in the child's body are
                            // searched, not those of its own children.
                            for (int j = 0; j < amb1.body.abs.size(); j++) {
                                Abstraction absh = (Abstraction) amb1.body.abs.elementAt(j);
                                if ((absh.env.lookUp(absh.name).compareTo(
                                        cap1.env.lookUp(cap1.name)) == 0)
                                        && (absh.env.lookUpmem(absh.name) == cap1.env
                                                .lookUpmem(cap1.name))) {
                                    // As for the parent call, a continuation requires a body of
                                    // exactly one component.
                                    if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                            + absh.body.abs.size()) > 1) {
                                        System.out
                                                .print("\nERROR: a call to the prcess abstraction  \""
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                        System.exit(1);
                                    } else {
                                        // A single sequential block with more than one component
                                        // is refused as well.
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
                                            // An arity mismatch only skips this abstraction.
                                            if (cap1.param.size() == absh.param.size()) {
                                                // The copied body is merged or spliced into this
                                                // ambient, the caller, not into the child that
                                                // declares it.
                                                Abstraction abs1 = absh.copy(this, cap1.env);
                                                for (int k = 0; k < abs1.param.size(); k++) {
                                                    abs1.bodyEnv.assign((String) abs1.param.elementAt(k),
                                                            cap1.env.lookUp((String) cap1.param.elementAt(k)),
                                                            cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                                }
                                                if (cap1.locked != null) {
                                                    cap1.locked.val = false;
                                                }
                                                // With child "c", abstraction "f" and this ambient
                                                // "a", the rule reads: call to the abstraction "c#f"
                                                // in the ambient "a".
                                                Enum.RULE = "call to the abstraction \""
                                                        + amb1.env.lookUp(amb1.name) + "#"
                                                        + cap1.env.lookUp(cap1.name)
                                                        + "\" in the ambient \"" + env.lookUp(name) + "\"";
                                                // The copy is labelled before it is merged, for the
                                                // same reason as in the parent call.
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

                                                // vr is shortened before the test, so a call with
                                                // nothing after it merges the whole body.
                                                vr.remove(0);
                                                if (vr.size() <= 0) {
                                                    body.merge(abs1.body);
                                                } else {
                                                    // insert the continuation after a call
                                                    // to a process abstraction that contains
                                                    // a single process
                                                    if (abs1.body.process.size() > 0) {
                                                        // The first process of the body; a sequential block
                                                        // at its head is entered below.
                                                        Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                        Capability cap2 = (Capability) vr1.elementAt(0);
                                                        if ((cap2.capType == 25) && (cap2.block1.process.size() > 0)) {
                                                            vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                        }
                                                        // Inserting from last to first at index 0 keeps the
                                                        // body's capabilities in their own order ahead of
                                                        // the continuation.
                                                        for (int k = vr1.size() - 1; k >= 0; k--) {
                                                            vr.add(0, vr1.remove(k));
                                                        }
                                                    }
                                                }
                                                if (cap1.labelName != null) {
                                                    if (vr.size() > 0) {
                                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                    }
                                                }
                                                // One call per invocation: the first fitting
                                                // abstraction ends the search.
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
                    // Cleared first; it is set only once a call into a sibling is made.
                    Enum.RULE = "";

                    // An ambient without a parent has no siblings, so nothing is searched.
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            // This ambient is skipped even if its own name matches cap1.loc, so a
                            // sibling call never reaches its own abstractions.
                            if ((amb1 != this)
                                    && (amb1.env.lookUp(amb1.name).compareTo(cap1.env
                                            .lookUp(cap1.loc)) == 0 && (amb1.env.lookUpmem(amb1.name) == cap1.env
                                            .lookUpmem(cap1.loc)))) {
                                // Among matching siblings, the first in the parent's child list
                                // that holds a fitting abstraction wins.
                                for (int j = 0; j < amb1.body.abs.size(); j++) {
                                    Abstraction absh = (Abstraction) amb1.body.abs
                                            .elementAt(j);

                                    if ((absh.env.lookUp(absh.name).compareTo(cap1.env
                                            .lookUp(cap1.name)) == 0)
                                            && (absh.env.lookUpmem(absh.name) == cap1.env
                                                    .lookUpmem(cap1.name))) {
                                        // Same continuation rule as the other calls: more than one
                                        // component ends the program.
                                        if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                                + absh.body.abs.size()) > 1) {
                                            System.out
                                                    .print("\nERROR: a call to the prcess abstraction  \""
                                                            + cap1.env.lookUp(cap1.name)
                                                            + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                            System.exit(1);
                                        } else {
                                            // The same applies to a single sequential block with
                                            // several components.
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
                                                // The arity must match, or the next abstraction is
                                                // tried.
                                                if (cap1.param.size() == absh.param.size()) {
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
                                                    // With sibling "s", abstraction "f" and this ambient
                                                    // "a", the rule reads: call to the abstraction
                                                    // "s::f" in the ambient "a".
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

                                                    // The call is dropped before the continuation check.
                                                    vr.remove(0);
                                                    if (vr.size() <= 0) {
                                                        body.merge(abs1.body);
                                                    } else {
                                                        // insert the continuation after a call
                                                        // to a process abstraction
                                                        // that contains a single process
                                                        if (abs1.body.process.size() > 0) {
                                                            // Once a continuation exists, only the first process
                                                            // of the body is used.
                                                            Vector vr1 = (Vector) abs1.body.process
                                                                    .elementAt(0);
                                                            Capability cap2 = (Capability) vr1
                                                                    .elementAt(0);
                                                            // A sequential block with no processes is spliced as
                                                            // it stands and merges when it reaches the head.
                                                            if (cap2.capType == 25) {
                                                                if (cap2.block1.process.size() > 0) {
                                                                    vr1 = ((Vector) cap2.block1.process
                                                                            .elementAt(0));
                                                                }
                                                            }
                                                            // Inserted back to front at index 0, so the order is
                                                            // kept.
                                                            for (int k = vr1.size() - 1; k >= 0; k--) {
                                                                vr.add(0, vr1.remove(k));
                                                            }
                                                        }
                                                    }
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
                    // Like the call to the named parent, but the parent's name is not checked.
                    Enum.RULE = "";
                    // Without a parent there is nothing to search.
                    if (parent != null) {
                        // The first abstraction in the parent's list with a matching name and
                        // arity wins.
                        for (int i = 0; i < parent.body.abs.size(); i++) {
                            Abstraction absh = (Abstraction) parent.body.abs.elementAt(i);
                            if ((absh.env.lookUp(absh.name).compareTo(cap1.env.lookUp(cap1.name)) == 0)
                                    && (absh.env.lookUpmem(absh.name) == cap1.env.lookUpmem(cap1.name))) {
                                // Continuation rule as in the other calls.
                                if (vr.size() > 1 && (absh.body.process.size() + absh.body.childAmb.size()
                                        + absh.body.abs.size()) > 1) {
                                    System.out
                                            .print("\nERROR: a call to the prcess abstraction  \""
                                                    + cap1.env.lookUp(cap1.name)
                                                    + "\" cannot have a continuation.\n This process abstraction contains parallel components or an ambient.\n");
                                    System.exit(1);
                                } else {
                                    // Sequential block rule as in the other calls.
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
                                        // Arity mismatch: keep searching.
                                        if (cap1.param.size() == absh.param.size()) {
                                            Abstraction abs1 = absh.copy(this, cap1.env);
                                            for (int j = 0; j < abs1.param.size(); j++) {
                                                abs1.bodyEnv.assign((String) abs1.param.elementAt(j),
                                                        cap1.env.lookUp((String) cap1.param.elementAt(j)),
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                            }
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            // Same rule text as the named parent call, with "@"
                                            // between the parent and abstraction names.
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

                                            vr.remove(0);
                                            if (vr.size() <= 0) {
                                                // No continuation: the body is merged whole.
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
                                                    // Back to front at index 0, so the spliced
                                                    // capabilities precede the continuation in their own
                                                    // order.
                                                    for (int j = vr1.size() - 1; j >= 0; j--) {
                                                        vr.add(0, vr1.remove(j));
                                                    }
                                                }
                                            }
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
                    // Cleared first; it is set only once a call is made.
                    Enum.RULE = "";

                    // Every child is searched, in list order, whatever its name.
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        // Within a child, abstractions are tried in list order. The first child
                        // holding a fitting abstraction wins.
                        for (int j = 0; j < amb1.body.abs.size(); j++) {
                            Abstraction absh = (Abstraction) amb1.body.abs.elementAt(j);
                            if ((absh.env.lookUp(absh.name).compareTo(
                                    cap1.env.lookUp(cap1.name)) == 0)
                                    && (absh.env.lookUpmem(absh.name) == cap1.env
                                            .lookUpmem(cap1.name))) {
                                // Continuation rule as in the other calls.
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
                                            // The copied body goes to this ambient, the caller.
                                            Abstraction abs1 = absh.copy(this, cap1.env);
                                            for (int k = 0; k < abs1.param.size(); k++) {
                                                abs1.bodyEnv.assign((String) abs1.param.elementAt(k),
                                                        cap1.env.lookUp((String) cap1.param.elementAt(k)),
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                            }
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            // The rule names the child in which the abstraction
                                            // was found, joined with "#".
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

                                            vr.remove(0);
                                            if (vr.size() <= 0) {
                                                // No continuation: the body is merged whole.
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
                                                    // The splice keeps the body's order ahead of the
                                                    // continuation.
                                                    for (int k = vr1.size() - 1; k >= 0; k--) {
                                                        vr.add(0, vr1.remove(k));
                                                    }
                                                }
                                            }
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
                    // Cleared first; it is set only once a call is made.
                    Enum.RULE = "";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            // This ambient is not counted among its own siblings.
                            if (amb1 != this) {
                                for (int j = 0; j < amb1.body.abs.size(); j++) {
                                    Abstraction absh = (Abstraction) amb1.body.abs
                                            .elementAt(j);

                                    if ((absh.env.lookUp(absh.name).compareTo(cap1.env
                                            .lookUp(cap1.name)) == 0)
                                            && (absh.env.lookUpmem(absh.name) == cap1.env
                                                    .lookUpmem(cap1.name))) {
                                        // In this case alone, this ambient's body is cleaned as
                                        // soon as a name matches. That happens before the
                                        // continuation checks, and even when the arity later
                                        // fails.
                                        body.cleanUp();
                                        // Continuation rule as in the other calls.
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
                                                    // The copied body goes to this ambient, the caller.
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
                                                    // The rule names the sibling where the abstraction
                                                    // was found, joined with "::".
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
                                                            // The splice keeps the body's order ahead of the
                                                            // continuation.
                                                            for (int k = vr1.size() - 1; k >= 0; k--) {
                                                                vr.add(0, vr1.remove(k));
                                                            }
                                                        }
                                                    }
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
                    // Cleared first; it is set only once a local call is made.
                    Enum.RULE = "";

                    // Searches the abstractions of this ambient's own body; the first with a
                    // matching name and arity wins.
                    for (int i = 0; i < body.abs.size(); i++) {
                        Abstraction absh = (Abstraction) body.abs.elementAt(i);
                        if ((absh.env.lookUp(absh.name).compareTo(cap1.env
                                .lookUp(cap1.name)) == 0)
                                && (absh.env.lookUpmem(absh.name) == cap1.env
                                        .lookUpmem(cap1.name))) {
                            // Continuation rule as in the other calls.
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
                                        // Even a local call works on a copy; the declaration is
                                        // left in body.abs for later calls.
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
                                        // The local rule text has no location part: local call to
                                        // the abstraction "f" in the ambient "a".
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

                                        vr.remove(0);
                                        if (vr.size() <= 0) {
                                            // No continuation: the body is merged into this same
                                            // ambient.
                                            body.merge(abs1.body);
                                        } else {
                                            // insert the continuation after a call to a
                                            // process abstraction that contains a single
                                            // process
                                            if (abs1.body.process.size() > 0) {
                                                Vector vr1 = (Vector) abs1.body.process.elementAt(0);
                                                Capability cap2 = (Capability) vr1.elementAt(0);
                                                if ((cap2.capType == 25)) {
                                                    if (cap2.block1.process.size() > 0) {
                                                        vr1 = ((Vector) cap2.block1.process.elementAt(0));
                                                    }
                                                }
                                                // The splice keeps the body's order ahead of the
                                                // continuation.
                                                for (int k = vr1.size() - 1; k >= 0; k--) {
                                                    vr.add(0, vr1.remove(k));
                                                }
                                            }
                                        }
                                        if (cap1.labelName != null) {
                                            if (vr.size() > 0) {
                                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                            }
                                        }
                                        // A local call also returns 0 and is described through
                                        // Enum.RULE.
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
                    // The prefix is written before the search and stays in Enum.RULE even when no
                    // partner is found.
                    Enum.RULE = "Parent to child: ";
                    // An ambient with no parent has no one to receive from.
                    if (parent != null) {
                        // The parent must be the ambient named by cap1.loc, by text and lookUpmem
                        // part.
                        if ((parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (parent.env.lookUpmem(parent.name) == cap1.env.lookUpmem(cap1.loc))) {
                            // Parent processes are tried in list order; the first fitting partner
                            // is used.
                            for (int i = 0; i < parent.body.process.size(); i++) {
                                Vector vr1 = (Vector) parent.body.process.elementAt(i);
                                // Empty processes in the parent are skipped.
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);

                                    // Partner: an output to any child (19), or an output to a
                                    // named child (16) whose location names this ambient. This
                                    // ambient's name is looked up in cap1's environment and
                                    // compared with the partner's location in the partner's
                                    // environment.
                                    if ((cap2.capType == 19)
                                            || (cap2.capType == 16 && cap1.env.lookUp(name)
                                                    .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                        // The arity must agree and the partner's own condition
                                        // must hold. Otherwise the next parent process is tried,
                                        // with no error.
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                            String str = "";
                                            for (int j = 0; j < cap1.param.size(); j++) {
                                                String s = cap2.env.lookUp(
                                                        (String) cap2.param.elementAt(j));
                                                str = str + s;
                                                if (j < cap1.param.size() - 1)
                                                    str = str + ",";
                                                // Values flow from sender to receiver. Formal j of
                                                // cap1 gets the text and lookUpmem part of actual j
                                                // of cap2.
                                                cap1.env.assign((String) cap1.param.elementAt(j), s, cap2.env.lookUpmem(
                                                        (String) cap2.param.elementAt(j)));
                                            }
                                            // Both sides' locks are cleared, so replications
                                            // waiting on either one can go on.
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            if (cap2.locked != null) {
                                                cap2.locked.val = false;
                                            }
                                            // With parent "p", this ambient "a" and values 1 and
                                            // 2, the rule reads "Parent to child: p ===(1,2)===>
                                            // a".
                                            Enum.RULE = Enum.RULE + parent.env.lookUp(parent.name)
                                                    + " ===(" + str + ")===> " + env.lookUp(name);

                                            // Each communication gets one sender node and one
                                            // receiver node, both tagged with the current
                                            // nodeIndex and joined by an edge labelled with the
                                            // values.
                                            GraphDot.addDistinct(parent.env.lookUp(parent.name),
                                                    GraphDot.send + GraphDot.nodeIndex);
                                            GraphDot.addDistinct(env.lookUp(name),
                                                    GraphDot.recv + GraphDot.nodeIndex);
                                            GraphDot.graphEdges.addElement(new String(
                                                    GraphDot.send + GraphDot.nodeIndex
                                                            + " -> " + GraphDot.recv
                                                            + GraphDot.nodeIndex + "[label=\"" + str
                                                            + "\"]"));
                                            // nodeIndex is raised once per communication, so the
                                            // next pair of nodes gets fresh ids.
                                            GraphDot.nodeIndex++;

                                            // Each side loses its head. Both bodies are cleaned up
                                            // because both process lists changed.
                                            vr.remove(0);
                                            vr1.remove(0);
                                            body.cleanUp();
                                            parent.body.cleanUp();
                                            // A consumed capability passes its label to the next
                                            // one in the same process. A kill by label reads only
                                            // process heads, so it still finds the rest of the
                                            // process.
                                            if (cap1.labelName != null) {
                                                if (vr.size() > 0) {
                                                    ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                                }
                                            }
                                            // The partner's label moves on along its own process
                                            // in the same way.
                                            if (cap2.labelName != null) {
                                                if (vr1.size() > 0) {
                                                    ((Capability) vr1.elementAt(0)).labelName = cap2.labelName;
                                                }
                                            }
                                            // One communication per invocation.
                                            return 0;
                                        }
                                    } else {
                                        // A type 23 partner is not matched itself. Each process in
                                        // its block1 is examined in order, and the first whose
                                        // head fits is used.
                                        if (cap2.capType == 23) {
                                            for (int j = 0; j < cap2.block1.process.size(); j++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    // A branch head must satisfy the same partner rule
                                                    // as a plain process head.
                                                    if ((cap3.capType == 19) || (cap3.capType == 16
                                                            && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // vr2 joins the partner ambient's process list only
                                                        // while cap3's condition is tested, so the condition
                                                        // is evaluated with the branch listed as one of that
                                                        // ambient's processes. It is taken out again right
                                                        // after the test, whether the test passes or not, so
                                                        // the list ends up as it was.
                                                        parent.body.process.addElement(vr2);
                                                        if (cap1.param.size() == cap3.param.size()
                                                                && (cap3.cond == null || cap3.cond.evalExp(Ambient.ROOT, cap3) == true)) {
                                                            String str = "";
                                                            // vr2 was listed only for the condition test; it is
                                                            // taken out before the values are copied.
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
                                                            // cap1 is consumed as in the plain match; cap2's
                                                            // lock, not cap3's, is the one cleared above.
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            // cap2 (the type 23 capability) and cap3 are both
                                                            // consumed. What is left of the chosen branch goes
                                                            // in front of what followed cap2. With vr1 = [cap2,
                                                            // x] and vr2 = [cap3, y, z], the partner process
                                                            // becomes [y, z, x]. The branches that were not
                                                            // chosen are dropped along with cap2.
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
                                                        // A branch that failed on arity or on its condition
                                                        // is taken out again, and the next branch is tried.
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
                    // No partner in the parent, so 2 is returned at the end.
                    break;
                }
                // input from the child ambient named by the location
                case 9: {
                    // The prefix stays in Enum.RULE even if no child offers output.
                    Enum.RULE = "Child to parent: ";
                    // Children are tried in list order.
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        // Only the child named by cap1.loc, by text and lookUpmem part, is
                        // searched.
                        if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int j = 0; j < amb1.body.process.size(); j++) {
                                Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                    // Partner: an output to the parent (18), or an output to a
                                    // named parent (15) whose location names this ambient.
                                    if (cap2.capType == 18
                                            || (cap2.capType == 15 && (cap1.env.lookUp(name)
                                                    .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc)))) {
                                        // The arity and the partner's condition must both hold, or
                                        // the next process of the child is tried.
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                            String str = "";
                                            for (int k = 0; k < cap1.param.size(); k++) {
                                                String s = cap2.env.lookUp(
                                                        (String) cap2.param.elementAt(k));

                                                str = str + s;
                                                if (k < cap1.param.size() - 1)
                                                    str = str + ",";
                                                // Formal k of cap1 receives actual k of cap2, text
                                                // and lookUpmem part.
                                                cap1.env.assign((String) cap1.param.elementAt(k), s, cap2.env.lookUpmem(
                                                        (String) cap2.param.elementAt(k)));
                                            }
                                            if (cap1.locked != null) {
                                                cap1.locked.val = false;
                                            }
                                            if (cap2.locked != null) {
                                                cap2.locked.val = false;
                                            }
                                            // With child "c", this ambient "a" and value 1, the
                                            // rule reads "Child to parent: c ===(1)===> a".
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
                                            // Both heads are consumed, and both bodies are
                                            // cleaned.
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
                                        // Branches of a type 23 capability in the child are tried
                                        // one by one.
                                        if (cap2.capType == 23) {
                                            for (int k = 0; k < cap2.block1.process.size(); k++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if ((cap3.capType == 18) || (cap3.capType == 15
                                                            && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // Listed in the child's processes only while cap3's
                                                        // condition is tested.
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
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            // The rest of the chosen branch goes ahead of what
                                                            // followed the type 23 capability.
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
                                                        // A failed branch is taken out of the child's list
                                                        // again.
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
                    // The prefix stays in Enum.RULE even when nothing matches.
                    Enum.RULE = "Sibling to sibling: ";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb.elementAt(i);
                            // This ambient never counts as its own sibling.
                            if (amb1 != this) {
                                // Only a sibling named by cap1.loc, by text and lookUpmem part, is
                                // searched.
                                if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                        && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                                    for (int j = 0; j < amb1.body.process.size(); j++) {
                                        Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                        if (vr1.size() > 0) {
                                            Capability cap2 = (Capability) vr1.elementAt(0);
                                            // Partner: an output to any sibling (20), or an output
                                            // to a named sibling (17) whose location names this
                                            // ambient.
                                            if ((cap2.capType == 20)
                                                    || (cap2.capType == 17 && cap1.env.lookUp(name)
                                                            .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                                // The arity and the partner's condition must hold,
                                                // or the next process is tried.
                                                if (cap1.param.size() == cap2.param.size()
                                                        && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                                    String str = "";
                                                    for (int k = 0; k < cap1.param.size(); k++) {
                                                        String s = cap2.env.lookUp(
                                                                (String) cap2.param.elementAt(k));
                                                        str = str + s;
                                                        if (k < cap1.param.size() - 1)
                                                            str = str + ",";
                                                        // Values are copied from the sibling's actuals into
                                                        // cap1's formals, by position.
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
                                                // Branches of a type 23 capability in the sibling
                                                // are tried in order.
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
                                                                // Listed in the sibling's processes only for the
                                                                // condition test.
                                                                amb1.body.process.addElement(vr2);
                                                                if (cap1.param.size() == cap3.param
                                                                        .size()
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
                                                                    vr.remove(0);
                                                                    vr1.remove(0);
                                                                    vr2.remove(0);
                                                                    // The remainder of the chosen branch is put ahead of
                                                                    // what followed the type 23 capability.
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
                    // Like the input from a named parent, but the parent's name is not checked.
                    Enum.RULE = "Parent to child: ";
                    // An ambient with no parent has nothing to receive from.
                    if (parent != null) {
                        for (int i = 0; i < parent.body.process.size(); i++) {
                            Vector vr1 = (Vector) parent.body.process.elementAt(i);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);

                                // Same partner rule as the named parent input: 19, or 16 whose
                                // location names this ambient.
                                if ((cap2.capType == 19)
                                        || (cap2.capType == 16 && cap1.env.lookUp(name)
                                                .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                    // The arity and the partner's condition must hold, or the next
                                    // parent process is tried.
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                        String str = "";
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
                                    // Branches of a type 23 capability in the parent are tried in
                                    // order.
                                    if (cap2.capType == 23) {
                                        for (int j = 0; j < cap2.block1.process.size(); j++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if ((cap3.capType == 19) || (cap3.capType == 16
                                                        && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    // Listed in the parent's processes only for the
                                                    // condition test.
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
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        // The branch remainder goes first, then what
                                                        // followed the type 23 capability.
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
                    // The prefix stays even if no child matches.
                    Enum.RULE = "Child to parent: ";
                    // Every child is searched, in list order, whatever its name.
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        for (int j = 0; j < amb1.body.process.size(); j++) {
                            Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);
                                // Partner: 18, or 15 whose location names this ambient.
                                if (cap2.capType == 18
                                        || (cap2.capType == 15 && (cap1.env.lookUp(name)
                                                .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc)))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                        String str = "";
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
                                        // The rule names the child that actually sent.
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
                                    // Branches of a type 23 capability are tried in order.
                                    if (cap2.capType == 23) {
                                        for (int k = 0; k < cap2.block1.process.size(); k++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if ((cap3.capType == 18) || (cap3.capType == 15
                                                        && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    // Listed in the child's processes only for the
                                                    // condition test.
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
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        // The branch remainder goes ahead of the rest of the
                                                        // partner process.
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
                    // The prefix stays even if no sibling matches.
                    Enum.RULE = "Sibling to sibling: ";
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb.elementAt(i);
                            // This ambient is excluded from its own siblings.
                            if (amb1 != this) {
                                for (int j = 0; j < amb1.body.process.size(); j++) {
                                    Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                    if (vr1.size() > 0) {
                                        Capability cap2 = (Capability) vr1.elementAt(0);
                                        // Partner in any sibling: 20, or 17 whose location names
                                        // this ambient.
                                        if ((cap2.capType == 20)
                                                || (cap2.capType == 17 && cap1.env.lookUp(name)
                                                        .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                            if (cap1.param.size() == cap2.param.size()
                                                    && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                                String str = "";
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
                                                // The rule names the sibling that actually sent.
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
                                            // Branches of a type 23 capability are tried in order.
                                            if (cap2.capType == 23) {
                                                for (int k = 0; k < cap2.block1.process.size(); k++) {
                                                    Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                                    if (vr2.size() > 0) {
                                                        Capability cap3 = (Capability) vr2.elementAt(0);
                                                        if ((cap3.capType == 20) || (cap3.capType == 17
                                                                && cap1.env.lookUp(name)
                                                                        .compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                            // Listed in the sibling's processes only for the
                                                            // condition test.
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
                                                                vr.remove(0);
                                                                vr1.remove(0);
                                                                vr2.remove(0);
                                                                // The branch remainder goes ahead of the rest of the
                                                                // partner process.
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
                    // Sender and receiver are both in this ambient, so the rule names it twice.
                    Enum.RULE = "Local: ";

                    // Every process of this body is examined, including the one holding cap1. Only
                    // a local output head matches, so cap1 never pairs with itself.
                    for (int i = 0; i < body.process.size(); i++) {
                        Vector vr1 = (Vector) body.process.elementAt(i);
                        if (vr1.size() > 0) {
                            Capability cap2 = (Capability) vr1.elementAt(0);
                            // A local input pairs only with a local output (21); no location is
                            // checked.
                            if (cap2.capType == 21) {
                                // The arity and the partner's condition must hold, or the next
                                // process is tried.
                                if (cap1.param.size() == cap2.param.size()
                                        && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                    String str = "";
                                    for (int j = 0; j < cap1.param.size(); j++) {
                                        String s = cap2.env.lookUp((String) cap2.param.elementAt(j));
                                        str = str + s;
                                        if (j < cap1.param.size() - 1)
                                            str = str + ",";
                                        // cap1's formals get cap2's values by position.
                                        cap1.env.assign((String) cap1.param.elementAt(j), s, cap2.env.lookUpmem(
                                                (String) cap2.param.elementAt(j)));
                                    }
                                    if (cap1.locked != null)
                                        cap1.locked.val = false;
                                    if (cap2.locked != null)
                                        cap2.locked.val = false;
                                    // With ambient "a" and value 1, the rule reads "Local: a
                                    // ===(1)===> a".
                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                            + str + ")===> " + env.lookUp(name);

                                    // A local communication gets only a sender node.
                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                            + GraphDot.nodeIndex);
                                    // The edge loops from that node back to itself.
                                    GraphDot.graphEdges.addElement(new String(GraphDot.send
                                            + GraphDot.nodeIndex + " -> " + GraphDot.send
                                            + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                    GraphDot.nodeIndex++;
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
                                // Branches of a type 23 capability in this body are tried in
                                // order.
                                if (cap2.capType == 23) {
                                    for (int j = 0; j < cap2.block1.process.size(); j++) {
                                        Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                        if (vr2.size() > 0) {
                                            Capability cap3 = (Capability) vr2.elementAt(0);
                                            if (cap3.capType == 21) {
                                                // Listed in this body's processes only for the
                                                // condition test.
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

                                                    vr.remove(0);
                                                    vr1.remove(0);
                                                    vr2.remove(0);
                                                    // The branch remainder goes ahead of the rest of the
                                                    // partner process.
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
                    // The prefix stays in Enum.RULE even if no partner is found.
                    Enum.RULE = "Child to parent: ";
                    if (parent != null) {
                        // The parent must be the ambient named by cap1.loc.
                        if (parent.env.lookUp(parent.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0
                                && (parent.env.lookUpmem(parent.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int i = 0; i < parent.body.process.size(); i++) {
                                Vector vr1 = (Vector) parent.body.process.elementAt(i);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                    // Partner: an input from any child (12), or an input from a
                                    // named child (9) whose location names this ambient.
                                    if ((cap2.capType == 12) || (cap2.capType == 9 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                            && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                        // The arity and the partner's condition must hold, or the
                                        // next parent process is tried.
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                            String str = "";
                                            for (int j = 0; j < cap1.param.size(); j++) {
                                                String s = cap1.env.lookUp(
                                                        (String) cap1.param.elementAt(j));
                                                str = str + s;
                                                if (j < cap1.param.size() - 1)
                                                    str = str + ",";
                                                // For an output the flow is reversed: cap2's formals
                                                // receive cap1's actuals, text and lookUpmem part.
                                                cap2.env.assign(
                                                        (String) cap2.param.elementAt(j),
                                                        s,
                                                        cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                            }
                                            if (cap1.locked != null)
                                                cap1.locked.val = false;
                                            if (cap2.locked != null)
                                                cap2.locked.val = false;
                                            // With this ambient "a", parent "p" and value 1, the
                                            // rule reads "Child to parent: a ===(1)===> p". This
                                            // ambient is the sender node.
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
                                        // Branches of a type 23 capability in the parent are tried
                                        // in order.
                                        if (cap2.capType == 23) {
                                            for (int j = 0; j < cap2.block1.process.size(); j++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if (cap3.capType == 12 || (cap3.capType == 9
                                                            && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                            && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // Listed in the parent's processes only for the
                                                        // condition test.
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
                                                                // The values go into the formals of cap3, the head
                                                                // of the chosen branch.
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
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            // The branch remainder goes ahead of the rest of the
                                                            // partner process.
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
                    }
                    break;
                }
                // output to the child ambient named by the location
                case 16: {
                    // The prefix stays even if no child matches.
                    Enum.RULE = "Parent to child: ";
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        // Only the child named by cap1.loc, by text and lookUpmem part, is
                        // searched.
                        if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.loc)) == 0)
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.loc))) {
                            for (int j = 0; j < amb1.body.process.size(); j++) {
                                Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                                if (vr1.size() > 0) {
                                    Capability cap2 = (Capability) vr1.elementAt(0);
                                    // Partner: an input from any parent (11), or an input from a
                                    // named parent (8) whose location names this ambient.
                                    if ((cap2.capType == 11)
                                            || (cap2.capType == 8 && cap1.env.lookUp(name)
                                                    .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                        if (cap1.param.size() == cap2.param.size()
                                                && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                            String str = "";
                                            for (int k = 0; k < cap1.param.size(); k++) {
                                                String s = cap1.env.lookUp((String) cap1.param.elementAt(k));
                                                str = str + s;
                                                if (k < cap1.param.size() - 1)
                                                    str = str + ",";
                                                // The receiving child's formals get this ambient's
                                                // values.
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
                                        // Branches of a type 23 capability in the child are tried
                                        // in order.
                                        if (cap2.capType == 23) {
                                            for (int k = 0; k < cap2.block1.process.size(); k++) {
                                                Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                                if (vr2.size() > 0) {
                                                    Capability cap3 = (Capability) vr2.elementAt(0);
                                                    if (cap3.capType == 11
                                                            || (cap3.capType == 8 && cap1.env
                                                                    .lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                    && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                        // Listed in the child's processes only for the
                                                        // condition test.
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
                                                            vr.remove(0);
                                                            vr1.remove(0);
                                                            vr2.remove(0);
                                                            // The branch remainder goes ahead of the rest of the
                                                            // partner process.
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
                    // The prefix stays even if no sibling matches.
                    Enum.RULE = "Sibling to sibling: ";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            // This ambient is excluded from its own siblings.
                            if (amb1 != this) {
                                // Only a sibling named by cap1.loc is searched.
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
                                            // Partner: an input from any sibling (13), or an input
                                            // from a named sibling (10) whose location names this
                                            // ambient.
                                            if (cap2.capType == 13 || (cap2.capType == 10 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                    && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                                if (cap1.param.size() == cap2.param
                                                        .size()
                                                        && (cap2.cond == null || cap2.cond
                                                                .evalExp(Ambient.ROOT, cap2) == true)) {
                                                    String str = "";
                                                    for (int k = 0; k < cap1.param.size(); k++) {
                                                        String s = cap1.env.lookUp((String) cap1.param
                                                                .elementAt(k));
                                                        str = str + s;
                                                        if (k < cap1.param.size() - 1)
                                                            str = str + ",";
                                                        // The sibling's formals receive cap1's values by
                                                        // position.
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
                                                // Branches of a type 23 capability in the sibling
                                                // are tried in order.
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
                                                                // Listed in the sibling's processes only for the
                                                                // condition test.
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
                                                                    vr.remove(0);
                                                                    vr1.remove(0);
                                                                    vr2.remove(0);
                                                                    // The branch remainder goes ahead of the rest of the
                                                                    // partner process.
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
                    // Like the output to a named parent, but the parent's name is not checked.
                    Enum.RULE = "Child to parent: ";
                    if (parent != null) {
                        // Parent processes are tried in list order.
                        for (int i = 0; i < parent.body.process.size(); i++) {
                            Vector vr1 = (Vector) parent.body.process.elementAt(i);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);
                                // Partner: 12, or 9 whose location names this ambient.
                                if ((cap2.capType == 12) || (cap2.capType == 9 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                        && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2))) {
                                        String str = "";
                                        for (int j = 0; j < cap1.param.size(); j++) {
                                            String s = cap1.env.lookUp(
                                                    (String) cap1.param.elementAt(j));
                                            str = str + s;
                                            if (j < cap1.param.size() - 1)
                                                str = str + ",";
                                            // The parent's formals receive cap1's values.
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
                                    // Branches of a type 23 capability in the parent are tried in
                                    // order.
                                    if (cap2.capType == 23) {
                                        for (int j = 0; j < cap2.block1.process.size(); j++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if (cap3.capType == 12 || (cap3.capType == 9
                                                        && cap1.env.lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                        && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    // Listed in the parent's processes only for the
                                                    // condition test.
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
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        // The branch remainder goes ahead of the rest of the
                                                        // partner process.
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
                // output to any child ambient
                case 19: {
                    // The prefix stays even if no child matches.
                    Enum.RULE = "Parent to child: ";
                    // Every child is searched, in list order; the first with a fitting receiver
                    // wins.
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        for (int j = 0; j < amb1.body.process.size(); j++) {
                            Vector vr1 = (Vector) amb1.body.process.elementAt(j);
                            if (vr1.size() > 0) {
                                Capability cap2 = (Capability) vr1.elementAt(0);
                                // Partner: 11, or 8 whose location names this ambient.
                                if ((cap2.capType == 11)
                                        || (cap2.capType == 8 && cap1.env.lookUp(name)
                                                .compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                    if (cap1.param.size() == cap2.param.size()
                                            && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                        String str = "";
                                        for (int k = 0; k < cap1.param.size(); k++) {
                                            String s = cap1.env.lookUp((String) cap1.param.elementAt(k));
                                            str = str + s;
                                            if (k < cap1.param.size() - 1)
                                                str = str + ",";
                                            // The receiving child's formals get cap1's values.
                                            cap2.env.assign(
                                                    (String) cap2.param.elementAt(k),
                                                    s,
                                                    cap1.env.lookUpmem((String) cap1.param.elementAt(k)));
                                        }
                                        if (cap1.locked != null)
                                            cap1.locked.val = false;
                                        if (cap2.locked != null)
                                            cap2.locked.val = false;
                                        // The rule names the child that actually received.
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
                                    // Branches of a type 23 capability are tried in order.
                                    if (cap2.capType == 23) {
                                        for (int k = 0; k < cap2.block1.process.size(); k++) {
                                            Vector vr2 = (Vector) cap2.block1.process.elementAt(k);
                                            if (vr2.size() > 0) {
                                                Capability cap3 = (Capability) vr2.elementAt(0);
                                                if (cap3.capType == 11
                                                        || (cap3.capType == 8 && cap1.env
                                                                .lookUp(name).compareTo(cap3.env.lookUp(cap3.loc)) == 0
                                                                && cap1.env.lookUpmem(name) == cap3.env.lookUpmem(cap3.loc))) {
                                                    // Listed in the child's processes only for the
                                                    // condition test.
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
                                                        vr.remove(0);
                                                        vr1.remove(0);
                                                        vr2.remove(0);
                                                        // The branch remainder goes ahead of the rest of the
                                                        // partner process.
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
                    // The prefix stays even if no sibling matches.
                    Enum.RULE = "Sibling to sibling: ";

                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb
                                    .elementAt(i);
                            // This ambient is excluded from its own siblings.
                            if (amb1 != this) {
                                for (int j = 0; j < amb1.body.process.size(); j++) {
                                    Vector vr1 = (Vector) amb1.body.process
                                            .elementAt(j);

                                    if (vr1.size() > 0) {
                                        Capability cap2 = (Capability) vr1
                                                .elementAt(0);
                                        // Partner in any sibling: 13, or 10 whose location names
                                        // this ambient.
                                        if (cap2.capType == 13 || (cap2.capType == 10 && cap1.env.lookUp(name).compareTo(cap2.env.lookUp(cap2.loc)) == 0
                                                && cap1.env.lookUpmem(name) == cap2.env.lookUpmem(cap2.loc))) {
                                            if (cap1.param.size() == cap2.param
                                                    .size()
                                                    && (cap2.cond == null || cap2.cond
                                                            .evalExp(Ambient.ROOT, cap2) == true)) {
                                                String str = "";
                                                for (int k = 0; k < cap1.param.size(); k++) {
                                                    String s = cap1.env.lookUp((String) cap1.param
                                                            .elementAt(k));
                                                    str = str + s;
                                                    if (k < cap1.param.size() - 1)
                                                        str = str + ",";
                                                    // The sibling's formals receive cap1's values by
                                                    // position.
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
                                                // The rule names the sibling that actually received.
                                                Enum.RULE = Enum.RULE + env.lookUp(name)
                                                        + " ===(" + str + ")===> "
                                                        + amb1.env.lookUp(amb1.name);

                                                GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex);
                                                GraphDot.addDistinct(amb1.env.lookUp(amb1.name), GraphDot.recv + GraphDot.nodeIndex);
                                                GraphDot.graphEdges.addElement(new String(GraphDot.send + GraphDot.nodeIndex
                                                        + " -> "
                                                        + GraphDot.recv + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                                GraphDot.nodeIndex++;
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
                                            // Branches of a type 23 capability are tried in order.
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
                                                            // Listed in the sibling's processes only for the
                                                            // condition test.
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
                                                                vr.remove(0);
                                                                vr1.remove(0);
                                                                vr2.remove(0);
                                                                // The branch remainder goes ahead of the rest of the
                                                                // partner process.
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
                    // Sender and receiver are both this ambient.
                    Enum.RULE = "Local: ";
                    for (int i = 0; i < body.process.size(); i++) {
                        Vector vr1 = (Vector) body.process.elementAt(i);
                        if (vr1.size() > 0) {
                            Capability cap2 = (Capability) vr1.elementAt(0);
                            // A local output pairs only with a local input (14), so cap1 never
                            // pairs with itself.
                            if (cap2.capType == 14) {
                                if (cap1.param.size() == cap2.param.size()
                                        && (cap2.cond == null || cap2.cond.evalExp(Ambient.ROOT, cap2) == true)) {
                                    String str = "";
                                    for (int j = 0; j < cap1.param.size(); j++) {
                                        String s = cap1.env.lookUp((String) cap1.param.elementAt(j));
                                        str = str + s;
                                        if (j < cap1.param.size() - 1)
                                            str = str + ",";
                                        // The receiver's formals get cap1's values by position.
                                        cap2.env.assign(
                                                (String) cap2.param.elementAt(j),
                                                s,
                                                cap1.env.lookUpmem((String) cap1.param.elementAt(j)));
                                    }
                                    if (cap1.locked != null)
                                        cap1.locked.val = false;
                                    if (cap2.locked != null)
                                        cap2.locked.val = false;
                                    // With ambient "a" and value 1, the rule reads "Local: a
                                    // ===(1)===> a".
                                    Enum.RULE = Enum.RULE + env.lookUp(name) + " ===("
                                            + str + ")===> " + env.lookUp(name);

                                    GraphDot.addDistinct(env.lookUp(name), GraphDot.send
                                            + GraphDot.nodeIndex);
                                    // A single node with an edge back to itself.
                                    GraphDot.graphEdges.addElement(new String(GraphDot.send
                                            + GraphDot.nodeIndex + " -> " + GraphDot.send
                                            + GraphDot.nodeIndex + "[label=\"" + str + "\"]"));
                                    GraphDot.nodeIndex++;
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
                                // Branches of a type 23 capability in this body are tried in
                                // order.
                                if (cap2.capType == 23) {
                                    for (int j = 0; j < cap2.block1.process.size(); j++) {
                                        Vector vr2 = (Vector) cap2.block1.process.elementAt(j);
                                        if (vr2.size() > 0) {
                                            Capability cap3 = (Capability) vr2.elementAt(0);
                                            if (cap3.capType == 14) {
                                                // Listed in this body's processes only for the
                                                // condition test.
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
                                                    vr.remove(0);
                                                    vr1.remove(0);
                                                    vr2.remove(0);
                                                    // The branch remainder goes ahead of the rest of the
                                                    // partner process.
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
                    // A copy is spawned only while the lock last handed out is false. Every step
                    // in this method sets locked.val to false on the capability it consumes, so a
                    // new copy follows only after a capability carrying that lock has moved.
                    // locked must be set on a replication, because it is read here without a null
                    // check.
                    if (cap1.locked.val == false) {
                        // The copy is made for this ambient with the replication's environment.
                        Body b1 = (cap1.block1.copy(this, cap1.env));
                        // The copy is labelled like any other merged block, after cleanUp so that
                        // every process has a head.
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

                        // Each copy gets a fresh Lock. Clearing a lock left on an earlier copy
                        // therefore no longer reopens this replication.
                        cap1.locked = new Lock(true);
                        // The copy receives the new lock through setLock.
                        b1.setLock(cap1.locked);
                        // vr is not shortened. The replication stays at the head of its process
                        // and can fire again once its current lock is cleared.
                        body.merge(b1);
                        body.cleanUp();
                        // The replication line is printed only when displayCong is set.
                        if (Ambient.displayCong == true) {
                            System.out.print(lineNb + ". <--->  " + "{replication}\n");
                            lineNb++;
                            if (Ambient.displayCode == true)
                                Ambient.ROOT.display(0);
                        }
                        // Returns 1, like the other structural steps.
                        return 1;
                    }
                    // The last copy's lock is still true, so the replication waits and 2 is
                    // returned.
                    break;
                }

                // sequential block: merged into this ambient
                case 25: {
                    // Labels go onto the block before the merge, after cleanUp so that every
                    // process has a head.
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
                    // This step clears no lock and passes no label on to the rest of vr.
                    body.merge(cap1.block1);
                    vr.remove(0);
                    body.cleanUp();
                    // Returns 1 but prints nothing, even when displayCong is set.
                    return 1;
                }
                // delete an empty child ambient
                case 26: {
                    // The prefix stays in Enum.RULE even if no child is deleted.
                    Enum.RULE = "delete ambient ";
                    for (int i = 0; i < body.childAmb.size(); i++) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        // Only a child whose name matches by text and lookUpmem part, and whose
                        // body is empty in all three lists, is deleted. A non-empty child makes
                        // the step wait, and 2 is returned.
                        if (amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.name)) == 0
                                && amb1.body.process.size() == 0
                                && amb1.body.childAmb.size() == 0
                                && amb1.body.abs.size() == 0
                                && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.name))) {
                            Enum.RULE = Enum.RULE + "\"" + cap1.env.lookUp(amb1.name)
                                    + "\" in ambient \"" + env.lookUp(name) + "\"";
                            // The method returns right after removing at i, so the loop never
                            // reads the shifted list.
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
                            // Deletion returns 0 and is described through Enum.RULE.
                            return 0;
                        }
                    }
                    // No empty child of that name, so 2 is returned at the end.
                    break;
                }
                // move this ambient into a sibling
                case 27: {
                    // Replaced by the full text only once a target is found.
                    Enum.RULE = " moves into ambient ";
                    // An ambient with no parent has no siblings to enter.
                    if (parent != null) {
                        for (int i = 0; i < parent.body.childAmb.size(); i++) {
                            Ambient amb1 = (Ambient) parent.body.childAmb.elementAt(i);
                            // This ambient is skipped, so it never moves into itself.
                            if (amb1 != this) {
                                // The target sibling must match cap1.name by text and lookUpmem
                                // part; the first match in list order is used.
                                if ((amb1.env.lookUp(amb1.name).compareTo(cap1.env.lookUp(cap1.name)) == 0)
                                        && (amb1.env.lookUpmem(amb1.name) == cap1.env.lookUpmem(cap1.name))) {
                                    // With this ambient "a" and sibling "b", the rule reads:
                                    // ambient "a" moves into ambient "b".
                                    Enum.RULE = "ambient \"" + env.lookUp(name)
                                            + "\"" + Enum.RULE + "\"" + amb1.env.lookUp(amb1.name) + "\"";
                                    // With place graphs on, a box node labelled "old parent -->
                                    // new parent" records the move.
                                    if (GraphDot.placeGraph == true) {
                                        GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex + "[shape=box, label= \"" + parent.env.lookUp(parent.name) + " --> "
                                                + amb1.env.lookUp(amb1.name) + "\"]");
                                        GraphDot.nodeIndex++;
                                    }
                                    // Detach from the old parent's child list first, then add to
                                    // the sibling's. parent is reassigned last, because the
                                    // removal goes through the old parent reference.
                                    parent.body.childAmb.remove(this);
                                    amb1.body.childAmb.addElement(this);
                                    // After the move, the sibling is the parent.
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
                                    // A move returns 0 and is described through Enum.RULE.
                                    return 0;
                                }
                            }
                        }
                    }
                    break;
                }
                // move this ambient out of its parent
                case 28: {
                    // Replaced by the full text only once the move can happen.
                    Enum.RULE = "moves out of ambient";
                    if (parent != null) {
                        // Moving out needs a grandparent to receive the ambient. A child of an
                        // ambient without a parent stays where it is, and 2 is returned.
                        if (parent.parent != null) {
                            Enum.RULE = "ambient \"" + env.lookUp(name) + "\" "
                                    + Enum.RULE + " \"" + parent.env.lookUp(parent.name) + "\"";

                            // With place graphs on, a box node labelled "parent --> grandparent"
                            // records the move.
                            if (GraphDot.placeGraph == true) {
                                GraphDot.addDistinct(env.lookUp(name), GraphDot.send + GraphDot.nodeIndex + "[shape=box, label=\"" + parent.env.lookUp(parent.name)
                                        + " --> " + parent.parent.env.lookUp(parent.parent.name)
                                        + "\"]");
                                GraphDot.nodeIndex++;
                            }
                            // Same order as moving in: remove from the old parent's children, add
                            // to the grandparent's, then repoint parent.
                            parent.body.childAmb.remove(this);
                            parent.parent.body.childAmb.addElement(this);
                            // The grandparent becomes the parent.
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
                    // time1 is the count left; any value that does not parse counts as 0.
                    int time1 = 0;
                    // cap1.name holds either a name bound in the environment or the count as
                    // decimal text. On the first pass a bound name is resolved. If its value
                    // parses, it replaces the name, so later passes read the count directly.
                    // firstTime is cleared even when parsing fails.
                    if (cap1.env.existsName(cap1.name) == true && cap1.firstTime == true) {
                        cap1.firstTime = false;
                        String per1 = cap1.env.lookUp(cap1.name);
                        try {
                            // A value that is not a whole number falls to 0 and times out at once.
                            time1 = Integer.parseInt(per1);
                            cap1.name = new String(per1);
                        } catch (NumberFormatException nfe) {
                            time1 = 0;
                        }
                    } else {
                        // On later passes, or when the name is not bound in the environment,
                        // cap1.name is read as the count itself.
                        try {
                            time1 = Integer.parseInt(cap1.name);
                        } catch (NumberFormatException nfe) {
                            time1 = 0;
                        }
                    }
                    // A count of 1 or less times out: the within leaves vr and its timeout part
                    // block2 is merged.
                    if (time1 <= 1) {
                        Enum.RULE = "time out";
                        if (cap1.locked != null)
                            cap1.locked.val = false;
                        // The within is removed before the merge, and its label then moves to the
                        // new head.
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

                        // The do part is dropped here; only block2 runs.
                        body.merge(cap1.block2);

                        if (cap1.labelName != null) {
                            if (vr.size() > 0) {
                                ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                            }
                        }

                        return 0;
                    } else {
                        // Only the first process of the do part is run.
                        if (cap1.block1.process.size() > 0) {
                            Vector vr1 = (Vector) cap1.block1.process.elementAt(0);
                            if (cap1.labelName != null && vr1.size() > 0) {
                                if (cap1.firstTime) {
                                    ((Capability) vr1.elementAt(0)).labelName = cap1.labelName;
                                }
                            }
                            // One step of that process is attempted by a recursive call that
                            // changes vr1 in place.
                            int x = transition1(vr1);
                            // x is 0 or 1 when the do part took a step.
                            if (x < 2) {
                                if (cap1.locked != null)
                                    cap1.locked.val = false;
                                // Once the do part has moved, the within is dropped and that
                                // process's remaining capabilities are carried into vr.
                                vr.removeElementAt(0);
                                int size = vr1.size();
                                for (int i = size - 1; i >= 0; i--) {
                                    vr.add(vr1.remove(i));
                                }
                                if (cap1.labelName != null) {
                                    if (vr.size() > 0) {
                                        ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                                    }
                                }
                                return 0;
                            } else {
                                // No step was possible, so one clock tick passes and the lowered
                                // count is stored back in cap1.name. Starting from "3", two ticks
                                // leave "1" and the next pass times out.
                                time1--;
                                cap1.name = String.valueOf(time1);
                                Enum.RULE = "clock tick";
                                // A tick also returns 0, so it counts as a step.
                                return 0;
                            }
                        } else {
                            // An empty do part drops the within without merging block2.
                            vr.removeElementAt(0);
                            Enum.RULE = "the `do' part of `within' is empty!";
                            return 0;
                        }
                    }
                }
                // kill all processes, ambients and abstractions carrying the label
                case 44: {
                    // count only records whether anything was removed.
                    int count = 0;
                    Enum.RULE = "kill all processes labelled ";
                    // Processes are matched by their head only; empty ones are skipped.
                    for (int i = 0; i < body.process.size(); i++) {
                        Vector vr1 = (Vector) body.process.elementAt(i);
                        if (vr1.size() == 0) continue;
                        Capability cap2 = (Capability) vr1.elementAt(0);
                        // Processes whose head carries no label are never killed.
                        if (cap2.labelName != null) {
                            // The head's label, looked up in the head's environment, must have the
                            // same text as cap1.name looked up in cap1's environment. lookUpmem is
                            // not compared here.
                            if (cap2.env.lookUp(cap2.labelName).compareTo(cap1.env.lookUp(cap1.name)) == 0) {
                                // The process is emptied in place rather than removed, so the
                                // index loop keeps its place. Only the head's label is read, which
                                // is why every step in this method passes a consumed capability's
                                // label on to the next one.
                                vr1.removeAllElements();
                                count = 1;
                            }
                        }
                    }
                    int i = 0;
                    // i advances only when nothing was removed, because a removal shifts the next
                    // ambient into slot i.
                    while (i < body.childAmb.size()) {
                        Ambient amb1 = (Ambient) body.childAmb.elementAt(i);
                        if (amb1.labelName != null && amb1.env.lookUp(amb1.labelName).compareTo(cap1.env.lookUp(cap1.name)) == 0) {
                            body.childAmb.removeElementAt(i);
                            count = 1;
                        } else i++;

                    }
                    // Abstractions are handled the same way, with l advanced only when nothing is
                    // removed.
                    int l = 0;
                    while (l < body.abs.size()) {
                        Abstraction abs1 = (Abstraction) body.abs.elementAt(l);
                        if (abs1.labelName != null && abs1.env.lookUp(abs1.labelName).compareTo(cap1.env.lookUp(cap1.name)) == 0) {
                            body.abs.removeElementAt(l);
                            count = 1;
                        } else l++;
                    }
                    // When nothing carried the label, the kill stays at the head of vr and 2 is
                    // returned, so it is tried again later.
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
                    // Collects "name = value" pairs for the printed line.
                    String str = "";
                    // param may be null for a let with no bindings; the block is still merged.
                    if (cap1.param != null) {
                        for (int i = 0; i < cap1.param.size(); i++) {
                            EntryLET let = (EntryLET) cap1.param.elementAt(i);
                            // Each expression is evaluated to text and bound to its name. Bindings
                            // x = 3 and y = 4 give the text "x = 3, y = 4".
                            String s = let.exp.calExp();
                            str = str + let.name + " = " + s;
                            // The lookUpmem part is found by looking up the value itself as a
                            // name.
                            cap1.env.assign(let.name, s, cap1.env.lookUpmem(s));
                            if (i < cap1.param.size() - 1)
                                str = str + ", ";
                        }
                    }
                    // The bindings count as a step, so a replication waiting on this lock may go
                    // on.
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
                    // The bindings are made before the block is merged.
                    body.merge(cap1.block1);
                    vr.remove(0);
                    body.cleanUp();
                    if (cap1.labelName != null) {
                        if (vr.size() > 0) {
                            ((Capability) vr.elementAt(0)).labelName = cap1.labelName;
                        }
                    }
                    // The let line is printed only when displayCong is set.
                    if (Ambient.displayCong == true) {
                        System.out.print(lineNb + ". <--->  " + "{let : " + str + "}\n");
                        lineNb++;
                        if (Ambient.displayCode == true)
                            Ambient.ROOT.display(0);
                    }
                    // Returns 1, like the other structural steps.
                    return 1;
                }
                // skip
                case 78: {
                    // skip consumes its capability, clears its lock and passes its label on to the
                    // next capability.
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
                // Any other type has no rule here, so 2 is returned.
                default:
                    break;
            }
            // Reached when a case found nothing to do or when the type has no case.
            return 2;
        }
    }
}
