/*
 * Gives each named entry a fixed int, held in a public static final field, with no methods and no
 * mutable state. Most fields take their value in the declaration, which makes them compile-time
 * constants that the Java compiler copies into any class that reads them. A set of blank finals is
 * declared without a value and gets one from the static block at the end. Those are read from this
 * class at run time, and reading them from elsewhere makes this class initialize first. In
 * declaration order the values climb by one per field, and the static block fills each blank slot
 * so the sequence stays unbroken.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. Every member is static, so no instance is needed to read a
 * value, and nothing here ever changes a field after class initialization.
 */
public final class DrawableIds {
  /**
   * The run starts here at 2131230726. The next field holds 2131230728, so no field of this class
   * carries 2131230727. Because this value is written in the declaration, a class compiled against
   * it keeps the number 2131230726 in its own bytecode. Changing it here has no effect on such a
   * class until that class is recompiled too.
   */
  public static final int ab_ico_destinations = 2131230726;

  public static final int ab_tordeno_white_bkp = 2131230728;

  public static final int ab_tordeno_white_original = 2131230729;

  public static final int abc_ab_share_pack_mtrl_alpha = 2131230730;

  public static final int abc_action_bar_item_background_material = 2131230731;

  public static final int abc_btn_borderless_material = 2131230732;

  public static final int abc_btn_check_material = 2131230733;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;

  public static final int abc_btn_colored_material = 2131230736;

  public static final int abc_btn_default_mtrl_shape = 2131230737;

  public static final int abc_btn_radio_material = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;

  public static final int abc_cab_background_internal_bg = 2131230743;

  public static final int abc_cab_background_top_material = 2131230744;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230745;

  public static final int abc_control_background_material = 2131230746;

  public static final int abc_dialog_material_background = 2131230747;

  public static final int abc_edit_text_material = 2131230748;

  public static final int abc_ic_ab_back_material = 2131230749;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;

  public static final int abc_ic_clear_material = 2131230751;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;

  public static final int abc_ic_go_search_api_material = 2131230753;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;

  public static final int abc_ic_menu_overflow_material = 2131230756;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;

  public static final int abc_ic_search_api_material = 2131230760;

  public static final int abc_ic_star_black_16dp = 2131230761;

  public static final int abc_ic_star_black_36dp = 2131230762;

  public static final int abc_ic_star_black_48dp = 2131230763;

  public static final int abc_ic_star_half_black_16dp = 2131230764;

  public static final int abc_ic_star_half_black_36dp = 2131230765;

  public static final int abc_ic_star_half_black_48dp = 2131230766;

  public static final int abc_ic_voice_search_api_material = 2131230767;

  public static final int abc_item_background_holo_dark = 2131230768;

  public static final int abc_item_background_holo_light = 2131230769;

  public static final int abc_list_divider_material = 2131230770;

  public static final int abc_list_divider_mtrl_alpha = 2131230771;

  public static final int abc_list_focused_holo = 2131230772;

  public static final int abc_list_longpressed_holo = 2131230773;

  public static final int abc_list_pressed_holo_dark = 2131230774;

  public static final int abc_list_pressed_holo_light = 2131230775;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230776;

  public static final int abc_list_selector_background_transition_holo_light = 2131230777;

  public static final int abc_list_selector_disabled_holo_dark = 2131230778;

  public static final int abc_list_selector_disabled_holo_light = 2131230779;

  public static final int abc_list_selector_holo_dark = 2131230780;

  public static final int abc_list_selector_holo_light = 2131230781;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;

  public static final int abc_popup_background_mtrl_mult = 2131230783;

  public static final int abc_ratingbar_indicator_material = 2131230784;

  public static final int abc_ratingbar_material = 2131230785;

  public static final int abc_ratingbar_small_material = 2131230786;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230791;

  public static final int abc_seekbar_thumb_material = 2131230792;

  public static final int abc_seekbar_tick_mark_material = 2131230793;

  public static final int abc_seekbar_track_material = 2131230794;

  public static final int abc_spinner_mtrl_am_alpha = 2131230795;

  public static final int abc_spinner_textfield_background_material = 2131230796;

  public static final int abc_switch_thumb_material = 2131230797;

  public static final int abc_switch_track_mtrl_alpha = 2131230798;

  public static final int abc_tab_indicator_material = 2131230799;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230800;

  public static final int abc_text_cursor_material = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230807;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230808;

  public static final int abc_textfield_default_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;

  public static final int abc_textfield_search_material = 2131230812;

  public static final int abc_vector_test = 2131230813;

  public static final int action_bar_logo = 2131230814;

  public static final int actionbar_tabs_bg_normal = 2131230815;

  public static final int actionbar_tabs_bg_selected = 2131230816;

  public static final int app_background = 2131230817;

  public static final int avd_hide_password = 2131230818;

  public static final int avd_show_password = 2131230819;

  public static final int back_arrow = 2131230820;

  public static final int barcelona = 2131230821;

  public static final int belohorizonte = 2131230822;

  public static final int bg_banner_tordeno = 2131230823;

  public static final int bg_button_alert = 2131230824;

  public static final int bg_button_alert_press = 2131230825;

  public static final int bg_cinza = 2131230826;

  public static final int bg_cinza_text = 2131230827;

  public static final int bg_message_dialog = 2131230828;

  /**
   * Blank final. The static block gives it 2131230829, the slot between bg_message_dialog
   * (2131230828) and bg_total_perfil (2131230830). Unlike its neighbours it is not a constant
   * expression, so it cannot appear as a switch case label or as an annotation value. A read from
   * another class runs this class's static initializer first if it has not yet run.
   */
  public static final int bg_photo_perfil;

  public static final int bg_total_perfil = 2131230830;

  public static final int bg_total_perfil_selected = 2131230831;

  public static final int bg_trip_stage = 2131230832;

  public static final int blog_bg_one = 2131230833;

  public static final int blue_ball = 2131230834;

  public static final int blue_ball_check = 2131230835;

  public static final int blue_box_big = 2131230836;

  public static final int blue_button_banner = 2131230837;

  public static final int blue_right_top = 2131230838;

  public static final int bonuspack_bubble = 2131230839;

  public static final int border_photos = 2131230840;

  public static final int box_translucent_selector = 2131230841;

  public static final int box_white_border_full = 2131230842;

  public static final int box_white_border_full_press = 2131230843;

  public static final int box_white_border_full_ticks = 2131230844;

  public static final int box_white_border_full_ticks_press = 2131230845;

  public static final int box_white_small = 2131230846;

  public static final int box_widget_plan_route_selector = 2131230847;

  public static final int brasilia = 2131230848;

  public static final int bt_activity_close = 2131230849;

  public static final int bt_add_attraction_full = 2131230850;

  public static final int bt_add_attraction_full_press = 2131230851;

  public static final int bt_add_attraction_selector = 2131230852;

  public static final int bt_add_pink = 2131230853;

  public static final int bt_black_selector = 2131230854;

  public static final int bt_blue_blog_selector = 2131230855;

  public static final int bt_blue_full = 2131230856;

  public static final int bt_blue_itinerary = 2131230857;

  public static final int bt_blue_light_border_selector = 2131230858;

  public static final int bt_blue_light_full = 2131230859;

  public static final int bt_blue_light_full_selector = 2131230860;

  public static final int bt_blue_light_middle_full = 2131230861;

  public static final int bt_blue_tordeno_dark_selector = 2131230862;

  /**
   * This and the next three blank finals get 2131230863 to 2131230866 in the static block. That
   * fills the gap between bt_blue_tordeno_dark_selector (2131230862) and bt_blue_see_all
   * (2131230867).
   */
  public static final int bt_blue_tordeno_selector;

  public static final int bt_blue_part_center;

  public static final int bt_blue_part_left;

  public static final int bt_blue_part_right;

