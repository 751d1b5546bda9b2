/*
 * Merges newly polled messages into the activity's list, skipping ids already present and
 * advancing lastMessageId. It scrolls to the end only if the list was at the bottom before the
 * merge, so a user reading older messages is not pulled down.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Profile;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessagePollTask implements Runnable {
    MessagePollTask(MessagePollCallback pollCallback, String json) {
        owner = pollCallback;
        responseJson = json;
    }

    @Override
    public final void run() {
        if (MessagePollCallback.getActivity(owner).isFinishing())
            return;
        try {
            JSONObject response = new JSONObject(responseJson);
            // A non-200 reply, like an empty array or a finishing activity, returns before any
            // change is made to the list.
            if (response.getInt(StringDecoder.decode("")) != 200)
                return;
            JSONObject data = response.getJSONObject(StringDecoder.decode(""));
            if (MessagePollCallback.getActivity(owner).targetId < 0) {
                GroupChatActivity groupChatactivity = MessagePollCallback.getActivity(owner);
                groupChatactivity.targetId = data.optInt(StringDecoder.decode(""), -1);
            }
            JSONArray newMessages = data.getJSONArray(StringDecoder.decode(""));
            if (newMessages.length() == 0)
                return;
            // This is checked before rows are added, so the answer reflects what the user was
            // seeing.
            boolean wasAtBottom = GroupChatActivity.isListAtBottom(MessagePollCallback.getActivity(owner));
            for (int i = 0; i < newMessages.length(); i++) {
                JSONObject msgJson = newMessages.getJSONObject(i);
                Profile profile = GroupChatActivity.parseMessage(MessagePollCallback.getActivity(owner), msgJson);
                if (!GroupChatActivity.containsMessage(MessagePollCallback.getActivity(owner), profile.position))
                    MessagePollCallback.getActivity(owner).messages.add(profile);
                // lastMessageId is raised even for a duplicate, so a repeated id still moves the
                // cursor forward.
                if (profile.position > MessagePollCallback.getActivity(owner).lastMessageId)
                    MessagePollCallback.getActivity(owner).lastMessageId = profile.position;
            }
            MessagePollCallback.getActivity(owner).adapter.notifyDataSetChanged();
            if (wasAtBottom)
                MessagePollCallback.getActivity(owner).listView.setSelection(MessagePollCallback.getActivity(owner).messages.size() - 1);
        } catch (Exception e) {
            // A failure partway through the loop may already have added rows, so the adapter is
            // still told to redraw.
            MessagePollCallback.getActivity(owner).adapter.notifyDataSetChanged();
        }
    }

    private final String responseJson;
    private final MessagePollCallback owner;
}
