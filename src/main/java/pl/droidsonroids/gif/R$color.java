/*
 * Holds Android color resource IDs with the 0x7f06 prefix, filling entries 0x00 through 0x13
 * without gaps but listed by name, not by value.
 */
package pl.droidsonroids.gif;

/**
 * Each value is a resource ID, not an ARGB color; resolve it through the context's resources
 * before drawing, since passing primary (0x7f060000) straight to a color setter would paint that
 * number itself as a color.
 */
public final class R$color {
    public static final int badge_bg = 0x7f060012;
    public static final int badge_text = 0x7f060013;
    public static final int ban_red = 0x7f060011;
    public static final int bg_card = 0x7f060005;
    public static final int bg_page = 0x7f060004;
    public static final int bg_white = 0x7f060003;
    public static final int border = 0x7f06000c;
    public static final int color_gray = 0x7f060010;
    public static final int color_green = 0x7f06000f;
    public static final int color_orange = 0x7f06000e;
    public static final int color_red = 0x7f06000d;
    public static final int divider = 0x7f06000b;
    public static final int primary = 0x7f060000;
    public static final int primary_dark = 0x7f060001;
    public static final int primary_light = 0x7f060002;
    public static final int text_blue_link = 0x7f06000a;
    public static final int text_hint = 0x7f060008;
    public static final int text_link = 0x7f060009;
    public static final int text_primary = 0x7f060006;
    public static final int text_secondary = 0x7f060007;
}
