/*
 * Receives the result of an action request made for SectionDetailActivity and passes it to the
 * activity's mainHandler. Success posts an ActionResponseTask that carries the body, and failure
 * posts an ActionErrorTask.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ActionCallback implements UploadCallback {
    private final SectionDetailActivity activity;

    ActionCallback(SectionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor so the posted tasks can reach the activity held by this callback.
     */
    static SectionDetailActivity getActivity(ActionCallback cb) {
        return cb.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new ActionResponseTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.mainHandler.post(new ActionErrorTask(this));
    }
}
