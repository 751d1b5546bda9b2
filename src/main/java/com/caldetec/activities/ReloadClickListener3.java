/*
 * Click listener whose every tap calls ChatActivity.sendInput for the activity it was built with.
 */
package com.caldetec.activities;

import android.view.View;

final class ReloadClickListener3 implements View.OnClickListener {

	private final ChatActivity activity;

	ReloadClickListener3(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.caldetec.activities.ChatActivity.sendInput(activity);
	}
}
