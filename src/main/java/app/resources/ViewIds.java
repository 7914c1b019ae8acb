/*
 * Declares a fixed table of named int constants, each set from a literal between 2131296262 and
 * 2131297365, so that other code can name a number instead of writing it out. The class holds no
 * methods and no instance state, and nothing is computed at run time. Every field is public,
 * static, final and set from a literal, so each one is a compile-time constant. The compiler
 * copies the number into any class that names it, so a changed value reaches those classes only
 * when they are recompiled. The declarations form two runs, each ascending by value, and the
 * numbers of the two runs interleave.
 */
package app.resources;

/**
 * Because the class is final it cannot be extended. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every member is static.
 * Code outside the package reaches a field as ViewIds.name, or by its bare name after a static
 * import.
 */
public final class ViewIds {

    /**
     * Java allows the leading underscore in this name. The value 2131296262 is the smallest in the
     * class. The name is not the same as undobar_button, undobar_divider and undobar_message
     * further down, which hold 2131297124 to 2131297126.
     */
    public static final int _undobar = 2131296262;
    /**
     * In the first run each value is larger than the one before, but numbers are skipped.
     * 2131296262 is followed here by 2131296265, while 2131296263 and 2131296264 are held by
     * act_auth_button_forgot_password and act_calendar_calendar_view in the second run. Neither
     * run alone covers a contiguous range.
     */
    public static final int act_calendar_linear_full = 2131296265;

    /**
     * The five act_cities_intro_ constants hold consecutive values, 2131296266 to 2131296270, in
     * the order they are declared. The following act_cities_list_gridview, at 2131296271, is
     * declared in the second run.
     */
    public static final int act_cities_intro_relative_choose_destiny = 2131296266;

    public static final int act_cities_intro_relative_last_destiny = 2131296267;

    public static final int act_cities_intro_text_last_city_name = 2131296268;

    public static final int act_cities_intro_text_last_city_title = 2131296269;

    public static final int act_cities_intro_textview_choose_destiny = 2131296270;

    /**
     * The act_dialog_ constants in this run are 2131296276, 2131296277, 2131296279 and 2131296280.
     * The gap at 2131296278 is act_dialog_relative_loading in the second run, so one name prefix
     * can have its values split between the two runs.
     */
    public static final int act_dialog_button_dialogCancel = 2131296276;

    public static final int act_dialog_button_dialogOk = 2131296277;

    public static final int act_dialog_textView_dialogTitle = 2131296279;

    public static final int act_dialog_textView_dialog_message = 2131296280;

    /**
     * Its value 2131296285 sits directly before act_explore_services_webview, 2131296286, which is
     * declared in the second run.
     */
    public static final int act_explore_services_center_progress = 2131296285;

    /**
     * The act_filter_list_ constants in this run take 2131296287 to 2131296290, then 2131296293,
     * 2131296294, 2131296297 and 2131296299. The numbers between are held by
     * hotel_category_container, hotel_price_container, bt_minus, bt_plus, motivations_container
     * and the two text_ constants of the same prefix in the second run.
     */
    public static final int act_filter_list_button_all = 2131296287;

    public static final int act_filter_list_button_applic = 2131296288;

    public static final int act_filter_list_button_none = 2131296289;

    public static final int act_filter_list_frame_div = 2131296290;

    public static final int act_filter_list_linear_full = 2131296293;

    public static final int act_filter_list_listview = 2131296294;

    /**
     * The segment listivew is spelled this way in every name that uses it here. Java matches
     * identifiers exactly, so any reference has to copy that spelling.
     */
    public static final int act_filter_list_trip_listivew_days_number_container = 2131296297;

    public static final int act_filter_list_trip_listivew_tag_container = 2131296299;

    /**
     * The act_home_login_ constants in this run are 2131296310, 2131296312, 2131296313 and
     * 2131296316. The second run fills the same stretch with 2131296305 to 2131296309, 2131296311,
     * 2131296314, 2131296315 and 2131296317 to 2131296321.
     */
    public static final int act_home_login_image_logo_tordeno = 2131296310;

    public static final int act_home_login_linear_buttons_layout = 2131296312;

    public static final int act_home_login_linear_logo_layout = 2131296313;

    /**
     * The segment separete is spelled the same way in act_home_login_separete_button_register,
     * act_home_login_separete_button_signup_email and act_login_separete_button_facebook3.
     * References must use it exactly.
     */
    public static final int act_home_login_separete_linear_buttons_layout = 2131296316;

    public static final int act_home_tabs_viewpager = 2131296322;

    public static final int act_image_view_touch = 2131296323;

    public static final int act_jmjlinks_list_listview = 2131296324;

    /**
     * The six act_load_trip_list_ constants hold consecutive values, 2131296325 to 2131296330.
     */
    public static final int act_load_trip_list_linear_no_trip_found = 2131296325;

    public static final int act_load_trip_list_linear_top_bar = 2131296326;

    public static final int act_load_trip_list_listview_loadtrips = 2131296327;

    public static final int act_load_trip_list_text_loading = 2131296328;

    public static final int act_load_trip_list_text_no_trip_found = 2131296329;

    public static final int act_load_trip_list_text_title = 2131296330;

    /**
     * The jump from 2131296330 to 2131296343 is filled by the act_login_ constants, 2131296331 to
     * 2131296342, which are declared in the second run.
     */
    public static final int act_main_button_testedb = 2131296343;

    public static final int act_open_street_maps_relative_map_container = 2131296344;

    /**
     * The act_places_details_ constants from here through act_places_details_transparent_image
     * hold 57 consecutive values, 2131296357 to 2131296413. The act_places_details_v3_ block in
     * the second run continues directly from 2131296414.
     */
    public static final int act_places_details_button_booking = 2131296357;

    public static final int act_places_details_button_report_place = 2131296358;

    public static final int act_places_details_frame_top = 2131296359;

    public static final int act_places_details_image_location = 2131296360;

    public static final int act_places_details_image_logo_booking = 2131296361;

    public static final int act_places_details_image_logo_citydiscovery = 2131296362;

    public static final int act_places_details_image_logo_foursquare = 2131296363;

    public static final int act_places_details_image_logo_kekanto = 2131296364;

    public static final int act_places_details_image_logo_riotur = 2131296365;

    public static final int act_places_details_image_logo_tripadvisor = 2131296366;

    public static final int act_places_details_image_logo_wikipedia = 2131296367;

    public static final int act_places_details_image_star_favorite = 2131296368;

    public static final int act_places_details_linear_begins = 2131296369;

    public static final int act_places_details_linear_booking = 2131296370;

    public static final int act_places_details_linear_description = 2131296371;

    public static final int act_places_details_linear_duration = 2131296372;

    public static final int act_places_details_linear_fav_and_phone = 2131296373;

    public static final int act_places_details_linear_favorite = 2131296374;

    public static final int act_places_details_linear_highlights = 2131296375;

    public static final int act_places_details_linear_location = 2131296376;

    public static final int act_places_details_linear_map = 2131296377;

    public static final int act_places_details_linear_osm_container = 2131296378;

    public static final int act_places_details_linear_phone_number = 2131296379;

    public static final int act_places_details_linear_price = 2131296380;

    public static final int act_places_details_linear_price_low_rate = 2131296381;

    public static final int act_places_details_linear_report_error = 2131296382;

    public static final int act_places_details_linear_reviews = 2131296383;

    public static final int act_places_details_linear_source = 2131296384;

    public static final int act_places_details_linear_stars_ref = 2131296385;

    public static final int act_places_details_linear_time_table = 2131296386;

    public static final int act_places_details_linear_time_table_container = 2131296387;

    public static final int act_places_details_linear_type = 2131296388;

    public static final int act_places_details_linear_website = 2131296389;

    public static final int act_places_details_map_mapview = 2131296390;

    public static final int act_places_details_scrollview = 2131296391;

    /**
     * The name ends in addres, with one s. It is a different constant from
     * act_places_details_v3_text_address (2131296459) and from widget_item_place_text_addres
     * (2131297186).
     */
    public static final int act_places_details_text_addres = 2131296392;

    public static final int act_places_details_text_begins_value = 2131296393;

    public static final int act_places_details_text_description_title = 2131296394;

    public static final int act_places_details_text_description_value = 2131296395;

    public static final int act_places_details_text_duration = 2131296396;

    public static final int act_places_details_text_favorite = 2131296397;

    public static final int act_places_details_text_highlights_title = 2131296398;

    public static final int act_places_details_text_highlights_value = 2131296399;

    public static final int act_places_details_text_location = 2131296400;

    public static final int act_places_details_text_money_sign = 2131296401;

    public static final int act_places_details_text_name = 2131296402;

    public static final int act_places_details_text_open_with = 2131296403;

    public static final int act_places_details_text_phone_number = 2131296404;

    public static final int act_places_details_text_price_title = 2131296405;

    public static final int act_places_details_text_price_value = 2131296406;

    public static final int act_places_details_text_reviews = 2131296407;

    public static final int act_places_details_text_site_url = 2131296408;

    public static final int act_places_details_text_type_description = 2131296409;

    public static final int act_places_details_text_type_title = 2131296410;

    public static final int act_places_details_text_value_low_rate = 2131296411;

    public static final int act_places_details_text_value_low_rate_desc_top = 2131296412;

    public static final int act_places_details_transparent_image = 2131296413;

    /**
     * The act_places_list_ constants in this run are 2131296490 to 2131296500 and then 2131296506.
     * The second run holds the bar_ constants at 2131296487 to 2131296489 and the top_ constants
     * at 2131296501 to 2131296505 and 2131296507 to 2131296512.
     */
    public static final int act_places_list_linear_empty_msg = 2131296490;

    public static final int act_places_list_linear_top_filter_container = 2131296491;

    public static final int act_places_list_listview_places = 2131296492;

    public static final int act_places_list_relative_add_place_tuto = 2131296493;

    /**
     * The four numbered tab constants hold consecutive values, 2131296494 to 2131296497. The digit
     * in each name is one more than the value's distance from 2131296494, but that only follows
     * from how these four literals are written.
     */
    public static final int act_places_list_sel_linear_tab_1 = 2131296494;

    public static final int act_places_list_sel_linear_tab_2 = 2131296495;

    public static final int act_places_list_sel_linear_tab_3 = 2131296496;

    public static final int act_places_list_sel_linear_tab_4 = 2131296497;

    public static final int act_places_list_sel_viewpager = 2131296498;

    /**
     * This name differs from the one above only by the trailing 2, and its value is one larger,
     * 2131296499 against 2131296498.
     */
    public static final int act_places_list_sel_viewpager2 = 2131296499;

    public static final int act_places_list_text_search = 2131296500;

    /**
     * Its value 2131296506 lies in the middle of the act_places_list_top_ constants of the second
     * run. Those run 2131296501 to 2131296505 before it and 2131296507 to 2131296512 after it.
     */
    public static final int act_places_list_top_text_city = 2131296506;

    /**
     * The act_places_photo_ constants here are 2131296523 to 2131296526, 2131296528 and 2131296530
     * to 2131296533. The gaps at 2131296527 and 2131296529 are act_places_photo_gall_gridview and
     * act_places_photo_gallery_linear_photo_container in the second run.
     */
    public static final int act_places_photo_big_size_button_close = 2131296523;

