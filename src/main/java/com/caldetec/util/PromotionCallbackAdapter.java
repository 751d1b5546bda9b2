/*
 * Forwards a successful promotion query body to the UI thread as a PromotionDialogTask on the
 * given activity; failures are dropped, so no dialog appears.
 */
package com.caldetec.util;

import android.app.Activity;

import com.caldetec.net.UploadCallback;

final class PromotionCallbackAdapter implements UploadCallback {
    private final Activity activity;

    PromotionCallbackAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String body) {
        this.activity.runOnUiThread(new PromotionDialogTask(this, this.activity, body));
    }

    @Override
    public final void onFailure(String error) {
    }
}
