/*
 * Applies a post search response if its callback is still current. It ends loading, hides the
 * searching state and parses the body. A non-OK status, an empty list or a parse error shows a
 * decoded empty message, but only when nothing has loaded yet, so earlier pages stay visible. On
 * success it sets hasMore, advances pageIndex and adds each item to loadedItems and as a row.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

final class UserPostResultTask implements Runnable {

    private final UserPostSearchCallback callback;
    private final String body;

    UserPostResultTask(UserPostSearchCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public final void run() {
        if (UserPostSearchCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        UserPostSearchActivity.endLoading(UserPostSearchCallback.getActivity(callback));
        UserPostSearchActivity.hideSearching(UserPostSearchCallback.getActivity(callback));
        try {
            JSONObject json = new JSONObject(body);
            // getInt throws on a missing status, which sends control to the catch.
            int code = json.getInt(StringDecoder.decode(""));
            if (code != HttpURLConnection.HTTP_OK) {
                if (UserPostSearchCallback.getActivity(callback).loadedItems.isEmpty()) {
                    UserPostSearchActivity.showEmpty(UserPostSearchCallback.getActivity(callback), StringDecoder.decode(""));
                }
                return;
            }
            JSONObject data = json.getJSONObject(StringDecoder.decode(""));
            JSONArray list = data.getJSONArray(StringDecoder.decode(""));
            if (list.length() == 0) {
                // An empty page stops paging whatever the response's own flag says.
                UserPostSearchCallback.getActivity(callback).hasMore = false;
                if (UserPostSearchCallback.getActivity(callback).loadedItems.isEmpty()) {
                    UserPostSearchActivity.showEmpty(UserPostSearchCallback.getActivity(callback), StringDecoder.decode(""));
                }
                return;
            }
            // A missing flag means no more pages.
            UserPostSearchCallback.getActivity(callback).hasMore = data.optBoolean(StringDecoder.decode(""), false);
            UserPostSearchCallback.getActivity(callback).pageIndex++;
            for (int index = 0; index < list.length(); index++) {
                JSONObject item = list.getJSONObject(index);
                // Stored in loadedItems before its row is added, so later emptiness checks count
                // it.
                UserPostSearchCallback.getActivity(callback).loadedItems.add(item);
                UserPostSearchActivity.addRow(UserPostSearchCallback.getActivity(callback), item);
            }
        } catch (Exception ignored) {
            // If an item fails partway, rows already added stay and loadedItems is non-empty, so
            // no empty message appears.
            if (UserPostSearchCallback.getActivity(callback).loadedItems.isEmpty()) {
                UserPostSearchActivity.showEmpty(UserPostSearchCallback.getActivity(callback), StringDecoder.decode(""));
            }
        }
    }
}