    public static final int act_places_photo_big_size_image_photo = 2131296524;

    public static final int act_places_photo_big_size_linear_photo = 2131296525;

    public static final int act_places_photo_big_size_text_loading = 2131296526;

    public static final int act_places_photo_gallery_fellow_linear_photo_container = 2131296528;

    public static final int act_places_photo_grid_big_size_image_photo = 2131296530;

    public static final int act_places_photo_grid_big_size_linear_photo = 2131296531;

    public static final int act_places_photo_grid_big_size_text_info = 2131296532;

    public static final int act_places_photo_grid_big_size_text_loading = 2131296533;

    public static final int act_site_webview = 2131296534;

    /**
     * Its value 2131296536 is the only act_stage_one_v3_ constant in this run. The rest of that
     * prefix holds 2131296535 and 2131296537 to 2131296549 in the second run.
     */
    public static final int act_stage_one_v3_linear_add_hotel = 2131296536;

    /**
     * The seven act_trip_list_ constants hold consecutive values, 2131296550 to 2131296556.
     */
    public static final int act_trip_list_linear_map = 2131296550;

    public static final int act_trip_list_linear_osm_container = 2131296551;

    public static final int act_trip_list_linear_top_bar = 2131296552;

    public static final int act_trip_list_listview_screenplay = 2131296553;

    public static final int act_trip_list_map_mapview = 2131296554;

    public static final int act_trip_list_text_creating = 2131296555;

    public static final int act_trip_list_transparent_image = 2131296556;

    /**
     * Its value 2131296570 ends a span whose other members, 2131296557 to 2131296569, are the
     * act_trip_v3_list_ constants of the second run.
     */
    public static final int act_trip_v3_list_transparent_image = 2131296570;

    /**
     * The thirteen act_trips_stage_one_ constants hold consecutive values, 2131296571 to
     * 2131296583. The act_trips_stage_two_ constants carry on from 2131296584 in the second run.
     */
    public static final int act_trips_stage_one_button_next = 2131296571;

    public static final int act_trips_stage_one_edit_day_value = 2131296572;

    public static final int act_trips_stage_one_edit_places_values = 2131296573;

    public static final int act_trips_stage_one_linear_departure_date = 2131296574;

    public static final int act_trips_stage_one_linear_hotel = 2131296575;

    public static final int act_trips_stage_one_linear_how_many_days = 2131296576;

    public static final int act_trips_stage_one_linear_some_places_go = 2131296577;

    public static final int act_trips_stage_one_text_date_desc = 2131296578;

    public static final int act_trips_stage_one_text_departure_date = 2131296579;

    public static final int act_trips_stage_one_text_hotel = 2131296580;

    public static final int act_trips_stage_one_text_hotel_desc = 2131296581;

    public static final int act_trips_stage_one_text_how_many_days = 2131296582;

    public static final int act_trips_stage_one_text_some_places = 2131296583;

    /**
     * The four constants action0 to action3 hold consecutive values, 2131296600 to 2131296603.
     */
    public static final int action0 = 2131296600;

    public static final int action1 = 2131296601;

    public static final int action2 = 2131296602;

    public static final int action3 = 2131296603;

    /**
     * The seven action_bar names take 2131296604 to 2131296610. The longer names share only a
     * prefix with action_bar and are separate fields with their own values.
     */
    public static final int action_bar = 2131296604;

    public static final int action_bar_activity_content = 2131296605;

    public static final int action_bar_container = 2131296606;

    public static final int action_bar_root = 2131296607;

    public static final int action_bar_spinner = 2131296608;

    public static final int action_bar_subtitle = 2131296609;

    public static final int action_bar_title = 2131296610;

    public static final int action_container = 2131296611;

    public static final int action_context_bar = 2131296612;

    public static final int action_divider = 2131296613;

    public static final int action_image = 2131296614;

    public static final int action_menu_divider = 2131296615;

    public static final int action_menu_presenter = 2131296616;

    public static final int action_mode_bar = 2131296617;

    public static final int action_mode_bar_stub = 2131296618;

    public static final int action_mode_close_button = 2131296619;

    public static final int action_settings = 2131296620;

    public static final int action_text = 2131296621;

    public static final int actions = 2131296622;

    /**
     * After this, at 2131296623, the first run jumps to 2131296653. The ad_new_place_step1_ and
     * ad_new_place_step2_ constants of the second run hold 2131296624 to 2131296652.
     */
    public static final int activity_chooser_view_content = 2131296623;

    /**
     * Short names such as add, auto, bottom, center, none and top are plain identifiers. Outside
     * this class they have to be written ViewIds.add and so on, unless a static import brings them
     * in.
     */
    public static final int add = 2131296653;

    public static final int adjust_height = 2131296654;

    public static final int adjust_width = 2131296655;

    /**
     * This name is in camelCase, while most names here use underscores. Java keeps both forms, and
     * a lookup must match the case exactly.
     */
    public static final int alertTitle = 2131296656;

    public static final int async = 2131296662;

    public static final int auto = 2131296663;

    public static final int automatic = 2131296664;

    /**
     * The values jump from 2131296664 to 2131296666. The second run holds nothing between
     * 2131296664 and 2131296666 either, so no constant in this class has the value 2131296665.
     */
    public static final int blocking = 2131296666;

    public static final int bottom = 2131296667;

    public static final int box_count = 2131296668;

    /**
     * The six bubble_ constants hold consecutive values, 2131296669 to 2131296674.
     */
    public static final int bubble_description = 2131296669;

    public static final int bubble_full_widget = 2131296670;

    public static final int bubble_image = 2131296671;

    public static final int bubble_moreinfo = 2131296672;

    public static final int bubble_subdescription = 2131296673;

    public static final int bubble_title = 2131296674;

    public static final int button = 2131296675;

    public static final int buttonPanel = 2131296676;

    public static final int calendar_grid = 2131296677;

    public static final int calligraphy_tag_id = 2131296678;

    public static final int cancel_action = 2131296679;

    public static final int cancel_button = 2131296680;

    public static final int center = 2131296681;

    public static final int checkbox = 2131296684;

    public static final int chronometer = 2131296685;

    /**
     * Two separate constants are declared whose names differ only in case and underscore:
     * clickRemove at 2131296686 and click_remove at 2131296687. flingRemove, further on at
     * 2131296766, follows the camelCase form.
     */
    public static final int clickRemove = 2131296686;

    public static final int click_remove = 2131296687;

    /**
     * The ten constants that start with com_ hold consecutive values, 2131296692 to 2131296701, in
     * the order they are declared.
     */
    public static final int com_facebook_body_frame = 2131296692;

    public static final int com_facebook_button_xout = 2131296693;

    public static final int com_facebook_device_auth_instructions = 2131296694;

    public static final int com_facebook_fragment_container = 2131296695;

    public static final int com_facebook_login_fragment_progress_bar = 2131296696;

    public static final int com_facebook_smart_instructions_0 = 2131296697;

    public static final int com_facebook_smart_instructions_or = 2131296698;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296699;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296700;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296701;

    public static final int confirmation_code = 2131296702;

    /**
     * The names content, contentPanel and content_frame are three separate fields at 2131296704,
     * 2131296705 and 2131296706. The last of them is declared in the second run, next to container
     * at 2131296703.
     */
    public static final int content = 2131296704;

    public static final int contentPanel = 2131296705;

    public static final int coordinator = 2131296707;

    public static final int custom = 2131296708;

    public static final int customPanel = 2131296709;

    public static final int dark = 2131296710;

    public static final int decor_content_parent = 2131296711;

    public static final int default_activity_button = 2131296712;

    /**
     * The five design_ constants hold consecutive values, 2131296713 to 2131296717.
     */
    public static final int design_bottom_sheet = 2131296713;

    public static final int design_menu_item_action_area = 2131296714;

    public static final int design_menu_item_action_area_stub = 2131296715;

    public static final int design_menu_item_text = 2131296716;

    public static final int design_navigation_view = 2131296717;

    /**
     * The dialog_datepicker_ constants take 2131296718 to 2131296721, and the
     * dialog_edit_name_trip_ constants follow at 2131296722 to 2131296725. They are declared as
     * two separate consecutive blocks.
     */
    public static final int dialog_datepicker_button_ok = 2131296718;

    public static final int dialog_datepicker_picker = 2131296719;

    public static final int dialog_datepicker_picker_custom = 2131296720;

    public static final int dialog_datepicker_text_title = 2131296721;

    /**
     * The segment buton, with one t, appears in this name and in the ok counterpart below. It is
     * also used by the dialog_rate_ and widget_edit_ constants of the second run.
     */
    public static final int dialog_edit_name_trip_buton_cancel = 2131296722;

    public static final int dialog_edit_name_trip_buton_ok = 2131296723;

    public static final int dialog_edit_name_trip_edit_name = 2131296724;

    public static final int dialog_edit_name_trip_text_share = 2131296725;

    public static final int dialog_numberpicker_text_title = 2131296726;

    /**
     * Its value 2131296729 lies between dialog_rate_buton_no and dialog_rate_buton_ok at
     * 2131296727 and 2131296728, and dialog_rate_edittext_msg and dialog_rate_text_switcher_msg at
     * 2131296730 and 2131296731. All four of those are declared in the second run.
     */
    public static final int dialog_rate_container = 2131296729;

    public static final int display_always = 2131296738;

    public static final int down = 2131296739;

    public static final int edit_query = 2131296742;

    public static final int end = 2131296743;

    public static final int end_padder = 2131296744;

    public static final int expand_activities_button = 2131296751;

    public static final int expanded_menu = 2131296752;

    /**
     * The three numbered constants hold consecutive values, 2131296753 to 2131296755. They come
     * just before the fab constants of the second run, which start at 2131296756.
     */
    public static final int explore_home_frag_trip_create_fast_roadmap_1 = 2131296753;

    public static final int explore_home_frag_trip_create_fast_roadmap_2 = 2131296754;

    public static final int explore_home_frag_trip_create_fast_roadmap_3 = 2131296755;

    /**
     * fab_label, at 2131296760, is declared apart from fab and the three fabMenuOrderFilter
     * constants (2131296756 to 2131296759) in the second run, but its value directly follows
     * theirs.
     */
    public static final int fab_label = 2131296760;

    public static final int fill = 2131296761;

    public static final int filled = 2131296764;

    public static final int fixed = 2131296765;

    public static final int flingRemove = 2131296766;

    public static final int forever = 2131296767;

    /**
     * The eight frag_explore_linear_bt_ constants hold consecutive values, 2131296769 to
     * 2131296776.
     */
    public static final int frag_explore_linear_bt_accommodation = 2131296769;

    public static final int frag_explore_linear_bt_ballad = 2131296770;

    public static final int frag_explore_linear_bt_favorite = 2131296771;

    public static final int frag_explore_linear_bt_metro_map = 2131296772;

    public static final int frag_explore_linear_bt_places_around_me = 2131296773;

    public static final int frag_explore_linear_bt_restaurants = 2131296774;

    public static final int frag_explore_linear_bt_tours = 2131296775;

    public static final int frag_explore_linear_bt_visit = 2131296776;

    public static final int frag_people_comments_listview = 2131296796;

