/*
 * Fills one TextView from a network result. Success posts a TextResponseTask with the body and the
 * view to the activity's main handler. Failure posts a TextFailureTask that sets fallback text.
 * Either way, the view is only touched on that handler.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.net.UploadCallback;

final class TextCallback implements UploadCallback {
    private final XtgActivity activity;
    private final TextView textView;


    TextCallback(XtgActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new TextResponseTask(this, body, textView));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new TextFailureTask(this, textView));
    }
}
