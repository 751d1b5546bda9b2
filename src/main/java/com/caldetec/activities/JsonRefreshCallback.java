/*
 * Forwards the outcome of a request to the activity's handler. A response is posted as a
 * ParseListTask together with the keyword, page, URL and error Runnable captured here, and a
 * failure posts a RefreshTask built from this callback.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class JsonRefreshCallback implements UploadCallback {
    private final String keyword;

    private final PostDetailActivity activity;

    private final int page;

    private final String url;

    private final Runnable onError;

    JsonRefreshCallback(PostDetailActivity activity, String keyword, int page, String url, Runnable onError) {
        this.activity = activity;
        this.keyword = keyword;
        this.page = page;
        this.url = url;
        this.onError = onError;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.handler.post(new ParseListTask(this, response, this.keyword, this.page, this.url, this.onError));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.handler.post(new RefreshTask(this));
    }

    /**
     * Static accessor exposing the captured activity to other classes in the package.
     */
    static PostDetailActivity activityOf(JsonRefreshCallback callback) {
        return callback.activity;
    }
}
