/*
 * Click handler that closes the image crop screen by calling finish on the activity given at
 * construction.
 */
package com.caldetec.activities;

import android.view.View;

final class ImageCropFinishListener implements View.OnClickListener {
    private final ImageCropActivity activity;

    ImageCropFinishListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ev) {
        activity.finish();
    }
}
