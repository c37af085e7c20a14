/*
 * Checks that the Promela written by the translator is accepted by spin and compiles with gcc, and
 * that it holds particular fragments for guards, labels, new, let, replication and else branches.
 * Each check uses a fresh temporary folder, because spinCheck leaves m.cca, m.pml, pan.c and pan
 * behind. One test also runs the generated verifier, and one runs the simulator with -exec to
 * inspect the printed tree.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PromelaTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  // Translates the model, checks that spin and gcc accept it and that it prints each expected text
  void accepts(String model, String... expected) throws Exception {
    File dir = tmp.newFolder();
    // The model text is the assertion message, so a failure shows which model was rejected and
    // what the tool printed.
    assertEquals(model, "", CcaRunner.spinCheck(dir, model));
    String pml = Files.readString(new File(dir, "m.pml").toPath());
    // A missing fragment reports both the model and the whole generated file.
    for (String e : expected) assertTrue(model + "\n" + pml, pml.contains(e));
  }

  @Test public void ltlGuardsNotAndHelpersArePromela() throws Exception {
    // The && inside || and the && in the assert both come out with every comparison in its own
    // parentheses.
    accepts("BEGIN_DECLS ltl p { [] (_nba > 0 && _nba < 9 || _nba == 1) } END_DECLS"
        + " a[ let x = 3 in assert(x > 0 && x < 5).0 ]",
        "ltl p {[] ((_nba > 0) && ((_nba < 9) || (_nba == 1))) }", "assert(((x > 0) && (x < 5)));");
    accepts("a[ let x = 3 in < x = 3 > send(1).0 | recv(y).0 ]", "   (x == 3) && ");
    accepts("a[ < not 0 > in b.0 ] | b[0]", "! ((contextMem[root].nbc == 0));");
    accepts("BEGIN_DECLS def hasB() = { b[0] | true } END_DECLS"
        + " a[ < hasB() > in b.0 | < next b[0] > skip.0 ] | b[0]",
        "c_expr{hasB (", "c_expr{ce_next_0 (");
    // the copy that a call makes keeps the && of an assert
    File dir = tmp.newFolder();
    // display code makes -exec print the tree, so the assert in the copy of f's body must still
    // show its && after the call.
    CcaRunner.write(dir, "c.cca", "BEGIN_DECLS display code END_DECLS a[ proc f() assert(1 > 0 && 2 > 1).0 | f() ]");
    String out = CcaRunner.run(dir, "-exec", "c.cca");
    assertTrue(out, out.contains("|  assert(((1 > 0) && (2 > 1))).0\n"));
  }

  /**
   * Covers end_ce_ labels after an if and inside a block, then replication and new, let or
   * replication nested inside a new or a let.
   */
  @Test public void labelsAndNestedNewLetAndReplicationArePromela() throws Exception {
    // end_ce_ labels after an if and inside a block
    accepts("a[ if < true > skip.0 else skip.0 fi.recv(x).0 | send(1).0 ]"
        + " | c[ send(1).{ recv(x).0 | n[0] } | send(2).0 ]", "end_ce_2: skip;\n   end_ce_2S: localRecv(1, x);");
    // a replicated new, and a replicated guard with a helper
    accepts("a[ !new n n[0] ] | c[ !<next b[0]> recv(x).0 | b[0] | send(1).0 ]",
        "proctype new_0(", "int ce_next_0(int myRoot, int myAmb, int x)");
    // new, let and replication nested in a new or a let
    accepts("a[ new n new m n[ m[0] ] ] | c[ new n !send(1).0 | recv(x).0 ]"
        + " | d[ let x = 2 in new n send(x).0 | recv(y).0 ] | e[ new n let x = 2 in send(x).0 | recv(y).0 ]"
        + " | f[ new n < next b[0] > send(1).0 | b[0] | recv(y).0 ]");
  }

  /**
   * In the second case, the expected calls pass my_id1 and my_id, one id per name of the new, to
   * both the ambient k and the process.
   */
  @Test public void elseAmbientsNewIdsAndLetAmbientsArePromela() throws Exception {
    // an else with an ambient, beside a process or alone
    accepts("a[ let x = 1 in if < x = 2 > skip.0 else n[0] | send(1).0 fi | recv(y).0 ]", ":: else -> atomic{");
    // With only an ambient in the else branch, the branch runs n's proctype directly.
    accepts("a[ let x = 1 in if < x = 2 > skip.0 else n[0] fi ]", ":: else -> \n      run n_amb_2(amb_pid, 1);");
    // every child of a new gets each name's own id, n's in place of the let it shadows
    accepts("a[ let n = 1 in new k, n { n[0] | k[0] | send(1).0 | recv(x).0 } ]",
        "run k_amb_3(amb_pid, my_id1, my_id);", "run proc_1(parent, amb_pid, loc_chan, my_id1, my_id);");
    // a let whose body is only an ambient
    accepts("a[ let x = 1 in n[0] ]", "run n_amb_2(my_id, 1);");
  }

  @Test public void anAmbientThatLeavesItsParentKeepsTheChildrenRingWhole() throws Exception {
    // a may head root's children when it moves into b; d's guard then walks root's children
    File dir = tmp.newFolder();
    // spinCheck only compiles; running ./pan then explores the states and must report errors: 0.
    assertEquals("", CcaRunner.spinCheck(dir, "a[ b::recv(x).in b.0 ] | b[ ::send(1).0 ] | d[ e[0] | < next a[0] > skip.0 ]"));
    String pan = CcaRunner.command(dir, "./pan");
    assertTrue(pan, pan.contains("errors: 0"));
  }
}
