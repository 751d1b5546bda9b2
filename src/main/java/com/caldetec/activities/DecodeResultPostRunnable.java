/*
 * Hand-off of a decoded camera frame on the main handler. It flips the activity's decoding flag
 * from false to true, and only the caller that wins this compare-and-set passes its text to
 * handleScanResult; while the flag stays true, later results are dropped.
 */
package com.caldetec.activities;

final class DecodeResultPostRunnable implements Runnable {
    private final FrameDecodeRunnable owner;
    private final String text;

    DecodeResultPostRunnable(FrameDecodeRunnable owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        if (ImageAvailableListener.getActivity(FrameDecodeRunnable.getOwner(this.owner)).decoding.compareAndSet(false, true)) {
            QrScanActivity.handleScanResult(ImageAvailableListener.getActivity(FrameDecodeRunnable.getOwner(this.owner)), this.text);
        }
    }
}
