/*
 * Exposes one integer resource id, assigned once in a static initializer, for use as a view tag
 * key.
 */
package app.lifecycle;

/**
 * Holds the view tag key id for the view-tree lifecycle owner.
 */
public final class ViewTreeLifecycleOwner {
  public static final int view_tree_lifecycle_owner;

  static {
    view_tree_lifecycle_owner = 2131230839;
  }
}
