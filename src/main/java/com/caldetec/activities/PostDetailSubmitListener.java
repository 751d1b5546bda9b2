/*
 * Click handler that builds the submit runnable, then either runs it at once or leaves it with the
 * activity's confirm.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class PostDetailSubmitListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailSubmitListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    static PostDetailActivity getActivity(PostDetailSubmitListener listener) {
        return listener.activity;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = new PostDetailSubmitRunnable(this);
        // When confirm returns false the click ends here and the runnable stays with confirm; when
        // it returns true the runnable runs right away.
        if (!this.activity.confirm(StringDecoder.decode(""), runnable)) {
            return;
        }
        runnable.run();
    }
}
