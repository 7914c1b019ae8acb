/*
 * Holds six int menu constants that are assigned in a static initializer when the class loads.
 * Because they are blank finals and not compile-time constants, readers fetch them from this class
 * and do not inline them.
 */
package app.resources;

public final class MenuRes {

    static {
        menu_search = 2131558405;
        act_menu_main_drawer = 2131558400;
        act_menu_trip_list = 2131558401;
        act_menu_trip_list_replan = 2131558402;
        popup_menu_order = 2131558406;
        jmjlinks_list = 2131558403;
    }

    public static final int menu_search;
    public static final int act_menu_main_drawer;
    public static final int act_menu_trip_list;
    public static final int act_menu_trip_list_replan;
    public static final int popup_menu_order;
    public static final int jmjlinks_list;
}
