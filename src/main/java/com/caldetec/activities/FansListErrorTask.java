/*
 * Runs on the main thread after a fans list load fails. It ends the loading state, hides the
 * footer and shows a decoded error toast.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FansListErrorTask implements Runnable {
    private final FansListLoadCallback presenter;

    FansListErrorTask(FansListLoadCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // The task is ignored unless its callback is still the activity's current loadCallback, so
        // a failure from a replaced request changes nothing.
        if (FansListLoadCallback.getActivity(presenter).loadCallback != presenter) {
            return;
        }
        FansListActivity.clearLoading(FansListLoadCallback.getActivity(presenter));
        FansListLoadCallback.getActivity(presenter).footerView.setVisibility(View.GONE);
        ToastUtil.showToast(FansListLoadCallback.getActivity(presenter), StringDecoder.decode(""));
    }
}
