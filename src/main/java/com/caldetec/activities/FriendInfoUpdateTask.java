/*
 * Applies the outcome of a friend lookup to the AddFriendActivity on the UI thread. The search
 * state and progress bar are reset on every run. A failure clears finished and shows the retry
 * view. Success sets finished, shows the bitmap in qrImageView, fills the name and id fields when
 * their values are present, and may schedule the activity's hideRunnable.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class FriendInfoUpdateTask implements Runnable {
    private final AddFriendResultCallback activity;
    private final boolean success;
    private final Bitmap avatar;
    private final String nickname;
    private final int level;
    private final long expireTime;

    FriendInfoUpdateTask(AddFriendResultCallback activity, boolean success, Bitmap avatar, String nickname, int level, long expireTime) {
        this.activity = activity;
        this.success = success;
        this.avatar = avatar;
        this.nickname = nickname;
        this.level = level;
        this.expireTime = expireTime;
    }

    @Override public final void run() {
        AddFriendActivity.resetSearchState(AddFriendResultCallback.getActivity(activity));
        AddFriendResultCallback.getActivity(activity).progressBar.setVisibility(View.GONE);
        // The failure path returns early, leaving the image, name and id views as they were.
        if (!success) {
            AddFriendResultCallback.getActivity(activity).finished = false;
            AddFriendResultCallback.getActivity(activity).retryView.setText(StringDecoder.decode(""));
            AddFriendResultCallback.getActivity(activity).retryView.setVisibility(View.VISIBLE);
            return;
        }
        AddFriendResultCallback.getActivity(activity).finished = true;
        AddFriendResultCallback.getActivity(activity).qrImageView.setImageBitmap(avatar);
        // An empty or null nickname leaves the previous name text and userName untouched.
        if (!TextUtils.isEmpty(nickname)) {
            AddFriendResultCallback.getActivity(activity).nameView.setText(nickname);
            AddFriendResultCallback.getActivity(activity).userName = nickname;
        }
        // The level value is what ends up in idView and userId; zero or a negative value keeps the
        // old ones.
        if (level > 0) {
            AddFriendResultCallback.getActivity(activity).idView.setText(StringDecoder.decode("") + level);
            AddFriendResultCallback.getActivity(activity).userId = level;
        }
        if (expireTime > 0) {
            // Expiry is in seconds; wait at least 3 seconds before running the hide task
            long remaining = expireTime * 1000 - System.currentTimeMillis();
            // Example: if expireTime is 10 s after now, remaining is 10000 and so is the delay; if
            // it is 1 s after now or already past, remaining is below 3000 and the delay becomes
            // 3000.
            long delay = remaining < 3000 ? 3000 : remaining;
            AddFriendResultCallback.getActivity(activity).mainHandler.postDelayed(AddFriendResultCallback.getActivity(activity).hideRunnable, delay);
        }
    }
}
