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
    String model = Files.readString(new File("examples/hello.cca").toPath());
    assertEquals("", CcaRunner.spinCheck(dir, model));
    String pml = Files.readString(new File(dir, "m.pml").toPath());
    assertTrue(pml, pml.startsWith("#include \"m.h\"\n#define a 1\n#define b 2\n"));
    assertTrue(pml, pml.contains("proctype a_amb_1(byte parent)"));
    assertTrue(pml, pml.contains("sendSibling(my_id, 1, 5);"));
    assertTrue(pml, pml.contains("init {\n   Amb_id = 3;\n   run root_amb_0(UNDEF);\n}"));
    String h = Files.readString(new File(dir, "m.h").toPath());
    assertTrue(h, h.startsWith("#define MAX_AMB 7\n"));
    assertTrue(h, h.contains("typedef ambient {") && h.contains("inline recvSiblingLoc(_src, _my_id, _nb_param, _x0)"));
  }

  @Test public void reportsUsageMissingFileAndSyntaxError() throws Exception {
    File dir = tmp.getRoot();
    assertTrue(CcaRunner.run(dir).contains("Usage is one of:"));
    assertTrue(CcaRunner.run(dir, "none.cca").contains("File none.cca not found."));
    CcaRunner.write(dir, "bad.cca", "// comment\na[ in b. ] | b[0]\n");
    String out = CcaRunner.run(dir, "bad.cca");
    assertTrue(out, out.contains("Encountered errors during parse.\nParseException: Encountered \"]\" at line 2, column 10."));
    assertTrue(out, out.contains("\"skip\""));
  }
}
