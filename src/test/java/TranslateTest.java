/*
 * Runs the translator on files and checks the Promela and header it writes. It also checks its
 * messages for a bad command line, a missing file, and syntax or lexical errors, and the grouping
 * and values of let expressions. Error positions are checked across \n, \r\n and lone \r line
 * ends, which exercises SimpleCharStream's line counting. The let test reads the output both as
 * Promela text and, with -exec, as the values the simulator computes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslateTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void translatesTheExampleToPromelaThatSpinAccepts() throws Exception {
    File dir = tmp.getRoot();
    // examples/hello.cca is read relative to the working directory, so the test must run from the
    // project root.
    String model = Files.readString(new File("examples/hello.cca").toPath());
    assertEquals("", CcaRunner.spinCheck(dir, model));
    String pml = Files.readString(new File(dir, "m.pml").toPath());
    // Ambient names become #defines numbered in order, right after the include of the generated
    // header.
    assertTrue(pml, pml.startsWith("#include \"m.h\"\n#define a 1\n#define b 2\n"));
    assertTrue(pml, pml.contains("proctype a_amb_1(byte parent)"));
    assertTrue(pml, pml.contains("sendSibling(my_id, 1, 5);"));
    // init runs the root ambient with UNDEF as its parent.
    assertTrue(pml, pml.contains("init {\n   Amb_id = 3;\n   run root_amb_0(UNDEF);\n}"));
    String h = Files.readString(new File(dir, "m.h").toPath());
    assertTrue(h, h.startsWith("#define MAX_AMB 7\n"));
    assertTrue(h, h.contains("typedef ambient {") && h.contains("inline recvSiblingLoc(_src, _my_id, _nb_param, _x0)"));
  }

  @Test public void reportsUsageMissingFileAndSyntaxError() throws Exception {
    File dir = tmp.getRoot();
    // With no arguments the program prints its usage.
    assertTrue(CcaRunner.run(dir).contains("Usage is one of:"));
    assertTrue(CcaRunner.run(dir, "none.cca").contains("File none.cca not found."));
    CcaRunner.write(dir, "bad.cca", "// comment\na[ in b. ] | b[0]\n");
    String out = CcaRunner.run(dir, "bad.cca");
    assertTrue(out, out.contains("Encountered errors during parse.\nParseException: Encountered \"]\" at line 2, column 10."));
    assertTrue(out, out.contains("\"skip\""));
    // \r\n and a lone \r each end a line
    CcaRunner.write(dir, "crlf.cca", "a[0]\r\n| b[0]\r| c[ in b. ]\n");
    out = CcaRunner.run(dir, "crlf.cca");
    assertTrue(out, out.contains("ParseException: Encountered \"]\" at line 3, column 12."));
    CcaRunner.write(dir, "lex.cca", "a[0]\n| b[ $ ]\n");
    out = CcaRunner.run(dir, "lex.cca");
    // $ starts no token; 36 is its character code, shown beside it.
    assertTrue(out, out.contains("TokenMgrError: Lexical error at line 2, column 6. Encountered: '$' (36)"));
  }

  @Test public void letExpressionsKeepTheirGrouping() throws Exception {
    File dir = tmp.getRoot();
    String let = "a[ let x = 2 + 3 * 4, y = (20 - 5) / 3, z = 17 % 5, w = 2 ** 3, u = -(4 - 9), v = 10 - 3 - 2"
        + " in send(x, y, z, w, u, v).0 | recv(a1, a2, a3, a4, a5, a6).0 ]\n";
    CcaRunner.write(dir, "m.cca", let);
    String pml = CcaRunner.run(dir, "m.cca");
    // The expected text follows the tree's grouping, so v comes out as (10 - (3 - 2)).
    assertTrue(pml, pml.contains("(2 + (3 * 4)), ((20 - 5) / 3), (17 % 5), (2 ** 3), -((4 - 9)), (10 - (3 - 2)));"));
    // Values traced: 2 + 12 = 14, 15 / 3 = 5, 17 % 5 = 2, 2 ** 3 = 8, -(-5) = 5 and 10 - 1 = 9,
    // all sent in one local step.
    assertEquals("1. --->  {Local: a ===(14,5,2,8,5,9)===> a}\n", CcaRunner.run(dir, "-exec", "m.cca"));
  }
}
