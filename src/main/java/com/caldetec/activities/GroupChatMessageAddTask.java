/*
 * Turns a successful send response into a chat entry on the UI thread. With the activity alive and
 * a status of 200, it builds a Profile from the data object, the current user id and two stored
 * preferences. The entry is added unless its position is already listed, then lastMessageId
 * advances and the list refreshes and scrolls to the end. Another status toasts the server
 * message; any exception toasts a fixed text.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Profile;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class GroupChatMessageAddTask implements Runnable {
    private final String response;
    private final GroupChatSendCallback callback;

    GroupChatMessageAddTask(GroupChatSendCallback callback, String str) {
        this.callback = callback;
        this.response = str;
    }

    @Override
    public final void run() {
        if (!GroupChatSendCallback.getActivity(this.callback).isFinishing()) {
            try {
                JSONObject json = new JSONObject(this.response);
                if (json.getInt(StringDecoder.decode("")) == 200) {
                    JSONObject dataJson = json.getJSONObject(StringDecoder.decode(""));
                    Profile message = new Profile();
                    // position serves as the message id, used by the duplicate check and the
                    // lastMessageId update below.
                    message.position = dataJson.getInt(StringDecoder.decode(""));
                    message.index = GroupChatSendCallback.getActivity(this.callback).currentUserId;
                    message.url = Preferences.getString2(GroupChatSendCallback.getActivity(this.callback), StringDecoder.decode(""), "");
                    message.host = Preferences.getString2(GroupChatSendCallback.getActivity(this.callback), StringDecoder.decode(""), "");
                    message.key = dataJson.optString(StringDecoder.decode(""), "");
                    message.hash = dataJson.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                    message.count = dataJson.optInt(StringDecoder.decode(""), 0);
                    // getString and getLong throw when a field is missing, sending control to the
                    // catch toast; the opt calls above use defaults instead.
                    message.token = dataJson.getString(StringDecoder.decode(""));
                    message.expires = dataJson.getLong(StringDecoder.decode(""));
                    message.visible = true;
                    boolean isTarget;
                    // A negative targetId means no target: targetId -1 gives false, while targetId
                    // 7 with currentUserId 7 gives true.
                    if (GroupChatSendCallback.getActivity(this.callback).targetId < 0 || message.index != GroupChatSendCallback.getActivity(this.callback).targetId) {
                        isTarget = false;
                    } else {
                        isTarget = true;
                    }
                    message.enabled = isTarget;
                    if (!GroupChatActivity.containsMessage(GroupChatSendCallback.getActivity(this.callback), message.position)) {
                        GroupChatSendCallback.getActivity(this.callback).messages.add(message);
                    }
                    // lastMessageId only moves forward; at 120, a message at position 118 leaves
                    // it at 120.
                    if (message.position > GroupChatSendCallback.getActivity(this.callback).lastMessageId) {
                        GroupChatSendCallback.getActivity(this.callback).lastMessageId = message.position;
                    }
                    GroupChatSendCallback.getActivity(this.callback).adapter.notifyDataSetChanged();
                    // Scrolling to size - 1 happens even when the duplicate check skipped the add.
                    GroupChatSendCallback.getActivity(this.callback).listView.setSelection(GroupChatSendCallback.getActivity(this.callback).messages.size() - 1);
                    return;
                }
                ToastUtil.showToast(GroupChatSendCallback.getActivity(this.callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            } catch (Exception e) {
                ToastUtil.showToast(GroupChatSendCallback.getActivity(this.callback), StringDecoder.decode(""));
            }
        }
    }
}