  public static final int bt_blue_see_all = 2131230867;

  public static final int bt_blue_see_all_press = 2131230868;

  /**
   * These three blank finals get 2131230869, 2131230870 and 2131230871 from the static block. That
   * places them after bt_blue_see_all_press (2131230868) and before bt_booking_now_full
   * (2131230872). Their numbers live only in this class, so other classes read the current values
   * at run time instead of carrying copies of them.
   */
  public static final int bt_blue_unselected_part_center;

  public static final int bt_blue_unselected_part_left;

  public static final int bt_blue_unselected_part_right;

  public static final int bt_booking_now_full = 2131230872;

  public static final int bt_cities_blue = 2131230873;

  public static final int bt_cities_blue_pressed = 2131230874;

  public static final int bt_cities_blue_selector = 2131230875;

  public static final int bt_cities_transparent = 2131230876;

  public static final int bt_cities_transparent_pressed = 2131230877;

  public static final int bt_cities_transparent_selector = 2131230878;

  public static final int bt_create_route_blue_top = 2131230879;

  public static final int bt_create_route_blue_top_pressed = 2131230880;

  public static final int bt_create_trip_blue_top_selector = 2131230881;

  public static final int bt_facebook = 2131230882;

  public static final int bt_facebook_selector = 2131230883;

  public static final int bt_gray_cancel_selector = 2131230884;

  public static final int bt_gray_dark_selector = 2131230885;

  public static final int bt_gray_full = 2131230886;

  public static final int bt_gray_itinerary = 2131230887;

  public static final int bt_gray_tordeno_selector = 2131230888;

  public static final int bt_green_blog_selector = 2131230889;

  public static final int bt_green_ok_selector = 2131230890;

  public static final int bt_home_see_all_selector = 2131230891;

  public static final int bt_light_gray_selector = 2131230892;

  public static final int bt_like = 2131230893;

  public static final int bt_like_pressed = 2131230894;

  public static final int bt_linear_date_selector = 2131230895;

  public static final int bt_login_transp = 2131230896;

  public static final int bt_login_transp_press = 2131230897;

  public static final int bt_loguin_cad_transp = 2131230898;

  public static final int bt_loguin_cad_transp_press = 2131230899;

  public static final int bt_loguin_face = 2131230900;

  /**
   * bt_map_down and bt_map_up get 2131230901 and 2131230902 in the static block, between
   * bt_loguin_face (2131230900) and bt_menu_options_selector (2131230903). Each assignment there
   * names its field, so reordering the two lines would not change which field gets which number.
   */
  public static final int bt_map_down;

  public static final int bt_map_up;

  public static final int bt_menu_options_selector = 2131230903;

  public static final int bt_minus_trip_filter = 2131230904;

  public static final int bt_minus_trip_filter_selected = 2131230905;

  public static final int bt_minus_trip_filter_selector = 2131230906;

  public static final int bt_numberpicker_selector = 2131230907;

  public static final int bt_oauth_signup_transp = 2131230908;

  public static final int bt_oauth_signup_transp_press = 2131230909;

  public static final int bt_oauth_signup_transp_selector = 2131230910;

  public static final int bt_order_list_selector = 2131230911;

  public static final int bt_places_list_bar_selector = 2131230912;

  public static final int bt_plus_trip_filter = 2131230913;

  public static final int bt_plus_trip_filter_selected = 2131230914;

  public static final int bt_plus_trip_filter_selector = 2131230915;

  public static final int bt_red_full = 2131230916;

  public static final int bt_red_full_selector = 2131230917;

  public static final int bt_signup_selector = 2131230918;

  public static final int bt_signup_selector_transp = 2131230919;

  public static final int bt_top_bar_plus_button_selector = 2131230920;

  public static final int bt_top_delete_selector = 2131230921;

  public static final int bt_transp_bg_white_border = 2131230922;

  public static final int bt_trip_stage_place_selector = 2131230923;

  public static final int bt_unlike = 2131230924;

  public static final int bt_unlike_pressed = 2131230925;

  public static final int bt_white_light_gray_selector = 2131230926;

  public static final int btn_moreinfo = 2131230927;

  public static final int buenosaires = 2131230928;

  public static final int button_back_black = 2131230929;

  public static final int button_back_black_pressed = 2131230930;

  public static final int button_ballads = 2131230931;

  public static final int button_bar_filter = 2131230932;

  public static final int button_bar_filter_selected = 2131230933;

  public static final int button_blue_border_pixel = 2131230934;

  public static final int button_blue_left = 2131230935;

  public static final int button_blue_tordeno = 2131230936;

  public static final int button_blue_right = 2131230937;

  public static final int button_church = 2131230938;

  public static final int button_city_tours = 2131230939;

  public static final int button_cup_downloads = 2131230940;

  public static final int button_cup_getting_there = 2131230941;

  public static final int button_cup_location = 2131230942;

  public static final int button_cup_police = 2131230943;

  public static final int button_cup_question = 2131230944;

  public static final int button_cup_stadium = 2131230945;

  public static final int button_cup_table = 2131230946;

  public static final int button_cyan_arrow = 2131230947;

  public static final int button_dark_gray_full = 2131230948;

  public static final int button_details_dark = 2131230949;

  public static final int button_details_how_to_get = 2131230950;

  public static final int button_details_light = 2131230951;

  public static final int button_details_phone = 2131230952;

  public static final int button_dialog_green_selector = 2131230953;

  public static final int button_facebook = 2131230954;

  public static final int button_facebook_pressed = 2131230955;

  public static final int button_facebook_selector = 2131230956;

  public static final int button_filter_bar_selector = 2131230957;

  public static final int button_filter_green_no_shadow = 2131230958;

  public static final int button_filter_green_no_shadow_pressed = 2131230959;

  public static final int button_gray = 2131230960;

  public static final int button_gray_bold_perfil = 2131230961;

  public static final int button_gray_cancel = 2131230962;

  public static final int button_gray_cancel_pressed = 2131230963;

  public static final int button_gray_perfil = 2131230964;

  public static final int button_gray_pressed = 2131230965;

  public static final int button_gray_selector = 2131230966;

  public static final int button_green_ok = 2131230967;

  public static final int button_green_ok_pressed = 2131230968;

  public static final int button_hotels = 2131230969;

  public static final int button_how_to_get = 2131230970;

  public static final int button_interrogation = 2131230971;

  public static final int button_left_arrow = 2131230972;

  /**
   * button_left_arrow_clicked and button_left_arrow_top_selector take 2131230973 and 2131230974
   * from the static block, between button_left_arrow (2131230972) and button_list_minus
   * (2131230975). Java holds each at the int default 0 until that block runs, and nothing in this
   * class reads them before then.
   */
  public static final int button_left_arrow_clicked;

  public static final int button_left_arrow_top_selector;

  public static final int button_list_minus = 2131230975;

  public static final int button_list_plus = 2131230976;

  public static final int button_list_plus_clicked = 2131230977;

  public static final int button_list_plus_selector = 2131230978;

  public static final int button_places_around_me = 2131230979;

  public static final int button_places_to_visit = 2131230980;

  public static final int button_profile_top_white = 2131230981;

  public static final int button_profile_top_white_pressed = 2131230982;

  public static final int button_rate_sad_final = 2131230983;

  public static final int button_rate_smile_final = 2131230984;

  public static final int button_red = 2131230985;

  public static final int button_red_arrow = 2131230986;

  public static final int button_restaurants = 2131230987;

  public static final int button_right_arrow = 2131230988;

  /**
   * button_right_arrow_clicked and button_right_arrow_top_selector get 2131230989 and 2131230990
   * in the static block. This mirrors the left-arrow pair: button_right_arrow holds 2131230988
   * just before them and button_services holds 2131230991 just after.
   */
  public static final int button_right_arrow_clicked;

