/*
 * One-shot layout listener: on the first global layout pass it unregisters itself from the main
 * image view, then fits the stored bitmap to that view once its size is laid out.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ViewImageActivity activity;
	private final Bitmap bitmap;

	ImageLayoutListener(ViewImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public final void onGlobalLayout() {
		activity.mainImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		ViewImageActivity.fitBitmapToView(activity, bitmap);
	}
}
