/*
 * Runnable that shows a fixed message on the activity it reaches through the given
 * RefreshCallback.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class ErrorNotifyTask
        implements Runnable {

    private final RefreshCallback owner;

    ErrorNotifyTask(RefreshCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        RefreshCallback.getActivity(owner).showMessage(StringDecoder.decode(""));
    }
}