  public static final int button_right_arrow_top_selector;

  public static final int button_services = 2131230991;

  public static final int button_text_color_gray_to_white_selector = 2131230992;

  public static final int button_text_color_white_selector = 2131230993;

  public static final int button_text_link_details_selector = 2131230994;

  public static final int button_toggle_adventure_selector = 2131230995;

  public static final int button_toggle_cultural_selector = 2131230996;

  public static final int button_toggle_family_selector = 2131230997;

  public static final int button_toggle_just_relax_selector = 2131230998;

  public static final int button_toggle_popular_selector = 2131230999;

  public static final int button_toggle_romantic_selector = 2131231000;

  public static final int button_toggle_tag_blue_selector = 2131231001;

  public static final int button_total_perfil_selector = 2131231002;

  public static final int button_trip_blue = 2131231003;

  public static final int button_trip_brown = 2131231004;

  public static final int button_trip_purple = 2131231005;

  public static final int button_white_border_pixel = 2131231006;

  public static final int button_white_border_selector = 2131231007;

  public static final int buttons_explore_text_color_selector = 2131231008;

  public static final int buttons_white_blue_color_selector = 2131231009;

  public static final int calendar_bg_selector = 2131231010;

  public static final int check = 2131231011;

  public static final int check_white_checked = 2131231012;

  public static final int check_white_unchecked = 2131231013;

  public static final int checkbox_custom_selector = 2131231014;

  public static final int checkbox_plus_custom_selector = 2131231015;

  public static final int checkboxv3_custom_selector = 2131231016;

  public static final int checked = 2131231017;

  public static final int cities_item_selector_gray_dark = 2131231018;

  public static final int cities_item_selector_white_dark = 2131231019;

  public static final int city_belo_horizonte = 2131231020;

  public static final int city_brasilia = 2131231021;

  public static final int city_cuiaba = 2131231022;

  public static final int city_curitiba = 2131231023;

  public static final int city_fortaleza = 2131231024;

  public static final int city_manaus = 2131231025;

  public static final int city_natal = 2131231026;

  public static final int city_pass_banner = 2131231027;

  public static final int city_porto_alegre = 2131231028;

  public static final int city_recife = 2131231029;

  public static final int city_rio = 2131231030;

  public static final int city_salvador = 2131231031;

  public static final int city_sao_paulo = 2131231032;

  public static final int cloud_download = 2131231033;

  public static final int color_blue_nativvo = 2131231034;

  public static final int color_city_item_clicked = 2131231035;

  public static final int color_city_item_gray = 2131231036;

  public static final int color_city_item_white = 2131231037;

  public static final int color_draw_gray = 2131231038;

  public static final int color_draw_gray_light = 2131231039;

  public static final int color_draw_green_fellowtrip = 2131231040;

  public static final int color_draw_white = 2131231041;

  /**
   * Blank final set to 2131231042 in the static block, between color_draw_white (2131231041) and
   * com_facebook_auth_dialog_background (2131231043). Because it is assigned there rather than in
   * the declaration, the compiler does not inline it into classes that use it.
   */
  public static final int color_transparent;

  public static final int com_facebook_auth_dialog_background = 2131231043;

  public static final int com_facebook_auth_dialog_cancel_background = 2131231044;

  public static final int com_facebook_auth_dialog_header_background = 2131231045;

  public static final int com_facebook_button_background = 2131231046;

  public static final int com_facebook_button_icon = 2131231047;

  public static final int com_facebook_button_icon_blue = 2131231048;

  public static final int com_facebook_button_icon_white = 2131231049;

  public static final int com_facebook_button_like_background = 2131231050;

  public static final int com_facebook_button_like_icon_selected = 2131231051;

  public static final int com_facebook_button_login_background = 2131231052;

  public static final int com_facebook_button_login_logo = 2131231053;

  public static final int com_facebook_button_login_silver_background = 2131231054;

  public static final int com_facebook_close = 2131231055;

  public static final int com_facebook_favicon_blue = 2131231056;

  public static final int com_facebook_profile_picture_blank_portrait = 2131231057;

  public static final int com_facebook_profile_picture_blank_square = 2131231058;

  public static final int com_facebook_tooltip_black_background = 2131231059;

  public static final int com_facebook_tooltip_black_bottomnub = 2131231060;

  public static final int com_facebook_tooltip_black_topnub = 2131231061;

  public static final int com_facebook_tooltip_black_xout = 2131231062;

  public static final int com_facebook_tooltip_blue_background = 2131231063;

  public static final int com_facebook_tooltip_blue_bottomnub = 2131231064;

  public static final int com_facebook_tooltip_blue_topnub = 2131231065;

  public static final int com_facebook_tooltip_blue_xout = 2131231066;

  public static final int common_full_open_on_phone = 2131231067;

  public static final int common_google_signin_btn_icon_dark = 2131231068;

  public static final int common_google_signin_btn_icon_dark_focused = 2131231069;

  public static final int common_google_signin_btn_icon_dark_normal = 2131231070;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131231071;

  public static final int common_google_signin_btn_icon_disabled = 2131231072;

  public static final int common_google_signin_btn_icon_light = 2131231073;

  public static final int common_google_signin_btn_icon_light_focused = 2131231074;

  public static final int common_google_signin_btn_icon_light_normal = 2131231075;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131231076;

  public static final int common_google_signin_btn_text_dark = 2131231077;

  public static final int common_google_signin_btn_text_dark_focused = 2131231078;

  public static final int common_google_signin_btn_text_dark_normal = 2131231079;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131231080;

  public static final int common_google_signin_btn_text_disabled = 2131231081;

  public static final int common_google_signin_btn_text_light = 2131231082;

  public static final int common_google_signin_btn_text_light_focused = 2131231083;

  public static final int common_google_signin_btn_text_light_normal = 2131231084;

  public static final int common_google_signin_btn_text_light_normal_background = 2131231085;

  public static final int cuiaba = 2131231086;

  public static final int curitiba = 2131231087;

  public static final int custom_progress_horizontal = 2131231088;

  public static final int custom_tab_indicator = 2131231089;

  public static final int custom_tab_indicator_divider = 2131231090;

  public static final int custom_tab_indicator_focused = 2131231091;

  public static final int custom_tab_indicator_selected = 2131231092;

  public static final int custom_tab_indicator_selected_focused = 2131231093;

  public static final int custom_tab_indicator_selected_pressed = 2131231094;

  public static final int custom_tab_indicator_unselected = 2131231095;

  public static final int custom_tab_indicator_unselected_focused = 2131231096;

  public static final int custom_tab_indicator_unselected_pressed = 2131231097;

  /**
   * Blank final set to 2131231098 in the static block. dark_photo_bg_two right after it holds
   * 2131231099 as a plain constant. The two values differ by one, but only the second can be used
   * where Java demands a constant expression.
   */
  public static final int dark_photo_bg;

  public static final int dark_photo_bg_two = 2131231099;

  public static final int design_bottom_navigation_item_background = 2131231100;

  public static final int design_fab_background = 2131231101;

  public static final int design_ic_visibility = 2131231102;

  public static final int design_ic_visibility_off = 2131231103;

  public static final int design_password_eye = 2131231104;

  public static final int design_snackbar_background = 2131231105;

  public static final int details_divisor_vertical = 2131231106;

  public static final int drawer_item_selector = 2131231107;

  public static final int edit_big_bg_gray_big_full = 2131231108;

  public static final int edit_big_bg_gray_big_full_press = 2131231109;

  public static final int edit_big_bg_gray_med_full = 2131231110;

  public static final int edit_big_bg_gray_med_full_press = 2131231111;

  public static final int edit_big_bg_white_big_full = 2131231112;

  public static final int edittext_white_bg_nine = 2131231113;

  public static final int edittext_white_bg_t_full = 2131231114;