    /**
     * The step1, step2 and step3 title constants hold 2131296801, 2131296808 and 2131296815. Each
     * sits inside its own step's block of the second run. For step1 that block is back 2131296799,
     * next 2131296800, title 2131296801, then the toggles 2131296802 to 2131296805.
     */
    public static final int frag_pref_step1_text_title = 2131296801;

    public static final int frag_pref_step2_text_title = 2131296808;

    public static final int frag_pref_step3_text_title = 2131296815;

    /**
     * These two hold 2131296824 and 2131296825. They fall between frag_prof_linear_location at
     * 2131296823 and frag_prof_linear_user_photo at 2131296826, both declared in the second run.
     */
    public static final int frag_prof_linear_top_1 = 2131296824;

    public static final int frag_prof_linear_top_2 = 2131296825;

    public static final int frag_rdleadblog_img_topo = 2131296834;

    /**
     * The nine frag_trips_home_ constants hold consecutive values, 2131296837 to 2131296845.
     */
    public static final int frag_trips_home_button_create_fast_roadmap = 2131296837;

    public static final int frag_trips_home_button_create_roadmap = 2131296838;

    public static final int frag_trips_home_linear_create_fast_roadmap = 2131296839;

    public static final int frag_trips_home_linear_create_roadmap = 2131296840;

    public static final int frag_trips_home_linear_route_container = 2131296841;

    public static final int frag_trips_home_text_create_roadmap1 = 2131296842;

    public static final int frag_trips_home_text_create_roadmap2 = 2131296843;

    public static final int frag_trips_home_text_create_roadmap3 = 2131296844;

    public static final int frag_trips_home_text_routes_more_accessed = 2131296845;

    /**
     * The three linear_banner constants hold 2131296848, 2131296851 and 2131296853. Their matching
     * container constants, 2131296847, 2131296850 and 2131296852, are in the second run, as is
     * city_pass text_msg at 2131296849.
     */
    public static final int frame_places_frag_banner_city_pass_linear_banner = 2131296848;

    public static final int frame_places_frag_banner_tordeno_linear_banner = 2131296851;

    public static final int frame_places_frag_banner_rental_cars_linear_banner = 2131296853;

    public static final int ghost_view = 2131296869;

    public static final int group_divider = 2131296870;

    public static final int home = 2131296871;

    public static final int hybrid = 2131296875;

    public static final int icon = 2131296876;

    public static final int icon_group = 2131296877;

    public static final int icon_only = 2131296878;

    public static final int image = 2131296880;

    /**
     * imageLogo and imageView1 are camelCase names at 2131296881 and 2131296882. The trailing
     * digit in imageView1 does not relate to its value.
     */
    public static final int imageLogo = 2131296881;

    public static final int imageView1 = 2131296882;

    public static final int imgToolbar = 2131296883;

    public static final int indicator = 2131296884;

    public static final int info = 2131296885;

    public static final int inline = 2131296886;

    public static final int italic = 2131296887;

    public static final int item_touch_helper_previous_elevation = 2131296888;

    public static final int labeled = 2131296889;

    /**
     * The name pairs large/largeLabel, at 2131296890 and 2131296891, and small/smallLabel, at
     * 2131297044 and 2131297045, are adjacent numbers within each pair only.
     */
    public static final int large = 2131296890;

    public static final int largeLabel = 2131296891;

    public static final int left = 2131296892;

    public static final int light = 2131296894;

    /**
     * line1 and line3 hold the adjacent values 2131296895 and 2131296896. The digit in these names
     * therefore does not mark an offset from a base value.
     */
    public static final int line1 = 2131296895;

    public static final int line3 = 2131296896;

    public static final int listMode = 2131296897;

    public static final int list_item = 2131296898;

    public static final int marquee = 2131296899;

    public static final int masked = 2131296900;

    public static final int media_actions = 2131296901;

    public static final int media_card_view = 2131296902;

    /**
     * The three menu_trip_list_ constants hold consecutive values, 2131296903 to 2131296905.
     */
    public static final int menu_trip_list_replan = 2131296903;

    public static final int menu_trip_list_save = 2131296904;

    public static final int menu_trip_list_share = 2131296905;

    public static final int message = 2131296906;

    public static final int middle = 2131296907;

    public static final int mini = 2131296908;

    public static final int mtrl_child_content_container = 2131296909;

    public static final int mtrl_internal_children_alpha_tag = 2131296910;

    public static final int multiply = 2131296911;

    public static final int my_appbar_container = 2131296912;

    /**
     * These two nav_group_ constants hold 2131296916 and 2131296917. They sit between nav_blog at
     * 2131296915 and nav_home at 2131296918, which belong to the larger nav_ block of the second
     * run.
     */
    public static final int nav_group_more = 2131296916;

    public static final int nav_group_places = 2131296917;

    public static final int navigation_header_container = 2131296966;

    public static final int never_display = 2131296968;

    public static final int none = 2131296969;

    public static final int normal = 2131296970;

    public static final int notification_background = 2131296971;

    public static final int notification_main_column = 2131296972;

    public static final int notification_main_column_container = 2131296973;

    /**
     * The names onDown, onLongPress and onMove look like method names but are int fields. They
     * hold consecutive values, 2131296974 to 2131296976.
     */
    public static final int onDown = 2131296974;

    public static final int onLongPress = 2131296975;

    public static final int onMove = 2131296976;

    public static final int open_graph = 2131296977;

    public static final int outline = 2131296978;

    public static final int page = 2131296979;

    public static final int pager = 2131296980;

    public static final int parallax = 2131296981;

    public static final int parentPanel = 2131296982;

    public static final int parent_matrix = 2131296983;

    /**
     * The seventeen perfil_trips_home_ constants hold consecutive values, 2131296984 to
     * 2131297000.
     */
    public static final int perfil_trips_home_button_logoff = 2131296984;

    public static final int perfil_trips_home_image_photo = 2131296985;

    public static final int perfil_trips_home_linear_button_download = 2131296986;

    public static final int perfil_trips_home_linear_favorite_places = 2131296987;

    public static final int perfil_trips_home_linear_food_that_like = 2131296988;

    public static final int perfil_trips_home_linear_food_that_like_container = 2131296989;

    public static final int perfil_trips_home_linear_routes_created = 2131296990;

    public static final int perfil_trips_home_linear_what_like_to_do = 2131296991;

    public static final int perfil_trips_home_linear_what_like_to_do_container = 2131296992;

    public static final int perfil_trips_home_text_dow_map = 2131296993;

    public static final int perfil_trips_home_text_favorite_places_desc = 2131296994;

    public static final int perfil_trips_home_text_favorite_places_value = 2131296995;

    public static final int perfil_trips_home_text_foods_i_like = 2131296996;

    public static final int perfil_trips_home_text_name = 2131296997;

    public static final int perfil_trips_home_text_routes_created_desc = 2131296998;

    public static final int perfil_trips_home_text_routes_created_value = 2131296999;

    public static final int perfil_trips_home_text_things_i_like = 2131297000;

    /**
     * pin and the three progress_ constants take 2131297001 to 2131297004. The promo_ constants of
     * the second run then hold 2131297005 to 2131297007.
     */
    public static final int pin = 2131297001;

    public static final int progress_bar = 2131297002;

    public static final int progress_circular = 2131297003;

    public static final int progress_horizontal = 2131297004;

    public static final int radio = 2131297008;

    public static final int right = 2131297010;

    public static final int right_icon = 2131297011;

    public static final int right_side = 2131297012;

    public static final int satellite = 2131297013;

    public static final int save_image_matrix = 2131297014;

    public static final int save_non_transition_alpha = 2131297015;

    public static final int save_scale_type = 2131297016;

    public static final int screen = 2131297017;

    /**
     * The four scroll names hold consecutive values, 2131297019 to 2131297022. scrollView and
     * scrollable differ by more than case and are separate fields.
     */
    public static final int scrollIndicatorDown = 2131297019;

    public static final int scrollIndicatorUp = 2131297020;

    public static final int scrollView = 2131297021;

    public static final int scrollable = 2131297022;

    /**
     * The ten search_ constants hold consecutive values, 2131297024 to 2131297033. The bare name
     * search, one lower at 2131297023, is declared in the second run.
     */
    public static final int search_badge = 2131297024;

    public static final int search_bar = 2131297025;

    public static final int search_button = 2131297026;

    public static final int search_close_btn = 2131297027;

    public static final int search_edit_frame = 2131297028;

    public static final int search_go_btn = 2131297029;

    public static final int search_mag_icon = 2131297030;

    public static final int search_plate = 2131297031;

    public static final int search_src_text = 2131297032;

    public static final int search_voice_btn = 2131297033;

    public static final int select_dialog_listview = 2131297034;

    public static final int selected = 2131297035;

    public static final int shortcut = 2131297036;

    /**
     * A jump from 2131297036 to 2131297044 is filled by the slide_ constants, 2131297040 to
     * 2131297043, in the second run. No constant in either run holds 2131297037, 2131297038 or
     * 2131297039.
     */
    public static final int small = 2131297044;

    public static final int smallLabel = 2131297045;

    public static final int snackbar_action = 2131297046;

    public static final int snackbar_text = 2131297047;

    public static final int spacer = 2131297050;

    /**
     * The two splash_text_ constants hold 2131297052 and 2131297053. splash_image_logo, one below
     * at 2131297051, is in the second run.
     */
    public static final int splash_text_loading = 2131297052;

    public static final int splash_text_title = 2131297053;

    public static final int split_action_bar = 2131297054;

    /**
     * The three src_ constants hold consecutive values, 2131297055 to 2131297057.
     */
    public static final int src_atop = 2131297055;

    public static final int src_in = 2131297056;

    public static final int src_over = 2131297057;

    public static final int standard = 2131297058;

    public static final int start = 2131297059;

    public static final int status_bar_latest_event_content = 2131297060;

    public static final int stretch = 2131297061;

    public static final int submenuarrow = 2131297062;

    public static final int submit_area = 2131297063;

    public static final int tabMode = 2131297064;

    /**
     * The three tag_ constants hold 2131297066 to 2131297068. tabs, one below at 2131297065, is in
     * the second run, and tabMode, at 2131297064, is in this run.
     */
    public static final int tag_transition_group = 2131297066;

    public static final int tag_unhandled_key_event_manager = 2131297067;

    public static final int tag_unhandled_key_listeners = 2131297068;

    public static final int terrain = 2131297075;

    public static final int text = 2131297076;

    public static final int text2 = 2131297077;

    public static final int textSpacerNoButtons = 2131297078;

    public static final int textSpacerNoTitle = 2131297079;

    /**
     * Two spellings sit side by side: text_input_ at 2131297081 and textinput_ at 2131297082 to
     * 2131297084. A reference has to use whichever spelling the field was declared with.
     */
    public static final int text_input_password_toggle = 2131297081;

    public static final int textinput_counter = 2131297082;

    public static final int textinput_error = 2131297083;

    public static final int textinput_helper_text = 2131297084;

    public static final int time = 2131297085;

    public static final int title = 2131297086;

    public static final int titleDividerNoCustom = 2131297087;

    public static final int title_template = 2131297088;

    public static final int toggleButton1 = 2131297089;

    public static final int top = 2131297090;

    public static final int topPanel = 2131297091;

    /**
     * The jump from topPanel at 2131297091 to 2131297110 is filled by eighteen top_place_
     * constants in the second run, 2131297092 to 2131297109.
     */
    public static final int touch_outside = 2131297110;

