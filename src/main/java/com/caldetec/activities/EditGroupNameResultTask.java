/*
 * Handles a group-name upload response on the UI thread. It always clears the submitting state
 * first and then parses the body as JSON. A status of 200 returns the new name to the caller as a
 * RESULT_OK extra and closes the screen. Any other status shows the server's message or a default.
 * A parse error or a missing status field shows a fixed toast.
 */
package com.caldetec.activities;

import android.content.Intent;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class EditGroupNameResultTask implements Runnable {

    private final EditGroupNameCallback owner;
    private final String responseBody;
    private final String groupName;

    EditGroupNameResultTask(EditGroupNameCallback owner, String responseBody, String groupName) {
        this.owner = owner;
        this.responseBody = responseBody;
        this.groupName = groupName;
    }

    @Override
    public final void run() {
        // The state is cleared before parsing, so a malformed body cannot leave the activity stuck
        // in the submitting state.
        EditGroupNameActivity.resetSubmitting(EditGroupNameCallback.getActivity(owner));
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(EditGroupNameCallback.getActivity(owner), StringDecoder.decode(""));
                Intent result = new Intent();
                result.putExtra(StringDecoder.decode(""), groupName);
                // The result must be set before finish so that the calling activity receives the
                // name.
                EditGroupNameCallback.getActivity(owner).setResult(android.app.Activity.RESULT_OK, result);
                EditGroupNameCallback.getActivity(owner).finish();
            } else {
                // Falls back to a decoded default text when the response has no message field.
                ToastUtil.showToast(EditGroupNameCallback.getActivity(owner), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(EditGroupNameCallback.getActivity(owner), StringDecoder.decode(""));
        }
    }
}
