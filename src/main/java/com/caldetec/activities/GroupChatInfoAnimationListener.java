/*
 * Drives a height animation on the group info screen: on each animator frame it copies the
 * animated integer into a shared LayoutParams and reapplies it to the activity's expandableView.
 */
package com.caldetec.activities;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class GroupChatInfoAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final GroupChatInfoActivity activity;
    private final ViewGroup.LayoutParams layoutParams;

    GroupChatInfoAnimationListener(GroupChatInfoActivity activity, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, or this cast throws ClassCastException.
        this.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
        this.activity.expandableView.setLayoutParams(this.layoutParams);
    }
}
