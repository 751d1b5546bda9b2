/*
 * Runnable that hands the response string to the page's applyStats, reaching the page through
 * StatusCallback's static accessor.
 */
package com.caldetec.home;

final class StatusPoster implements Runnable {
    private final StatusCallback callback;
    private final String message;

    StatusPoster(StatusCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        StatusCallback.getPage(callback).applyStats(message);
    }
}
