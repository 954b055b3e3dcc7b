/*
 * Holds an active flag fixed at construction. getState always returns null, and toString prints
 * Active or New from that flag.
 */
package app.emptystate;

final class EmptyState implements ActiveStateSource {
  private final boolean active;

  public EmptyState(boolean active) {
    this.active = active;
  }

  @Override
  public boolean isActive() {
    return this.active;
  }

  @Override
  public StateRecord getState() {
    return null;
  }

  @Override
  public String toString() {
    return "Empty{"
        + (this.isActive() ? "Active" : "New")
        + '}';
  }
}