    /**
     * The five transition_ constants hold consecutive values, 2131297111 to 2131297115.
     */
    public static final int transition_current_scene = 2131297111;

    public static final int transition_layout_save = 2131297112;

    public static final int transition_position = 2131297113;

    public static final int transition_scene_layoutid_cache = 2131297114;

    public static final int transition_transform = 2131297115;

    public static final int triangle = 2131297116;

    /**
     * txtLabel through txtLabel5 hold six consecutive values, 2131297117 to 2131297122. The name
     * without a digit comes first, so txtLabel3 is 2131297120, three above txtLabel.
     */
    public static final int txtLabel = 2131297117;

    public static final int txtLabel1 = 2131297118;

    public static final int txtLabel2 = 2131297119;

    public static final int txtLabel3 = 2131297120;

    public static final int txtLabel4 = 2131297121;

    public static final int txtLabel5 = 2131297122;

    public static final int underline = 2131297123;

    public static final int undobar_button = 2131297124;

    public static final int undobar_divider = 2131297125;

    public static final int undobar_message = 2131297126;

    public static final int uniform = 2131297127;

    public static final int unknown = 2131297128;

    public static final int unlabeled = 2131297129;

    public static final int up = 2131297130;

    /**
     * view_offset_helper at 2131297132 and the two viewpump_ constants at 2131297134 and
     * 2131297135 bracket viewpager at 2131297133, which is in the second run.
     */
    public static final int view_offset_helper = 2131297132;

    public static final int viewpump_layout_res = 2131297134;

    public static final int viewpump_tag_id = 2131297135;

    public static final int visible = 2131297136;

    public static final int wide = 2131297137;

    /**
     * The three widget_download_file_ constants hold consecutive values, 2131297141 to 2131297143.
     */
    public static final int widget_download_file_button_cancel = 2131297141;

    public static final int widget_download_file_progress_bar = 2131297142;

    public static final int widget_download_file_text_progress = 2131297143;

    /**
     * Its value 2131297147 lies between the widget_edit_email_ constants of the second run,
     * 2131297144 to 2131297146, and the widget_edit_name_trip_ ones, 2131297148 to 2131297150.
     */
    public static final int widget_edit_email_text_share = 2131297147;

    public static final int widget_empty_list_msg_img_ico = 2131297151;

    /**
     * The five star_review constants take the odd steps 2131297163, 2131297165, 2131297167,
     * 2131297169 and 2131297171. The plain star1 to star5 constants of the second run hold the
     * values between them, 2131297162, 2131297164 and so on. Adjacent star numbers are therefore
     * two apart.
     */
    public static final int widget_item_place_image_star1_review = 2131297163;

    public static final int widget_item_place_image_star2_review = 2131297165;

    public static final int widget_item_place_image_star3_review = 2131297167;

    public static final int widget_item_place_image_star4_review = 2131297169;

    public static final int widget_item_place_image_star5_review = 2131297171;

    /**
     * These widget_item_place_ values, 2131297176, 2131297179, 2131297181, 2131297185 and
     * 2131297188, are scattered. The second run fills every number from 2131297157 to 2131297197
     * that is not used here.
     */
    public static final int widget_item_place_linear_name = 2131297176;

    public static final int widget_item_place_linear_stars = 2131297179;

    public static final int widget_item_place_linear_stars_parts_review = 2131297181;

    public static final int widget_item_place_right_content = 2131297185;

    public static final int widget_item_place_text_duration_title = 2131297188;

    /**
     * The sixteen widget_item_trip_ constants hold consecutive values, 2131297198 to 2131297213.
     * The widget_item_trip_v3_ constants of the second run carry on from 2131297214.
     */
    public static final int widget_item_trip_image_drag = 2131297198;

    public static final int widget_item_trip_image_ico_travel_type = 2131297199;

    public static final int widget_item_trip_image_photo = 2131297200;

    public static final int widget_item_trip_image_resource_type = 2131297201;

    public static final int widget_item_trip_linear_add_activity = 2131297202;

    public static final int widget_item_trip_linear_bar_travel_type_time = 2131297203;

    public static final int widget_item_trip_linear_center_container = 2131297204;

    public static final int widget_item_trip_linear_full_widget = 2131297205;

    public static final int widget_item_trip_linear_name = 2131297206;

    public static final int widget_item_trip_linear_reg_number = 2131297207;

    public static final int widget_item_trip_linear_resource_content = 2131297208;

    public static final int widget_item_trip_linear_stars_ref = 2131297209;

    public static final int widget_item_trip_text_name = 2131297210;

    /**
     * This name ends in a trailing underscore, as does widget_item_trip_v3_text_reg_number_ at
     * 2131297235. The underscore is part of each identifier.
     */
    public static final int widget_item_trip_text_reg_number_ = 2131297211;

    public static final int widget_item_trip_text_travel_type_description = 2131297212;

    public static final int widget_item_trip_text_travel_type_title = 2131297213;

    /**
     * The four widget_linear_photos_ constants and the three numbered relative containers hold
     * consecutive values, 2131297236 to 2131297242.
     */
    public static final int widget_linear_photos_line = 2131297236;

    public static final int widget_linear_photos_photo1 = 2131297237;

    public static final int widget_linear_photos_photo2 = 2131297238;

    public static final int widget_linear_photos_photo3 = 2131297239;

    public static final int widget_linear_relative_container1 = 2131297240;

    public static final int widget_linear_relative_container2 = 2131297241;

    public static final int widget_linear_relative_container3 = 2131297242;

    public static final int widget_list_item_filter_check_item = 2131297252;

    public static final int widget_list_item_filter_text_name = 2131297253;

    /**
     * The two jmj_link constants hold 2131297259 and 2131297260. The twelve
     * widget_list_item_load_trip_ constants that follow hold consecutive values, 2131297261 to
     * 2131297272.
     */
    public static final int widget_list_item_jmj_link_image_ico = 2131297259;

    public static final int widget_list_item_jmj_link_text_title = 2131297260;

    public static final int widget_list_item_load_trip_button_load_trip = 2131297261;

    public static final int widget_list_item_load_trip_button_remove = 2131297262;

    public static final int widget_list_item_load_trip_image_photo = 2131297263;

    public static final int widget_list_item_load_trip_linear_full_widget = 2131297264;

    public static final int widget_list_item_load_trip_text_created_title = 2131297265;

    public static final int widget_list_item_load_trip_text_created_value = 2131297266;

    public static final int widget_list_item_load_trip_text_days_number = 2131297267;

    public static final int widget_list_item_load_trip_text_destiny_title = 2131297268;

    public static final int widget_list_item_load_trip_text_destiny_value = 2131297269;

    public static final int widget_list_item_load_trip_text_modified_title = 2131297270;

    public static final int widget_list_item_load_trip_text_modified_value = 2131297271;

    public static final int widget_list_item_load_trip_text_name = 2131297272;

    /**
     * The five widget_mark_number_overlay_ constants in this run hold 2131297276 to 2131297280.
     * The _v3 text number, at 2131297281, is in the second run.
     */
    public static final int widget_mark_number_overlay_frame_bg = 2131297276;

    public static final int widget_mark_number_overlay_frame_bg_v3 = 2131297277;

    public static final int widget_mark_number_overlay_image_ico = 2131297278;

    public static final int widget_mark_number_overlay_linear_ball = 2131297279;

    public static final int widget_mark_number_overlay_text_number = 2131297280;

    /**
     * Two sets of six differ only by the underscore inside the name. widget_number_picker_button_1
     * to 6 hold 2131297284 to 2131297289, and widget_numberpicker_button_1 to 6 hold 2131297290 to
     * 2131297295. A reference with the wrong spelling gets the other set's values or no field at
     * all.
     */
    public static final int widget_number_picker_button_1 = 2131297284;

    public static final int widget_number_picker_button_2 = 2131297285;

    public static final int widget_number_picker_button_3 = 2131297286;

    public static final int widget_number_picker_button_4 = 2131297287;

    public static final int widget_number_picker_button_5 = 2131297288;

    public static final int widget_number_picker_button_6 = 2131297289;

    public static final int widget_numberpicker_button_1 = 2131297290;

    public static final int widget_numberpicker_button_2 = 2131297291;

    public static final int widget_numberpicker_button_3 = 2131297292;

    public static final int widget_numberpicker_button_4 = 2131297293;

    public static final int widget_numberpicker_button_5 = 2131297294;

    public static final int widget_numberpicker_button_6 = 2131297295;

    /**
     * Its value 2131297307 sits among the other widget_price_bar_ constants of the second run:
     * 2131297305, 2131297306, 2131297308 and 2131297309.
     */
    public static final int widget_price_bar_linear_container = 2131297307;

    /**
     * The two divisor constants hold 2131297311 and 2131297314. Each is surrounded by its own
     * item's checkbox, text and toggle constants, or seek bar and text constants, from the second
     * run.
     */
    public static final int widget_profile_food_that_like_item_linear_divisor = 2131297311;

    public static final int widget_profile_what_like_to_do_item_linear_divisor = 2131297314;

    /**
     * The capital L in Layout is part of the name. Java is case-sensitive, so
     * widget_title_city_layout_bottom would not refer to this field.
     */
    public static final int widget_title_city_Layout_bottom = 2131297332;

    /**
     * Its value 2131297355 lies inside the widget_trip_listview_ constants of the second run.
     * Those hold 2131297347 to 2131297354 and 2131297356 to 2131297360.
     */
    public static final int widget_trip_listview_relative_top = 2131297355;

    /**
     * This is the largest value in the class, 2131297365. It ends the first run, and it is still
     * 16186282 below the int maximum of 2147483647, so every value here fits in an int without
     * overflow.
     */
    public static final int wrap_content = 2131297365;

    /**
     * The second run begins here with 2131296263, far below the 2131297365 just above. Declaration
     * order therefore does not follow value order across the whole class. Within this run the
     * values rise again, up to 2131297363 in the last field.
     */
    public static final int act_auth_button_forgot_password = 2131296263;

    public static final int act_calendar_calendar_view = 2131296264;

    public static final int act_cities_list_gridview = 2131296271;

    /**
     * The two act_config_options_ constants hold 2131296272 and 2131296273, and the two
     * act_detail_ ones hold 2131296274 and 2131296275. Together they fill the span between
     * act_cities_list_gridview at 2131296271 and the first-run act_dialog_ constants at
     * 2131296276.
     */
    public static final int act_config_options_bt_delete = 2131296272;

    public static final int act_config_options_linear_full = 2131296273;

    public static final int act_detail_center_progress = 2131296274;

    public static final int act_detail_webview = 2131296275;

    public static final int act_dialog_relative_loading = 2131296278;

    /**
     * The four act_dialog_update_ constants hold consecutive values, 2131296281 to 2131296284.
     * They follow directly after the first-run act_dialog_ constants, which end at 2131296280.
     */
    public static final int act_dialog_update_button_dialogCancel = 2131296281;

    public static final int act_dialog_update_button_dialogOk = 2131296282;

    public static final int act_dialog_update_textView_dialogQuestion = 2131296283;

    public static final int act_dialog_update_textView_dialogTitle = 2131296284;

    public static final int act_explore_services_webview = 2131296286;

    public static final int act_filter_list_hotel_category_container = 2131296291;

