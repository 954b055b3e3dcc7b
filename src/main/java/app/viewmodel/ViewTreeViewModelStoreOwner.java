/*
 * Exposes one integer resource id, assigned once in a static initializer, for use as a view tag
 * key.
 */
package app.viewmodel;

/**
 * Holds the view tag key id for the view-tree ViewModel store owner.
 */
public final class ViewTreeViewModelStoreOwner {
  public static final int view_tree_view_model_store_owner;

  static {
    view_tree_view_model_store_owner = 2131230842;
  }
}
