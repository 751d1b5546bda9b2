/*
 * Applies one page of fans list results on the main thread. It appends users to the activity's
 * fansList, updates hasMore and page, and then shows or hides the empty view.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class FansListLoadTask implements Runnable {
    private final FansListLoadCallback presenter;
    private final String responseBody;

    FansListLoadTask(FansListLoadCallback presenter, String responseBody) {
        this.presenter = presenter;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        // A stale reply, whose callback is no longer the activity's loadCallback, is dropped
        // before any state is touched.
        if (FansListLoadCallback.getActivity(presenter).loadCallback != presenter) {
            return;
        }
        // Loading is cleared and the footer hidden before parsing, so both happen even when the
        // body cannot be parsed.
        FansListActivity.clearLoading(FansListLoadCallback.getActivity(presenter));
        FansListLoadCallback.getActivity(presenter).footerView.setVisibility(View.GONE);
        try {
            JSONObject j = new JSONObject(responseBody);
            // Only status 200 appends items. Each array item is added in order, hasMore comes from
            // an optional flag that defaults to false, and page rises once per successful page
            // (for example 3 becomes 4).
            if (j.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = j.getJSONObject(StringDecoder.decode(""));
                JSONArray list = data.getJSONArray(StringDecoder.decode(""));
                FansListLoadCallback.getActivity(presenter).hasMore = data.optBoolean(StringDecoder.decode(""), false);
                for (int i = 0; i < list.length(); i++) {
                    FansListLoadCallback.getActivity(presenter).fansList.add(list.getJSONObject(i));
                }
                FansListLoadCallback.getActivity(presenter).page++;
                FansListLoadCallback.getActivity(presenter).adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
        // The empty view is checked after every reply, successful or not. With no users it shows
        // one decoded message when the keyword is empty, and otherwise places the keyword between
        // two decoded strings.
        if (FansListLoadCallback.getActivity(presenter).fansList.isEmpty()) {
            FansListLoadCallback.getActivity(presenter).emptyView.setText(
                FansListLoadCallback.getActivity(presenter).keyword.isEmpty()
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("") + FansListLoadCallback.getActivity(presenter).keyword + StringDecoder.decode(""));
            FansListLoadCallback.getActivity(presenter).emptyView.setVisibility(View.VISIBLE);
        } else {
            FansListLoadCallback.getActivity(presenter).emptyView.setVisibility(View.GONE);
        }
    }
}
