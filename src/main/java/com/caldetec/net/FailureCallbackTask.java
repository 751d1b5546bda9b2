/*
 * Main-thread step run when a file load yields no bitmap; it only calls onLoaded, the same method
 * used on success.
 */
package com.caldetec.net;

final class FailureCallbackTask implements Runnable {

    private final FileLoadTask task;
    private final LoadCallback callback;

    FailureCallbackTask(FileLoadTask task, LoadCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onLoaded();
    }
}
