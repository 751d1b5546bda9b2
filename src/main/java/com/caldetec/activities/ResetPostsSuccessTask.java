/*
 * Handles the response on the main thread: status 200 toasts a message ending with the title and
 * restarts paging; another status toasts the server message, and a parse error shows a fixed
 * toast.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ResetPostsSuccessTask implements Runnable {

    private final ResetPostsCallback callback;
    private final String result;
    private final String title;

    ResetPostsSuccessTask(ResetPostsCallback callback, String result, String title) {
        this.callback = callback;
        this.result = result;
        this.title = title;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(ResetPostsCallback.getActivity(callback), StringDecoder.decode("") + title);
                // page is set to 1 and items cleared before loadPostsPage, because
                // PostsLoadSuccessTask only appends, so the fresh first page replaces the old list
                // instead of following it.
                ResetPostsCallback.getActivity(callback).page = 1;
                ResetPostsCallback.getActivity(callback).items.clear();
                MyPostsActivity.loadPostsPage(ResetPostsCallback.getActivity(callback));
            } else {
                ToastUtil.showToast(ResetPostsCallback.getActivity(callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(ResetPostsCallback.getActivity(callback), StringDecoder.decode(""));
        }
    }
}
