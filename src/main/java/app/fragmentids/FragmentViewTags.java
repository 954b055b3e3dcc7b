/*
 * Exposes three integer view tag identifiers as constants, each set once in the static
 * initializer.
 */
package app.fragmentids;

public final class FragmentViewTags {
  public static final int fragment_container_view_tag;

  public static final int special_effects_controller_view_tag;

  public static final int visible_removing_fragment_view_tag;

  static {
    fragment_container_view_tag = 2131230794;
    special_effects_controller_view_tag = 2131230814;
    visible_removing_fragment_view_tag = 2131230843;
  }
}
