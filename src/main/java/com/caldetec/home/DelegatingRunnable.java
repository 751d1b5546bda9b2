/*
 * Forwards run to the wrapped Runnable, as a separate instance that can be posted or removed apart
 * from the target itself.
 */
package com.caldetec.home;

final class DelegatingRunnable implements Runnable {
    private final HomeView owner;
    private final Runnable target;

    DelegatingRunnable(final HomeView owner, final Runnable target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        target.run();
    }
}
