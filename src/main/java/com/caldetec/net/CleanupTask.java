/*
 * Runnable wrapper around ImageLoader.trimDiskCache so the trim can be queued like other tasks.
 */
package com.caldetec.net;

final class CleanupTask implements Runnable {

    @Override
    public final void run() {
        ImageLoader.trimDiskCache();
    }
}
