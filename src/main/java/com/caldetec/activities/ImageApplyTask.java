/*
 * Sets a bitmap loaded for a neighbouring image on the UI thread, but only if the target view
 * still sits at the index it was loaded for.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageApplyTask implements Runnable {
    private final ImageLoadTask loader;
    private final ImageView view;
    private final int index;
    private final Bitmap bitmap;

    ImageApplyTask(ImageLoadTask loader, ImageView view, int index, Bitmap bitmap) {
        this.loader = loader;
        this.view = view;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override public final void run() {
        // Only apply the bitmap if the view still shows the image it was loaded for
        int currentIndex = view == ImageLoadTask.getViewer(loader).previousImageView ? ImageLoadTask.getViewer(loader).currentIndex - 1
                : (view == ImageLoadTask.getViewer(loader).nextImageView ? ImageLoadTask.getViewer(loader).currentIndex + 1 : -999);
        // Example: a bitmap loaded for index 4 into nextImageView applies while currentIndex is 3,
        // since 3 + 1 = 4. After paging to 4 the view's index is 5, so it is skipped. A view that
        // is neither neighbour gets -999 and matches only that index.
        if (currentIndex == index) view.setImageBitmap(bitmap);
    }
}
