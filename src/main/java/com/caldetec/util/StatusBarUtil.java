/*
 * Sets up the activity window so content draws behind the system bars. One method switches to dark
 * status bar icons; the other sets the status bar color, clears translucency and sets layout
 * flags.
 */
package com.caldetec.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caldetec.codec.StringDecoder;

public final class StatusBarUtil {
    public static void setLightStatusBar(Activity activity) {
        // Below API 23 nothing changes. Existing visibility flags are kept because the new ones
        // are OR-ed into the current value.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The status bar color only takes effect when the window draws system bar backgrounds and
        // is not translucent, which is why the flags are changed first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(Color.TRANSPARENT);

        // These flags replace the current visibility rather than adding to it, which clears any
        // light status bar flag. Call setLightStatusBar after this method to keep dark icons.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(flags);

        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // Set a window attribute field by reflection
            try {
                // Any failure here, including a missing field, is swallowed and leaves the window
                // attributes unchanged.
                WindowManager.LayoutParams lp = window.getAttributes();
                java.lang.reflect.Field field = lp.getClass().getField(
                        StringDecoder.decode(""));
                field.set(lp, Integer.valueOf(1));
                window.setAttributes(lp);
            } catch (Exception e) {
            }
        }
    }
}
