/*
 * Runs on the UI thread with the values that ActionResultCallback parsed. On status 200 it stores
 * the flags on the message and sets pendingScroll and sendAsFile. On any other status it shows the
 * error text and removes the message from the activity's list.
 */
package com.caldetec.activities;

import com.caldetec.model.MediaInfo;
import com.caldetec.util.ToastUtil;

final class ActionResultUpdater implements Runnable {

    private final int statusCode;
    private final MediaInfo message;
    private final int flags;
    private final boolean cancelled;
    private final String errorMessage;
    private final ActionResultCallback owner;

    ActionResultUpdater(ActionResultCallback owner, int statusCode, MediaInfo message, int flags, boolean cancelled, String errorMessage) {
        this.owner = owner;
        this.statusCode = statusCode;
        this.message = message;
        this.flags = flags;
        this.cancelled = cancelled;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (statusCode == 200) {
            message.flags = flags;
            ActionResultCallback.getActivity(owner).pendingScroll = cancelled;
            if (!cancelled) ActionResultCallback.getActivity(owner).sendAsFile = true;
        } else {
            ToastUtil.showToast(ActionResultCallback.getActivity(owner), errorMessage);
            ActionResultCallback.getActivity(owner).messages.remove(message);
        }
        // Runs after both branches, so the list redraws after either the flag change or the
        // removal.
        ActionResultCallback.getActivity(owner).adapter.notifyDataSetChanged();
    }
}
