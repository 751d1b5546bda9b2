/*
 * Copies the profile's userId as plain text to the system clipboard when clicked and confirms with
 * a toast.
 */
package com.caldetec.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class CopyToClipboardListener implements View.OnClickListener {

    private final UserProfileActivity activity;

    CopyToClipboardListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The service name comes from StringDecoder; the cast assumes the service returned is a
        // ClipboardManager.
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(
                        StringDecoder.decode("")
                );

        // When the service is unavailable the click does nothing, and no toast is shown.
        if (clipboard != null) {
            ClipData clip =
                    ClipData.newPlainText(
                            StringDecoder.decode(""),
                            String.valueOf(activity.userId)
                    );

            clipboard.setPrimaryClip(clip);
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }
}