  public static final int fab_add = 2131231115;

  public static final int fab_label_background = 2131231116;

  public static final int facebook_button_color_draw = 2131231117;

  public static final int facebook_button_pressed_color_draw = 2131231118;

  public static final int filter_bar_bg = 2131231119;

  public static final int filter_bar_bg_pressed = 2131231120;

  public static final int florianopolis = 2131231121;

  public static final int fortaleza = 2131231122;

  public static final int foz = 2131231123;

  public static final int googleg_disabled_color_18 = 2131231124;

  public static final int googleg_standard_color_18 = 2131231125;

  public static final int gray_bg_alpha = 2131231126;

  public static final int gray_divisor = 2131231127;

  public static final int home_photo_alpha_dark_green = 2131231128;

  public static final int home_place_item_bg = 2131231129;

  public static final int home_place_item_bg_att = 2131231130;

  public static final int home_place_item_bg_att_bottom = 2131231131;

  public static final int home_widget_degrade_alpha = 2131231132;

  public static final int hotel_demo = 2131231133;

  public static final int ic_ab_map = 2131231134;

  public static final int ic_ab_place = 2131231135;

  public static final int ic_action_action_search = 2131231136;

  /**
   * ic_action_content_add_circle_outline, ic_action_maps_map and ic_action_social_person_add
   * receive 2131231137 to 2131231139 in the static block. ic_action_social_public comes after them
   * and keeps its constant 2131231140. The static block therefore skips that number and resumes
   * with 2131231141 for ic_action_social_share.
   */
  public static final int ic_action_content_add_circle_outline;

  public static final int ic_action_maps_map;

  public static final int ic_action_social_person_add;

  public static final int ic_action_social_public = 2131231140;

  /**
   * Blank final set to 2131231141, one above ic_action_social_public (2131231140) and one below
   * ic_add_location_black_24dp (2131231142).
   */
  public static final int ic_action_social_share;

  public static final int ic_add_location_black_24dp = 2131231142;

  public static final int ic_add_place = 2131231143;

  public static final int ic_camera_alt_black_24dp = 2131231144;

  /**
   * ic_clock_gray and ic_close get 2131231145 and 2131231146 in the static block. These close the
   * gap between ic_camera_alt_black_24dp (2131231144) and ic_directions_subway_black_24dp
   * (2131231147).
   */
  public static final int ic_clock_gray;

  public static final int ic_close;

  public static final int ic_directions_subway_black_24dp = 2131231147;

  public static final int ic_directions_walk_black_24dp = 2131231148;

  public static final int ic_drawer = 2131231149;

  public static final int ic_explore_black_24dp = 2131231150;

  /**
   * ic_explore_blue_tordeno_24dp and ic_filter_list_white_24dp get 2131231151 and 2131231152 in
   * the static block, between ic_explore_black_24dp (2131231150) and ic_home_white_24dp
   * (2131231153).
   */
  public static final int ic_explore_blue_tordeno_24dp;

  public static final int ic_filter_list_white_24dp;

  public static final int ic_home_white_24dp = 2131231153;

  public static final int ic_home_white_48dp = 2131231154;

  public static final int ic_hotel_black_24dp = 2131231155;

  public static final int ic_launcher = 2131231156;

  public static final int ic_library_books_white_24dp = 2131231157;

  /**
   * This blank final and the five after it, through ic_menu_ballads_white, take 2131231158 to
   * 2131231163 in order from the static block. ic_library_books_white_24dp above holds 2131231157
   * and ic_menu_camera below holds 2131231164, so the six values fill that stretch with no
   * overlap.
   */
  public static final int ic_location_gray;

  public static final int ic_low_star_empty;

  public static final int ic_low_star_full;

  public static final int ic_low_star_med;

  public static final int ic_menu_attractions_white;

  public static final int ic_menu_ballads_white;

  public static final int ic_menu_camera = 2131231164;

  public static final int ic_menu_gallery = 2131231165;

  /**
   * Blank final set to 2131231166 in the static block, between ic_menu_gallery (2131231165) and
   * ic_menu_location_white (2131231167).
   */
  public static final int ic_menu_hotels_white;

  public static final int ic_menu_location_white = 2131231167;

  public static final int ic_menu_manage = 2131231168;

  /**
   * Set to 2131231169 in the static block. ic_menu_manage (2131231168) and ic_menu_options
   * (2131231170) bracket it.
   */
  public static final int ic_menu_metro_map_white;

  public static final int ic_menu_options = 2131231170;

  public static final int ic_menu_options_pressed = 2131231171;

  /**
   * Set to 2131231172 in the static block, between ic_menu_options_pressed (2131231171) and
   * ic_menu_send (2131231173).
   */
  public static final int ic_menu_restaurants_white;

  public static final int ic_menu_send = 2131231173;

  public static final int ic_menu_share = 2131231174;

  public static final int ic_menu_slideshow = 2131231175;

  /**
   * ic_menu_tours_white gets 2131231176 and, two fields down, ic_menu_trips_white gets 2131231178
   * in the static block. ic_menu_trips keeps its constant 2131231177 in between, so blank and
   * constant fields alternate here while the numbers stay consecutive.
   */
  public static final int ic_menu_tours_white;

  public static final int ic_menu_trips = 2131231177;

  public static final int ic_menu_trips_white;

  public static final int ic_message_black_24dp = 2131231179;

  public static final int ic_mtrl_chip_checked_black = 2131231180;

  public static final int ic_mtrl_chip_checked_circle = 2131231181;

  public static final int ic_mtrl_chip_close_circle = 2131231182;

  public static final int ic_music_note_black_24dp = 2131231183;

  public static final int ic_near_me_black_24dp = 2131231184;

  public static final int ic_on_foot = 2131231185;

  public static final int ic_onesignal_large_icon_default = 2131231186;

  public static final int ic_person_add_black_24dp = 2131231187;

  public static final int ic_public_black_24dp = 2131231188;

  public static final int ic_public_white_24dp = 2131231189;

  public static final int ic_public_white_48dp = 2131231190;

  public static final int ic_restaurant_menu_black_24dp = 2131231191;

  public static final int ic_retry = 2131231192;

  public static final int ic_right_arrow_big = 2131231193;

  public static final int ic_sort_white_24dp = 2131231194;

  public static final int ic_star_white_24dp = 2131231195;

  public static final int ic_stat_onesignal_default = 2131231196;

  public static final int ic_toc_black_24dp = 2131231197;

  public static final int ic_undobar_undo = 2131231198;

  public static final int ico_ab_share = 2131231199;

  public static final int ico_address_gray = 2131231200;

  public static final int ico_airplane = 2131231201;

  public static final int ico_analyzing = 2131231202;

  /**
   * Blank final set to 2131231203 in the static block, between ico_analyzing (2131231202) and
   * ico_calendar_gray (2131231204).
   */
  public static final int ico_bus;

  public static final int ico_calendar_gray = 2131231204;

  public static final int ico_car = 2131231205;

  /**
   * The nine ico_center_ball fields hold 2131231206 through 2131231214. Each one's suffix n maps
   * to 2131231205 + n; for example, ico_center_ball_5 holds 2131231210 and ico_center_ball_9 holds
   * 2131231214.
   */
  public static final int ico_center_ball_1 = 2131231206;

  public static final int ico_center_ball_2 = 2131231207;

  public static final int ico_center_ball_3 = 2131231208;

  public static final int ico_center_ball_4 = 2131231209;

  public static final int ico_center_ball_5 = 2131231210;

  public static final int ico_center_ball_6 = 2131231211;

  public static final int ico_center_ball_7 = 2131231212;

  public static final int ico_center_ball_8 = 2131231213;

  public static final int ico_center_ball_9 = 2131231214;

