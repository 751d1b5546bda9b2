/*
 * Relays the result of an upload back onto the add-friend screen. Each outcome is wrapped in a
 * task and posted to the activity's handler, together with the two flags given at construction.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class AddFriendCallback implements UploadCallback {

    private final AddFriendActivity activity;
    private final boolean showResult;
    private final boolean closeOnError;

    AddFriendCallback(AddFriendActivity activity, boolean showResult, boolean closeOnError) {
        this.activity = activity;
        this.showResult = showResult;
        this.closeOnError = closeOnError;
    }

    @Override
    public final void onSuccess(String response) {
        // The response string is passed on unparsed. Any reading of it happens inside the posted
        // task, on the handler's thread.
        activity.handler.post(new AddFriendLoadTask(this, response, showResult, closeOnError));
    }

    @Override
    public final void onFailure(String error) {
        // The error text is dropped, and only the close-on-error flag reaches the posted status
        // task.
        activity.handler.post(new FriendStatusTask(this, closeOnError));
    }

    /**
     * Static accessor that lets the posted tasks reach the private activity field.
     */
    static AddFriendActivity getActivity(AddFriendCallback callback) {
        return callback.activity;
    }
}
