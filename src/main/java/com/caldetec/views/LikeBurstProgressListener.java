/*
 * Per-frame listener that passes the animator's Float value to the burst view as its progress; the
 * animator must supply Float values for the cast to work.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;

final class LikeBurstProgressListener implements ValueAnimator.AnimatorUpdateListener {
    /** 持有爆炸圈，动画推进进度以重画光圈 */
    private final LikeBurstView burstView;

    LikeBurstProgressListener(LikeBurstView burstView) {
        this.burstView = burstView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        burstView.setProgress((Float) animation.getAnimatedValue());
    }
}
