/*
 * Appends a loaded page of posts on the main thread: once the loading views are hidden, status 200
 * adds every object of the response array to items, advances page and sets hasMore. The list is
 * redrawn on every run that passes the stale check, even when parsing fails.
 */
package com.caldetec.activities;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

final class PostsLoadSuccessTask implements Runnable {

    private final PostsLoadCallback callback;
    private final String result;

    PostsLoadSuccessTask(PostsLoadCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        if (PostsLoadCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        MyPostsActivity.hideLoading(PostsLoadCallback.getActivity(callback));
        MyPostsActivity.hideSkeletonRows(PostsLoadCallback.getActivity(callback));

        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                JSONArray arr = json.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < arr.length(); i++) {
                    PostsLoadCallback.getActivity(callback).items.add(arr.getJSONObject(i));
                }
                PostsLoadCallback.getActivity(callback).page++;
                // A full page of 10 means more may follow; for example 7 results set hasMore to
                // false, so ScrollLoadListener2 stops requesting further pages.
                PostsLoadCallback.getActivity(callback).hasMore = arr.length() == 10;
            }
        } catch (Exception ignored) {}

        MyPostsActivity.refreshList(PostsLoadCallback.getActivity(callback));
    }
}
