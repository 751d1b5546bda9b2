/*
 * Applies one page of follow list results on the main thread. It appends users to the activity's
 * followList, updates hasMore and page, and then shows or hides the empty view.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class FollowListLoadTask implements Runnable {
    private final FollowListCallback callback;
    private final String responseBody;

    FollowListLoadTask(FollowListCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        // A reply whose callback is no longer the activity's loadCallback is discarded before any
        // state changes.
        if (FollowListCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        // Loading is cleared and the footer hidden before parsing, so both happen even when
        // parsing throws.
        FollowListActivity.clearLoading(FollowListCallback.getActivity(callback));
        FollowListCallback.getActivity(callback).footerView.setVisibility(View.GONE);
        try {
            JSONObject j = new JSONObject(responseBody);
            // Only status 200 appends: items are added in array order, hasMore comes from an
            // optional flag that defaults to false, and page is incremented once per accepted
            // page.
            if (j.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = j.getJSONObject(StringDecoder.decode(""));
                JSONArray list = data.getJSONArray(StringDecoder.decode(""));
                FollowListCallback.getActivity(callback).hasMore = data.optBoolean(StringDecoder.decode(""), false);
                for (int i = 0; i < list.length(); i++) {
                    FollowListCallback.getActivity(callback).followList.add(list.getJSONObject(i));
                }
                FollowListCallback.getActivity(callback).page++;
                FollowListCallback.getActivity(callback).adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
        // The empty view is set after every reply. An empty keyword selects one decoded message,
        // and otherwise the keyword is placed between two decoded strings.
        if (FollowListCallback.getActivity(callback).followList.isEmpty()) {
            FollowListCallback.getActivity(callback).emptyView.setText(
                FollowListCallback.getActivity(callback).keyword.isEmpty()
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("") + FollowListCallback.getActivity(callback).keyword + StringDecoder.decode(""));
            FollowListCallback.getActivity(callback).emptyView.setVisibility(View.VISIBLE);
        } else {
            FollowListCallback.getActivity(callback).emptyView.setVisibility(View.GONE);
        }
    }
}
