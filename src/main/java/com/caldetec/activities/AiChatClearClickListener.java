/*
 * Click handler that passes its activity to AiChatActivity.sendInput; no clearing happens in this
 * class itself.
 */
package com.caldetec.activities;

import android.view.View;

final class AiChatClearClickListener implements View.OnClickListener {
    private final AiChatActivity activity;

    AiChatClearClickListener(AiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AiChatActivity.sendInput(this.activity);
    }
}
