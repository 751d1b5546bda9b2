/*
 * Send button handler for the comment composer: it sends the trimmed text, then clears the input
 * and resets the composer.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;

final class PostDetailCommentSendListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailCommentSendListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String content = this.activity.commentInput.getText().toString().trim();
        // A comment needs text or at least one pending image; whitespace-only text with no images
        // is rejected with a toast and nothing is sent.
        if (content.isEmpty() && this.activity.pendingImages.isEmpty()) {
            Toast.makeText(this.activity.getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.sendComment(content);
        this.activity.commentInput.setText("");
        this.activity.resetComposer();
    }
}