    public static final int act_filter_list_hotel_price_container = 2131296292;

    /**
     * bt_minus and bt_plus hold 2131296295 and 2131296296. They sit between
     * act_filter_list_listview at 2131296294 and the days_number_container at 2131296297, both in
     * the first run.
     */
    public static final int act_filter_list_trip_listivew_bt_minus = 2131296295;

    public static final int act_filter_list_trip_listivew_bt_plus = 2131296296;

    public static final int act_filter_list_trip_listivew_motivations_container = 2131296298;

    public static final int act_filter_list_trip_listivew_text_days_number_value = 2131296300;

    public static final int act_filter_list_trip_listivew_text_days_of_trip = 2131296301;

    /**
     * The listv3 and filterv3 names hold 2131296302 to 2131296304. They are separate from the
     * act_filter_list_ constants despite the shared wording.
     */
    public static final int act_filter_listv3_linear_comps = 2131296302;

    public static final int act_filter_listv3_linear_full = 2131296303;

    public static final int act_filterv3_exp_listview = 2131296304;

    /**
     * The five act_home_login_button_ constants hold consecutive values, 2131296305 to 2131296309.
     * act_home_login_image_logo_tordeno, in the first run, then follows at 2131296310.
     */
    public static final int act_home_login_button_facebook3 = 2131296305;

    public static final int act_home_login_button_google_sign_in_button = 2131296306;

    public static final int act_home_login_button_register = 2131296307;

    public static final int act_home_login_button_signup_email = 2131296308;

    public static final int act_home_login_imageSwitcher = 2131296309;

    public static final int act_home_login_linear_bg = 2131296311;

    public static final int act_home_login_separete_button_register = 2131296314;

    public static final int act_home_login_separete_button_signup_email = 2131296315;

    public static final int act_home_login_text_guest = 2131296317;

    public static final int act_home_login_text_message = 2131296318;

    public static final int act_home_login_text_message2 = 2131296319;

    public static final int act_home_login_text_message3 = 2131296320;

    public static final int act_home_login_text_message4 = 2131296321;

    /**
     * The act_login_auth_ constants hold 2131296331 to 2131296334, the act_login_email_ ones hold
     * 2131296335 to 2131296340, and separete and terms hold 2131296341 and 2131296342. These
     * twelve consecutive values fill the first run's jump from 2131296330 to 2131296343.
     */
    public static final int act_login_auth_button_login = 2131296331;

    public static final int act_login_auth_edit_email = 2131296332;

    public static final int act_login_auth_edit_password = 2131296333;

    public static final int act_login_auth_main_layout = 2131296334;

    public static final int act_login_email_button_register = 2131296335;

    public static final int act_login_email_edit_email = 2131296336;

    public static final int act_login_email_edit_name = 2131296337;

    public static final int act_login_email_edit_password = 2131296338;

    public static final int act_login_email_linear_main = 2131296339;

    public static final int act_login_email_text_contract_terms = 2131296340;

    public static final int act_login_separete_button_facebook3 = 2131296341;

    public static final int act_login_terms_webview_terms = 2131296342;

    /**
     * The ten act_order_list_ constants hold consecutive values, 2131296345 to 2131296354.
     */
    public static final int act_order_list_bt_1 = 2131296345;

    public static final int act_order_list_bt_2 = 2131296346;

    public static final int act_order_list_bt_3 = 2131296347;

    public static final int act_order_list_bt_4 = 2131296348;

    public static final int act_order_list_bt_5 = 2131296349;

    public static final int act_order_list_bt_hotel_ranking = 2131296350;

    public static final int act_order_list_bt_trips_lasted = 2131296351;

    public static final int act_order_list_bt_trips_most_replanned = 2131296352;

    public static final int act_order_list_bt_trips_most_visited = 2131296353;

    public static final int act_order_list_linear_full = 2131296354;

    public static final int act_people_comm_full_text_comment = 2131296355;

    public static final int act_people_comm_full_text_name = 2131296356;

    /**
     * The 73 act_places_details_v3_ constants hold consecutive values, 2131296414 to 2131296486.
     * They start directly after the first run's act_places_details_ block, which ends at
     * 2131296413.
     */
    public static final int act_places_details_v3_coordinator_layout = 2131296414;

    public static final int act_places_details_v3_frame_buttons_divisor = 2131296415;

    public static final int act_places_details_v3_frame_frag_horiz_list_container = 2131296416;

    public static final int act_places_details_v3_frame_map_bottom_divisor = 2131296417;

    public static final int act_places_details_v3_frame_map_top_divisor = 2131296418;

    public static final int act_places_details_v3_frame_top = 2131296419;

    public static final int act_places_details_v3_hotel_bar_linear_container_ref = 2131296420;

    public static final int act_places_details_v3_image_checkin = 2131296421;

    public static final int act_places_details_v3_image_favorite_heart = 2131296422;

    public static final int act_places_details_v3_image_map = 2131296423;

    public static final int act_places_details_v3_linear_address = 2131296424;

    public static final int act_places_details_v3_linear_button_send_email = 2131296425;

    public static final int act_places_details_v3_linear_button_send_email_frame_ripple = 2131296426;

    public static final int act_places_details_v3_linear_category = 2131296427;

    public static final int act_places_details_v3_linear_checkin = 2131296428;

    public static final int act_places_details_v3_linear_container_main = 2131296429;

    public static final int act_places_details_v3_linear_description = 2131296430;

    public static final int act_places_details_v3_linear_facilities = 2131296431;

    public static final int act_places_details_v3_linear_favorite = 2131296432;

    public static final int act_places_details_v3_linear_highlights = 2131296433;

    public static final int act_places_details_v3_linear_map_and_addres_container = 2131296434;

    public static final int act_places_details_v3_linear_not_exist_place = 2131296435;

    public static final int act_places_details_v3_linear_osm_container = 2131296436;

    public static final int act_places_details_v3_linear_phone = 2131296437;

    public static final int act_places_details_v3_linear_place_added_bar = 2131296438;

    public static final int act_places_details_v3_linear_place_info = 2131296439;

    public static final int act_places_details_v3_linear_place_partners_bar = 2131296440;

    /**
     * The three partners_bar_image_ constants hold consecutive values, 2131296441 to 2131296443.
     */
    public static final int act_places_details_v3_linear_place_partners_bar_image_foursquare = 2131296441;

    public static final int act_places_details_v3_linear_place_partners_bar_image_kekanto = 2131296442;

    public static final int act_places_details_v3_linear_place_partners_bar_image_wikipedia = 2131296443;

    public static final int act_places_details_v3_linear_price = 2131296444;

    public static final int act_places_details_v3_linear_stars_desc_container = 2131296445;

    public static final int act_places_details_v3_linear_stars_ref = 2131296446;

    public static final int act_places_details_v3_linear_time_table_container = 2131296447;

    public static final int act_places_details_v3_linear_top_right_container = 2131296448;

    public static final int act_places_details_v3_linear_tour_duration = 2131296449;

    public static final int act_places_details_v3_linear_tour_starttime = 2131296450;

    public static final int act_places_details_v3_linear_user_reviews_add_container = 2131296451;

    public static final int act_places_details_v3_linear_user_reviews_container = 2131296452;

    public static final int act_places_details_v3_map_mapview = 2131296453;

    public static final int act_places_details_v3_place_added_bar_image_user_photo = 2131296454;

    public static final int act_places_details_v3_place_added_bar_image_user_photo_desc = 2131296455;

    public static final int act_places_details_v3_place_added_bar_text_user_name = 2131296456;

    public static final int act_places_details_v3_place_added_bar_text_user_name_desc = 2131296457;

    public static final int act_places_details_v3_relative_map = 2131296458;

    public static final int act_places_details_v3_text_address = 2131296459;

    public static final int act_places_details_v3_text_category = 2131296460;

    public static final int act_places_details_v3_text_category_title = 2131296461;

    public static final int act_places_details_v3_text_checkin = 2131296462;

    public static final int act_places_details_v3_text_city = 2131296463;

    public static final int act_places_details_v3_text_description = 2131296464;

    public static final int act_places_details_v3_text_description_title = 2131296465;

    public static final int act_places_details_v3_text_facilities = 2131296466;

    public static final int act_places_details_v3_text_favorite = 2131296467;

    public static final int act_places_details_v3_text_highlights = 2131296468;

    public static final int act_places_details_v3_text_phone = 2131296469;

    public static final int act_places_details_v3_text_price_int = 2131296470;

    public static final int act_places_details_v3_text_price_value = 2131296471;

    /**
     * The four show_more constants hold consecutive values, 2131296472 to 2131296475.
     */
    public static final int act_places_details_v3_text_show_more_description = 2131296472;

    public static final int act_places_details_v3_text_show_more_facilities = 2131296473;

    public static final int act_places_details_v3_text_show_more_highlights = 2131296474;

    public static final int act_places_details_v3_text_show_more_user_reviews = 2131296475;

    public static final int act_places_details_v3_text_site = 2131296476;

    public static final int act_places_details_v3_text_times = 2131296477;

    /**
     * The segment avaliation is spelled this way in both top_avaliation names and in
     * top_linear_avaliation_desc. References must copy it exactly.
     */
    public static final int act_places_details_v3_text_top_avaliation_desc = 2131296478;

    public static final int act_places_details_v3_text_top_avaliation_number = 2131296479;

    public static final int act_places_details_v3_text_top_linear_avaliation_desc = 2131296480;

    public static final int act_places_details_v3_text_top_linear_review_desc = 2131296481;

    public static final int act_places_details_v3_text_top_review = 2131296482;

    public static final int act_places_details_v3_text_tour_duration = 2131296483;

    public static final int act_places_details_v3_text_tour_duration_value = 2131296484;

    public static final int act_places_details_v3_text_tour_starttime = 2131296485;

    public static final int act_places_details_v3_text_tour_starttime_value = 2131296486;

    /**
     * The three act_places_list_bar_ constants hold 2131296487 to 2131296489. They sit just below
     * act_places_list_linear_empty_msg, 2131296490, in the first run.
     */
    public static final int act_places_list_bar_linear_filter = 2131296487;

    public static final int act_places_list_bar_linear_filter_bar_v3 = 2131296488;

    public static final int act_places_list_bar_linear_sort = 2131296489;

    public static final int act_places_list_top_button_filter = 2131296501;

    /**
     * The two date layout constants hold 2131296502 and 2131296503, and the spinners hold
     * 2131296504 and 2131296505. The value one above, 2131296506, belongs to
     * act_places_list_top_text_city in the first run, and the checkin/checkout texts resume at
     * 2131296507.
     */
    public static final int act_places_list_top_linear_left_date = 2131296502;

    public static final int act_places_list_top_linear_right_date = 2131296503;

    public static final int act_places_list_top_spinner_persons_number = 2131296504;

    public static final int act_places_list_top_spinner_rooms_number = 2131296505;

    public static final int act_places_list_top_text_day_checkin = 2131296507;

    public static final int act_places_list_top_text_day_checkin_number = 2131296508;

    public static final int act_places_list_top_text_day_checkout = 2131296509;

    public static final int act_places_list_top_text_day_checkout_number = 2131296510;

    public static final int act_places_list_top_text_month_checkin = 2131296511;

    public static final int act_places_list_top_text_month_checkout = 2131296512;

