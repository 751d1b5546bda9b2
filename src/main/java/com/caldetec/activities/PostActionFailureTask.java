/*
 * Runnable posted after a failed post action; it shows a short toast with a fixed decoded message,
 * using the callback's activity as the context.
 */
package com.caldetec.activities;

import android.widget.Toast;

import com.caldetec.codec.StringDecoder;

final class PostActionFailureTask implements Runnable {
    private final PostActionCallback owner;

    PostActionFailureTask(PostActionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(PostActionCallback.getActivity(owner),
                StringDecoder.decode(""), Toast.LENGTH_SHORT)
                .show();
    }
}
