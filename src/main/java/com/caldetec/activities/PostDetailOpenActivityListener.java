/*
 * Click handler that starts an activity resolved by a class name from StringDecoder, passing the
 * post detail activity's authorId as an extra under a key from StringDecoder.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class PostDetailOpenActivityListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailOpenActivityListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class clazz;
        try {
            clazz = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, so the click crashes instead of
            // doing nothing.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(this.activity, clazz);
        intent.putExtra(StringDecoder.decode(""), PostDetailOpenActivityListener.this.activity.authorId);
        PostDetailOpenActivityListener.this.activity.startActivity(intent);
    }
}
