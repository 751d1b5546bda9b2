/*
 * Click handler that reaches the image viewer through the show task and its prefetch task, then
 * redisplays the image at the viewer's current index.
 */
package com.caldetec.activities;

import android.view.View;

final class ViewImageDeleteClickListener implements View.OnClickListener {
	private final BitmapShowTask holder;

	ViewImageDeleteClickListener(BitmapShowTask holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		ViewImageActivity.showImageAt(BitmapPrefetchTask.getViewer(BitmapShowTask.getTask(holder)), BitmapPrefetchTask.getViewer(BitmapShowTask.getTask(holder)).currentIndex);
	}
}
