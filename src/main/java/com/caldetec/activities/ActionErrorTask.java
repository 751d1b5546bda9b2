/*
 * Runs on the activity's handler after an action request fails and shows one fixed decoded
 * message; the error text is not read.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class ActionErrorTask implements Runnable {
    private final ActionCallback outer;

    ActionErrorTask(ActionCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        SectionDetailActivity.showMessage(ActionCallback.getActivity(this.outer), StringDecoder.decode(""));
    }
}
