/*
 * Runnable that shows a toast on the audit activity, reached through the load callback, with text
 * from StringDecoder; it keeps no other state.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class AuditErrorRunnable implements Runnable {
    private final AuditLoadCallback host;

    AuditErrorRunnable(AuditLoadCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(AuditLoadCallback.getActivity(host), StringDecoder.decode(""));
    }
}
