/*
 * Click handler in the topic dialog that clears the chosen topic: it sets the id to 0 and the name
 * to empty, resets the topic label text, then closes the dialog.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class PostCreateResetClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;
    private final Dialog dialog;

    PostCreateResetClickListener(PostCreateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.topicId = 0;
        activity.topicName = "";
        activity.topicView.setText(StringDecoder.decode(""));
        dialog.dismiss();
    }
}
