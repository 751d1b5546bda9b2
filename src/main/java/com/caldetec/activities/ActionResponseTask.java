/*
 * Parses the JSON reply to an action request and updates SectionDetailActivity to match. Statuses
 * 200 and 409 mark the activity subscribed and refresh its follow button, other statuses show the
 * server's message, and any parse failure shows a fixed message.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class ActionResponseTask implements Runnable {
    private final ActionCallback outer;
    private final String response;

    ActionResponseTask(ActionCallback outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            JSONObject root = new JSONObject(response);
            int code = root.getInt(StringDecoder.decode(""));
            // On 200 the count comes from a nested object through optInt, so a missing count shows
            // 0, but a missing nested object throws and lands in the catch block.
            if (code == 200) {
                SectionDetailActivity.markSubscribed(ActionCallback.getActivity(this.outer));
                ActionCallback.getActivity(this.outer).updateFollowButton();
                int count = root.getJSONObject(StringDecoder.decode("")).optInt(StringDecoder.decode(""), 0);
                ActionCallback.getActivity(this.outer).postCountView.setText(String.valueOf(count));
                SectionDetailActivity.showMessage(ActionCallback.getActivity(this.outer), StringDecoder.decode(""));
            } else if (code == 409) {
                SectionDetailActivity.markSubscribed(ActionCallback.getActivity(this.outer));
                ActionCallback.getActivity(this.outer).updateFollowButton();
                SectionDetailActivity.showMessage(ActionCallback.getActivity(this.outer), StringDecoder.decode(""));
            } else {
                // optString falls back to a decoded default when the reply has no message field.
                String msg = root.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                SectionDetailActivity.showMessage(ActionCallback.getActivity(this.outer), msg);
            }
        } catch (Exception e) {
            SectionDetailActivity.showMessage(ActionCallback.getActivity(this.outer), StringDecoder.decode(""));
        }
    }
}
