/*
 * Holds Android animation resource IDs as int constants with the 0x7f05 prefix, meant to be passed
 * to animation or transition APIs and not used as numbers.
 */
package pl.droidsonroids.gif;

public final class R$anim {
    public static final int anim_none = 0x7f050000;
    public static final int rotate_refresh = 0x7f050001;
    public static final int slide_down_out = 0x7f050002;
    public static final int slide_in_left = 0x7f050003;
    public static final int slide_in_right = 0x7f050004;
    public static final int slide_out_left = 0x7f050005;
    public static final int slide_out_right = 0x7f050006;
    public static final int slide_up_in = 0x7f050007;
}
