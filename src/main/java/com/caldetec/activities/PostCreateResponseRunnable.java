/*
 * Main-thread handler for the post upload response. It restores the submit button, then parses the
 * JSON and finishes the activity when the status field equals 200; otherwise it shows a message
 * from the server.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import org.json.JSONObject;

final class PostCreateResponseRunnable implements Runnable {
    private final PostCreateCallback owner;
    private final String json;

    PostCreateResponseRunnable(PostCreateCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        PostCreateCallback.getActivity(this.owner).submitButton.setEnabled(true);
        PostCreateCallback.getActivity(this.owner).submitButton.setText(StringDecoder.decode(""));
        try {
            JSONObject root = new JSONObject(this.json);
            // Status 200 means success; getInt throws if the field is missing, which falls through
            // to the catch.
            if (root.getInt(StringDecoder.decode("")) == 200) {
                PostCreateCallback.getActivity(this.owner).showShortToast(root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                PostCreateCallback.getActivity(this.owner).finish();
                return;
            }
            // A status other than 200 keeps the screen open for another try; optString falls back
            // to a default message when the server gives none.
            PostCreateCallback.getActivity(this.owner).showShortToast(root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
        } catch (Exception ignored) {
            // Malformed JSON or a missing status field shows a generic toast.
            PostCreateCallback.getActivity(this.owner).showShortToast(StringDecoder.decode(""));
        }
    }
}
