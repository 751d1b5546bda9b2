/*
 * Main-thread step after BitmapScaleTask that sets the scaled bitmap only when the view's tag
 * still equals the captured tag.
 */
package com.caldetec.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSetTask implements Runnable {

    private final BitmapScaleTask task;
    private final String tag;
    private final ImageView view;
    private final Bitmap bitmap;

    ImageSetTask(BitmapScaleTask task, String tag, ImageView view, Bitmap bitmap) {
        this.task = task;
        this.tag = tag;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // A mismatch means the view was reused for another request; the bitmap stays cached but is
        // not shown.
        if (!tag.equals(view.getTag())) {
            return;
        }
        view.setImageBitmap(bitmap);
    }
}
