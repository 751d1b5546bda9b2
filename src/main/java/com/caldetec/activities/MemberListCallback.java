/*
 * Callback for one member-list request that remembers whether it was a refresh and which page it
 * asked for, and posts the outcome to the activity's main handler as a fail or parse task.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class MemberListCallback implements UploadCallback {
    private final CreateGroupActivity activity;
    private final boolean refresh;
    private final int page;

    MemberListCallback(CreateGroupActivity activity, boolean refresh, int page) {
        this.activity = activity;
        this.refresh = refresh;
        this.page = page;
    }

    /**
     * Static accessor through which the posted tasks reach the activity.
     */
    static CreateGroupActivity getActivity(MemberListCallback instance) {
        return instance.activity;
    }

    @Override
    public void onFailure(String errorText) {
        activity.mainHandler.post(new MemberListFailTask(this, refresh));
    }

    @Override
    public void onSuccess(String body) {
        activity.mainHandler.post(new MemberListParseTask(this, refresh, body, page));
    }
}
