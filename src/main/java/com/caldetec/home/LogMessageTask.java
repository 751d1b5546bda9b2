/*
 * Runs from the flipper's message queue and passes the text captured in
 * LogMessageListener.onSuccess to the owning HomeView's parseBanners.
 */
package com.caldetec.home;

final class LogMessageTask
        implements Runnable {
    private final LogMessageListener owner;
    private final String message;

    LogMessageTask(LogMessageListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        LogMessageListener.getOwner(owner).parseBanners(message);
    }
}
