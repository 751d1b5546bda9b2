/*
 * Runnable that recomputes the crop view's image matrix and then invalidates it, so the next draw
 * uses the fresh matrix.
 */
package com.caldetec.views;

/** 刷新裁剪视图的图像矩阵并重绘 */
final class CropImageViewRefresher implements Runnable {
    private final CropImageView cropImageView;

    CropImageViewRefresher(CropImageView cropImageView) {
        this.cropImageView = cropImageView;
    }

    @Override
    public final void run() {
        cropImageView.updateImageMatrix();
        cropImageView.invalidate();
    }
}
