/*
 * Clears flags[0] on the handler's thread. JsonLoadCallback posts it on failure, matching the
 * clear that ParseJsonRunnable does on success.
 */
package com.caldetec.activities;

final class ResetFlagRunnable implements Runnable {
    private final JsonLoadCallback callback;

    private final boolean[] flags;

    ResetFlagRunnable(JsonLoadCallback callback, boolean... flags) {
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final void run() {
        this.flags[0] = false;
    }
}
