/*
 * Declares a state source that can be polled for activity and its current StateRecord.
 */
package app.emptystate;

/**
 * A source of state that tells whether it is active and gives its current state.
 */
interface ActiveStateSource {
  boolean isActive();

  StateRecord getState();
}
