/*
 * Applies a group-info response: on status 200 it sets the activity's targetId and unreadCount
 * from the data object, then refreshes the title and redraws the message adapter.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class GroupInfoUpdateTask implements Runnable {
    GroupInfoUpdateTask(GroupInfoCallback2 callback, String json) {
        owner = callback;
        responseJson = json;
    }

    @Override
    public final void run() {
        // Responses that arrive while the activity is finishing are ignored.
        if (GroupInfoCallback2.getActivity(owner).isFinishing())
            return;
        try {
            JSONObject response = new JSONObject(responseJson);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = response.getJSONObject(StringDecoder.decode(""));
                GroupChatActivity groupChatactivity = GroupInfoCallback2.getActivity(owner);
                // A missing id makes getInt throw, so nothing is changed; a missing unread value
                // becomes -1. All errors are swallowed.
                groupChatactivity.targetId = data.getInt(StringDecoder.decode(""));
                groupChatactivity.unreadCount = data.optInt(StringDecoder.decode(""), -1);
                GroupInfoCallback2.getActivity(owner).updateTitle();
                GroupInfoCallback2.getActivity(owner).adapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
        }
    }

    private final String responseJson;
    private final GroupInfoCallback2 owner;
}
