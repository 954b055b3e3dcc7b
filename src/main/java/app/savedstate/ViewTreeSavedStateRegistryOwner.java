/*
 * Exposes one integer resource id, assigned once in a static initializer, for use as a view tag
 * key.
 */
package app.savedstate;

/**
 * Holds the view tag key id for the view-tree saved-state registry owner.
 */
public final class ViewTreeSavedStateRegistryOwner {
  public static final int view_tree_saved_state_registry_owner;

  static {
    view_tree_saved_state_registry_owner = 2131230841;
  }
}
