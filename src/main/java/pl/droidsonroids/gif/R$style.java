/*
 * Holds six style and theme resource IDs, 0x7f0a0000 to 0x7f0a0005, for theme or dialog style
 * parameters.
 */
package pl.droidsonroids.gif;

public final class R$style {
    public static final int AppTheme = 0x7f0a0000;
    public static final int BottomSheetAnim = 0x7f0a0003;
    public static final int ModernDialog = 0x7f0a0002;
    public static final int NoWindowAnim = 0x7f0a0005;
    public static final int SplashTheme = 0x7f0a0001;
    public static final int TranslucentSheetActivity = 0x7f0a0004;
}
