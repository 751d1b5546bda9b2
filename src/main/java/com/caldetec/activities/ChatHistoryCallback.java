/*
 * Processes one page of chat history and decides whether to fetch the next page. Each JSON entry
 * is parsed by ChatActivity.parseIncoming. Entries whose width is not already present are appended
 * to activity.messages. The highest width on the page advances offset and maxMessageId, which are
 * saved on networkExecutor. Non-200 replies, parse errors and network failures all lead to
 * resetAndReload.
 */
package com.caldetec.activities;

import java.util.ArrayList;
import java.util.List;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.MediaInfo;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import org.json.JSONArray;
import org.json.JSONObject;

final class ChatHistoryCallback implements UploadCallback {

    private final int pageIndex;
    private final ChatActivity activity;

    ChatHistoryCallback(ChatActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    static ChatActivity getActivity(ChatHistoryCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String pageData) {
        try {
            JSONObject pageJson = new JSONObject(pageData);
            if (pageJson.getInt(StringDecoder.decode("")) != 200) {
                ChatActivity.resetAndReload(activity);
                return;
            }

            JSONArray messages = pageJson.getJSONArray(StringDecoder.decode(""));
            int myId = Preferences.getSavedInt(activity);
            boolean hasNewMessages = false;
            int pageMaxId = 0;
            List<MediaInfo> newMessages = new ArrayList<MediaInfo>();

            for (int i = 0; i < messages.length(); i++) {
                MediaInfo msg = ChatActivity.parseIncoming(activity, messages.getJSONObject(i), myId);
                // newMessages gets every entry, duplicates included, and it is the list that
                // persistMessages receives.
                newMessages.add(msg);

                if (msg.width > pageMaxId) pageMaxId = msg.width;
                // A width of 0 or less is never looked up, so such entries always count as new.
                boolean alreadyExists = msg.width > 0 && ChatActivity.containsMessageId(activity, msg.width);

                if (!alreadyExists) {
                    // A ready entry with a positive width first has the pending copy matched by
                    // its path and rows dropped.
                    if (msg.ready && msg.width > 0)
                        ChatActivity.dropPendingMessage(activity, msg.path, msg.rows);
                    if (!msg.ready) {
                        activity.pendingScroll = true;
                        activity.sendAsFile = false;
                    }
                    activity.messages.add(msg);
                    hasNewMessages = true;
                }
            }

            if (pageMaxId > 0) {
                activity.offset = Math.max(activity.offset, pageMaxId);
                if (pageMaxId > activity.maxMessageId) activity.maxMessageId = pageMaxId;
                // Room and offset are copied into final locals here, so the background save uses
                // this page's values even if the activity fields change later.
                final int currentRoomId = activity.roomId;
                final int currentOffset = activity.offset;
                ChatActivity.persistMessages(activity, newMessages);
                ChatActivity.networkExecutor.execute(
                        new SaveOffsetRunnable(this, currentRoomId, currentOffset));
            }

            if (hasNewMessages) {
                activity.sortMessages();
                activity.adapter.notifyDataSetChanged();
                activity.scrollToBottom();
            }

            // A full page of 100 means more may follow; stop after 20 pages
            if (messages.length() >= 100) {
                // Example: a full page at pageIndex 19 gives 20 < 20, which is false, so
                // markLoaded is called instead of fetching another page.
                if (pageIndex + 1 < 20) {
                    ChatActivity.requestPage(activity, pageIndex + 1);
                    return;
                }
                ChatActivity.markLoaded(activity);
                return;
            }
            ChatActivity.clearThrottle(activity);
            return;
        } catch (Exception parseError) {
        }
        // Reached only from the catch, because every path through the try returns.
        ChatActivity.resetAndReload(activity);
        ChatActivity.clearThrottle(activity);
    }

    @Override
    public final void onFailure(String error) {
        ChatActivity.resetAndReload(activity);
    }
}
