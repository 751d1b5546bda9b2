/*
 * Once an image's natural size is known, sets the ImageView's height so the picture keeps its
 * aspect ratio at the view's width.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldetec.net.SizeCallback;

final class ImageAspectRatioCallback
        implements SizeCallback {

    ImageAspectRatioCallback(PostDetailActivity postdetailactivity, ImageView imageview) {
        activity = postdetailactivity;
        imageView = imageview;
    }

    public final void onSize(int origWidth, int origHeight) {
        // Unknown or non-positive dimensions leave the layout as it is, which also avoids dividing
        // by zero below.
        if (origWidth <= 0 || origHeight <= 0) {
            return;
        }
        // Before layout getWidth() returns 0, so the width in the layout params is tried;
        // MATCH_PARENT and WRAP_CONTENT are negative, so they also lead to the early return.
        int fixedWidth = imageView.getWidth();
        if (fixedWidth <= 0) {
            fixedWidth = imageView.getLayoutParams().width;
        }
        if (fixedWidth <= 0) {
            return;
        }
        // Height is width × origHeight / origWidth; e.g. a view 300 px wide showing an 800×600
        // image gets 225 px.
        int scaledHeight = Math.round((float) fixedWidth * (float) origHeight / (float) origWidth);
        // This cast requires the view to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = scaledHeight;
        imageView.setLayoutParams(params);
        // FIT_XY fills the box exactly, and the image is not distorted because the box now has the
        // image's proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private final PostDetailActivity activity;
    private final ImageView imageView;
}
