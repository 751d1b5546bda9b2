/*
 * Click handler that leaves all saving work to ImageCropActivity.saveCroppedImage on the activity
 * given at construction.
 */
package com.caldetec.activities;

import android.view.View;

final class ImageCropConfirmListener implements View.OnClickListener {
    private final ImageCropActivity activity;

    ImageCropConfirmListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ev) {
        activity.saveCroppedImage();
    }
}
