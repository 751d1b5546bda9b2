/*
 * Click listener that removes one picked image. It drops the Uri from the activity's selection and
 * removes its frame from the image container. Once no images remain, it hides the whole panel.
 */
package com.caldetec.activities;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

final class RemoveImageOnClick
        implements android.view.View.OnClickListener {

    RemoveImageOnClick(PostDetailActivity postdetailactivity, Uri uri1, FrameLayout framelayout) {
        activity = postdetailactivity;
        uri = uri1;
        frame = framelayout;
    }

    public final void onClick(View view) {
        activity.selectedImages.remove(uri);
        activity.imageContainer.removeView(frame);
        // The check runs after the removal, so deleting the last image is what hides the panel.
        if (activity.selectedImages.isEmpty()) {
            activity.imagePanel.setVisibility(View.GONE);
        }
    }

    private final PostDetailActivity activity;
    private final Uri uri;
    private final FrameLayout frame;
}
