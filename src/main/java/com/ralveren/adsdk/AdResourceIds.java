/*
 * Holds int constants in two nested groups, LayoutIds and ViewIds, with no methods or state. Every
 * field is a static final int with a literal initializer, which makes it a compile-time constant
 * that Java copies into each class that reads it. A changed value therefore takes effect in a
 * caller only after that caller is recompiled. In each group the fb_ entries come first, out of
 * numeric order with the rest. Callers read a constant by name, so the order in the source has no
 * effect.
 */
package com.ralveren.adsdk;

/**
 * Marked final so it cannot be subclassed. The nested classes are static, so code reads a constant
 * as AdResourceIds.LayoutIds.name or AdResourceIds.ViewIds.name without creating an instance.
 */
public final class AdResourceIds {

  /**
   * Plain ints of the same type that AdConfigBuilder.putLayout takes. Nothing here ties any of
   * them to a platform; that happens only when a caller passes one to the builder.
   */
  public static final class LayoutIds {
    /**
     * The three fb_native_card entries have consecutive values, 2131427388 to 2131427390. They are
     * listed ahead of the abc_ entries even though their values are higher.
     */
    public static final int fb_native_card_large = 2131427388;

    public static final int fb_native_card_medium = 2131427389;

    public static final int fb_native_card_small = 2131427390;

    /**
     * From here through abc_select_dialog_material, the 26 abc_ entries run one apart in listing
     * order, from 2131427328 up to 2131427353.
     */
    public static final int abc_action_bar_title_item = 2131427328;

    public static final int abc_action_bar_up_container = 2131427329;

    public static final int abc_action_menu_item_layout = 2131427330;

    public static final int abc_action_menu_layout = 2131427331;

    public static final int abc_action_mode_bar = 2131427332;

    public static final int abc_action_mode_close_item_material = 2131427333;

    public static final int abc_activity_chooser_view = 2131427334;

    public static final int abc_activity_chooser_view_list_item = 2131427335;

    public static final int abc_alert_dialog_button_bar_material = 2131427336;

    public static final int abc_alert_dialog_material = 2131427337;

    public static final int abc_alert_dialog_title_material = 2131427338;

    public static final int abc_dialog_title_material = 2131427339;

    public static final int abc_expanded_menu_layout = 2131427340;

    public static final int abc_list_menu_item_checkbox = 2131427341;

    public static final int abc_list_menu_item_icon = 2131427342;

    public static final int abc_list_menu_item_layout = 2131427343;

    public static final int abc_list_menu_item_radio = 2131427344;

    public static final int abc_popup_menu_header_item_layout = 2131427345;

    public static final int abc_popup_menu_item_layout = 2131427346;

    public static final int abc_screen_content_include = 2131427347;

    public static final int abc_screen_simple = 2131427348;

    public static final int abc_screen_simple_overlay_action_mode = 2131427349;

    public static final int abc_screen_toolbar = 2131427350;

    public static final int abc_search_dropdown_item_icons_2line = 2131427351;

    public static final int abc_search_view = 2131427352;

    public static final int abc_select_dialog_material = 2131427353;

    /**
     * adx_native_card_medium stands alone at 2131427361, so no constant in this group uses
     * 2131427354 through 2131427360.
     */
    public static final int adx_native_card_medium = 2131427361;

    /**
     * The 15 notification entries, through notification_template_part_time, are consecutive, from
     * 2131427426 to 2131427440.
     */
    public static final int notification_action = 2131427426;

    public static final int notification_action_tombstone = 2131427427;

    public static final int notification_media_action = 2131427428;

    public static final int notification_media_cancel_action = 2131427429;

    public static final int notification_template_big_media = 2131427430;

    public static final int notification_template_big_media_custom = 2131427431;

    public static final int notification_template_big_media_narrow = 2131427432;

    public static final int notification_template_big_media_narrow_custom = 2131427433;

    public static final int notification_template_custom_big = 2131427434;

    public static final int notification_template_icon_group = 2131427435;

    public static final int notification_template_lines_media = 2131427436;

    public static final int notification_template_media = 2131427437;

    public static final int notification_template_media_custom = 2131427438;

    public static final int notification_template_part_chronometer = 2131427439;

