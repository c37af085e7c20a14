/*
 * Pairs an ambient with one of its runnable processes, so a step can act on both together.
 */
import java.util.Vector;

/**
 * A process that can take a step now, with the ambient that holds it (an entry of
 * Ambient.procList).
 */
class ProcHead {
  Ambient amb;
  Vector process;

  ProcHead (Ambient amb, Vector process) {
    this.amb = amb;
    this.process = process;
  }
}
