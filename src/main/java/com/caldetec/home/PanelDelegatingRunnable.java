/*
 * Forwards run to the wrapped Runnable, giving a separate instance that can be posted to or
 * removed from a handler independently of the target.
 */
package com.caldetec.home;

final class PanelDelegatingRunnable implements Runnable {
    private final HomeFragment2 owner;
    private final Runnable target;

    PanelDelegatingRunnable(final HomeFragment2 owner, final Runnable target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        target.run();
    }
}
