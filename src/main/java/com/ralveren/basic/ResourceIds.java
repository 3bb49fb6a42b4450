/*
 * Groups resource identifiers from the generated R class by resource type (layout, id, drawable,
 * string, anim) into nested holder classes, so code can refer to them through ResourceIds.
 */
package com.ralveren.basic;

public final class ResourceIds {

    /**
     * Each field mirrors the R.layout entry of the same name, keeping the layout IDs in one place.
     */
    public static final class LayoutIds {
        /**
         * Fields with the bs_ prefix and the notification_ fields are listed together; each value
         * is the R.layout value of the matching name.
         */
        public static final int bs_float_top_layout = R.layout.bs_float_top_layout;
        public static final int bs_tiplayout = R.layout.bs_tiplayout;
        public static final int bs_web_activity = R.layout.bs_web_activity;
        public static final int notification_action = R.layout.notification_action;
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;
    }

    /**
     * Holds view IDs copied from R.id; each field has the same name as its R.id source, so
     * renaming one side means updating the other.
     */
    public static final class ViewIds {
        public static final int bs_icon = R.id.bs_icon;
        public static final int bs_title = R.id.bs_title;
        public static final int bs_desc = R.id.bs_desc;
        public static final int bs_close = R.id.bs_close;
        public static final int hand_click = R.id.hand_click;
        public static final int progressbar = R.id.progressbar;
        public static final int webview = R.id.webview;
        public static final int rootview = R.id.rootview;
        /**
         * From here on the view IDs keep the exact names used in R.id, including generic ones such
         * as none, normal and text.
         */
        public static final int action0 = R.id.action0;
        public static final int action_container = R.id.action_container;
        public static final int action_divider = R.id.action_divider;
        public static final int action_image = R.id.action_image;
        public static final int action_text = R.id.action_text;
        public static final int actions = R.id.actions;
        public static final int adjust_height = R.id.adjust_height;
        public static final int adjust_width = R.id.adjust_width;
        public static final int async = R.id.async;
        public static final int auto = R.id.auto;
        public static final int blocking = R.id.blocking;
        public static final int cancel_action = R.id.cancel_action;
        public static final int chronometer = R.id.chronometer;
        public static final int dark = R.id.dark;
        public static final int end_padder = R.id.end_padder;
        public static final int forever = R.id.forever;
        public static final int icon = R.id.icon;
        public static final int icon_group = R.id.icon_group;
        public static final int icon_only = R.id.icon_only;
        public static final int info = R.id.info;
        public static final int italic = R.id.italic;
        public static final int light = R.id.light;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int media_actions = R.id.media_actions;
        public static final int none = R.id.none;
        public static final int normal = R.id.normal;
        public static final int notification_background = R.id.notification_background;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        public static final int right_icon = R.id.right_icon;
        public static final int right_side = R.id.right_side;
        public static final int standard = R.id.standard;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int wide = R.id.wide;
    }