    public static final int notification_template_part_time = 2131427440;

    /**
     * The three select_dialog entries are consecutive, 2131427447 to 2131427449.
     * support_simple_spinner_dropdown_item then skips to 2131427451, the largest value in this
     * group.
     */
    public static final int select_dialog_item_material = 2131427447;

    public static final int select_dialog_multichoice_material = 2131427448;

    public static final int select_dialog_singlechoice_material = 2131427449;

    public static final int support_simple_spinner_dropdown_item = 2131427451;

  }

  /**
   * No two constants here share a value, and the same holds in LayoutIds. The two groups' ranges
   * do not overlap either, so a value found in a view id can never equal a layout id from this
   * file.
   */
  public static final class ViewIds {
    /**
     * The 13 fb_ entries, through fb_title, are consecutive, from 2131296433 to 2131296445. By
     * value they belong between expanded_menu and forever. Seven of their names match
     * AdConfigBuilder setters: fb_title and putTitleId, fb_sub_title and putSubTitleId, fb_icon
     * and putIconId, fb_image_cover and putImageCoverId, fb_media_cover and putMediaCoverId,
     * fb_action_btn and putActionId, fb_ad_choices_container and putAdChoicesId. This class never
     * passes them to the builder itself.
     */
    public static final int fb_action_btn = 2131296433;

    public static final int fb_ad_choices_container = 2131296434;

    public static final int fb_cover_info = 2131296435;

    public static final int fb_detail = 2131296436;

    public static final int fb_header_info = 2131296437;

    public static final int fb_icon = 2131296438;

    public static final int fb_image_cover = 2131296439;

    public static final int fb_media_cover = 2131296440;

    public static final int fb_native_ad_unit = 2131296441;

    public static final int fb_social = 2131296442;

    public static final int fb_sponsored_label = 2131296443;

    public static final int fb_sub_title = 2131296444;

    public static final int fb_title = 2131296445;

    /**
     * From action0 onward the values only ascend but are not consecutive; for example, action0 is
     * 2131296263 and action_bar is 2131296267. So the value of a new constant cannot be worked out
     * from its neighbours.
     */
    public static final int action0 = 2131296263;

    public static final int action_bar = 2131296267;

    public static final int action_bar_activity_content = 2131296268;

    public static final int action_bar_container = 2131296269;

    public static final int action_bar_root = 2131296270;

    public static final int action_bar_spinner = 2131296271;

    public static final int action_bar_subtitle = 2131296272;

    public static final int action_bar_title = 2131296273;

    public static final int action_container = 2131296274;

    public static final int action_context_bar = 2131296275;

    public static final int action_divider = 2131296279;

    public static final int action_image = 2131296281;

    public static final int action_menu_divider = 2131296284;

    public static final int action_menu_presenter = 2131296285;

    public static final int action_mode_bar = 2131296286;

    public static final int action_mode_bar_stub = 2131296287;

    public static final int action_mode_close_button = 2131296288;

    public static final int action_text = 2131296292;

    public static final int actions = 2131296293;

    public static final int activity_chooser_view_content = 2131296294;

    public static final int ad_container = 2131296295;

    public static final int add = 2131296298;

    public static final int adjust_height = 2131296300;

    public static final int adjust_width = 2131296301;

    /**
     * The eight adx_ entries, through adx_title, are consecutive, from 2131296302 to 2131296309.
     */
    public static final int adx_action = 2131296302;

    public static final int adx_cover = 2131296303;

    public static final int adx_cover_info = 2131296304;

    public static final int adx_detail = 2131296305;

    public static final int adx_icon = 2131296306;

    public static final int adx_mediaview = 2131296307;

    public static final int adx_sponsored = 2131296308;

    public static final int adx_title = 2131296309;

    public static final int alertTitle = 2131296313;

    public static final int always = 2131296315;

    public static final int async = 2131296317;

    public static final int auto = 2131296318;

    public static final int beginning = 2131296321;

    public static final int blocking = 2131296322;

    public static final int bottom = 2131296329;

    public static final int button = 2131296347;

    public static final int buttonPanel = 2131296348;

    public static final int cancel_action = 2131296353;

    public static final int center = 2131296355;

