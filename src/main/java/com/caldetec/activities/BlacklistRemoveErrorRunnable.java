/*
 * Posted after a failed unblock request; it only shows an error toast and leaves the list and the
 * empty view unchanged.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class BlacklistRemoveErrorRunnable implements Runnable {
    private final BlacklistRemoveCallback parent;

    BlacklistRemoveErrorRunnable(BlacklistRemoveCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(BlacklistRemoveCallback.getActivity(parent), StringDecoder.decode(""));
    }
}