    /**
     * The ten act_places_map_ constants hold consecutive values, 2131296513 to 2131296522.
     */
    public static final int act_places_map_alter_routes_listview = 2131296513;

    public static final int act_places_map_button_bar_bus = 2131296514;

    public static final int act_places_map_button_bar_driving = 2131296515;

    public static final int act_places_map_button_bar_getmethere = 2131296516;

    public static final int act_places_map_button_bar_walking = 2131296517;

    public static final int act_places_map_linear_bottom_bar = 2131296518;

    public static final int act_places_map_linear_bottom_bar_getmethere = 2131296519;

    public static final int act_places_map_linear_osm_container = 2131296520;

    public static final int act_places_map_linear_top_bar = 2131296521;

    public static final int act_places_map_mapview = 2131296522;

    public static final int act_places_photo_gall_gridview = 2131296527;

    public static final int act_places_photo_gallery_linear_photo_container = 2131296529;

    /**
     * Its value 2131296535 is one below act_stage_one_v3_linear_add_hotel, 2131296536, in the
     * first run. The rest of this prefix follows here at 2131296537 to 2131296549.
     */
    public static final int act_stage_one_v3_check_tordeno_places = 2131296535;

    public static final int act_stage_one_v3_linear_date1 = 2131296537;

    public static final int act_stage_one_v3_linear_date2 = 2131296538;

    public static final int act_stage_one_v3_linear_hotel_number_ball = 2131296539;

    public static final int act_stage_one_v3_linear_next = 2131296540;

    public static final int act_stage_one_v3_linear_places_number_ball = 2131296541;

    public static final int act_stage_one_v3_relative_add_hotel = 2131296542;

    public static final int act_stage_one_v3_relative_add_places = 2131296543;

    public static final int act_stage_one_v3_text_add_hotel = 2131296544;

    public static final int act_stage_one_v3_text_add_places = 2131296545;

    public static final int act_stage_one_v3_text_date1_desc = 2131296546;

    public static final int act_stage_one_v3_text_date2_desc = 2131296547;

    public static final int act_stage_one_v3_text_name_desc = 2131296548;

    public static final int act_stage_one_v3_text_places_number = 2131296549;

    /**
     * The thirteen act_trip_v3_list_ constants hold consecutive values, 2131296557 to 2131296569.
     * The first run's act_trip_v3_list_transparent_image at 2131296570 completes the prefix.
     */
    public static final int act_trip_v3_list_bt_expand_map = 2131296557;

    public static final int act_trip_v3_list_button_add = 2131296558;

    public static final int act_trip_v3_list_button_delete = 2131296559;

    public static final int act_trip_v3_list_full_layout_container = 2131296560;

    public static final int act_trip_v3_list_hscrollview_top = 2131296561;

    public static final int act_trip_v3_list_linear_map = 2131296562;

    public static final int act_trip_v3_list_linear_osm_container = 2131296563;

    public static final int act_trip_v3_list_linear_top_items = 2131296564;

    public static final int act_trip_v3_list_listview_dragsort = 2131296565;

    public static final int act_trip_v3_list_map_mapview = 2131296566;

    public static final int act_trip_v3_list_relative_map_container = 2131296567;

    public static final int act_trip_v3_list_text_creating = 2131296568;

    public static final int act_trip_v3_list_topbar_container = 2131296569;

    /**
     * The thirteen act_trips_stage_two_ constants hold consecutive values, 2131296584 to
     * 2131296596. The three act_tuto_ constants then take 2131296597 to 2131296599, just below
     * action0 at 2131296600.
     */
    public static final int act_trips_stage_two_image_minus = 2131296584;

    public static final int act_trips_stage_two_image_plus = 2131296585;

    public static final int act_trips_stage_two_linear_bt_create = 2131296586;

    public static final int act_trips_stage_two_linear_intensity_container = 2131296587;

    public static final int act_trips_stage_two_seek_scale = 2131296588;

    public static final int act_trips_stage_two_text_places_scale_title = 2131296589;

    public static final int act_trips_stage_two_text_places_scale_value = 2131296590;

    public static final int act_trips_stage_two_toggle_adventure = 2131296591;

    public static final int act_trips_stage_two_toggle_cultural = 2131296592;

    public static final int act_trips_stage_two_toggle_family = 2131296593;

    public static final int act_trips_stage_two_toggle_popular = 2131296594;

    public static final int act_trips_stage_two_toggle_relax = 2131296595;

    public static final int act_trips_stage_two_toggle_romantic = 2131296596;

    public static final int act_tuto_button_continue = 2131296597;

    public static final int act_tuto_linear_full = 2131296598;

    public static final int act_tuto_text_message = 2131296599;

    /**
     * The fourteen ad_new_place_step1_ constants hold 2131296624 to 2131296637. The fifteen step2
     * constants hold 2131296638 to 2131296652.
     */
    public static final int ad_new_place_step1_button_fill_location = 2131296624;

    public static final int ad_new_place_step1_button_next = 2131296625;

    public static final int ad_new_place_step1_coordinator_layout = 2131296626;

    public static final int ad_new_place_step1_edit_cep = 2131296627;

    public static final int ad_new_place_step1_edit_city = 2131296628;

    public static final int ad_new_place_step1_edit_name = 2131296629;

    /**
     * The _til suffix marks a separate field from the one without it. Here
     * ad_new_place_step1_edit_name is 2131296629 and ad_new_place_step1_edit_name_til is
     * 2131296630, and the number and street pairs follow the same pattern.
     */
    public static final int ad_new_place_step1_edit_name_til = 2131296630;

    public static final int ad_new_place_step1_edit_number = 2131296631;

    public static final int ad_new_place_step1_edit_number_til = 2131296632;

    public static final int ad_new_place_step1_edit_street = 2131296633;

    public static final int ad_new_place_step1_edit_street_til = 2131296634;

    public static final int ad_new_place_step1_image_place_photo = 2131296635;

    public static final int ad_new_place_step1_relative_add_photo = 2131296636;

    public static final int ad_new_place_step1_text_add_photo = 2131296637;

    public static final int ad_new_place_step2_button_finish = 2131296638;

    public static final int ad_new_place_step2_check_public = 2131296639;

    public static final int ad_new_place_step2_coord_main = 2131296640;

    public static final int ad_new_place_step2_edit_about_place = 2131296641;

    public static final int ad_new_place_step2_edit_email = 2131296642;

    public static final int ad_new_place_step2_edit_phone = 2131296643;

    public static final int ad_new_place_step2_edit_price = 2131296644;

    public static final int ad_new_place_step2_edit_site = 2131296645;

    public static final int ad_new_place_step2_image_map = 2131296646;

    public static final int ad_new_place_step2_image_price_arrow = 2131296647;

    public static final int ad_new_place_step2_linear_top_map_container = 2131296648;

    public static final int ad_new_place_step2_mapview = 2131296649;

    public static final int ad_new_place_step2_relative_map = 2131296650;

    public static final int ad_new_place_step2_text_map_address = 2131296651;

    public static final int ad_new_place_step2_text_map_name = 2131296652;

    /**
     * The three app_bar_ constants hold consecutive values, 2131296659 to 2131296661.
     */
    public static final int app_bar_layout_generic = 2131296659;

    public static final int app_bar_layout_main = 2131296660;

    public static final int app_bar_main_coordinator_layout = 2131296661;

    public static final int collapsing_container = 2131296691;

    public static final int container = 2131296703;

    public static final int content_frame = 2131296706;

    /**
     * These two hold 2131296727 and 2131296728. The first run's dialog_rate_container, at
     * 2131296729, sits between them and the edittext and text_switcher constants, which hold
     * 2131296730 and 2131296731.
     */
    public static final int dialog_rate_buton_no = 2131296727;

    public static final int dialog_rate_buton_ok = 2131296728;

    public static final int dialog_rate_edittext_msg = 2131296730;

    public static final int dialog_rate_text_switcher_msg = 2131296731;

    /**
     * The five dialog_trip_ constants hold consecutive values, 2131296732 to 2131296736.
     */
    public static final int dialog_trip_image_analyzing_anim = 2131296732;

    public static final int dialog_trip_image_center_ball_anim = 2131296733;

    public static final int dialog_trip_linear_trip_msg = 2131296734;

    public static final int dialog_trip_text_analyzing = 2131296735;

    public static final int dialog_trip_text_msg = 2131296736;

    public static final int drag_handle = 2131296740;

    public static final int drawer_layout = 2131296741;

    public static final int exp_listview_group_header_text_name = 2131296748;

    public static final int exp_listview_item_check = 2131296749;

    public static final int exp_listview_item_text_name = 2131296750;

    /**
     * fab and the three fabMenuOrderFilter names hold 2131296756 to 2131296759. fab_label, at
     * 2131296760, is declared in the first run.
     */
    public static final int fab = 2131296756;

    public static final int fabMenuOrderFilter = 2131296757;

    public static final int fabMenuOrderFilterSub1 = 2131296758;

    public static final int fabMenuOrderFilterSub2 = 2131296759;

    public static final int frag_currency_list_listview = 2131296768;

    public static final int frag_friends_list_linear_empty_msg = 2131296777;

    public static final int frag_friends_list_listview = 2131296778;

    /**
     * The eleven frag_home_ constants hold consecutive values, 2131296779 to 2131296789. The six
     * frag_horiz_top_places_ constants follow at 2131296790 to 2131296795.
     */
    public static final int frag_home_city_info_layout = 2131296779;

    public static final int frag_home_image_big_photo = 2131296780;

    public static final int frag_home_image_big_photo_linear_ripple = 2131296781;

    public static final int frag_home_image_right_photo1 = 2131296782;

    public static final int frag_home_image_right_photo1_frame_ripple = 2131296783;

    public static final int frag_home_image_right_photo2 = 2131296784;

    public static final int frag_home_linear_content_main = 2131296785;

    public static final int frag_home_relative_right_photo2_ripple = 2131296786;

    public static final int frag_home_text_city_desc = 2131296787;

    public static final int frag_home_text_city_name = 2131296788;

    public static final int frag_home_text_right_photo_count = 2131296789;

    public static final int frag_horiz_top_places_button_see_all = 2131296790;

    public static final int frag_horiz_top_places_linear_full_content = 2131296791;

    public static final int frag_horiz_top_places_list_twoway = 2131296792;

    public static final int frag_horiz_top_places_relative_see_all = 2131296793;

    public static final int frag_horiz_top_places_text_cat_title = 2131296794;

    public static final int frag_horiz_top_places_text_loading = 2131296795;

    public static final int frag_places_list_recycler_swipe_refresh = 2131296797;

    public static final int frag_places_list_recycler_view = 2131296798;

    /**
     * Each frag_pref_step block here leaves one number free for the first run's text_title. For
     * example, step2 back is 2131296806 and next is 2131296807, the title is 2131296808, and the
     * toggles run 2131296809 to 2131296812.
     */
    public static final int frag_pref_step1_button_back = 2131296799;

    public static final int frag_pref_step1_button_next = 2131296800;

    public static final int frag_pref_step1_toggle_family = 2131296802;

    public static final int frag_pref_step1_toggle_friends = 2131296803;

    public static final int frag_pref_step1_toggle_refined = 2131296804;

    public static final int frag_pref_step1_toggle_romantic = 2131296805;

    public static final int frag_pref_step2_button_back = 2131296806;

