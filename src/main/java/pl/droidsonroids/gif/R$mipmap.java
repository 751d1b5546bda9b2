/*
 * Holds the single mipmap resource ID, 0x7f030000.
 */
package pl.droidsonroids.gif;

public final class R$mipmap {
    public static final int ic_launcher = 0x7f030000;
}
