/*
 * Callback for a section status request that reposts both outcomes onto the activity's
 * mainHandler. Success goes to SectionStatusResultRunnable with the response, and failure goes to
 * SectionStatusFailureRunnable. Both runnables reach the activity again through getActivity.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class SectionStatusCallback implements UploadCallback {
    private final SectionDetailActivity activity;
    private final JSONObject json;
    private final TextView label;

    SectionStatusCallback(SectionDetailActivity activity, JSONObject json, TextView label) {
        this.activity = activity;
        this.json = json;
        this.label = label;
    }

    SectionDetailActivity getActivity() {
        return activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.mainHandler.post(new SectionStatusResultRunnable(this, response, json, label));
    }

    @Override
    public void onFailure(String error) {
        // The error text is not passed on; the failure runnable shows a fixed message instead.
        activity.mainHandler.post(new SectionStatusFailureRunnable(this));
    }
}
