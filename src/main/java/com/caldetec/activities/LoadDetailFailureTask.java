/*
 * Runnable posted when the detail request fails; it shows a fixed decoded message as a toast on
 * the activity.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class LoadDetailFailureTask implements Runnable {
    private final LoadDetailCallback owner;

    LoadDetailFailureTask(LoadDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoadDetailCallback.getActivity(owner).showToast(StringDecoder.decode(""));
    }
}
