/*
 * Click handler for one choice in a topic dialog: it stores the chosen index and text on the
 * activity, shows the text in topicView, and dismisses the dialog.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class PostCreateTagPickListener implements View.OnClickListener {
    private final PostCreateActivity activity;
    private final int index;
    private final String text;
    private final Dialog dialog;

    PostCreateTagPickListener(PostCreateActivity activity, int index, String text, Dialog dialog) {
        this.activity = activity;
        this.index = index;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The position in the list becomes the topic id directly.
        this.activity.topicId = this.index;
        this.activity.topicName = this.text;
        this.activity.topicView.setText(this.text);
        this.dialog.dismiss();
    }
}
