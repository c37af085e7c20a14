/*
 * Writes model files into a directory and runs the compiled translator, spin, gcc or other tools
 * there as child processes. command merges stderr into stdout and marks a non-zero exit by
 * appending "(exit N)". spinCheck searches for that mark to report which stage failed. Its order
 * matters: the model becomes m.pml, spin -a writes pan.c from it, and only then is pan.c compiled.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the built program in a JVM of its own, as a user does: Cca_parser and Ambient keep static
 * state, so each model needs a fresh one.
 */
class CcaRunner {
  /**
   * Resolved to an absolute path once, so the classpath still works when a child runs in another
   * directory.
   */
  static final File CLASSES = new File("target/classes").getAbsoluteFile();

  // Writes text to dir/name and returns the file
  static File write(File dir, String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.writeString(f.toPath(), text);
    return f;
  }

  // Runs a command in dir and returns what it printed on stdout and stderr, and its exit code if not 0
  static String command(File dir, String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    // Output is read to the end before waitFor, so a child that fills its pipe cannot stall.
    String out = new String(p.getInputStream().readAllBytes());
    return p.waitFor() == 0 ? out : out + "(exit " + p.exitValue() + ")";
  }

  // Runs Cca_parser.main with args in dir
  static String run(File dir, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", CLASSES.getPath(), "Cca_parser"));
    cmd.addAll(Arrays.asList(args));
    return command(dir, cmd.toArray(new String[0]));
  }

  // Translates the model text to dir/m.pml; returns what spin -a and gcc say of it ("" when both accept it)
  static String spinCheck(File dir, String model) throws Exception {
    write(dir, "m.cca", model);
    write(dir, "m.pml", run(dir, "m.cca"));
    String spin = command(dir, "spin", "-a", "m.pml");
    // spin stopping means gcc has no pan.c to compile, so the check returns early.
    if (spin.contains("(exit ")) return "spin: " + spin;
    String gcc = command(dir, "gcc", "-o", "pan", "pan.c");
    return gcc.contains("(exit ") ? "gcc: " + gcc : "";
  }
}
