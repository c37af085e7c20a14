/*
 * Runs the simulator with -exec on small models and compares its numbered trace of steps, plus the
 * printed tree or the dot graph file for some options. In MODEL each step needs the one before it:
 * p sends 5 to c, c forwards it to its sibling s, and only then can s move into c. Every test
 * writes m.cca into the same temporary root, so each exec replaces the previous model.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulatorTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static final String MODEL = "p[ c#send(5) | c[ @recv(x).::send(x).0 ] | s[ c::recv(y).in c.0 ] ]\n";

  String exec(String model) throws Exception {
    // Every call overwrites m.cca in the test's root folder.
    CcaRunner.write(tmp.getRoot(), "m.cca", model);
    return CcaRunner.run(tmp.getRoot(), "-exec", "m.cca");
  }

  @Test public void printsTheNumberedTraceToTheEnd() throws Exception {
    // Steps are numbered from 1, and each line names the rule that was applied.
    assertEquals("1. --->  {Parent to child: p ===(5)===> c}\n"
        + "2. --->  {Sibling to sibling: c ===(5)===> s}\n"
        + "3. --->  {ambient \"s\" moves into ambient \"c\"}\n", exec(MODEL));
  }

  @Test public void declarationsShowTheTreeLimitTheLengthAndPickAtRandom() throws Exception {
    // length = 2 stops the trace after two steps, and display code prints the tree, where s still
    // waits with in c.0.
    String out = exec("BEGIN_DECLS display code length = 2 END_DECLS\n" + MODEL);
    assertTrue(out, out.contains("2. --->  {Sibling to sibling: c ===(5)===> s}\n"));
    assertTrue(out, out.contains("s[ in c.0 ]"));
    assertFalse(out, out.contains("3. --->"));
    // Random choice cannot reorder a chain of forced steps, so the trace still ends on the move.
    out = exec("BEGIN_DECLS mode random END_DECLS\n" + MODEL);
    assertTrue(out, out.endsWith("3. --->  {ambient \"s\" moves into ambient \"c\"}\n"));
  }

  @Test public void writesTheCommunicationGraphThatDotAccepts() throws Exception {
    File dir = tmp.getRoot();
    String out = exec("p[ c#send(5) | c[ @recv(x).0 ] | new k k[ @send(1).0 ] | #recv(z).0 ]\n");
    // k is introduced by new, so its printed name goes on past k after a $, which the test leaves
    // open.
    assertTrue(out, out.contains("2. --->  {Child to parent: k$"));
    String dot = Files.readString(new File(dir, "ccaSPIN.dot").toPath());
    // Edges link each ambient to its actions and each send to the recv it matched, labelled with
    // the value.
    assertTrue(dot, dot.contains("\"p\" -> send0;\n      send0 -> recv1;"));
    assertTrue(dot, dot.contains("\"c\" -> recv0;"));
    assertTrue(dot, dot.contains("send0 -> recv0[label=\"5\"];\n   send1 -> recv1[label=\"1\"];"));
    // dot printing nothing and exiting 0 means the graph file is valid input.
    assertEquals("", CcaRunner.command(dir, "dot", "-Tsvg", "-o", "m.svg", "ccaSPIN.dot"));
  }

  /**
   * The first model has no part that matches g's guard, so nothing prints; in the second, the
   * negation nested in b's guard holds whether it is checked first or last.
   */
  @Test public void compositionsMatchEveryItemAndKeepAFirstNegatedPart() throws Exception {
    // no part matches g
    assertEquals("", exec("a[0] | a[b[0]] | g[ < a[true] | a[true] | a[0] > skip.0 ]"));
    // the negation inside b counts first as it does last
    assertEquals("1. --->  {skip}\n", exec("b[ c[0] ] | d[0] | g[ < b[ next(not a[0]) | true ] | d[0] > skip.0 ]"));
  }

  /**
   * A call followed by an ambient, a call of a one-ambient body with a continuation, a within
   * whose do part finishes before the continuation, and labelled actions in other ambients that
   * stop l removes.
   */
  @Test public void callsWithinAndLabelsFollowTheRules() throws Exception {
    // a call whose continuation is an ambient
    assertEquals("1. --->  {local call to the abstraction \"f\" in the ambient \"a\"}\n",
        exec("a[ proc f() 0 | label l: f().n[0] ]"));
    // a call of a body that is one ambient, with a continuation
    String out = exec("BEGIN_DECLS display code END_DECLS a[ proc f() n[0] | f().send(1).0 | recv(x).0 ]");
    // Once f() has put n[0] in a, send(1) can meet recv(x) locally as step 2.
    assertTrue(out, out.contains("2. --->  {Local: a ===(1)===> a}"));
    // The final tree holds n and still keeps the proc f definition.
    assertTrue(out, out.endsWith("      a[ \n            n[ 0 ]\n         | \n            proc f() {\n"
        + "                  n[ 0 ]\n            }\n      ] \n\n"));
    // within runs the rest of its do part in order, before the continuation
    assertEquals("1. --->  {skip}\n2. --->  {ambient \"a\" moves into ambient \"b\"}\n"
        + "3. --->  {ambient \"a\" moves out of ambient \"b\"}\n",
        exec("p[ a[ let t = 5 in within t do skip.in b.out.0 else skip.0 ] | b[0] ]"));
    // labels on n#send and n@f
    out = exec("BEGIN_DECLS display code END_DECLS a[ label l: b#send(1) | label l: b@f(1) | skip.stop l ]");
    // Labels print before both the b#send and the b@f forms, each followed by .0.
    assertTrue(out, out.contains("label l: b#send(1).0\n         |  label l: b@f(1).0\n"));
    // Stopping l after skip removes both labelled processes, leaving a[ 0 ] under an empty
    // declarations block.
    assertTrue(out, out.endsWith("2. --->  {kill all processes labelled \"l\" in ambient \"a\"}\n"
        + " \n BEGIN_DECLS\n\n\n END_DECLS\n \n      a[ 0 ] \n\n"));
  }
}
