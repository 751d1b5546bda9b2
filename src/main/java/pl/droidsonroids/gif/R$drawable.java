/*
 * Maps each drawable resource name to an int ID with the 0x7f02 prefix, for use wherever Android
 * takes a drawable resource ID, such as an image view's setImageResource or a background setter.
 * The 139 entries run from 0x7f020000 to 0x7f02008a without gaps, and their order by value matches
 * the alphabetical order of the names. The class holds no state and has no methods; it only
 * supplies constants.
 */
package pl.droidsonroids.gif;

/**
 * Because the values follow name order, adding or removing one drawable would move every later
 * entry, so code must refer to the fields and never to the raw numbers; as static final constants
 * they are also copied into each class that reads them.
 */
public final class R$drawable {
    /**
     * Names starting with bg_ fill entries 0x00 through 0x4e, ahead of the btn_, divider, ic_ and
     * ripple_ entries, purely by sort order.
     */
    public static final int bg_add_friend_search = 0x7f020000;
    public static final int bg_add_image_square = 0x7f020001;
    /**
     * The bottom, middle and top variants sit at 0x02, 0x03 and 0x04 only because of name order;
     * that adjacency is not a rule the values promise.
     */
    public static final int bg_add_menu_item_bottom = 0x7f020002;
    public static final int bg_add_menu_item_middle = 0x7f020003;
    public static final int bg_add_menu_item_top = 0x7f020004;
    public static final int bg_addfriend_btn_outline = 0x7f020005;
    public static final int bg_addfriend_btn_red = 0x7f020006;
    public static final int bg_announcement_card = 0x7f020007;
    public static final int bg_avatar = 0x7f020008;
    public static final int bg_avatar_placeholder_circle = 0x7f020009;
    public static final int bg_avatar_uploading_mask = 0x7f02000a;
    public static final int bg_badge = 0x7f02000b;
    public static final int bg_bottom_sheet = 0x7f02000c;
    public static final int bg_broadcast = 0x7f02000d;
    public static final int bg_btn_primary = 0x7f02000e;
    public static final int bg_bubble_mine = 0x7f02000f;
    public static final int bg_card = 0x7f020010;
    public static final int bg_card_no_stroke = 0x7f020011;
    public static final int bg_chat_img_placeholder = 0x7f020012;
    public static final int bg_circle_buy = 0x7f020013;
    public static final int bg_dialog = 0x7f020014;
    public static final int bg_dialog_bottom = 0x7f020015;
    public static final int bg_dialog_round = 0x7f020016;
    public static final int bg_dialog_title = 0x7f020017;
    public static final int bg_dialog_title_red = 0x7f020018;
    public static final int bg_exp_rainbow = 0x7f020019;
    public static final int bg_exp_track = 0x7f02001a;
    /**
     * Off and on are two separate drawable IDs, 0x7f02001b and 0x7f02001c, so showing a change of
     * state takes setting the other ID.
     */
    public static final int bg_group_check_off = 0x7f02001b;
    public static final int bg_group_check_on = 0x7f02001c;
    public static final int bg_group_circle_invite = 0x7f02001d;
    public static final int bg_group_circle_remove = 0x7f02001e;
    public static final int bg_group_info_card = 0x7f02001f;
    public static final int bg_group_public_card = 0x7f020020;
    public static final int bg_group_sheet_top = 0x7f020021;
    /**
     * The gray and red start button backgrounds are distinct IDs 0x22 and 0x23; choosing between
     * them is left to the caller.
     */
    public static final int bg_group_start_btn_gray = 0x7f020022;
    public static final int bg_group_start_btn_red = 0x7f020023;
    public static final int bg_input = 0x7f020024;
    public static final int bg_input_round = 0x7f020025;
    public static final int bg_ios_badge = 0x7f020026;
    public static final int bg_ios_btn_primary = 0x7f020027;
    public static final int bg_ios_btn_tint = 0x7f020028;
    public static final int bg_ios_btn_unblock = 0x7f020029;
    public static final int bg_ios_chip_active = 0x7f02002a;
    public static final int bg_ios_group = 0x7f02002b;
    public static final int bg_ios_hint = 0x7f02002c;
    public static final int bg_ios_item_card = 0x7f02002d;
    public static final int bg_ios_overlay_pill = 0x7f02002e;
    /**
     * The three bg_ios_pill_ entries, green, grey and red, occupy 0x2f to 0x31, and the
     * bg_pill_outline_ set below repeats the same three colors at 0x3e to 0x40.
     */
    public static final int bg_ios_pill_green = 0x7f02002f;
    public static final int bg_ios_pill_grey = 0x7f020030;
    public static final int bg_ios_pill_red = 0x7f020031;
    public static final int bg_ios_segment_thumb = 0x7f020032;
    public static final int bg_ios_segment_track = 0x7f020033;
    /**
     * Four touch-feedback backgrounds differ only by suffix, none, _all, _bottom and _top, at 0x34
     * to 0x37; bottom sorts before top, so the IDs do not follow visual position.
     */
    public static final int bg_item_touch = 0x7f020034;
    public static final int bg_item_touch_all = 0x7f020035;
    public static final int bg_item_touch_bottom = 0x7f020036;
    public static final int bg_item_touch_top = 0x7f020037;
    public static final int bg_level_tag = 0x7f020038;
    public static final int bg_line_check_off = 0x7f020039;
    public static final int bg_line_check_on = 0x7f02003a;
    public static final int bg_line_enter_btn_disabled = 0x7f02003b;
    public static final int bg_line_item = 0x7f02003c;
    public static final int bg_liquid_glass_tint = 0x7f02003d;
    public static final int bg_pill_outline_green = 0x7f02003e;
    public static final int bg_pill_outline_grey = 0x7f02003f;
    public static final int bg_pill_outline_red = 0x7f020040;
    public static final int bg_pill_solid_active = 0x7f020041;
    public static final int bg_qr_circle_card = 0x7f020042;
    public static final int bg_scan_icon_circle = 0x7f020043;
    public static final int bg_search = 0x7f020044;
    public static final int bg_search_input = 0x7f020045;
    public static final int bg_search_tab_selected = 0x7f020046;
    public static final int bg_search_tab_unselected = 0x7f020047;
    public static final int bg_sheet_handle = 0x7f020048;
    /**
     * The three skeleton entries, plain, _icon and _line, are 0x49 to 0x4b.
     */
    public static final int bg_skeleton = 0x7f020049;
    public static final int bg_skeleton_icon = 0x7f02004a;
    public static final int bg_skeleton_line = 0x7f02004b;
    public static final int bg_skip_btn = 0x7f02004c;
    public static final int bg_splash_banner = 0x7f02004d;
    public static final int bg_task_card = 0x7f02004e;
    /**
     * Entries without the bg_ prefix start here at 0x4f; btn_primary (0x50) is a different ID from
     * bg_btn_primary (0x0e) despite the similar name.
     */
    public static final int btn_outline = 0x7f02004f;
    public static final int btn_primary = 0x7f020050;
    public static final int btn_unblock = 0x7f020051;
    public static final int divider_dashed = 0x7f020052;
    /**
     * Icon names beginning with ic_ cover 0x53 through 0x7e.
     */
    public static final int ic_arrow_back = 0x7f020053;
    public static final int ic_arrow_right = 0x7f020054;
    public static final int ic_broadcast = 0x7f020055;
    public static final int ic_circle_exclamation = 0x7f020056;
    public static final int ic_comment_processing_outline = 0x7f020057;
    public static final int ic_default_avatar = 0x7f020058;
    public static final int ic_default_bg = 0x7f020059;
    public static final int ic_fab_post = 0x7f02005a;
    /**
     * Each on/off icon pair (fav, like, star) puts _off one below _on, e.g. ic_fav_off 0x5b and
     * ic_fav_on 0x5c, only because "off" sorts before "on".
     */
    public static final int ic_fav_off = 0x7f02005b;
    public static final int ic_fav_on = 0x7f02005c;
    public static final int ic_hamburger_menu = 0x7f02005d;
    public static final int ic_help_circle = 0x7f02005e;
    public static final int ic_img_count = 0x7f02005f;
    public static final int ic_like_off = 0x7f020060;
    public static final int ic_like_on = 0x7f020061;
    public static final int ic_line_refresh = 0x7f020062;
    public static final int ic_loading_ring = 0x7f020063;
    public static final int ic_msg_add_fallback = 0x7f020064;
    /**
     * Each of the four navigation names (forum, home, message, mine) has four IDs: plain, _off,
     * _on and _sel, in that order; for example ic_nav_home is 0x69 and ic_nav_home_sel is 0x6c.
     */
    public static final int ic_nav_forum = 0x7f020065;
    public static final int ic_nav_forum_off = 0x7f020066;
    public static final int ic_nav_forum_on = 0x7f020067;
    public static final int ic_nav_forum_sel = 0x7f020068;
    public static final int ic_nav_home = 0x7f020069;
    public static final int ic_nav_home_off = 0x7f02006a;
    public static final int ic_nav_home_on = 0x7f02006b;
    public static final int ic_nav_home_sel = 0x7f02006c;
    public static final int ic_nav_message = 0x7f02006d;
    public static final int ic_nav_message_off = 0x7f02006e;
    public static final int ic_nav_message_on = 0x7f02006f;
    public static final int ic_nav_message_sel = 0x7f020070;
    public static final int ic_nav_mine = 0x7f020071;
    public static final int ic_nav_mine_off = 0x7f020072;
    public static final int ic_nav_mine_on = 0x7f020073;
    public static final int ic_nav_mine_sel = 0x7f020074;
    public static final int ic_plus_add = 0x7f020075;
    public static final int ic_pull_arrow = 0x7f020076;
    public static final int ic_reply = 0x7f020077;
    public static final int ic_search = 0x7f020078;
    public static final int ic_star_off = 0x7f020079;
    public static final int ic_star_on = 0x7f02007a;
    public static final int ic_toolbar_emoji = 0x7f02007b;
    public static final int ic_toolbar_image = 0x7f02007c;
    public static final int ic_user_3 = 0x7f02007d;
    public static final int ic_user_gd_jr = 0x7f02007e;
    /**
     * The ripple_ entries, 0x7f to 0x87, repeat several bg_ names, such as the selected and
     * unselected search tab, but are separate resources with their own IDs.
     */
    public static final int ripple_card = 0x7f02007f;
    public static final int ripple_card_red = 0x7f020080;
    public static final int ripple_circle_more = 0x7f020081;
    public static final int ripple_comment_card = 0x7f020082;
    public static final int ripple_pill_green = 0x7f020083;
    public static final int ripple_pill_grey = 0x7f020084;
    public static final int ripple_pill_red = 0x7f020085;
    public static final int ripple_search_tab_selected = 0x7f020086;
    public static final int ripple_search_tab_unselected = 0x7f020087;
    /**
     * The last three names sort after ripple_, giving them 0x88 to 0x8a.
     */
    public static final int shuaxin = 0x7f020088;
    public static final int user = 0x7f020089;
    /**
     * 0x8a is 138, so with entry 0x00 the class holds 139 drawables.
     */
    public static final int userbj = 0x7f02008a;
}
