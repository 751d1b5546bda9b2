/*
 * Posts each successful response to the activity's mainHandler as a PostSuccessTask. Failures are
 * ignored, with no message and no retry.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class QuietCallback implements UploadCallback {
    private final SectionDetailActivity activity;

    QuietCallback(SectionDetailActivity activity) {
        this.activity = activity;
    }

    static SectionDetailActivity getActivity(QuietCallback cb) {
        return cb.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new PostSuccessTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
    }
}
