/*
 * Shows a short toast with the message, always through the application context of the one passed
 * in.
 */
package com.caldetec.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
