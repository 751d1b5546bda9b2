/*
 * Holds the IDs of six custom view attributes, 0x7f010000 to 0x7f010005; R$styleable groups these
 * same values into one array per view.
 */
package pl.droidsonroids.gif;

public final class R$attr {
    public static final int freezesAnimation = 0x7f010002;
    public static final int gifSource = 0x7f010000;
    public static final int isOpaque = 0x7f010001;
    public static final int loopCount = 0x7f010003;
    public static final int shimmerCornerRadius = 0x7f010004;
    public static final int shimmerOval = 0x7f010005;
}
