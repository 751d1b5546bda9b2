/*
 * Expands the detail title when clicked by lifting its line limit, removing its ellipsis and
 * hiding the content view that offered the expansion. It reaches the activity through the pre-draw
 * listener that installed it.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupAnnouncementExpandListener implements View.OnClickListener {

    private final GroupAnnouncementPreDrawListener holder;

    GroupAnnouncementExpandListener(GroupAnnouncementPreDrawListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        GroupAnnouncementPreDrawListener.activityOf(holder).titleView.setMaxLines(Integer.MAX_VALUE);
        GroupAnnouncementPreDrawListener.activityOf(holder).titleView.setEllipsize(null);
        GroupAnnouncementPreDrawListener.activityOf(holder).contentView.setVisibility(View.GONE);
    }
}
