package app.resources;

/**
 * R.anim resource ids; res/values/public.xml pins each name to its number.
 */
public final class AnimRes {

    public static final int animacao_lista_top = 2130837504;
    public static final int fade_in_anim       = 2130837505;
    public static final int fade_out_anim      = 2130837506;
    public static final int push_left_in       = 2130837507;
    public static final int push_left_out      = 2130837508;
    public static final int push_right_in      = 2130837509;
    public static final int push_right_out     = 2130837510;
    public static final int slide_in_left      = 2130837511;
}
