/*
 * Item click listener that calls insertEmoji with the tapped cell's 1-based number, matching the
 * gallery adapter's numbering: cell 0 inserts number 1.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    PhotoItemClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupChatActivity.insertEmoji(activity, position + 1);
    }

    private final GroupChatActivity activity;
}
