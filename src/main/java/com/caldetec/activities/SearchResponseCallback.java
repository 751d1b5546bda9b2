/*
 * Moves a search reply onto the UI thread through the activity's mainHandler: success posts
 * SearchResponseTask with the body, and failure posts SearchErrorTask. Both tasks compare this
 * instance with loadCallback to discard stale replies.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

// 搜索回调类
final class SearchResponseCallback
        implements UploadCallback {
    private final SearchActivity activity;
    SearchResponseCallback(SearchActivity activity) { this.activity = activity; }
    static SearchActivity getActivity(SearchResponseCallback callback) {
        return callback.activity;
    }
    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new SearchResponseTask(this, body));
    }
    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new SearchErrorTask(this));
    }
}
