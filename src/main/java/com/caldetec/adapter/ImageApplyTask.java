/*
 * Runs on the main thread to put a thumbnail made by ImageLoadTask into an ImageView. If the
 * view's R.id.agLM tag no longer equals this task's key, it leaves the view alone, so a recycled
 * view is not overwritten. Otherwise it resizes the layout params when they differ from the
 * thumbnail size, clears the background and sets the bitmap. It notifies the owning adapter's
 * listener only when the size changed.
 */
package com.caldetec.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldetec.R;

/**
 * 在主线程中将图片应用到 ImageView。
 * 
 * <p>执行三项操作：
 * <ol>
 *   <li>校验 ImageView 仍持有对应的 key（防止视图复用后显示错图）；</li>
 *   <li>若目标尺寸与当前不同，更新 LayoutParams；</li>
 *   <li>清除背景并显示 Bitmap。</li>
 * </ol>
 */
final class ImageApplyTask implements Runnable {
    private final ImageLoadTask loader;
    private final String key;
    private final ImageView view;
    private final int[] size;
    private final Bitmap bitmap;

    ImageApplyTask(ImageLoadTask loader, String key, ImageView view, int[] size, Bitmap bitmap) {
        this.loader = loader;
        this.key = key;
        this.view = view;
        this.size = size;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (!this.key.equals(this.view.getTag(R.id.agLM))) {
            return;
        }
        ViewGroup.LayoutParams lp = this.view.getLayoutParams();
        boolean sizeChanged = false;
        // A view with no layout params is never resized, and then the listener is not called
        // either.
        if (lp != null && (lp.width != this.size[0] || lp.height != this.size[1])) {
            sizeChanged = true;
        }
        if (sizeChanged) {
            lp.width = this.size[0];
            lp.height = this.size[1];
            this.view.setLayoutParams(lp);
        }
        this.view.setBackgroundResource(0);
        this.view.setImageBitmap(this.bitmap);
        if (sizeChanged && ImageLoadTask.getOwner(this.loader).listener != null) {
            ImageLoadTask.getOwner(this.loader).listener.onLoaded();
        }
    }
}
