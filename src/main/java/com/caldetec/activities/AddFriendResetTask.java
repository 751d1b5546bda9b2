/*
 * Runnable that puts the add-friend screen, reached through the callback holder, back to its idle
 * state: it resets the search, clears the finished flag, hides the progress bar and shows the
 * retry text.
 */
package com.caldetec.activities;

import android.view.View;

final class AddFriendResetTask implements Runnable {
	private final AddFriendResultCallback holder;

	AddFriendResetTask(AddFriendResultCallback holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		AddFriendResultCallback.getActivity(holder).resetSearch();
		AddFriendResultCallback.getActivity(holder).finished = false;
		AddFriendResultCallback.getActivity(holder).progressBar.setVisibility(View.GONE);
		AddFriendResultCallback.getActivity(holder).retryView.setText(com.caldetec.codec.StringDecoder.decode(""));
		AddFriendResultCallback.getActivity(holder).retryView.setVisibility(View.VISIBLE);
	}
}
