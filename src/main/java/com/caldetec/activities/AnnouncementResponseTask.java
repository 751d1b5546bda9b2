/*
 * Handles the response body of a group announcement submit on the UI thread;
 * GroupAnnouncementCallback.onSuccess posts it there. It ends the submitting state, parses the
 * body as JSON and checks an integer status field for 200. On 200 it hands the content back to the
 * caller as an Intent extra with RESULT_OK and finishes the activity. Any other status shows the
 * server's message, or a decoded default, as a toast.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class AnnouncementResponseTask implements Runnable {
    private final GroupAnnouncementCallback owner;
    private final String json;

    AnnouncementResponseTask(GroupAnnouncementCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        // This runs before parsing, so the submitting state ends even when the body is not valid
        // JSON.
        GroupAnnouncementCallback.getActivity(owner).finishSubmit();
        try {
            JSONObject json1 = new JSONObject(json);
            if (json1.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(GroupAnnouncementCallback.getActivity(owner), StringDecoder.decode(""));
                JSONObject data = json1.getJSONObject(StringDecoder.decode(""));
                // Falls back to the text currently in the input field
                String content = data.optString(StringDecoder.decode(""),
                        GroupAnnouncementCallback.getActivity(owner).contentInput.getText().toString());
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), content);
                // The result is set before finish so that it is delivered to the calling activity.
                GroupAnnouncementCallback.getActivity(owner).setResult(Activity.RESULT_OK, intent);
                GroupAnnouncementCallback.getActivity(owner).finish();
            } else {
                String msg = json1.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                ToastUtil.showToast(GroupAnnouncementCallback.getActivity(owner), msg);
            }
        } catch (Exception e) {
            // Bad JSON, a missing status or a missing data object all end up here with a generic
            // toast, and the activity stays open.
            ToastUtil.showToast(GroupAnnouncementCallback.getActivity(owner), StringDecoder.decode(""));
        }
    }
}
