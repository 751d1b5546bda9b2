/*
 * Inserts the tapped emoji into the chat, adding one to the 0-based grid position to match
 * EmojiAdapter's 1-based item numbers.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.AdapterView;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    private final ChatActivity activity;

    EmojiItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ChatActivity.insertEmoji(activity, position + 1);
    }
}
