package app.resources;

/**
 * R.layout resource ids; res/values/public.xml pins each name to its number.
 */
public final class LayoutIds {

    public static final int act_frag_container_fabmenu            = 2131492864;
    public static final int act_generic_frag_container            = 2131492865;
    public static final int act_nav_drawer_main                   = 2131492866;
    public static final int activity_cities_list                  = 2131492867;
    public static final int activity_currency_list                = 2131492868;
    public static final int activity_filter_list_hotel_v3         = 2131492869;
    public static final int activity_filter_list_trip_listview_v3 = 2131492870;
    public static final int activity_filter_list_v3               = 2131492871;
    public static final int activity_friends_list                 = 2131492872;
    public static final int activity_login_auth                   = 2131492873;
    public static final int activity_login_email_form             = 2131492874;
    public static final int activity_main                         = 2131492875;
    public static final int activity_order_list                   = 2131492876;
    public static final int activity_people_comment_full          = 2131492877;
    public static final int activity_places_details_v3            = 2131492878;
    public static final int activity_places_list                  = 2131492879;
    public static final int activity_places_map                   = 2131492880;
    public static final int activity_places_map_alter_routes      = 2131492881;
    public static final int activity_places_photo_gallery_grid    = 2131492882;
    public static final int activity_preferences_step             = 2131492883;
    public static final int activity_splash                       = 2131492884;
    public static final int activity_trips_stage_one_v3           = 2131492885;
    public static final int activity_trips_stage_two              = 2131492886;
    public static final int details_webview                       = 2131492887;
    public static final int dialog_creating_trip                  = 2131492888;
    public static final int dialog_rate_app                       = 2131492889;
    public static final int exp_listview_group                    = 2131492890;
    public static final int exp_listview_item                     = 2131492891;
    public static final int frag_add_new_place_step_1             = 2131492892;
    public static final int frag_add_new_place_step_2             = 2131492893;
    public static final int frag_explore_services_webview         = 2131492894;
    public static final int frag_home                             = 2131492895;
    public static final int frag_horiz_top_places                 = 2131492896;
    public static final int frag_horiz_top_places_attraction_item = 2131492897;
    public static final int frag_horiz_top_places_best_trip_item  = 2131492898;
    public static final int frag_horiz_top_places_item            = 2131492899;
    public static final int frag_login_terms                      = 2131492900;
    public static final int frag_places_list_recycler             = 2131492901;
    public static final int frag_places_tabs                      = 2131492902;
    public static final int frag_preferences_step_1               = 2131492903;
    public static final int frag_preferences_step_2               = 2131492904;
    public static final int frag_preferences_step_3               = 2131492905;
    public static final int frag_profile_v3                       = 2131492906;
    public static final int frag_rdleadblog                       = 2131492907;
    public static final int frag_talk_to_us                       = 2131492908;
    public static final int frag_trip_listview                    = 2131492909;
    public static final int fragment_frag_hotel_search_form       = 2131492910;
    public static final int nav_drawer_item_row                   = 2131492911;
    public static final int nav_drawer_layout                     = 2131492912;
    public static final int nav_header_main                       = 2131492913;
    public static final int slide_fragment_top_circles            = 2131492914;
    public static final int spinner_item                          = 2131492915;
    public static final int widget_cities_list_grid_row           = 2131492916;
    public static final int widget_filter_v3_item                 = 2131492917;
    public static final int widget_gallery_grid_row               = 2131492918;
    public static final int widget_list_item_alter_route          = 2131492919;
    public static final int widget_list_item_currencylist         = 2131492920;
    public static final int widget_list_item_frag_profile         = 2131492921;
    public static final int widget_list_item_friendlist           = 2131492922;
    public static final int widget_list_item_people_comments      = 2131492923;
    public static final int widget_list_item_places               = 2131492924;
    public static final int widget_list_item_trip_listview        = 2131492925;
    public static final int widget_list_item_trip_v3              = 2131492926;
    public static final int widget_mark_number_overlay_v3         = 2131492927;
    public static final int widget_place_list_item_card           = 2131492928;
    public static final int widget_price_details_bar              = 2131492929;
    public static final int widget_profile_food_that_like_item    = 2131492930;
    public static final int widget_profile_what_like_to_do_item   = 2131492931;
    public static final int widget_public_transport_info          = 2131492932;
    public static final int widget_public_transport_vehicle       = 2131492933;
    public static final int widget_time_table_item                = 2131492934;
    public static final int widget_trip_rd_lead                   = 2131492935;
    public static final int activity_login_home                   = 2131492936;
    public static final int widget_edit_email                     = 2131492937;

    public static final int activity_config_options        = 2131492938;
    public static final int activity_tuto                  = 2131492939;
    public static final int widget_edit_trip_name          = 2131492940;
}
