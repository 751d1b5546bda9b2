/*
 * Handles a failed post search. If the callback is still the activity's current one, it ends
 * loading, hides the searching state and shows a decoded toast message.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class UserPostErrorTask implements Runnable {

    private final UserPostSearchCallback callback;

    UserPostErrorTask(UserPostSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Callbacks from replaced searches are ignored here.
        if (UserPostSearchCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        UserPostSearchActivity.endLoading(UserPostSearchCallback.getActivity(callback));
        UserPostSearchActivity.hideSearching(UserPostSearchCallback.getActivity(callback));
        ToastUtil.showToast(UserPostSearchCallback.getActivity(callback), StringDecoder.decode(""));
    }
}
