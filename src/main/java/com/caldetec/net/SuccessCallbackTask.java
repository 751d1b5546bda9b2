/*
 * Main-thread step that passes the message from a status 200 reply, or an empty string, to
 * onSuccess.
 */
package com.caldetec.net;

final class SuccessCallbackTask implements Runnable {

    private final PostRequestTask request;
    private final ResultListener callback;
    private final String message;

    SuccessCallbackTask(PostRequestTask request, ResultListener callback, String message) {
        this.request = request;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        callback.onSuccess(message);
    }
}
