/*
 * Maps each layout resource name to an int ID with the 0x7f04 prefix, the kind of value an
 * Activity's setContentView or a LayoutInflater's inflate call takes. The 99 entries span
 * 0x7f040000 to 0x7f040062 with no gaps, and numeric order equals alphabetical name order. Names
 * group by prefix (activity_, dialog_, footer_, fragment_, header_, item_, layout_, popup_ and
 * view_), and the sort order of those prefixes fixes where each group falls in the range. The
 * class holds constants only, with no methods or state.
 */
package pl.droidsonroids.gif;

/**
 * Since values track sort order, adding a layout whose name sorts early, say a new activity_ name,
 * would shift every later ID by one, so store and compare the fields, never literals.
 */
public final class R$layout {
    /**
     * The activity_ names fill 0x00 through 0x33, 52 entries, the largest group.
     */
    public static final int activity_about_community = 0x7f040000;
    public static final int activity_account_security = 0x7f040001;
    public static final int activity_add_friend = 0x7f040002;
    public static final int activity_add_friend_qr_detail = 0x7f040003;
    public static final int activity_ai_chat = 0x7f040004;
    public static final int activity_audit_list = 0x7f040005;
    public static final int activity_audit_section = 0x7f040006;
    public static final int activity_banned_users = 0x7f040007;
    public static final int activity_blacklist = 0x7f040008;
    public static final int activity_change_password = 0x7f040009;
    /**
     * activity_chat (0x0a) and activity_group_chat (0x17) are unrelated IDs; similar names give no
     * numeric link.
     */
    public static final int activity_chat = 0x7f04000a;
    public static final int activity_create_group = 0x7f04000b;
    public static final int activity_create_group_info = 0x7f04000c;
    public static final int activity_edit_group_name = 0x7f04000d;
    public static final int activity_edit_nickname = 0x7f04000e;
    public static final int activity_edit_profile = 0x7f04000f;
    public static final int activity_edit_signature = 0x7f040010;
    public static final int activity_email_setting = 0x7f040011;
    public static final int activity_fans_list = 0x7f040012;
    public static final int activity_follow_list = 0x7f040013;
    public static final int activity_forgot_password = 0x7f040014;
    public static final int activity_group_announcement = 0x7f040015;
    public static final int activity_group_announcement_detail = 0x7f040016;
    public static final int activity_group_chat = 0x7f040017;
    public static final int activity_group_chat_info = 0x7f040018;
    public static final int activity_group_manage = 0x7f040019;
    public static final int activity_group_personalize_manage = 0x7f04001a;
    public static final int activity_group_profile_manage = 0x7f04001b;
    public static final int activity_group_transfer = 0x7f04001c;
    public static final int activity_image_crop = 0x7f04001d;
    public static final int activity_image_picker = 0x7f04001e;
    public static final int activity_line_select = 0x7f04001f;
    public static final int activity_login = 0x7f040020;
    public static final int activity_main = 0x7f040021;
    public static final int activity_my_posts = 0x7f040022;
    public static final int activity_personal_shop = 0x7f040023;
    public static final int activity_post_create = 0x7f040024;
    public static final int activity_post_detail = 0x7f040025;
    public static final int activity_preference = 0x7f040026;
    public static final int activity_privacy = 0x7f040027;
    public static final int activity_qr_scan = 0x7f040028;
    public static final int activity_register = 0x7f040029;
    public static final int activity_section_detail = 0x7f04002a;
    public static final int activity_settings = 0x7f04002b;
    public static final int activity_splash = 0x7f04002c;
    public static final int activity_system_notify = 0x7f04002d;
    public static final int activity_task_center = 0x7f04002e;
    public static final int activity_user_profile = 0x7f04002f;
    public static final int activity_view_image = 0x7f040030;
    public static final int activity_web_browser = 0x7f040031;
    public static final int activity_write_group_announcement = 0x7f040032;
    public static final int activity_xtg = 0x7f040033;
    /**
     * The four dialog_ layouts, 0x34 to 0x37, follow the activity_ group directly.
     */
    public static final int dialog_group_announcement_popup = 0x7f040034;
    public static final int dialog_notice = 0x7f040035;
    public static final int dialog_piracy = 0x7f040036;
    public static final int dialog_update = 0x7f040037;
    public static final int footer_message_state = 0x7f040038;
    /**
     * The fragment_ names fill 0x39 to 0x3d, between the single footer_ entry at 0x38 and the
     * single header_ entry at 0x3e.
     */
    public static final int fragment_forum = 0x7f040039;
    public static final int fragment_forum_placeholder = 0x7f04003a;
    public static final int fragment_home = 0x7f04003b;
    public static final int fragment_message = 0x7f04003c;
    public static final int fragment_mine = 0x7f04003d;
    public static final int header_message_top = 0x7f04003e;
    /**
     * The item_ names cover 0x3f through 0x5d, 31 entries, each passed to an inflater like any
     * other layout ID.
     */
    public static final int item_addfriend_result = 0x7f04003f;
    public static final int item_audit_notify = 0x7f040040;
    public static final int item_audit_post = 0x7f040041;
    public static final int item_banned_user = 0x7f040042;
    public static final int item_blacklist_user = 0x7f040043;
    public static final int item_chat_list = 0x7f040044;
    public static final int item_chat_msg = 0x7f040045;
    public static final int item_comment_card = 0x7f040046;
    public static final int item_create_group_friend = 0x7f040047;
    public static final int item_follow_notify = 0x7f040048;
    public static final int item_follow_user = 0x7f040049;
    public static final int item_forum_section = 0x7f04004a;
    public static final int item_group_announcement_card = 0x7f04004b;
    public static final int item_group_announcement_member_row = 0x7f04004c;
    public static final int item_group_announcement_skeleton_card = 0x7f04004d;
    public static final int item_group_chat_msg = 0x7f04004e;
    public static final int item_group_member_action_cell = 0x7f04004f;
    public static final int item_group_member_cell = 0x7f040050;
    public static final int item_group_transfer_member = 0x7f040051;
    /**
     * item_loading_footer (0x52) and item_no_more_footer (0x53) are separate layouts from
     * footer_message_state at 0x38.
     */
    public static final int item_loading_footer = 0x7f040052;
    public static final int item_no_more_footer = 0x7f040053;
    public static final int item_post_card = 0x7f040054;
    public static final int item_post_notify = 0x7f040055;
    public static final int item_post_simple = 0x7f040056;
    /**
     * Skeleton layouts are scattered by name: item_group_announcement_skeleton_card 0x4d,
     * item_post_skeleton 0x57, item_section_skeleton 0x58, item_skeleton_chat 0x5a and
     * item_zone_skeleton 0x5d.
     */
    public static final int item_post_skeleton = 0x7f040057;
    public static final int item_section_skeleton = 0x7f040058;
    public static final int item_shop_frame = 0x7f040059;
    public static final int item_skeleton_chat = 0x7f04005a;
    public static final int item_warehouse_frame = 0x7f04005b;
    public static final int item_xtg_record = 0x7f04005c;
    public static final int item_zone_skeleton = 0x7f04005d;
    /**
     * The three layout_ names take 0x5e to 0x60, then popup_ at 0x61 and view_ at 0x62 close the
     * range.
     */
    public static final int layout_pull_refresh_header = 0x7f04005e;
    public static final int layout_section_header = 0x7f04005f;
    public static final int layout_user_profile_header = 0x7f040060;
    public static final int popup_message_add = 0x7f040061;
    /**
     * 0x62 is 98, so counting entry 0x00 the class holds 99 layouts.
     */
    public static final int view_liquid_glass_nav = 0x7f040062;
}
