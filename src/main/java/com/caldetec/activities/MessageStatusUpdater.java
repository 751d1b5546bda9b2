/*
 * Applies an accepted send on the UI thread. It stores the server flags on the message, copies
 * cancelled into pendingScroll, sets sendAsFile only when cancelled is false, and redraws the
 * list.
 */
package com.caldetec.activities;

import com.caldetec.model.MediaInfo;

final class MessageStatusUpdater implements Runnable {

    private final MediaInfo message;
    private final int flags;
    private final MessageStatusCallback owner;
    private final boolean cancelled;

    MessageStatusUpdater(MessageStatusCallback owner, MediaInfo message, int flags, boolean cancelled) {
        this.owner = owner;
        this.message = message;
        this.flags = flags;
        this.cancelled = cancelled;
    }

    @Override
    public final void run() {
        message.flags = flags;
        MessageStatusCallback.getActivity(owner).pendingScroll = cancelled;
        if (!cancelled) MessageStatusCallback.getActivity(owner).sendAsFile = true;
        MessageStatusCallback.getActivity(owner).adapter.notifyDataSetChanged();
    }
}
