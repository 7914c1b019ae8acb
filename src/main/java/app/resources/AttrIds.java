package app.resources;

/**
 * R.attr resource ids; res/values/public.xml pins each name to its number.
 */
public final class AttrIds {

    public static final int fontPath = 2130771968;
}
