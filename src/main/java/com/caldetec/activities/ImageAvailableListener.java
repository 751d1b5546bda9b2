/*
 * Receives camera reader frames and queues at most one copy of the luminance plane at a time to
 * the background handler for decoding by FrameDecodeRunnable.
 */
package com.caldetec.activities;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import java.nio.ByteBuffer;

/**
 * 取景帧到达：取最新一帧的亮度平面，交给后台线程识别
 * 上一帧尚未识别完或已识别出结果时丢弃
 */
final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    private final QrScanActivity activity;

    ImageAvailableListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        // acquireLatestImage skips older queued frames and returns null when none is ready.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            Handler handler = activity.backgroundHandler;
            // compareAndSet checks and claims the pending slot in one step, so two frames can
            // never both be queued.
            if (handler == null || activity.decoding.get() || !activity.pending.compareAndSet(false, true)) {
                return;
            }
            // 只取 Y 平面；行宽可能大于图像宽
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            // The plane is copied into an array because the image is closed in finally and its
            // buffer is unusable after that.
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            handler.post(new FrameDecodeRunnable(this, data, plane.getRowStride(), image.getWidth(), image.getHeight()));
        } finally {
            image.close();
        }
    }

    static QrScanActivity getActivity(ImageAvailableListener listener) {
        return listener.activity;
    }
}
