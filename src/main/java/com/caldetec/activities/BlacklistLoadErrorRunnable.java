/*
 * Runs on the handler after a failed page load: it ends the loading state, hides the footer, shows
 * an error toast and refreshes the empty view.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class BlacklistLoadErrorRunnable implements Runnable {
    private final BlacklistLoadCallback parent;

    BlacklistLoadErrorRunnable(BlacklistLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The page counter is not advanced here, so the next load asks for the same page again.
        BlacklistActivity.finishLoading(BlacklistLoadCallback.getActivity(parent));
        BlacklistLoadCallback.getActivity(parent).loadingFooter.setVisibility(View.GONE);
        ToastUtil.showToast(BlacklistLoadCallback.getActivity(parent), StringDecoder.decode(""));
        BlacklistActivity.updateEmptyView(BlacklistLoadCallback.getActivity(parent));
    }
}
