/*
 * Handles a PostCallback reply on the handler's thread by parsing the JSON. Status 200 shows a
 * message ending in the submitted text and writes that text into the activity's value view. Any
 * other code opens a message dialog with the server's text.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class PostResultTask
        implements Runnable {

    private final PostCallback owner;
    private final String json;
    private final String text;

    PostResultTask(PostCallback owner, String json, String text) {
        this.owner = owner;
        this.json = json;
        this.text = text;
    }

    public final void run() {
        try {
            JSONObject json1 = new JSONObject(json);
            if (json1.getInt(StringDecoder.decode("")) == 200) {
                PostCallback.getActivity(owner).showMessage(StringDecoder.decode("") + text);
                // valueView may be null, and the display update is skipped in that case.
                if (PostCallback.getActivity(owner).valueView != null) {
                    PostCallback.getActivity(owner).valueView.setText(text);
                }
            } else {
                PostDetailActivity.showMessageDialog(PostCallback.getActivity(owner), StringDecoder.decode(""), json1.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            // Malformed JSON or a missing status field ends here, with a generic message.
            PostCallback.getActivity(owner).showMessage(StringDecoder.decode(""));
        }
    }
}