  /**
   * ico_checkin and ico_checkin_off get 2131231215 and 2131231216 in the static block. They
   * continue straight on from ico_center_ball_9 (2131231214) and end just below ico_clock
   * (2131231217).
   */
  public static final int ico_checkin;

  public static final int ico_checkin_off;

  public static final int ico_clock = 2131231217;

  public static final int ico_comment_gray = 2131231218;

  public static final int ico_comment_selector = 2131231219;

  public static final int ico_comment_white = 2131231220;

  public static final int ico_delete = 2131231221;

  public static final int ico_download_blue = 2131231222;

  public static final int ico_download_white = 2131231223;

  public static final int ico_drag = 2131231224;

  public static final int ico_drag_two = 2131231225;

  public static final int ico_exp_bt_accommodation = 2131231226;

  public static final int ico_exp_bt_activity = 2131231227;

  public static final int ico_exp_bt_ballads = 2131231228;

  public static final int ico_exp_bt_favorite = 2131231229;

  public static final int ico_exp_bt_metro = 2131231230;

  public static final int ico_exp_bt_place = 2131231231;

  public static final int ico_exp_bt_restaurant = 2131231232;

  public static final int ico_exp_bt_tours = 2131231233;

  public static final int ico_exp_right_arrow_gray = 2131231234;

  public static final int ico_expert = 2131231235;

  public static final int ico_eye_blue = 2131231236;

  /**
   * ico_favorite and ico_favorite_filled take 2131231237 and 2131231238 in the static block, after
   * ico_eye_blue (2131231236) and before ico_favorite_heart (2131231239).
   */
  public static final int ico_favorite;

  public static final int ico_favorite_filled;

  public static final int ico_favorite_heart = 2131231239;

  public static final int ico_favorite_selected = 2131231240;

  public static final int ico_filter_blue = 2131231241;

  public static final int ico_free_time_blue = 2131231242;

  public static final int ico_globo = 2131231243;

  /**
   * Set to 2131231244 in the static block, between ico_globo (2131231243) and ico_heart
   * (2131231245).
   */
  public static final int ico_globo_white;

  public static final int ico_heart = 2131231245;

  public static final int ico_heart_trip = 2131231246;

  public static final int ico_heart_trip_filled = 2131231247;

  public static final int ico_hospital = 2131231248;

  public static final int ico_letter = 2131231249;

  public static final int ico_load_route = 2131231250;

  public static final int ico_local = 2131231251;

  public static final int ico_location_big_gray = 2131231252;

  public static final int ico_location_blue = 2131231253;

  public static final int ico_location_gray_light = 2131231254;

  public static final int ico_location_white = 2131231255;

  /**
   * From here to ico_marker_resturant_ball, blank and constant fields interleave. The static block
   * supplies 2131231256, 2131231258, 2131231262, 2131231264 and 2131231265 to the blank ones. The
   * _ball fields, ico_marker_favourite and its _ball keep constants. The whole run covers
   * 2131231256 to 2131231266 with each number used once.
   */
  public static final int ico_marker_acommodation;

  public static final int ico_marker_acommodation_ball = 2131231257;

  public static final int ico_marker_activity;

  public static final int ico_marker_activity_ball = 2131231259;

  public static final int ico_marker_favourite = 2131231260;

  public static final int ico_marker_favourite_ball = 2131231261;

  public static final int ico_marker_nightlife;

  public static final int ico_marker_nightlife_ball = 2131231263;

  public static final int ico_marker_red;

  public static final int ico_marker_resturant;

  public static final int ico_marker_resturant_ball = 2131231266;

  public static final int ico_marker_tour_ball = 2131231267;

  public static final int ico_measure = 2131231268;

  public static final int ico_menu_dest = 2131231269;

  public static final int ico_menu_guid_rio_selector = 2131231270;

  public static final int ico_menu_guide_rio = 2131231271;

  public static final int ico_menu_guide_rio_selected = 2131231272;

  public static final int ico_menu_my_profile = 2131231273;

  public static final int ico_menu_my_profile_selected = 2131231274;

  public static final int ico_menu_places_accommodations_selector = 2131231275;

  public static final int ico_menu_places_around_selector = 2131231276;

  public static final int ico_menu_places_attraction_selector = 2131231277;

  public static final int ico_menu_places_ballads_selector = 2131231278;

  public static final int ico_menu_places_favorite_selector = 2131231279;

  public static final int ico_menu_places_restaurants_selector = 2131231280;

  public static final int ico_menu_profile_selector = 2131231281;

  public static final int ico_menu_roadmaps = 2131231282;

  public static final int ico_menu_roadmaps_selected = 2131231283;

  public static final int ico_menu_roadmaps_selector = 2131231284;

  public static final int ico_mini_cam = 2131231285;

  public static final int ico_mini_clock = 2131231286;

  public static final int ico_mini_location = 2131231287;

  public static final int ico_mini_location_light_blue = 2131231288;

  public static final int ico_mini_search_white = 2131231289;

  public static final int ico_minus = 2131231290;

  public static final int ico_minus_blue = 2131231291;

  public static final int ico_money = 2131231292;

  public static final int ico_money_sign = 2131231293;

  public static final int ico_tordeno_big = 2131231294;

  public static final int ico_tordeno_gen = 2131231295;

  /**
   * Blank final set to 2131231296 in the static block, between ico_tordeno_gen (2131231295) and
   * ico_tordeno_gray (2131231297).
   */
  public static final int ico_tordeno_global;

  public static final int ico_tordeno_gray = 2131231297;

  public static final int ico_night_life = 2131231298;

  public static final int ico_order = 2131231299;

  public static final int ico_order_blue = 2131231300;

  public static final int ico_people_gray = 2131231301;

  public static final int ico_person = 2131231302;

  public static final int ico_phone = 2131231303;

  public static final int ico_phone_gray = 2131231304;

  public static final int ico_phone_useful = 2131231305;

  public static final int ico_photo_number = 2131231306;

  public static final int ico_pin = 2131231307;

  public static final int ico_place_blue = 2131231308;

  public static final int ico_plane_blue = 2131231309;

  public static final int ico_plus = 2131231310;

  public static final int ico_plus_blue = 2131231311;

  public static final int ico_plus_gray = 2131231312;

  /**
   * ico_pref_72 and ico_prof_favorites get 2131231313 and 2131231314, and ico_prof_friends keeps
   * the constant 2131231315. ico_prof_logoff, ico_prof_places and ico_prof_settings then get
   * 2131231316 to 2131231318, ending just below ico_prof_trip_created (2131231319).
   */
  public static final int ico_pref_72;

  public static final int ico_prof_favorites;

  public static final int ico_prof_friends = 2131231315;

  public static final int ico_prof_logoff;

  public static final int ico_prof_places;

  public static final int ico_prof_settings;

  public static final int ico_prof_trip_created = 2131231319;

  public static final int ico_refresh_blue = 2131231320;

  public static final int ico_restaurant_blue = 2131231321;

  public static final int ico_rio = 2131231322;

  public static final int ico_route = 2131231323;

  public static final int ico_search_black = 2131231324;

  public static final int ico_search_blue = 2131231325;

  public static final int ico_search_white = 2131231326;

  public static final int ico_services = 2131231327;

  public static final int ico_share = 2131231328;

  public static final int ico_shopping = 2131231329;

  /**
   * ico_star_empty and ico_star_full get 2131231330 and 2131231331, ico_star_full_yellow keeps the
   * constant 2131231332, and ico_star_part gets 2131231333. Of these four, only
   * ico_star_full_yellow could serve as a switch case label.
   */
  public static final int ico_star_empty;

  public static final int ico_star_full;

  public static final int ico_star_full_yellow = 2131231332;

  public static final int ico_star_part;

  public static final int ico_star_white = 2131231334;

  /**
   * Set to 2131231335 in the static block, between ico_star_white (2131231334) and
   * ico_suggest_gray (2131231336).
   */
  public static final int ico_subway;

