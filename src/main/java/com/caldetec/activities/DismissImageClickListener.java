/*
 * Removes a pending attachment when its dismiss control is tapped. It marks the attachment
 * cancelled so that upload callbacks ignore it, drops it from the list and the layout, and hides
 * the scroll strip once no attachments remain.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.FrameLayout;

final class DismissImageClickListener implements View.OnClickListener {

    private final PendingAttachment item;
    private final FrameLayout container;
    private final ChatActivity activity;

    DismissImageClickListener(ChatActivity activity, PendingAttachment item, FrameLayout container) {
        this.activity = activity;
        this.item = item;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        item.cancelled = true;
        activity.pendingAttachments.remove(item);
        activity.attachmentsLayout.removeView(container);
        if (activity.pendingAttachments.isEmpty())
            activity.attachmentsScroll.setVisibility(View.GONE);
    }
}
