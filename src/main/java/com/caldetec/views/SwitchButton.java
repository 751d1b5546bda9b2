/*
 * Toggle switch drawn as a rounded track with a circular thumb. checked holds the logical value,
 * while thumbPosition (0 off, 1 on) and thumbScale hold the drawn state; two animators drive these
 * through their update listeners, and onDraw reads them. onDraw blends the track color between the
 * off and on colors according to thumbPosition. A press shrinks the thumb, and release or cancel
 * restores it. A release inside the bounds goes through performClick to an animated toggle, while
 * setChecked jumps without animation. The listener fires only when the value actually changes.
 */
package com.caldetec.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.caldetec.codec.StringDecoder;

public class SwitchButton extends View {
    /** 开关开启态轨道颜色 */
    private int trackOnColor = Color.parseColor(StringDecoder.decode(""));
    /** 开关关闭态轨道颜色 */
    private int trackOffColor = Color.parseColor(StringDecoder.decode(""));
    /** 开关拇指颜色 */
    private int thumbColor = Color.WHITE;
    /** 拇指距轨道边缘内边距(dp) */
    private float thumbPaddingDp = 2f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 轨道圆角矩形在动画期间虽然每帧都要画，但这里复用 trackRect 成员对象，只 set 数值，避免每帧 new RectF。
    private final RectF trackRect = new RectF();
    // 【性能：避免每帧 new】
    // ArgbEvaluator 无状态，缓存一个实例用于每帧插值轨道颜色。
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    private boolean checked = false;
    // 无 final：由滑动动画更新，并在 onDraw 读取
    float thumbPosition = 0f;
    /**
     * Multiplier on the thumb radius: 0.86 while pressed and 1 otherwise, animated between the
     * two.
     */
    float thumbScale = 1f;
    /**
     * Touch-down coordinates, compared against later move events.
     */
    private float downX;
    private float downY;
    private boolean isDragging = false;

    private ValueAnimator positionAnimator;
    private ValueAnimator scaleAnimator;

    private OnCheckedChangeListener checkedListener;

    public SwitchButton(Context context) {
        super(context);
        setupInteraction();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInteraction();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupInteraction();
    }

    /**
     * Jumps straight to the new state without animation, but still notifies the listener if the
     * value changed.
     */
    public void setChecked(boolean checked) {
        applyChecked(checked, false);
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * Animated toggle, reached through performClick after a completed tap.
     */
    public final void toggle() {
        applyChecked(!checked, true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setTrackOnColor(int color) {
        trackOnColor = color;
        invalidate();
    }

    public void setTrackOffColor(int color) {
        trackOffColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float trackRadius = h / 2f;
        // Example: at thumbPosition 0.5 each ARGB channel is halfway between the off and on
        // colors.
        int color = (Integer) colorEvaluator.evaluate(thumbPosition, trackOffColor, trackOnColor);
        trackPaint.setColor(color);
        // Applied after setColor so it replaces the color's alpha: 255 when enabled and 130 when
        // disabled.
        trackPaint.setAlpha(isEnabled() ? 255 : 130);

        trackRect.set(0f, 0f, w, h);
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint);

        // Example at density 2 with a 44x26dp size: w is 88 and h is 52, so padding is 4,
        // baseRadius is 22, travel is 62 - 26 = 36, and the thumb center moves from x 26 to x 62.
        float thumbPadding = dpToPx(thumbPaddingDp);
        float baseRadius = (h - thumbPadding * 2f) / 2f;
        // Scale changes only the drawn radius, not the travel, so a pressed thumb shrinks in place
        // around the same center.
        float thumbRadius = baseRadius * thumbScale;
        float thumbTravel = (w - thumbPadding - baseRadius) - (thumbPadding + baseRadius);
        float thumbCenterX = thumbPadding + baseRadius + thumbTravel * thumbPosition;
        float thumbCenterY = h / 2f;

        thumbPaint.setColor(thumbColor);
        thumbPaint.setAlpha(isEnabled() ? 255 : 200);
        canvas.drawCircle(thumbCenterX, thumbCenterY, thumbRadius, thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size of 44x26dp; resolveSizeAndState uses an exact parent size as given and
        // never exceeds an at-most limit.
        int desiredWidth = dpToPx(44f);
        int desiredHeight = dpToPx(26f);
        int width = View.resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
        int height = View.resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled means there is no press effect and no toggle.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isDragging = false;
                // Returning true on down is what lets the view receive the move and up events that
                // follow.
                animateScale(0.86f);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 4f) {
                    isDragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                animateScale(1f);
                // Only a release inside the view toggles, so sliding off before lifting the finger
                // cancels the tap.
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only restores the thumb size; the checked state is left unchanged.
                animateScale(1f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // The super call runs any click listener and accessibility event, then toggle animates the
        // change; the method always reports the click as handled.
        super.performClick();
        toggle();
        return true;
    }

    private void setupInteraction() {
        setClickable(true);
        setFocusable(true);
    }

    public final void applyChecked(boolean value, boolean animate) {
        // changed is computed before the assignment, so setting the current value again does not
        // notify the listener.
        boolean changed = checked != value;
        checked = value;
        float targetPosition = checked ? 1f : 0f;
        if (animate) {
            animatePosition(targetPosition);
        } else {
            // Stops any running slide so it cannot overwrite the jump on a later frame.
            cancelPositionAnimation();
            thumbPosition = targetPosition;
            invalidate();
        }
        // Fires once the state is stored, so isChecked already returns the new value; when
        // animating, this happens at the start of the slide.
        if (changed && checkedListener != null) {
            checkedListener.onCheckedChanged(checked);
        }
    }

    private void animatePosition(float target) {
        cancelPositionAnimation();
        // Starts from the current thumbPosition, so reversing mid-slide continues from where the
        // thumb is instead of jumping.
        positionAnimator = ValueAnimator.ofFloat(thumbPosition, target);
        positionAnimator.setDuration(220);
        positionAnimator.setInterpolator(new DecelerateInterpolator(1.6f));
        positionAnimator.addUpdateListener(new SwitchThumbPositionListener(this));
        positionAnimator.start();
    }

    private void animateScale(float target) {
        // Cancels a running scale change so a quick press and release do not fight over
        // thumbScale.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(thumbScale, target);
        scaleAnimator.setDuration(120);
        scaleAnimator.addUpdateListener(new SwitchThumbScaleListener(this));
        scaleAnimator.start();
    }

    private void cancelPositionAnimation() {
        if (positionAnimator != null && positionAnimator.isRunning()) {
            positionAnimator.cancel();
        }
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 26dp at density 2.625 is 68.25, which becomes 68.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