  public static final int ico_suggest_gray = 2131231336;

  /**
   * The ico_tab_menu fields come in blue then gray pairs, with each gray value one above its blue
   * partner. For example, ico_tab_menu_hotel_blue holds 2131231345 and ico_tab_menu_hotel_gray
   * holds 2131231346. The pairs run from 2131231337 to 2131231348.
   */
  public static final int ico_tab_menu_around_blue = 2131231337;

  public static final int ico_tab_menu_around_gray = 2131231338;

  public static final int ico_tab_menu_attraction_blue = 2131231339;

  public static final int ico_tab_menu_attraction_gray = 2131231340;

  public static final int ico_tab_menu_ballads_blue = 2131231341;

  public static final int ico_tab_menu_ballads_gray = 2131231342;

  public static final int ico_tab_menu_favorite_blue = 2131231343;

  public static final int ico_tab_menu_favorite_gray = 2131231344;

  public static final int ico_tab_menu_hotel_blue = 2131231345;

  public static final int ico_tab_menu_hotel_gray = 2131231346;

  public static final int ico_tab_menu_restaurant_blue = 2131231347;

  public static final int ico_tab_menu_restaurant_gray = 2131231348;

  public static final int ico_transport = 2131231349;

  /**
   * Each ico_trip entry is followed by its _checked twin holding the next number. For example,
   * ico_trip_cultural is 2131231352 and ico_trip_cultural_checked is 2131231353. The six pairs
   * span 2131231350 to 2131231361.
   */
  public static final int ico_trip_adventure = 2131231350;

  public static final int ico_trip_adventure_checked = 2131231351;

  public static final int ico_trip_cultural = 2131231352;

  public static final int ico_trip_cultural_checked = 2131231353;

  public static final int ico_trip_family = 2131231354;

  public static final int ico_trip_family_checked = 2131231355;

  public static final int ico_trip_just_relax = 2131231356;

  public static final int ico_trip_just_relax_checked = 2131231357;

  public static final int ico_trip_popular = 2131231358;

  public static final int ico_trip_popular_checked = 2131231359;

  public static final int ico_trip_romantic = 2131231360;

  public static final int ico_trip_romantic_checked = 2131231361;

  /**
   * Holds 2131231362. The next field, las_vegas, holds 2131231364, so 2131231363 is skipped and no
   * field in this class carries it. Every later value is therefore one higher than a gapless count
   * from here would give.
   */
  public static final int ico_user_class_blue = 2131231362;

  public static final int las_vegas = 2131231364;

  public static final int lisboa = 2131231365;

  public static final int list_disabled = 2131231366;

  public static final int list_focused = 2131231367;

  public static final int list_longpressed = 2131231368;

  public static final int list_order_place_item_selector = 2131231369;

  /**
   * list_order_place_item_selector_no_tick and list_order_place_item_selector_ticks get 2131231370
   * and 2131231371 in the static block. They sit between list_order_place_item_selector
   * (2131231369) and list_places_item_selector (2131231372).
   */
  public static final int list_order_place_item_selector_no_tick;

  public static final int list_order_place_item_selector_ticks;

  public static final int list_places_item_selector = 2131231372;

  public static final int list_pressed = 2131231373;

  public static final int list_selector = 2131231374;

  public static final int list_selector_background_transition = 2131231375;

  /**
   * The six blank finals from loading_analyzing_animation through login_bg_4 take 2131231376 to
   * 2131231381 in the static block. login_bg_n holds 2131231377 + n, so login_bg_3 is 2131231380.
   */
  public static final int loading_analyzing_animation;

  public static final int loading_gyro_animation;

  public static final int login_bg_1;

  public static final int login_bg_2;

  public static final int login_bg_3;

  public static final int login_bg_4;

  public static final int login_cad_bg_blur = 2131231382;

  public static final int login_top_trans_rect = 2131231383;

  /**
   * Blank final set to 2131231384, between login_top_trans_rect (2131231383) and
   * logo_citydiscovery (2131231385).
   */
  public static final int logo_booking;

  public static final int logo_citydiscovery = 2131231385;

  public static final int logo_embratur = 2131231386;

  public static final int logo_fellowtrip = 2131231387;

  public static final int logo_foursquare = 2131231388;

  public static final int logo_google = 2131231389;

  /**
   * Blank final set to 2131231390, between logo_google (2131231389) and logo_kekanto (2131231391).
   */
  public static final int logo_home_tordeno;

  public static final int logo_kekanto = 2131231391;

  public static final int logo_tordeno = 2131231392;

  public static final int logo_tordeno_dots = 2131231393;

  public static final int logo_rental_cars = 2131231394;

  public static final int logo_riotur = 2131231395;

  public static final int logo_tripadvisor = 2131231396;

  /**
   * Blank final set to 2131231397, between logo_tripadvisor (2131231396) and logo_wikipedia
   * (2131231398).
   */
  public static final int logo_viator;

  public static final int logo_wikipedia = 2131231398;

  public static final int londres = 2131231399;

  public static final int los_angeles = 2131231400;

  public static final int low_green_number_bg = 2131231401;

  public static final int madrid = 2131231402;

  public static final int manaus = 2131231403;

  public static final int map_bottom_shadow = 2131231404;

  /**
   * Blank final set to 2131231405, between map_bottom_shadow (2131231404) and menu_ab_bg
   * (2131231406).
   */
  public static final int marker;

  public static final int menu_ab_bg = 2131231406;

  public static final int menu_bg_alpha = 2131231407;

  public static final int menu_right_arrow = 2131231408;

  public static final int menu_selected_bg = 2131231409;

  public static final int miami = 2131231410;

  public static final int mini_map_pin = 2131231411;

  public static final int moreinfo_arrow = 2131231412;

  public static final int moreinfo_arrow_pressed = 2131231413;

  public static final int mtrl_snackbar_background = 2131231414;

  public static final int mtrl_tabs_default_indicator = 2131231415;

  public static final int nat_v3_blue_blog = 2131231416;

  public static final int nat_v3_blue_blog_pressed = 2131231417;

  public static final int nat_v3_blue_dark_tordeno_drawable = 2131231418;

  public static final int nat_v3_drawer_bg_dark_gray = 2131231419;

  public static final int nat_v3_drawer_bg_light_gray = 2131231420;

  public static final int nat_v3_drawer_bg_light_gray_pressed = 2131231421;

  public static final int nat_v3_drawer_title_tab_gray = 2131231422;

  public static final int nat_v3_green_blog = 2131231423;

  public static final int nat_v3_green_blog_pressed = 2131231424;

  public static final int nat_v3_light_blue_tordeno = 2131231425;

  public static final int nat_v3_light_blue_tordeno_pressed = 2131231426;

  public static final int nat_v3_widget_button_face_default = 2131231427;

  public static final int nat_v3_widget_button_face_pressed = 2131231428;

  public static final int nat_v3_widget_place_bg_selected = 2131231429;

  public static final int natal = 2131231430;

  public static final int navigation_empty_icon = 2131231431;

  public static final int newyork = 2131231432;

  /**
   * This and the next seven blank finals, through not_available_restaurant, take 2131231433 to
   * 2131231440 in order. They fill the span from newyork (2131231432) to
   * notification_action_background (2131231441). It is the longest unbroken run of blank finals in
   * the class.
   */
  public static final int no_image_home;

  public static final int no_image_home_big;

  public static final int no_image_square;

  public static final int no_photo_top_big_2;

  public static final int not_available_accommodation;

  public static final int not_available_activity;

  public static final int not_available_attraction;

  public static final int not_available_restaurant;

  public static final int notification_action_background = 2131231441;

  public static final int notification_bg = 2131231442;

  public static final int notification_bg_low = 2131231443;

  public static final int notification_bg_low_normal = 2131231444;

