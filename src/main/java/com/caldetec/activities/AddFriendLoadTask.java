/*
 * Applies a friend-search response to the activity reached through the callback. It drops the
 * response if the activity's loadCallback is no longer this callback. Otherwise it ends the
 * request, hides the footer, parses the body, appends rows to resultItems, and updates hasNextPage
 * and pageIndex. It then refreshes the list adapter and shows or hides the empty hint.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

final class AddFriendLoadTask implements Runnable {

    private final AddFriendCallback adapter;
    private final String responseBody;
    /**
     * When true, the body is read as one object rather than a page array; it is set from the
     * constructor's isFirstPage argument.
     */
    private final boolean append;
    /**
     * When true and this response added no row, the empty view is shown with a decoded message.
     */
    private final boolean showEmptyHint;

    AddFriendLoadTask(AddFriendCallback adapter, String body, boolean isFirstPage, boolean showEmpty) {
        this.adapter = adapter;
        this.responseBody = body;
        this.append = isFirstPage;
        this.showEmptyHint = showEmpty;
    }

    @Override
    public final void run() {
        // A newer request replaces loadCallback, so this identity check discards results from
        // older requests before they touch any state.
        if (AddFriendCallback.getActivity(adapter).loadCallback != adapter) {
            return;
        }
        AddFriendActivity.endRequest(AddFriendCallback.getActivity(adapter));
        AddFriendCallback.getActivity(adapter).footerView.setVisibility(View.GONE);
        boolean found = false;
        try {
            JSONObject json = new JSONObject(responseBody);
            // A missing status key yields 0, which is not HTTP_OK, so either branch below ends
            // with hasNextPage false.
            int code = json.optInt(StringDecoder.decode(""), 0);
            if (append) {
                // A single object instead of a page; never more to load.
                if (code == HttpURLConnection.HTTP_OK) {
                    AddFriendCallback.getActivity(adapter).resultItems.add(json.getJSONObject(StringDecoder.decode("")));
                    found = true;
                }
                AddFriendCallback.getActivity(adapter).hasNextPage = false;
            } else if (code == HttpURLConnection.HTTP_OK) {
                JSONArray data = json.getJSONArray(StringDecoder.decode(""));
                // A full page is exactly 10 rows; for example, 10 rows sets hasNextPage true and 7
                // rows sets it false.
                AddFriendCallback.getActivity(adapter).hasNextPage = data.length() == 10;
                // The page index advances on every successful page response, even one whose array
                // is empty.
                AddFriendCallback.getActivity(adapter).pageIndex++;
                for (int index = 0; index < data.length(); index++) {
                    AddFriendCallback.getActivity(adapter).resultItems.add(data.getJSONObject(index));
                    found = true;
                }
            } else {
                AddFriendCallback.getActivity(adapter).hasNextPage = false;
            }
        } catch (Exception ignored) {
            // Any parse failure, including a missing data key, stops further paging.
            AddFriendCallback.getActivity(adapter).hasNextPage = false;
        }
        // Runs on every non-stale path, so the adapter shows any rows added before an exception.
        AddFriendCallback.getActivity(adapter).adapter.notifyDataSetChanged();

        // Only rows added by this response count; rows from earlier pages do not suppress the
        // hint.
        if (showEmptyHint && !found) {
            AddFriendCallback.getActivity(adapter).emptyView.setText(StringDecoder.decode(""));
            AddFriendCallback.getActivity(adapter).emptyView.setVisibility(View.VISIBLE);
        } else {
            AddFriendCallback.getActivity(adapter).emptyView.setVisibility(View.GONE);
        }
    }
}
