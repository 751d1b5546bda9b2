/*
 * Click handler that closes the chat screen by finishing the AiChatActivity it was built with.
 */
package com.caldetec.activities;

import android.view.View;

final class AiChatBackClickListener implements View.OnClickListener {
    private final AiChatActivity activity;

    AiChatBackClickListener(AiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
