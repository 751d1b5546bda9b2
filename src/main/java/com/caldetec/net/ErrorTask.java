/*
 * Main-thread step that passes a request's error text straight to onError; unlike UnauthorizedTask
 * it never checks for ExtendedResultListener.
 */
package com.caldetec.net;

final class ErrorTask implements Runnable {

    private final PostRequestTask request;
    private final ResultListener callback;
    private final String message;

    ErrorTask(PostRequestTask request, ResultListener callback, String message) {
        this.request = request;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        callback.onError(message);
    }
}