  public static final int notification_bg_low_pressed = 2131231445;

  public static final int notification_bg_normal = 2131231446;

  public static final int notification_bg_normal_pressed = 2131231447;

  public static final int notification_icon_background = 2131231448;

  public static final int notification_template_icon_bg = 2131231449;

  public static final int notification_template_icon_low_bg = 2131231450;

  public static final int notification_tile_bg = 2131231451;

  public static final int notify_panel_notification_icon_bg = 2131231452;

  public static final int orlando = 2131231453;

  /**
   * photo1 to photo4 hold 2131231453 + n for suffix n, so photo1 is 2131231454 and photo4 is
   * 2131231457.
   */
  public static final int photo1 = 2131231454;

  public static final int photo2 = 2131231455;

  public static final int photo3 = 2131231456;

  public static final int photo4 = 2131231457;

  public static final int photo_frame = 2131231458;

  public static final int photo_molde = 2131231459;

  public static final int photo_rio_teste_big = 2131231460;

  public static final int photo_rio_teste_med = 2131231461;

  public static final int picker_rounded_bg = 2131231462;

  public static final int placedetails_top_degrade_alpha = 2131231463;

  public static final int placedetails_top_degrade_alpha_bt = 2131231464;

  public static final int portoalegre = 2131231465;

  /**
   * Blank final set to 2131231466, between portoalegre (2131231465) and profile_generic_bg
   * (2131231467).
   */
  public static final int profile_currency_button_icon;

  public static final int profile_generic_bg = 2131231467;

  public static final int profile_generic_bg_land = 2131231468;

  public static final int profile_generic_bg_two = 2131231469;

  public static final int profile_settings_button_icon = 2131231470;

  public static final int rate_sad = 2131231471;

  public static final int rate_smile = 2131231472;

  public static final int recife = 2131231473;

  public static final int rental_cars_banner = 2131231474;

  public static final int rental_cars_banner_bg = 2131231475;

  public static final int rental_cars_banner_bg_content = 2131231476;

  public static final int right_arrow_blue = 2131231477;

  public static final int right_arrow_gray = 2131231478;

  public static final int right_arrow_gray_dark = 2131231479;

  public static final int right_arrow_gray_two = 2131231480;

  public static final int right_arrow_white = 2131231481;

  public static final int right_arrow_white_thin = 2131231482;

  public static final int rio = 2131231483;

  public static final int rio_janeiro_text = 2131231484;

  public static final int rio_teste = 2131231485;

  public static final int rio_top = 2131231486;

  public static final int roma = 2131231487;

  public static final int route_paceholder = 2131231488;

  public static final int route_widget_bg_full = 2131231489;

  public static final int route_widget_bg_full_selected = 2131231490;

  public static final int salvador = 2131231491;

  public static final int san_francisco = 2131231492;

  public static final int saopaulo = 2131231493;

  public static final int search_close_white = 2131231494;

  public static final int search_text_bg = 2131231495;

  public static final int seek_bar_ball = 2131231496;

  public static final int seek_thumb_normal = 2131231497;

  public static final int seek_thumb_pressed = 2131231498;

  public static final int share_trip_icon = 2131231499;

  public static final int side_nav_bar = 2131231500;

  public static final int splash_bg_clean = 2131231501;

  public static final int star_green_full = 2131231502;

  public static final int star_green_mid = 2131231503;

  public static final int star_white_big_empty = 2131231504;

  /**
   * star_white_big_full and star_white_big_part get 2131231505 and 2131231506 in the static block.
   * star_white_big_empty above them holds the constant 2131231504. Of the three, only the empty
   * one is a constant expression that callers compile into their own code.
   */
  public static final int star_white_big_full;

  public static final int star_white_big_part;

  /**
   * step_marker_n holds 2131231506 + n, so step_marker_1 is 2131231507 and step_marker_3 is
   * 2131231509.
   */
  public static final int step_marker_1 = 2131231507;

  public static final int step_marker_2 = 2131231508;

  public static final int step_marker_3 = 2131231509;

  public static final int tab_custom_selector = 2131231510;

  public static final int tab_custom_selector_selected = 2131231511;

  public static final int tab_gray_blue_text_selector = 2131231512;

  public static final int tag_blue_bg = 2131231513;

  public static final int tag_color_selector = 2131231514;

  public static final int tag_gray = 2131231515;

  public static final int tag_gray_bg = 2131231516;

  public static final int tag_white_bg = 2131231517;

  public static final int terms_link_color_selector = 2131231518;

  public static final int teste_selector = 2131231519;

  public static final int text_bg_bottom = 2131231520;

  public static final int text_bg_middle = 2131231521;

  public static final int text_bg_top = 2131231522;

  public static final int toast_frame_holo = 2131231523;

  public static final int toast_frame_holo_button = 2131231524;

  public static final int toast_frame_holo_button_pressed = 2131231525;

  /**
   * Most toggle entries come in triples: the base, then _checked one higher, then _selector two
   * higher. For example, toggle_family is 2131231532, toggle_family_checked is 2131231533 and
   * toggle_family_selector is 2131231534. toggle_like_selector and toggle_unlike_selector stand
   * alone and break the triple spacing.
   */
  public static final int toggle_adventure = 2131231526;

  public static final int toggle_adventure_checked = 2131231527;

  public static final int toggle_adventure_selector = 2131231528;

  public static final int toggle_cultural = 2131231529;

  public static final int toggle_cultural_checked = 2131231530;

  public static final int toggle_cultural_selector = 2131231531;

  public static final int toggle_family = 2131231532;

  public static final int toggle_family_checked = 2131231533;

  public static final int toggle_family_selector = 2131231534;

  public static final int toggle_fastfood = 2131231535;

  public static final int toggle_fastfood_checked = 2131231536;

  public static final int toggle_fastfood_selector = 2131231537;

  public static final int toggle_friends = 2131231538;

  public static final int toggle_friends_checked = 2131231539;

  public static final int toggle_friends_selector = 2131231540;

  public static final int toggle_italian = 2131231541;

  public static final int toggle_italian_checked = 2131231542;

  public static final int toggle_italian_selector = 2131231543;

  public static final int toggle_like_selector = 2131231544;

  public static final int toggle_meats = 2131231545;

  public static final int toggle_meats_checked = 2131231546;

  public static final int toggle_meats_selector = 2131231547;

  public static final int toggle_oriental = 2131231548;

  public static final int toggle_oriental_checked = 2131231549;

  public static final int toggle_oriental_selector = 2131231550;

  public static final int toggle_refined = 2131231551;

  public static final int toggle_refined_checked = 2131231552;

  public static final int toggle_refined_selector = 2131231553;

  public static final int toggle_romantic = 2131231554;

  public static final int toggle_romantic_checked = 2131231555;

  public static final int toggle_romantic_selector = 2131231556;

  public static final int toggle_salads = 2131231557;

  public static final int toggle_salads_checked = 2131231558;

  public static final int toggle_salads_selector = 2131231559;

  public static final int toggle_seafood = 2131231560;

  public static final int toggle_seafood_checked = 2131231561;

  public static final int toggle_seafood_selector = 2131231562;

  public static final int toggle_shopping = 2131231563;

  public static final int toggle_shopping_checked = 2131231564;

  public static final int toggle_shopping_selector = 2131231565;

  public static final int toggle_tourist = 2131231566;

  public static final int toggle_tourist_checked = 2131231567;

  public static final int toggle_tourist_selector = 2131231568;

  public static final int toggle_unlike_selector = 2131231569;

  public static final int tony_header_teste = 2131231570;

  public static final int tooltip_frame_dark = 2131231571;

  public static final int tooltip_frame_light = 2131231572;

  public static final int top_balloon = 2131231573;

