/*
 * Handles a page of older messages: prepends those not already listed and keeps the user's place
 * in the list. The loading header is removed first, and finishLoadingMore runs last on every path,
 * even when parsing fails.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HistoryLoadTask2 implements Runnable {
    HistoryLoadTask2(HistoryLoadCallback callback, LinearLayout headerView, String json) {
        this.callback = callback;
        this.headerView = headerView;
        this.json = json;
    }

    @Override
    public final void run() {
        HistoryLoadCallback.getActivity(callback).listView.removeHeaderView(headerView);
        try {
            JSONObject response = new JSONObject(json);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = response.getJSONObject(StringDecoder.decode(""));
                JSONArray messages = data.getJSONArray(StringDecoder.decode(""));
                List older = new ArrayList();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject msgJson = messages.getJSONObject(i);
                    Profile profile = GroupChatActivity.parseMessage(HistoryLoadCallback.getActivity(callback), msgJson);
                    // Ids (stored as position) that are already in the list are skipped, so an
                    // overlapping page adds no duplicates.
                    if (!GroupChatActivity.containsMessage(HistoryLoadCallback.getActivity(callback), profile.position))
                        older.add(profile);
                }
                if (!older.isEmpty()) {
                    // The first kept message, in response order, becomes oldestMessageId, the
                    // starting point for the next older page.
                    HistoryLoadCallback.getActivity(callback).oldestMessageId = ((Profile) older.get(0)).position;
                    HistoryLoadCallback.getActivity(callback).messages.addAll(0, older);
                    HistoryLoadCallback.getActivity(callback).adapter.notifyDataSetChanged();
                    // Selecting older.size() keeps the old top row on screen: after 20 messages
                    // are prepended, row 20 is the row that used to be first.
                    HistoryLoadCallback.getActivity(callback).listView.setSelection(older.size());
                } else {
                    // A page with nothing new sets oldestMessageId to -1, which fails the scroll
                    // listener's positive-id check, and adds the no-more header.
                    HistoryLoadCallback.getActivity(callback).oldestMessageId = -1;
                    GroupChatActivity.addNoMoreHeader(HistoryLoadCallback.getActivity(callback));
                }
            }
        } catch (Exception exception) {
        }
        GroupChatActivity.finishLoadingMore(HistoryLoadCallback.getActivity(callback));
    }

    private final HistoryLoadCallback callback;
    private final LinearLayout headerView;
    private final String json;
}
