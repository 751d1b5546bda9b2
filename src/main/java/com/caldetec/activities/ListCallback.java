/*
 * Receives a list-page response for SectionDetailActivity and posts ListResponseTask on success or
 * ListErrorTask on failure to the activity's mainHandler.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ListCallback implements UploadCallback {
    private final SectionDetailActivity activity;

    ListCallback(SectionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The tasks compare this instance with the activity's listCallback field to drop replies from
     * requests that have been superseded.
     */
    static SectionDetailActivity getActivity(ListCallback cb) {
        return cb.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new ListResponseTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.mainHandler.post(new ListErrorTask(this));
    }
}
