/*
 * Maps each string resource name to an int ID with the 0x7f09 prefix; the text is read by passing
 * the ID to getString or a view's setText(int), never by using the number itself. There are 85
 * entries, 0x7f090000 to 0x7f090054, listed by name while the IDs follow a different order, so a
 * field's position in the list says nothing about its value. The class only supplies constants.
 */
package pl.droidsonroids.gif;

/**
 * IDs are not ordered by name here: account_security, listed first, is 0x7f09002d, while app_name
 * is 0x7f090000.
 */
public final class R$string {
    public static final int account_security = 0x7f09002d;
    public static final int app_name = 0x7f090000;
    /**
     * By value the audio_ strings run morning 0x52, noon 0x53, night 0x54, though the name listing
     * puts night before noon.
     */
    public static final int audio_morning = 0x7f090052;
    public static final int audio_night = 0x7f090054;
    public static final int audio_noon = 0x7f090053;
    /**
     * base_url is a string resource like any other; its text comes from getString with this ID,
     * not from the number 0x7f090001.
     */
    public static final int base_url = 0x7f090001;
    public static final int broadcast_default = 0x7f090007;
    public static final int browse_history = 0x7f090025;
    public static final int browser_copy_link = 0x7f090043;
    public static final int browser_open_external = 0x7f090044;
    public static final int cancel = 0x7f09004d;
    public static final int check_update = 0x7f09002f;
    public static final int clear_cache = 0x7f09002e;
    public static final int confirm = 0x7f09004c;
    public static final int confirm_clear_cache = 0x7f090031;
    public static final int confirm_logout = 0x7f090032;
    public static final int contact_email = 0x7f090049;
    public static final int contact_tg = 0x7f09004a;
    public static final int contact_us = 0x7f090047;
    public static final int copy_success = 0x7f09003c;
    /**
     * The relative-time strings run in value order just_now 0x16, seconds_ago 0x17, minutes_ago
     * 0x18, hours_ago 0x19, days_ago 0x1a, months_ago 0x1b, years_ago 0x1c; listing them by name
     * scatters them.
     */
    public static final int days_ago = 0x7f09001a;
    public static final int disclaimer = 0x7f090048;
    public static final int disclaimer_content = 0x7f09004b;
    public static final int edit_profile = 0x7f09002b;
    public static final int email_address = 0x7f09002c;
    public static final int email_hint = 0x7f09000f;
    public static final int fans = 0x7f09001d;
    public static final int following = 0x7f09001e;
    public static final int forgot_password = 0x7f09000c;
    public static final int gender = 0x7f090036;
    /**
     * The gender options in value order are secret 0x38, male 0x39, female 0x3a.
     */
    public static final int gender_female = 0x7f09003a;
    public static final int gender_male = 0x7f090039;
    public static final int gender_secret = 0x7f090038;
    public static final int get_code = 0x7f090011;
    public static final int hours_ago = 0x7f090019;
    public static final int just_now = 0x7f090016;
    public static final int link_copied = 0x7f090045;
    public static final int loading = 0x7f09004e;
    public static final int login = 0x7f09000a;
    public static final int login_failed = 0x7f090014;
    public static final int login_hint = 0x7f09000d;
    public static final int login_success = 0x7f090013;
    public static final int logout = 0x7f090030;
    public static final int minutes_ago = 0x7f090018;
    public static final int months_ago = 0x7f09001b;
    public static final int my_favorites = 0x7f090023;
    public static final int my_likes = 0x7f090024;
    public static final int my_posts = 0x7f090021;
    public static final int my_replies = 0x7f090022;
    public static final int my_service = 0x7f090020;
    public static final int my_tools = 0x7f090028;
    public static final int nav_forum = 0x7f090003;
    public static final int nav_home = 0x7f090002;
    public static final int nav_message = 0x7f090004;
    public static final int nav_mine = 0x7f090005;
    public static final int network_error = 0x7f09004f;
    public static final int nickname = 0x7f090034;
    /**
     * By name the cost strings sort as 10, 100, 30, 50, but by value they run free 0x3e, 10 0x3f,
     * 30 0x40, 50 0x41, 100 0x42, so the IDs rise with the cost.
     */
    public static final int nickname_cost_10 = 0x7f09003f;
    public static final int nickname_cost_100 = 0x7f090042;
    public static final int nickname_cost_30 = 0x7f090040;
    public static final int nickname_cost_50 = 0x7f090041;
    public static final int nickname_cost_free = 0x7f09003e;
    public static final int nickname_rule_desc = 0x7f090051;
    public static final int nickname_rule_title = 0x7f09003d;
    public static final int official_site = 0x7f090046;
    public static final int password_hint = 0x7f09000e;
    public static final int register = 0x7f09000b;
    public static final int register_success = 0x7f090015;
    public static final int register_time = 0x7f090037;
    public static final int resend_code = 0x7f090012;
    public static final int save = 0x7f09003b;
    public static final int search_hint = 0x7f090006;
    public static final int seconds_ago = 0x7f090017;
    public static final int settings = 0x7f090029;
    public static final int shop_developing = 0x7f09002a;
    public static final int signature = 0x7f090035;
    public static final int task_center = 0x7f090027;
    public static final int today_topic = 0x7f090008;
    public static final int total_users = 0x7f090009;
    public static final int uid = 0x7f090033;
    public static final int verify_code_hint = 0x7f090010;
    public static final int version_latest = 0x7f090050;
    public static final int xiaotianguo = 0x7f09001f;
    public static final int xiaotianguo_shop = 0x7f090026;
    /**
     * years_ago is listed last by name, yet the highest ID, 0x54, belongs to audio_night.
     */
    public static final int years_ago = 0x7f09001c;
}
