/*
 * Runs once per display frame for LiquidGlassNavBar, advancing its springs by the elapsed time and
 * redrawing, then posts itself again until no drag is in progress and the springs have settled.
 */
package com.caldetec.views;

import android.view.Choreographer;

/**
 * <p>
 * LiquidGlassNavBar的逐帧动画回调
 * 每帧推进全部弹簧并刷新导航栏，弹簧静止后停止调度
 * </p>
 */
final class FrameTicker implements Choreographer.FrameCallback {
    private final LiquidGlassNavBar bar;

    FrameTicker(LiquidGlassNavBar bar) {
        this.bar = bar;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // 首帧按60帧计算，之后取与上一帧的间隔，最长1/30秒
        float dt = bar.lastFrameTime == 0L ? 1.0F / 60.0F
                : Math.min((frameTimeNanos - bar.lastFrameTime) / 1.0E9F, 1.0F / 30.0F);
        // Example: frames 50 ms apart step only about 33 ms, so a stall does not make the springs
        // jump.
        bar.lastFrameTime = frameTimeNanos;
        LiquidGlassNavBar.updateSpringTargets(bar, dt);
        LiquidGlassNavBar.stepSprings(bar, dt);
        if (!bar.dragging && LiquidGlassNavBar.springsSettled(bar)) {
            LiquidGlassNavBar.snapSpringsToTargets(bar);
            bar.applyFrame();
            LiquidGlassNavBar.clearFrameScheduled(bar);
            return;
        }
        bar.applyFrame();
        Choreographer.getInstance().postFrameCallback(this);
    }
}
