/*
 * Receives the result of a group-name upload and hands it to the UI thread. A success body goes to
 * EditGroupNameResultTask together with the submitted name, and a failure goes to
 * EditGroupNameErrorTask. The error text is not passed on.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class EditGroupNameCallback implements UploadCallback {

    private final EditGroupNameActivity activity;
    private final String groupName;

    EditGroupNameCallback(EditGroupNameActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public final void onSuccess(String responseBody) {
        activity.runOnUiThread(new EditGroupNameResultTask(this, responseBody, groupName));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new EditGroupNameErrorTask(this));
    }

    /**
     * The accessor both tasks use to reach the activity.
     */
    static EditGroupNameActivity getActivity(EditGroupNameCallback callback) {
        return callback.activity;
    }
}