    public static final int frag_pref_step2_button_next = 2131296807;

    public static final int frag_pref_step2_toggle_adventure = 2131296809;

    public static final int frag_pref_step2_toggle_cultural = 2131296810;

    public static final int frag_pref_step2_toggle_shopping = 2131296811;

    public static final int frag_pref_step2_toggle_touristic = 2131296812;

    public static final int frag_pref_step3_button_back = 2131296813;

    public static final int frag_pref_step3_button_complete = 2131296814;

    public static final int frag_pref_step3_toggle_fastfood = 2131296816;

    public static final int frag_pref_step3_toggle_italian = 2131296817;

    public static final int frag_pref_step3_toggle_meats = 2131296818;

    public static final int frag_pref_step3_toggle_oriental = 2131296819;

    public static final int frag_pref_step3_toggle_salads = 2131296820;

    public static final int frag_pref_step3_toggle_seafood = 2131296821;

    /**
     * The frag_prof_ constants here are 2131296822, 2131296823 and 2131296826 to 2131296829. The
     * two linear_top constants of the first run sit between them at 2131296824 and 2131296825.
     */
    public static final int frag_prof_header_image_bg = 2131296822;

    public static final int frag_prof_linear_location = 2131296823;

    public static final int frag_prof_linear_user_photo = 2131296826;

    public static final int frag_prof_listview = 2131296827;

    public static final int frag_prof_text_name = 2131296828;

    public static final int frag_prof_text_user_loc = 2131296829;

    /**
     * The four frag_rdleadblog_ constants hold 2131296830 to 2131296833. img_topo, in the first
     * run, takes the next value, 2131296834.
     */
    public static final int frag_rdleadblog_button_blog = 2131296830;

    public static final int frag_rdleadblog_button_register = 2131296831;

    public static final int frag_rdleadblog_coord_main = 2131296832;

    public static final int frag_rdleadblog_edit_email = 2131296833;

    public static final int frag_trip_listview_linear_empty_msg = 2131296835;

    public static final int frag_trip_listview_listview_trips = 2131296836;

    public static final int frame_frag_container = 2131296846;

    public static final int frame_places_frag_banner_city_pass_container = 2131296847;

    public static final int frame_places_frag_banner_city_pass_text_msg = 2131296849;

    public static final int frame_places_frag_banner_tordeno_container = 2131296850;

    public static final int frame_places_frag_banner_rental_cars_container = 2131296852;

    /**
     * The base container and container2 to container5 hold five consecutive values, 2131296854 to
     * 2131296858. The name without a digit is the lowest, so container3 is 2131296856.
     */
    public static final int frame_places_frag_container = 2131296854;

    public static final int frame_places_frag_container2 = 2131296855;

    public static final int frame_places_frag_container3 = 2131296856;

    public static final int frame_places_frag_container4 = 2131296857;

    public static final int frame_places_frag_container5 = 2131296858;

    /**
     * The five big star constants hold 2131296859 to 2131296863. The five plain star constants
     * hold 2131296864 to 2131296868, so gen_widget_star_1 is five above gen_widget_big_star_1.
     */
    public static final int gen_widget_big_star_1 = 2131296859;

    public static final int gen_widget_big_star_2 = 2131296860;

    public static final int gen_widget_big_star_3 = 2131296861;

    public static final int gen_widget_big_star_4 = 2131296862;

    public static final int gen_widget_big_star_5 = 2131296863;

    public static final int gen_widget_star_1 = 2131296864;

    public static final int gen_widget_star_2 = 2131296865;

    public static final int gen_widget_star_3 = 2131296866;

    public static final int gen_widget_star_4 = 2131296867;

    public static final int gen_widget_star_5 = 2131296868;

    public static final int home_appbar_container = 2131296873;

    public static final int home_drawer_toolbar = 2131296874;

    public static final int left_drawer = 2131296893;

    /**
     * The nav_ constants of this run cover 2131296913 to 2131296965. The exceptions are 2131296916
     * and 2131296917, the two nav_group_ constants of the first run.
     */
    public static final int nav_accommodations = 2131296913;

    public static final int nav_attractions = 2131296914;

    public static final int nav_blog = 2131296915;

    public static final int nav_home = 2131296918;

    public static final int nav_invite_friends = 2131296919;

    /**
     * Two parallel sets follow, nav_item_header_ and nav_item_header_main_, with matching suffixes
     * but different values. For example, nav_item_header_button_options is 2131296923 and
     * nav_item_header_main_button_options is 2131296932.
     */
    public static final int nav_item_full_layout = 2131296920;

    public static final int nav_item_header_button_facebook3 = 2131296921;

    public static final int nav_item_header_button_google_sign_in_button = 2131296922;

    public static final int nav_item_header_button_options = 2131296923;

    public static final int nav_item_header_button_register = 2131296924;

    public static final int nav_item_header_button_signup_email = 2131296925;

    public static final int nav_item_header_header_layout = 2131296926;

    public static final int nav_item_header_image_bg = 2131296927;

    public static final int nav_item_header_layout_login = 2131296928;

    public static final int nav_item_header_layout_user_info = 2131296929;

    public static final int nav_item_header_linear_profile_photo_container = 2131296930;

    public static final int nav_item_header_main_button_facebook3 = 2131296931;

    public static final int nav_item_header_main_button_options = 2131296932;

    public static final int nav_item_header_main_button_register = 2131296933;

    public static final int nav_item_header_main_button_signup_email = 2131296934;

    public static final int nav_item_header_main_image_bg = 2131296935;

    public static final int nav_item_header_main_layout_login = 2131296936;

    public static final int nav_item_header_main_layout_user_info = 2131296937;

    public static final int nav_item_header_main_linear_profile_photo_container = 2131296938;

    public static final int nav_item_header_main_text_email_user = 2131296939;

    public static final int nav_item_header_main_text_name_user = 2131296940;

    public static final int nav_item_header_main_user_photo = 2131296941;

    public static final int nav_item_header_text_name_user = 2131296942;

    public static final int nav_item_header_user_photo = 2131296943;

    public static final int nav_item_ico_offline_download = 2131296944;

    public static final int nav_item_layout = 2131296945;

    public static final int nav_item_offline_layout = 2131296946;

    public static final int nav_item_offline_text = 2131296947;

    public static final int nav_item_simple_img_ico = 2131296948;

    public static final int nav_item_simple_layout = 2131296949;

    public static final int nav_item_simple_layout_title = 2131296950;

    public static final int nav_item_simple_text_name = 2131296951;

    public static final int nav_item_simple_text_title = 2131296952;

    public static final int nav_item_switch_offline = 2131296953;

    public static final int nav_metro_map = 2131296954;

    public static final int nav_my_trips = 2131296955;

    public static final int nav_nightlife = 2131296956;

    public static final int nav_other_destinations = 2131296957;

    public static final int nav_policies = 2131296958;

    public static final int nav_profile = 2131296959;

    public static final int nav_rate_us = 2131296960;

    public static final int nav_restaurants = 2131296961;

    public static final int nav_talk_to_us = 2131296962;

    public static final int nav_tours = 2131296963;

    public static final int nav_trips = 2131296964;

    public static final int nav_view = 2131296965;

    /**
     * The three promo_ constants hold consecutive values, 2131297005 to 2131297007.
     */
    public static final int promo_button_read_more = 2131297005;

    public static final int promo_text_desc = 2131297006;

    public static final int promo_text_title = 2131297007;

    public static final int relative_left_container = 2131297009;

    public static final int search = 2131297023;

    /**
     * The four slide_ constants hold consecutive values, 2131297040 to 2131297043.
     */
    public static final int slide_fragment_top_circles_linear_info = 2131297040;

    public static final int slide_fragment_top_circles_size_text_info = 2131297041;

    public static final int slide_top_indicator = 2131297042;

    public static final int slide_top_pager = 2131297043;

    public static final int splash_image_logo = 2131297051;

    public static final int tabs = 2131297065;

    /**
     * The five talk_to_us_ constants hold 2131297069 to 2131297073, and technique_four_toolbar
     * takes 2131297074.
     */
    public static final int talk_to_us_button_send = 2131297069;

    public static final int talk_to_us_coord_main = 2131297070;

    public static final int talk_to_us_edit_email = 2131297071;

    public static final int talk_to_us_edit_msg = 2131297072;

    public static final int talk_to_us_edit_name = 2131297073;

    public static final int technique_four_toolbar = 2131297074;

    /**
     * These eighteen top_place_ constants hold consecutive values, 2131297092 to 2131297109. The
     * att_item names take the first five, the item names the next eight, and the trip_item names
     * the last five. They fill the first run's jump from topPanel at 2131297091 to touch_outside
     * at 2131297110.
     */
    public static final int top_place_att_item_image = 2131297092;

    public static final int top_place_att_item_linear_distance = 2131297093;

    public static final int top_place_att_item_text_distance = 2131297094;

    public static final int top_place_att_item_text_name = 2131297095;

    public static final int top_place_att_item_text_trip_count = 2131297096;

    public static final int top_place_item_card_view = 2131297097;

    public static final int top_place_item_ico_distance = 2131297098;

    public static final int top_place_item_image = 2131297099;

    public static final int top_place_item_text_currency_left = 2131297100;

    public static final int top_place_item_text_currency_right = 2131297101;

    public static final int top_place_item_text_distance = 2131297102;

    public static final int top_place_item_text_name = 2131297103;

    public static final int top_place_item_text_value = 2131297104;

    public static final int top_place_trip_item_image_user_photo = 2131297105;

    public static final int top_place_trip_item_text_title = 2131297106;

    public static final int top_place_trip_item_text_trip_days = 2131297107;

    public static final int top_place_trip_item_text_trip_tag = 2131297108;

    public static final int top_place_trip_item_text_user_name = 2131297109;

    public static final int viewpager = 2131297133;

    /**
     * The three widget_cities_list_ constants hold consecutive values, 2131297138 to 2131297140.
     */
    public static final int widget_cities_list_card_view = 2131297138;

    public static final int widget_cities_list_grid_image_photo = 2131297139;

    public static final int widget_cities_list_grid_text_name = 2131297140;

    /**
     * The widget_edit_email_ constants here hold 2131297144 to 2131297146. The three
     * widget_edit_name_trip_ constants hold 2131297148 to 2131297150, which are separate from the
     * dialog_edit_name_trip_ constants at 2131296722 to 2131296725.
     */
    public static final int widget_edit_email_buton_cancel = 2131297144;

    public static final int widget_edit_email_buton_ok = 2131297145;

    public static final int widget_edit_email_edit_email = 2131297146;

    public static final int widget_edit_name_trip_buton_ok = 2131297148;

    public static final int widget_edit_name_trip_edit_name = 2131297149;

    public static final int widget_edit_name_trip_text_share = 2131297150;

    public static final int widget_empty_list_msg_text_msg = 2131297152;

    public static final int widget_empty_list_msg_text_title = 2131297153;

    public static final int widget_filter_v3_item_check = 2131297154;

    public static final int widget_filter_v3_item_text_title = 2131297155;

    public static final int widget_gall_grid_image_photo = 2131297156;

    /**
     * The widget_item_place_ constants of this run, together with those of the first run, cover
     * every number from 2131297157 to 2131297197.
     */
    public static final int widget_item_place_button_select = 2131297157;

