/*
 * Applies the full message-list response: replaces the activity's messages, updates the newest and
 * oldest ids used by polling and history loading, and scrolls to the last row. The list is
 * revealed before parsing. schedulePoll is called on every path past the finishing check,
 * including failures.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Profile;
import com.caldetec.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageListUpdateTask implements Runnable {
    MessageListUpdateTask(GroupMessagesCallback callback, String json) {
        owner = callback;
        responseJson = json;
    }

    @Override
    public final void run() {
        if (GroupMessagesCallback.getActivity(owner).isFinishing())
            return;
        GroupMessagesCallback.getActivity(owner).emptyView.setVisibility(View.GONE);
        GroupMessagesCallback.getActivity(owner).listView.setVisibility(View.VISIBLE);
        try {
            JSONObject response = new JSONObject(responseJson);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = response.getJSONObject(StringDecoder.decode(""));
                // targetId is filled only while it is still negative, so an id set earlier is not
                // overwritten; a missing field leaves it at -1.
                if (GroupMessagesCallback.getActivity(owner).targetId < 0) {
                    GroupChatActivity groupChatactivity = GroupMessagesCallback.getActivity(owner);
                    groupChatactivity.targetId = data.optInt(StringDecoder.decode(""), -1);
                }
                JSONArray messages = data.getJSONArray(StringDecoder.decode(""));
                // Clearing before the loop makes this a full replace rather than a merge;
                // lastMessageId is only ever raised here.
                GroupMessagesCallback.getActivity(owner).messages.clear();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject msgJson = messages.getJSONObject(i);
                    Profile profile = GroupChatActivity.parseMessage(GroupMessagesCallback.getActivity(owner), msgJson);
                    GroupMessagesCallback.getActivity(owner).messages.add(profile);
                    // Example: ids 5, 9 and 7 with a lastMessageId of 6 leave it at 9.
                    if (profile.position > GroupMessagesCallback.getActivity(owner).lastMessageId)
                        GroupMessagesCallback.getActivity(owner).lastMessageId = profile.position;
                }
                if (!GroupMessagesCallback.getActivity(owner).messages.isEmpty()) {
                    GroupChatActivity groupChatactivity = GroupMessagesCallback.getActivity(owner);
                    // The first message's id becomes oldestMessageId for loading older pages; an
                    // empty list keeps the previous value.
                    groupChatactivity.oldestMessageId = ((Profile) GroupMessagesCallback.getActivity(owner).messages.get(0)).position;
                }
                GroupChatActivity.setNoMoreMessages(GroupMessagesCallback.getActivity(owner));
                GroupMessagesCallback.getActivity(owner).adapter.notifyDataSetChanged();
                GroupMessagesCallback.getActivity(owner).listView.setSelection(GroupMessagesCallback.getActivity(owner).messages.size() - 1);
            } else {
                ToastUtil.showToast(GroupMessagesCallback.getActivity(owner), response.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            // After a parse error the adapter is still notified, because the messages may already
            // be cleared or partly refilled.
            GroupMessagesCallback.getActivity(owner).adapter.notifyDataSetChanged();
            ToastUtil.showToast(GroupMessagesCallback.getActivity(owner), StringDecoder.decode(""));
        }
        GroupChatActivity.schedulePoll(GroupMessagesCallback.getActivity(owner));
    }

    private final String responseJson;
    private final GroupMessagesCallback owner;
}
