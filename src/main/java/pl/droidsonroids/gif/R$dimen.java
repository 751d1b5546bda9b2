/*
 * Holds Android dimension resource IDs in the 0x7f070000 to 0x7f07000b range.
 */
package pl.droidsonroids.gif;

/**
 * Values are IDs, not sizes, so the pixel size must be read through the resources, which scale it
 * for the current screen density.
 */
public final class R$dimen {
    public static final int avatar_size = 0x7f070009;
    public static final int avatar_size_small = 0x7f07000a;
    public static final int badge_size = 0x7f07000b;
    public static final int card_margin = 0x7f070001;
    public static final int card_padding = 0x7f070002;
    public static final int card_radius = 0x7f070000;
    public static final int item_padding_h = 0x7f070003;
    public static final int item_padding_v = 0x7f070004;
    public static final int nav_height = 0x7f070005;
    public static final int text_body = 0x7f070007;
    public static final int text_small = 0x7f070008;
    public static final int text_title = 0x7f070006;
}
