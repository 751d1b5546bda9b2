/*
 * Sizes an announcement image's container once the image's dimensions are known. The body shimmer
 * is stopped first on every call. Resizing is then skipped when either reported dimension or the
 * view's current width is not positive. Otherwise the container height is set to keep the aspect
 * ratio, and the image is stretched to fill it.
 */
package com.caldetec.activities;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldetec.net.SizeCallback;

final class GroupAnnouncementImageSizeCallback implements SizeCallback {

    private final GroupAnnouncementDetailActivity activity;
    private final ImageView image;
    private final FrameLayout container;

    GroupAnnouncementImageSizeCallback(GroupAnnouncementDetailActivity activity,
            ImageView image, FrameLayout container) {
        this.activity = activity;
        this.image = image;
        this.container = container;
    }

    @Override
    public final void onSize(int width, int height) {
        activity.bodyShimmer.stopShimmer();
        if (width <= 0 || height <= 0) {
            return;
        }
        int targetWidth = image.getWidth();
        if (targetWidth <= 0) {
            return;
        }
        // Keep the image's aspect ratio at the current view width
        int scaledHeight = Math.round((float) targetWidth * height / width);
        // The cast requires the container to carry LinearLayout parameters; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams params =
            (LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = scaledHeight;
        container.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
