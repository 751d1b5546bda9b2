/*
 * Checks once, before the detail title is drawn, whether its text was cut off. It unregisters
 * itself first. If the title has a layout and its last line carries an ellipsis, it shows the
 * content view and attaches an expand handler.
 */
package com.caldetec.activities;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

final class GroupAnnouncementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementPreDrawListener(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing the listener first makes this a one-shot check rather than one that runs before
        // every frame.
        activity.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
        Layout layout = activity.titleView.getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            // Offer to expand only when the last line is ellipsized
            if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                activity.contentView.setVisibility(View.VISIBLE);
                activity.contentView.setOnClickListener(new GroupAnnouncementExpandListener(this));
            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

    static GroupAnnouncementDetailActivity activityOf(GroupAnnouncementPreDrawListener holder) {
        return holder.activity;
    }
}