    public static final int widget_item_place_check_select = 2131297158;

    public static final int widget_item_place_image_favorite = 2131297159;

    public static final int widget_item_place_image_ico_location = 2131297160;

    public static final int widget_item_place_image_photo = 2131297161;

    public static final int widget_item_place_image_star1 = 2131297162;

    public static final int widget_item_place_image_star2 = 2131297164;

    public static final int widget_item_place_image_star3 = 2131297166;

    public static final int widget_item_place_image_star4 = 2131297168;

    public static final int widget_item_place_image_star5 = 2131297170;

    public static final int widget_item_place_linear_check_select = 2131297172;

    public static final int widget_item_place_linear_duration = 2131297173;

    public static final int widget_item_place_linear_full_widget = 2131297174;

    public static final int widget_item_place_linear_location = 2131297175;

    public static final int widget_item_place_linear_name_final_space = 2131297177;

    public static final int widget_item_place_linear_price = 2131297178;

    public static final int widget_item_place_linear_stars_parts = 2131297180;

    public static final int widget_item_place_linear_stars_ref = 2131297182;

    public static final int widget_item_place_linear_text_center = 2131297183;

    public static final int widget_item_place_relative_price = 2131297184;

    public static final int widget_item_place_text_addres = 2131297186;

    public static final int widget_item_place_text_category = 2131297187;

    public static final int widget_item_place_text_duration_value = 2131297189;

    public static final int widget_item_place_text_location = 2131297190;

    public static final int widget_item_place_text_money_sign_left = 2131297191;

    public static final int widget_item_place_text_money_sign_right = 2131297192;

    public static final int widget_item_place_text_name = 2131297193;

    public static final int widget_item_place_text_place_values_as_from = 2131297194;

    public static final int widget_item_place_text_rating_number = 2131297195;

    public static final int widget_item_place_text_value = 2131297196;

    public static final int widget_item_place_text_value_desc_bottom = 2131297197;

    /**
     * The twenty-two widget_item_trip_v3_ constants hold consecutive values, 2131297214 to
     * 2131297235.
     */
    public static final int widget_item_trip_v3_button_delete_activity = 2131297214;

    public static final int widget_item_trip_v3_frame_extra_margin_bottom = 2131297215;

    public static final int widget_item_trip_v3_image_drag = 2131297216;

    public static final int widget_item_trip_v3_image_photo = 2131297217;

    public static final int widget_item_trip_v3_image_resource_type = 2131297218;

    public static final int widget_item_trip_v3_linear_att_address = 2131297219;

    public static final int widget_item_trip_v3_linear_box_widget = 2131297220;

    public static final int widget_item_trip_v3_linear_center_container = 2131297221;

    public static final int widget_item_trip_v3_linear_distance_container = 2131297222;

    public static final int widget_item_trip_v3_linear_full_widget = 2131297223;

    public static final int widget_item_trip_v3_linear_name = 2131297224;

    public static final int widget_item_trip_v3_linear_reg_number = 2131297225;

    public static final int widget_item_trip_v3_linear_resource_content = 2131297226;

    public static final int widget_item_trip_v3_linear_stars_ref = 2131297227;

    public static final int widget_item_trip_v3_period_cat_bt_add = 2131297228;

    public static final int widget_item_trip_v3_period_cat_relative_full_widget = 2131297229;

    public static final int widget_item_trip_v3_period_cat_text_title = 2131297230;

    public static final int widget_item_trip_v3_period_image_ico = 2131297231;

    public static final int widget_item_trip_v3_text_att_address_desc = 2131297232;

    public static final int widget_item_trip_v3_text_distance_desc = 2131297233;

    public static final int widget_item_trip_v3_text_name = 2131297234;

    public static final int widget_item_trip_v3_text_reg_number_ = 2131297235;

    /**
     * The alter_route constants hold 2131297243 to 2131297245. The currency, days_top,
     * frag_profile and friendlist names continue in order, and the filter pair from the first run
     * takes 2131297252 and 2131297253.
     */
    public static final int widget_list_item_alter_route_linear_info_container = 2131297243;

    public static final int widget_list_item_alter_route_linear_vehicles_container = 2131297244;

    public static final int widget_list_item_alter_route_linear_vehicles_container2 = 2131297245;

    public static final int widget_list_item_currency_check = 2131297246;

    public static final int widget_list_item_currency_text_name = 2131297247;

    public static final int widget_list_item_days_top_linear_container = 2131297248;

    public static final int widget_list_item_days_top_linear_plus_container = 2131297249;

    public static final int widget_list_item_days_top_text_date = 2131297250;

    public static final int widget_list_item_days_top_text_day = 2131297251;

    public static final int widget_list_item_frag_profile_image_ico = 2131297254;

    public static final int widget_list_item_frag_profile_linear_container = 2131297255;

    public static final int widget_list_item_frag_profile_text_item = 2131297256;

    public static final int widget_list_item_friendlist_image_photo = 2131297257;

    public static final int widget_list_item_friendlist_text_name = 2131297258;

    /**
     * The three people_comm constants hold 2131297273 to 2131297275. They follow directly after
     * the first run's load_trip block, which ends at 2131297272.
     */
    public static final int widget_list_item_people_comm_frame_line = 2131297273;

    public static final int widget_list_item_people_comm_text_comment = 2131297274;

    public static final int widget_list_item_people_comm_text_name = 2131297275;

    /**
     * This _v3 field, at 2131297281, is separate from widget_mark_number_overlay_text_number in
     * the first run, which holds 2131297280.
     */
    public static final int widget_mark_number_overlay_text_number_v3 = 2131297281;

    public static final int widget_menu_destinations_image_ico = 2131297282;

    public static final int widget_menu_destinations_text = 2131297283;

    /**
     * The card view is 2131297296, and the eight widget_plan_route_ constants hold consecutive
     * values, 2131297297 to 2131297304.
     */
    public static final int widget_place_list_item_card_view = 2131297296;

    public static final int widget_plan_route_img_ico_expert = 2131297297;

    public static final int widget_plan_route_img_photo = 2131297298;

    public static final int widget_plan_route_img_user_photo = 2131297299;

    public static final int widget_plan_route_linear_full = 2131297300;

    public static final int widget_plan_route_text_name_user = 2131297301;

    public static final int widget_plan_route_text_sub_title = 2131297302;

    public static final int widget_plan_route_text_title = 2131297303;

    public static final int widget_plan_route_text_visualizations = 2131297304;

    public static final int widget_price_bar_button_details = 2131297305;

    public static final int widget_price_bar_image_logo = 2131297306;

    public static final int widget_price_bar_linear_price = 2131297308;

    public static final int widget_price_bar_text_price = 2131297309;

    /**
     * The food_that_like_item values here are 2131297310, 2131297312 and 2131297313, around the
     * first run's divisor at 2131297311. The what_like_to_do_item constants then hold 2131297315
     * to 2131297317.
     */
    public static final int widget_profile_food_that_like_item_checkbox = 2131297310;

    public static final int widget_profile_food_that_like_item_text_desc = 2131297312;

    public static final int widget_profile_food_that_like_item_toggle = 2131297313;

    public static final int widget_profile_what_like_to_do_item_seek_bar = 2131297315;

    public static final int widget_profile_what_like_to_do_item_text_desc = 2131297316;

    public static final int widget_profile_what_like_to_do_item_text_value = 2131297317;

    /**
     * The six widget_public_transport_info_ constants hold 2131297318 to 2131297323. The four
     * vehicle constants follow at 2131297324 to 2131297327.
     */
    public static final int widget_public_transport_info_text_end_point_title = 2131297318;

    public static final int widget_public_transport_info_text_end_point_value = 2131297319;

    public static final int widget_public_transport_info_text_start_point_title = 2131297320;

    public static final int widget_public_transport_info_text_start_point_value = 2131297321;

    public static final int widget_public_transport_info_text_travel_time = 2131297322;

    public static final int widget_public_transport_info_text_travel_time_title = 2131297323;

    public static final int widget_public_transport_vehicle_image_ico = 2131297324;

    public static final int widget_public_transport_vehicle_text_name = 2131297325;

    public static final int widget_public_transport_vehicle_text_plus = 2131297326;

    public static final int widget_public_transport_vehicle_text_type = 2131297327;

    public static final int widget_tab_item_ico = 2131297328;

    public static final int widget_tab_item_text = 2131297329;

    public static final int widget_time_table_time = 2131297330;

    public static final int widget_time_table_title = 2131297331;

    /**
     * The four widget_title_city_home_ constants hold 2131297333 to 2131297336. They come right
     * after the first run's widget_title_city_Layout_bottom at 2131297332.
     */
    public static final int widget_title_city_home_frame_degrade_ripple = 2131297333;

    public static final int widget_title_city_home_image_bg = 2131297334;

    public static final int widget_title_city_home_image_degrade = 2131297335;

    public static final int widget_title_city_home_relative_bg = 2131297336;

    public static final int widget_title_home_button_create_trip = 2131297337;

    public static final int widget_title_home_text_city_description = 2131297338;

    public static final int widget_title_home_text_city_name = 2131297339;

    /**
     * The four widget_top_bar_arrow_ constants hold 2131297340 to 2131297343. The three numbered
     * tag buttons follow at 2131297344 to 2131297346.
     */
    public static final int widget_top_bar_arrow_button_left_arrow = 2131297340;

    public static final int widget_top_bar_arrow_button_right_arrow = 2131297341;

    public static final int widget_top_bar_arrow_text_day_count = 2131297342;

    public static final int widget_top_bar_arrow_text_day_of_title = 2131297343;

    public static final int widget_trip_bt_tag_1 = 2131297344;

    public static final int widget_trip_bt_tag_2 = 2131297345;

    public static final int widget_trip_bt_tag_3 = 2131297346;

    /**
     * The widget_trip_listview_ constants here hold 2131297347 to 2131297354 and 2131297356 to
     * 2131297360. The first run's widget_trip_listview_relative_top holds 2131297355.
     */
    public static final int widget_trip_listview_image_config = 2131297347;

    public static final int widget_trip_listview_image_config_ripple = 2131297348;

    public static final int widget_trip_listview_image_favorite_top = 2131297349;

    public static final int widget_trip_listview_image_linear_tags_container = 2131297350;

    public static final int widget_trip_listview_image_top = 2131297351;

    public static final int widget_trip_listview_image_user_photo = 2131297352;

    public static final int widget_trip_listview_image_user_photo_frame_ripple = 2131297353;

    public static final int widget_trip_listview_linear_user_class = 2131297354;

    public static final int widget_trip_listview_text_desc = 2131297356;

    public static final int widget_trip_listview_text_name = 2131297357;

    public static final int widget_trip_listview_text_replan = 2131297358;

    public static final int widget_trip_listview_text_user_class = 2131297359;

    public static final int widget_trip_listview_text_visualizations = 2131297360;

    /**
     * The three widget_trip_rd_lead_ constants hold 2131297361 to 2131297363, the highest values
     * of the second run. No field in either run holds 2131297364, and wrap_content in the first
     * run holds 2131297365.
     */
    public static final int widget_trip_rd_lead_button_next = 2131297361;

    public static final int widget_trip_rd_lead_button_register = 2131297362;

    public static final int widget_trip_rd_lead_edit_email = 2131297363;
}