    public static final int checkbox = 2131296359;

    public static final int chronometer = 2131296360;

    public static final int collapseActionView = 2131296363;

    public static final int contentPanel = 2131296390;

    public static final int custom = 2131296394;

    public static final int customPanel = 2131296395;

    public static final int dark = 2131296396;

    public static final int decor_content_parent = 2131296401;

    public static final int default_activity_button = 2131296403;

    public static final int disableHome = 2131296410;

    public static final int edit_query = 2131296421;

    public static final int end = 2131296422;

    public static final int end_padder = 2131296423;

    public static final int expand_activities_button = 2131296428;

    public static final int expanded_menu = 2131296429;

    public static final int forever = 2131296451;

    public static final int home = 2131296464;

    public static final int homeAsUp = 2131296465;

    public static final int icon = 2131296468;

    public static final int icon_group = 2131296469;

    public static final int icon_only = 2131296470;

    public static final int ifRoom = 2131296471;

    public static final int image = 2131296472;

    public static final int info = 2131296476;

    public static final int italic = 2131296480;

    public static final int item_touch_helper_previous_elevation = 2131296481;

    public static final int light = 2131296496;

    public static final int line1 = 2131296498;

    public static final int line3 = 2131296499;

    public static final int listMode = 2131296500;

    public static final int list_item = 2131296501;

    public static final int match_parent = 2131296517;

    public static final int media_actions = 2131296519;

    public static final int middle = 2131296522;

    public static final int multiply = 2131296527;

    public static final int never = 2131296533;

    public static final int none = 2131296536;

    public static final int normal = 2131296537;

    public static final int notification_background = 2131296538;

    public static final int notification_main_column = 2131296541;

    public static final int notification_main_column_container = 2131296542;

    public static final int parentPanel = 2131296549;

    public static final int progress_circular = 2131296567;

    public static final int progress_horizontal = 2131296568;

    public static final int radio = 2131296572;

    public static final int right_icon = 2131296584;

    public static final int right_side = 2131296585;

    public static final int screen = 2131296594;

    public static final int scrollIndicatorDown = 2131296596;

    public static final int scrollIndicatorUp = 2131296597;

    public static final int scrollView = 2131296598;

    public static final int search_badge = 2131296600;

    public static final int search_bar = 2131296601;

    public static final int search_button = 2131296602;

    public static final int search_close_btn = 2131296603;

    public static final int search_edit_frame = 2131296604;

    public static final int search_go_btn = 2131296605;

    public static final int search_mag_icon = 2131296606;

    public static final int search_plate = 2131296607;

    public static final int search_src_text = 2131296608;

    public static final int search_voice_btn = 2131296609;

    public static final int select_dialog_listview = 2131296611;

    public static final int shortcut = 2131296613;

    public static final int showCustom = 2131296614;

    public static final int showHome = 2131296615;

    public static final int showTitle = 2131296616;

    public static final int spacer = 2131296624;

    public static final int split_action_bar = 2131296626;

    public static final int src_atop = 2131296627;

    public static final int src_in = 2131296628;

    public static final int src_over = 2131296629;

    public static final int standard = 2131296630;

    public static final int status_bar_latest_event_content = 2131296632;

    public static final int submenuarrow = 2131296633;

    public static final int submit_area = 2131296634;

    public static final int tabMode = 2131296638;

    public static final int text = 2131296640;

    public static final int text2 = 2131296641;

    public static final int textSpacerNoButtons = 2131296642;

    public static final int textSpacerNoTitle = 2131296643;

    public static final int time = 2131296657;

    public static final int title = 2131296659;

    public static final int titleDividerNoCustom = 2131296660;

    public static final int title_template = 2131296661;

    public static final int toolbar = 2131296671;

    public static final int top = 2131296673;

    public static final int topPanel = 2131296674;

    public static final int up = 2131296710;

    public static final int useLogo = 2131296711;

    public static final int wide = 2131296728;

    public static final int withText = 2131296729;

    /**
     * wrap_content, at 2131296732, is the largest value in ViewIds. It is still below 2131427328,
     * the smallest value in LayoutIds.
     */
    public static final int wrap_content = 2131296732;

  }
}
