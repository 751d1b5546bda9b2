/*
 * Main-thread step for any exception in PostRequestTask; it sends onError a fixed decoded message
 * and no exception details.
 */
package com.caldetec.net;

import com.caldetec.codec.StringDecoder;

final class NetworkErrorTask implements Runnable {

    private final PostRequestTask request;
    private final ResultListener callback;

    NetworkErrorTask(PostRequestTask request, ResultListener callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(StringDecoder.decode(""));
    }
}
