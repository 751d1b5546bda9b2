/*
 * Handles a failed search on the main thread: it calls finishLoading, hides the searching layout
 * and shows a decoded error toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

// 搜索失败任务
final class SearchErrorTask implements Runnable {
    private final SearchResponseCallback owner;
    SearchErrorTask(SearchResponseCallback owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Only the activity's current loadCallback may act, so a failure from a request that has
        // since been replaced cannot end a newer load.
        if (SearchResponseCallback.getActivity(owner).loadCallback != owner) {
            return;
        }
        SearchActivity.finishLoading(
                SearchResponseCallback.getActivity(owner));
        SearchActivity.hideSearchingLayout(
                SearchResponseCallback.getActivity(owner));
        ToastUtil.showToast(
                SearchResponseCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
