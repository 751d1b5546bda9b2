/*
 * Reports whether the device runs API level 31 or higher.
 */
package com.caldetec.util;

import android.os.Build;

public final class SdkVersion {

    public static boolean isAndroid12OrAbove() {
        return Build.VERSION.SDK_INT >= 31;
    }
}
