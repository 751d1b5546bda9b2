/*
 * Guards a Runnable behind PostDetailActivity.checkAccess: each click asks it with a decoded key
 * and the Runnable, and runs the Runnable directly only on a true result.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GuardedRunClickTrigger implements View.OnClickListener {
    private final PostDetailActivity activity;

    private final Runnable action;

    GuardedRunClickTrigger(PostDetailActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (!PostDetailActivity.checkAccess(this.activity, StringDecoder.decode(""), this.action)) {
            return;
        }
        this.action.run();
    }
}
