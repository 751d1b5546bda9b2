/*
 * Click listener that finishes its ChatActivity on any tap, closing that screen.
 */
package com.caldetec.activities;

import android.view.View;

final class CloseClickListener4 implements View.OnClickListener {

	private final ChatActivity activity;

	CloseClickListener4(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
