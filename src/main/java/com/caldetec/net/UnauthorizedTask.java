/*
 * Main-thread step for a status 401 reply; routing through ApiClient.deliver means an
 * ExtendedResultListener receives it via onPartial.
 */
package com.caldetec.net;

final class UnauthorizedTask implements Runnable {

    private final PostRequestTask request;
    private final ResultListener callback;
    private final String message;

    UnauthorizedTask(PostRequestTask request, ResultListener callback, String message) {
        this.request = request;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        ApiClient.deliver(callback, message);
    }
}
