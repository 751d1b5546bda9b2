/*
 * Callback for an unblock request. It keeps the user id, held in the field named position, and
 * posts result handling to the activity's main handler: one runnable gets the raw reply and that
 * id, and the other shows an error.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class BlacklistRemoveCallback implements UploadCallback {
    private final BlacklistActivity activity;
    private final int position;

    BlacklistRemoveCallback(BlacklistActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new BlacklistRemoveRunnable(this, result, position));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new BlacklistRemoveErrorRunnable(this));
    }

    static BlacklistActivity getActivity(BlacklistRemoveCallback callback) {
        return callback.activity;
    }
}
