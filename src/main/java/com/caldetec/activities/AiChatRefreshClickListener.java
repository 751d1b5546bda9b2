/*
 * Click handler that waits 250 ms on the activity's handler and then scrolls the chat to the
 * bottom through AiChatRefreshRunnable, which reads the activity back via getActivity.
 */
package com.caldetec.activities;

import android.view.View;

final class AiChatRefreshClickListener implements View.OnClickListener {
    private final AiChatActivity activity;

    AiChatRefreshClickListener(AiChatActivity activity) {
        this.activity = activity;
    }

    static AiChatActivity getActivity(AiChatRefreshClickListener listener) {
        return listener.activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handler.postDelayed(new AiChatRefreshRunnable(this), 250L);
    }
}
