/*
 * Decodes one captured YUV frame and posts any non-empty result through the activity's mainHandler
 * as a DecodeResultPostRunnable. The pending flag is cleared in the finally block, so the next
 * frame is accepted whether decoding found nothing, found text or threw.
 */
package com.caldetec.activities;

import com.caldetec.util.QrCodeDecoder;

final class FrameDecodeRunnable implements Runnable {
    private final ImageAvailableListener owner;
    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotation;

    FrameDecodeRunnable(ImageAvailableListener owner, byte[] data, int width, int height, int rotation) {
        this.owner = owner;
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        try {
            String result = QrCodeDecoder.decodeYuv(this.data, this.width, this.height, this.rotation);
            // A null or empty result means no code was read from this frame, so nothing is posted.
            if (result == null || result.isEmpty()) {
                return;
            }
            ImageAvailableListener.getActivity(this.owner).mainHandler.post(new DecodeResultPostRunnable(this, result));
        } finally {
            // Allow the next frame to be decoded
            ImageAvailableListener.getActivity(this.owner).pending.set(false);
        }
    }

    static ImageAvailableListener getOwner(FrameDecodeRunnable runnable) {
        return runnable.owner;
    }
}
