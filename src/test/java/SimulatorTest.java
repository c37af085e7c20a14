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
    CcaRunner.write(tmp.getRoot(), "m.cca", model);
    return CcaRunner.run(tmp.getRoot(), "-exec", "m.cca");
  }

  @Test public void printsTheNumberedTraceToTheEnd() throws Exception {
    assertEquals("1. --->  {Parent to child: p ===(5)===> c}\n"
        + "2. --->  {Sibling to sibling: c ===(5)===> s}\n"
        + "3. --->  {ambient \"s\" moves into ambient \"c\"}\n", exec(MODEL));
  }

  @Test public void declarationsShowTheTreeLimitTheLengthAndPickAtRandom() throws Exception {
    String out = exec("BEGIN_DECLS display code length = 2 END_DECLS\n" + MODEL);
    assertTrue(out, out.contains("2. --->  {Sibling to sibling: c ===(5)===> s}\n"));
    assertTrue(out, out.contains("s[ in c.0 ]"));
    assertFalse(out, out.contains("3. --->"));
    out = exec("BEGIN_DECLS mode random END_DECLS\n" + MODEL);
    assertTrue(out, out.endsWith("3. --->  {ambient \"s\" moves into ambient \"c\"}\n"));
  }

  @Test public void writesTheCommunicationGraphThatDotAccepts() throws Exception {
    File dir = tmp.getRoot();
    String out = exec("p[ c#send(5) | c[ @recv(x).0 ] | new k k[ @send(1).0 ] | #recv(z).0 ]\n");
    assertTrue(out, out.contains("2. --->  {Child to parent: k$"));
    String dot = Files.readString(new File(dir, "ccaSPIN.dot").toPath());
    assertTrue(dot, dot.contains("\"p\" -> send0;\n      send0 -> recv1;"));
    assertTrue(dot, dot.contains("\"c\" -> recv0;"));
    assertTrue(dot, dot.contains("send0 -> recv0[label=\"5\"];\n   send1 -> recv1[label=\"1\"];"));
    assertEquals("", CcaRunner.command(dir, "dot", "-Tsvg", "-o", "m.svg", "ccaSPIN.dot"));
  }
}