  /**
   * top_button_day_clean, top_button_day_clena_selected, top_button_day_dotted and
   * top_button_day_dotted_selected get 2131231574 to 2131231577 from the static block.
   * top_button_day_dotted_selected_selector after them is a constant at 2131231578.
   */
  public static final int top_button_day_clean;

  public static final int top_button_day_clena_selected;

  public static final int top_button_day_dotted;

  public static final int top_button_day_dotted_selected;

  public static final int top_button_day_dotted_selected_selector = 2131231578;

  public static final int top_button_delete = 2131231579;

  public static final int top_button_delete_press = 2131231580;

  public static final int top_button_plus = 2131231581;

  public static final int top_button_plus_pressed = 2131231582;

  public static final int top_details_gradient = 2131231583;

  public static final int top_trip_bar_trans_bg = 2131231584;

  public static final int trip_generating_checks1 = 2131231585;

  public static final int trip_generating_checks2 = 2131231586;

  /**
   * trip_ico_afternoon, trip_ico_morning and trip_ico_night get 2131231587 to 2131231589 in the
   * static block. They fall between trip_generating_checks2 (2131231586) and trip_item_gray_bg
   * (2131231590).
   */
  public static final int trip_ico_afternoon;

  public static final int trip_ico_morning;

  public static final int trip_ico_night;

  public static final int trip_item_gray_bg = 2131231590;

  /**
   * trip_tag_blue and trip_tag_pink get 2131231591 and 2131231592, the last values the static
   * block assigns. tuto_bg_white then resumes the constant declarations at 2131231593.
   */
  public static final int trip_tag_blue;

  public static final int trip_tag_pink;

  public static final int tuto_bg_white = 2131231593;

  public static final int tuto_bg_white_two = 2131231594;

  public static final int tuto_bt_blue = 2131231595;

  public static final int tuto_ilustration = 2131231596;

  public static final int undobar = 2131231597;

  public static final int undobar_background = 2131231598;

  public static final int undobar_button = 2131231599;

  public static final int undobar_button_focused = 2131231600;

  public static final int undobar_button_pressed = 2131231601;

  public static final int undobar_divider = 2131231602;

  public static final int user_demo = 2131231603;

  /**
   * The vpi__tab fields hold 2131231604 to 2131231610 in declaration order, one number each.
   */
  public static final int vpi__tab_indicator = 2131231604;

  public static final int vpi__tab_selected_focused_holo = 2131231605;

  public static final int vpi__tab_selected_holo = 2131231606;

  public static final int vpi__tab_selected_pressed_holo = 2131231607;

  public static final int vpi__tab_unselected_focused_holo = 2131231608;

  public static final int vpi__tab_unselected_holo = 2131231609;

  public static final int vpi__tab_unselected_pressed_holo = 2131231610;

  public static final int white_box_big = 2131231611;

  public static final int white_box_step = 2131231612;

  public static final int widget_button_dialog_selector = 2131231613;

  /**
   * Last field and highest value, 2131231614. Nothing in this class checks that two fields hold
   * different values. Distinctness holds only because each declaration and each static assignment
   * was given its own number.
   */
  public static final int widget_trip_home_bg = 2131231614;

  static {
    // Runs once, when the class is initialized, after the constant fields already hold their
    // values, and assigns every blank final exactly once. The assignments follow the same
    // ascending order as the declarations. Java rejects the class if any blank final is left
    // unassigned here or assigned twice, so each new blank declaration needs a matching line in
    // this block.
    bg_photo_perfil = 2131230829;
    bt_blue_tordeno_selector = 2131230863;
    bt_blue_part_center = 2131230864;
    bt_blue_part_left = 2131230865;
    bt_blue_part_right = 2131230866;
    bt_blue_unselected_part_center = 2131230869;
    bt_blue_unselected_part_left = 2131230870;
    bt_blue_unselected_part_right = 2131230871;
    bt_map_down = 2131230901;
    bt_map_up = 2131230902;
    button_left_arrow_clicked = 2131230973;
    button_left_arrow_top_selector = 2131230974;
    button_right_arrow_clicked = 2131230989;
    button_right_arrow_top_selector = 2131230990;
    color_transparent = 2131231042;
    dark_photo_bg = 2131231098;
    // These three assignments stop at 2131231139 and the next resumes at 2131231141. The number in
    // between belongs to ic_action_social_public, which is assigned in its declaration and not
    // here.
    ic_action_content_add_circle_outline = 2131231137;
    ic_action_maps_map = 2131231138;
    ic_action_social_person_add = 2131231139;
    ic_action_social_share = 2131231141;
    ic_clock_gray = 2131231145;
    ic_close = 2131231146;
    ic_explore_blue_tordeno_24dp = 2131231151;
    ic_filter_list_white_24dp = 2131231152;
    ic_location_gray = 2131231158;
    ic_low_star_empty = 2131231159;
    ic_low_star_full = 2131231160;
    ic_low_star_med = 2131231161;
    ic_menu_attractions_white = 2131231162;
    ic_menu_ballads_white = 2131231163;
    ic_menu_hotels_white = 2131231166;
    ic_menu_metro_map_white = 2131231169;
    ic_menu_restaurants_white = 2131231172;
    ic_menu_tours_white = 2131231176;
    ic_menu_trips_white = 2131231178;
    // A change to any number in this block reaches every reader without recompiling them, because
    // blank finals are read from this class at run time. Changing a value given in a declaration
    // instead leaves old copies in already-compiled classes.
    ico_bus = 2131231203;
    ico_checkin = 2131231215;
    ico_checkin_off = 2131231216;
    ico_favorite = 2131231237;
    ico_favorite_filled = 2131231238;
    ico_globo_white = 2131231244;
    ico_marker_acommodation = 2131231256;
    ico_marker_activity = 2131231258;
    ico_marker_nightlife = 2131231262;
    ico_marker_red = 2131231264;
    ico_marker_resturant = 2131231265;
    ico_tordeno_global = 2131231296;
    ico_pref_72 = 2131231313;
    ico_prof_favorites = 2131231314;
    ico_prof_logoff = 2131231316;
    ico_prof_places = 2131231317;
    ico_prof_settings = 2131231318;
    ico_star_empty = 2131231330;
    ico_star_full = 2131231331;
    ico_star_part = 2131231333;
    ico_subway = 2131231335;
    list_order_place_item_selector_no_tick = 2131231370;
    list_order_place_item_selector_ticks = 2131231371;
    loading_analyzing_animation = 2131231376;
    loading_gyro_animation = 2131231377;
    login_bg_1 = 2131231378;
    login_bg_2 = 2131231379;
    login_bg_3 = 2131231380;
    login_bg_4 = 2131231381;
    logo_booking = 2131231384;
    logo_home_tordeno = 2131231390;
    logo_viator = 2131231397;
    marker = 2131231405;
    // These eight assignments give consecutive numbers, 2131231433 to 2131231440, to fields
    // declared one after another.
    no_image_home = 2131231433;
    no_image_home_big = 2131231434;
    no_image_square = 2131231435;
    no_photo_top_big_2 = 2131231436;
    not_available_accommodation = 2131231437;
    not_available_activity = 2131231438;
    not_available_attraction = 2131231439;
    not_available_restaurant = 2131231440;
    profile_currency_button_icon = 2131231466;
    star_white_big_full = 2131231505;
    star_white_big_part = 2131231506;
    top_button_day_clean = 2131231574;
    top_button_day_clena_selected = 2131231575;
    top_button_day_dotted = 2131231576;
    top_button_day_dotted_selected = 2131231577;
    trip_ico_afternoon = 2131231587;
    trip_ico_morning = 2131231588;
    trip_ico_night = 2131231589;
    trip_tag_blue = 2131231591;
    // Last assignment of the block, 2131231592. Once it finishes, class initialization is
    // complete, and no field of this class changes again.
    trip_tag_pink = 2131231592;
  }
}
