package app.emptystate;

/**
 * A state handed out by an ActiveStateSource.
 */
interface StateRecord {
}
