package app.resources;

/**
 * R.dimen resource ids; res/values/public.xml pins each name to its number.
 */
public final class DimenIds {

    public static final int fb_margin_override_bottom   = 2131165184;
    public static final int fb_margin_override_lr       = 2131165185;
    public static final int fb_margin_override_top      = 2131165186;
    public static final int recycler_places_item_offset = 2131165187;
}
