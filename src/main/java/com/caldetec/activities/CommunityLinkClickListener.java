/*
 * Click listener that asks AboutCommunityActivity.openCommunityLink to open one fixed decoded
 * string on each tap.
 */
package com.caldetec.activities;

import android.view.View;

final class CommunityLinkClickListener implements View.OnClickListener {

	private final AboutCommunityActivity activity;

	CommunityLinkClickListener(AboutCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.caldetec.activities.AboutCommunityActivity.openCommunityLink(activity,
				com.caldetec.codec.StringDecoder.decode(""));
	}
}
