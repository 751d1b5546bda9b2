/*
 * Applies an announcement list response on the UI thread. It returns early if the activity is
 * finishing and hides the loading indicator before parsing. A decoded status of 200 turns each
 * element of a nested array into an Article, replaces the adapter's entries and toggles the empty
 * view. Other statuses toast the server message or a fallback, and parse failures toast a fixed
 * text.
 */
package com.caldetec.activities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Article;
import com.caldetec.util.ToastUtil;

final class GroupAnnouncementLoadTask implements Runnable {
    private final GroupAnnouncementCallback2 callback;
    private final String body;

    GroupAnnouncementLoadTask(GroupAnnouncementCallback2 callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public final void run() {
        if (GroupAnnouncementCallback2.activityOf(callback).isFinishing()) return;
        GroupAnnouncementActivity.hideLoading(GroupAnnouncementCallback2.activityOf(callback));
        try {
            JSONObject response = new JSONObject(body);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = response.getJSONObject(StringDecoder.decode(""));
                JSONArray items = data.getJSONArray(StringDecoder.decode(""));
                List<Article> articles = new ArrayList<>();
                // A single malformed element throws into the catch before setEntries runs, so the
                // adapter keeps its previous entries.
                for (int i = 0; i < items.length(); i++) {
                    articles.add(Article.fromJson(items.getJSONObject(i)));
                }
                GroupAnnouncementCallback2.activityOf(callback).adapter.setEntries(articles);
                // 0 and 8 are View.VISIBLE and View.GONE, so the empty view shows only when no
                // articles arrived.
                GroupAnnouncementCallback2.activityOf(callback).emptyView.setVisibility(
                    articles.isEmpty() ? 0 : 8);
            } else {
                String err = response.optString(StringDecoder.decode(""),
                    StringDecoder.decode(""));
                ToastUtil.showToast(GroupAnnouncementCallback2.activityOf(callback), err);
            }
        } catch (Exception e) {
            ToastUtil.showToast(GroupAnnouncementCallback2.activityOf(callback),
                StringDecoder.decode(""));
        }
    }
}
