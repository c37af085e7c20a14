/**
 * A lock shared by the capabilities of a replication; val is true while the replicated process
 * waits for its copy to take a first step.
 */
class Lock {
  /**
   * Mutable, so every holder of the same Lock object sees a change to it.
   */
  boolean val;

  Lock (boolean val) {
    this.val = val;
  }
}
