/*
 * Runnable that toasts a fixed decoded prefix followed by the message given at construction, using
 * the activity that the AccountManagerCallback holds.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ToastMessageTask implements Runnable {
    private final String message;
    private final AccountManagerCallback callback;

    ToastMessageTask(AccountManagerCallback callback, String str) {
        this.callback = callback;
        this.message = str;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(AccountManagerCallback.activityOf(this.callback), StringDecoder.decode("") + this.message);
    }
}
