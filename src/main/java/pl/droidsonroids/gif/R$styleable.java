/*
 * Groups custom attribute IDs into one array per view and gives each attribute's index in its
 * array; obtainStyledAttributes(set, GifView) returns a typed array, and reading it at
 * GifView_loopCount (1) gets the attribute GifView[1], which is R$attr.loopCount, 0x7f010003.
 */
package pl.droidsonroids.gif;

public final class R$styleable {
    public static final int GifTextureView_gifSource = 0x00000000;
    public static final int GifTextureView_isOpaque = 0x00000001;
    public static final int GifView_freezesAnimation = 0x00000000;
    public static final int GifView_loopCount = 0x00000001;
    public static final int[] GifTextureView = {0x7f010000, 0x7f010001};
    public static final int[] GifView = {0x7f010002, 0x7f010003};
    public static final int[] ShimmerLoadingView = {0x7f010004, 0x7f010005};
    public static final int ShimmerLoadingView_shimmerCornerRadius = 0x00000000;
    public static final int ShimmerLoadingView_shimmerOval = 0x00000001;
}