    /**
     * Holds drawable IDs copied from R.drawable under the same names.
     */
    public static final class DrawableIds {
        public static final int bs_icon_close = R.drawable.bs_icon_close;
        public static final int ic_hand_click = R.drawable.ic_hand_click;
        public static final int shape_notification_smallicon= R.drawable.shape_notification_smallicon;
        public static final int shape_tip_background= R.drawable.shape_tip_background;
        public static final int shape_float_top_background= R.drawable.shape_float_top_background;
        public static final int ic_small_icon = R.drawable.ic_small_icon;
        /**
         * The common_ and googleg_ entries follow the same pattern; a drawable removed from the
         * resources makes its line fail to compile.
         */
        public static final int common_full_open_on_phone = R.drawable.common_full_open_on_phone;
        public static final int common_google_signin_btn_icon_dark = R.drawable.common_google_signin_btn_icon_dark;
        public static final int common_google_signin_btn_icon_dark_focused = R.drawable.common_google_signin_btn_icon_dark_focused;
        public static final int common_google_signin_btn_icon_dark_normal = R.drawable.common_google_signin_btn_icon_dark_normal;
        public static final int common_google_signin_btn_icon_dark_normal_background = R.drawable.common_google_signin_btn_icon_dark_normal_background;
        public static final int common_google_signin_btn_icon_disabled = R.drawable.common_google_signin_btn_icon_disabled;
        public static final int common_google_signin_btn_icon_light = R.drawable.common_google_signin_btn_icon_light;
        public static final int common_google_signin_btn_icon_light_focused = R.drawable.common_google_signin_btn_icon_light_focused;
        public static final int common_google_signin_btn_icon_light_normal = R.drawable.common_google_signin_btn_icon_light_normal;
        public static final int common_google_signin_btn_icon_light_normal_background = R.drawable.common_google_signin_btn_icon_light_normal_background;
        public static final int common_google_signin_btn_text_dark = R.drawable.common_google_signin_btn_text_dark;
        public static final int common_google_signin_btn_text_dark_focused = R.drawable.common_google_signin_btn_text_dark_focused;
        public static final int common_google_signin_btn_text_dark_normal = R.drawable.common_google_signin_btn_text_dark_normal;
        public static final int common_google_signin_btn_text_dark_normal_background = R.drawable.common_google_signin_btn_text_dark_normal_background;
        public static final int common_google_signin_btn_text_disabled = R.drawable.common_google_signin_btn_text_disabled;
        public static final int common_google_signin_btn_text_light = R.drawable.common_google_signin_btn_text_light;
        public static final int common_google_signin_btn_text_light_focused = R.drawable.common_google_signin_btn_text_light_focused;
        public static final int common_google_signin_btn_text_light_normal = R.drawable.common_google_signin_btn_text_light_normal;
        public static final int common_google_signin_btn_text_light_normal_background = R.drawable.common_google_signin_btn_text_light_normal_background;
        public static final int googleg_disabled_color_18 = R.drawable.googleg_disabled_color_18;
        public static final int googleg_standard_color_18 = R.drawable.googleg_standard_color_18;
        /**
         * The notification_ and notify_ drawable entries continue the same one-to-one mapping.
         */
        public static final int notification_action_background = R.drawable.notification_action_background;
        public static final int notification_bg = R.drawable.notification_bg;
        public static final int notification_bg_low = R.drawable.notification_bg_low;
        public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
        public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
        public static final int notification_bg_normal = R.drawable.notification_bg_normal;
        public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
        public static final int notification_icon_background = R.drawable.notification_icon_background;
        public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
        public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
        public static final int notification_tile_bg = R.drawable.notification_tile_bg;
        public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
        /**
         * The last two entries map the selector_ drawables.
         */
        public static final int selector_thumb = R.drawable.selector_thumb;
        public static final int selector_track = R.drawable.selector_track;
    }

    /**
     * Holds string resource IDs copied from R.string under the same names.
     */
    public static final class StringIds {
        public static final int channel_name= R.string.channel_name;
        public static final int channel_description= R.string.channel_description;
        /**
         * The common_ entries keep R.string's names exactly; each field holds an ID, not the text
         * itself.
         */
        public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
        public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
        public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
        public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
        public static final int common_google_play_services_install_text = R.string.common_google_play_services_install_text;
        public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
        public static final int common_google_play_services_notification_channel_name = R.string.common_google_play_services_notification_channel_name;
        public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
        public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
        public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
        public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
        public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
        public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
        public static final int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;
        public static final int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;
        public static final int common_open_on_phone = R.string.common_open_on_phone;
        public static final int common_signin_button_text = R.string.common_signin_button_text;
        public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;
        public static final int library_name = R.string.library_name;
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    }

    /**
     * Holds animation resource IDs copied from R.anim under the same names.
     */
    public static final class AnimIds {
        public static final int bs_slide_to_bottom=R.anim.bs_slide_to_bottom;
        public static final int bs_slide_to_top=R.anim.bs_slide_to_top;
    }

}
