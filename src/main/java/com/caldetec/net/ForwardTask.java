/*
 * Main-thread dispatcher for failure text: an ExtendedResultListener gets it through onPartial,
 * any other listener through onError.
 */
package com.caldetec.net;

final class ForwardTask implements Runnable {

    private final ResultListener callback;
    private final String message;

    ForwardTask(ResultListener callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        if (callback instanceof ExtendedResultListener) {
            ((ExtendedResultListener) callback).onPartial(message);
        } else {
            callback.onError(message);
        }
    }
}
