/*
 * Animator listener that removes the burst view from its container when the animation ends and
 * also when it is cancelled, so a cancelled burst is not left on screen.
 */
package com.caldetec.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

final class RemoveViewAnimListener extends AnimatorListenerAdapter {
    /** 父容器，动画结束时从中摘除爆炸圈 */
    private final FrameLayout container;
    /** 待移除的光圈圆环 */
    private final LikeBurstView burstView;

    RemoveViewAnimListener(FrameLayout container, LikeBurstView burstView) {
        this.container = container;
        this.burstView = burstView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        container.removeView(burstView);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        container.removeView(burstView);
    }
}
