/*
 * Plays a like animation on an ImageView: a keyframed scale pop on the icon itself and, when
 * liking, a temporary LikeBurstView overlay with an expanding ring and ten heart and dot
 * particles. Both static entry points first lift clipping on the icon's ancestors, then run
 * animatePop. like also finds the icon's centre in the root FrameLayout, adds a 96dp overlay
 * centred there and drives it with a 750 ms linear animator whose listeners are given the layer.
 * onDraw renders the overlay only from the progress field, which setProgress stores before
 * invalidating.
 */
package com.caldetec.views;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.caldetec.codec.StringDecoder;

/**
 * 点赞视觉效果工具集：原位弹性放大 + 冲击波扩散 + 几何爱心粒子爆发。
 * 静态方法用法：LikeBurstView.like(imageView, true)。
 */
public class LikeBurstView extends View {

    /**
     * Heart outline in a 24-unit square space (x 2..22, y 3..21.35); onDraw centres it on (12,12)
     * and scales by size/24, so new points must stay in that box.
     */
    private static final Path heartPath;
    static {
        Path p = new Path();
        p.moveTo(12f, 21.35f);
        p.lineTo(10.55f, 20.03f);
        p.cubicTo(5.4f, 15.36f, 2f, 12.27f, 2f, 8.5f);
        p.cubicTo(2f, 5.41f, 4.42f, 3f, 7.5f, 3f);
        p.cubicTo(9.24f, 3f, 10.91f, 3.81f, 12f, 5.08f);
        p.cubicTo(13.09f, 3.81f, 14.76f, 3f, 16.5f, 3f);
        p.cubicTo(19.58f, 3f, 22f, 5.41f, 22f, 8.5f);
        p.cubicTo(22f, 12.27f, 18.6f, 15.36f, 13.45f, 20.03f);
        p.lineTo(12f, 21.35f);
        p.close();
        heartPath = p;
    }

    /**
     * Cycled by particle index, so particles i and i+5 share a colour; of the ten particles, one
     * of each such pair is a heart and the other a dot.
     */
    private static final int[] burstColors = {
            0xFFE53935, 0xFFFF5C7A, 0xFFFF8A65, 0xFFFFC107, 0xFFFF4081
    };
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs from 0 to 1: 0..0.45 draws the ring, 0..0.5 sends particles outward, 0.5..1 pulls them
     * back.
     */
    private float progress = 0f;
    private final float density;

    public LikeBurstView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFFF5C7A);
        // The overlay sits above the UI, so it is made neither clickable nor focusable.
        setClickable(false);
        setFocusable(false);
    }

    /**
     * Turns off child clipping on at most two ancestors so the icon can scale past its parent's
     * bounds; it stops early at the first parent that is not a ViewGroup.
     */
    private static void unclipParents(View v) {
        View p = v;
        for (int i = 0; i < 2; i++) {
            if (p.getParent() instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) p.getParent();
                g.setClipChildren(false);
                p = g;
            } else {
                break;
            }
        }
    }

    /**
     * Both holders get the same keyframes, so the two properties move together: 1 at the start,
     * popScale at 25%, restore at 60%, 1 at the end. From like: 450 ms with popScale 0.6 and
     * restore 1.35 dips to 0.6 near 112 ms, peaks at 1.35 at 270 ms, then settles at 1.
     */
    private static void animatePop(final View v, float restore,
                                   float popScale, long duration) {
        v.animate().cancel();
        Keyframe k0 = Keyframe.ofFloat(0f, 1f);
        Keyframe k1 = Keyframe.ofFloat(0.25f, popScale);
        Keyframe k2 = Keyframe.ofFloat(0.6f, restore);
        Keyframe k3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder pvhFirst = PropertyValuesHolder.ofKeyframe(
                StringDecoder.decode(""), k0, k1, k2, k3);
        PropertyValuesHolder pvhSecond = PropertyValuesHolder.ofKeyframe(
                StringDecoder.decode(""),
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, popScale),
                Keyframe.ofFloat(0.6f, restore), Keyframe.ofFloat(1f, 1f));
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, pvhFirst, pvhSecond);
        anim.setDuration(duration);
        anim.addListener(new ScaleResetListener(v));
        anim.start();
    }

    /**
     * Same timing and scales as an animated like, but without the burst overlay.
     */
    public static void pop(ImageView target) {
        if (target == null) return;
        unclipParents(target);
        animatePop(target, 1.35f, 0.6f, 450);
    }

    public static void like(ImageView target, boolean animate) {
        if (target == null) return;
        unclipParents(target);

        if (animate) {
            animatePop(target, 1.35f, 0.6f, 450);

            // 叠加爱心粒子爆发层
            final View rootView = target.getRootView();
            // Only a root that is a FrameLayout other than the icon gets the overlay; otherwise
            // only the pop runs.
            if (rootView != null && rootView != target && rootView instanceof FrameLayout) {
                FrameLayout root = (FrameLayout) rootView;
                int layerSize = (int) (96 * target.getResources().getDisplayMetrics().density);
                int[] toolbarLoc = new int[2];
                int[] rootLoc = new int[2];
                target.getLocationInWindow(toolbarLoc);
                root.getLocationInWindow(rootLoc);
                // Subtracting window positions gives the icon centre in root coordinates; an icon
                // at (900,100) that is 60px wide, in a root at (0,0), gives cx 930.
                float cx = toolbarLoc[0] - rootLoc[0] + target.getWidth() / 2f;
                float cy = toolbarLoc[1] - rootLoc[1] + target.getHeight() / 2f;
                final LikeBurstView layer = new LikeBurstView(target.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        layerSize, layerSize, Gravity.TOP | Gravity.LEFT);
                // Centres the layer on the icon; at density 3 the layer is 288px, so cx 930 gives
                // leftMargin 786.
                lp.leftMargin = (int) (cx - layerSize / 2f);
                lp.topMargin = (int) (cy - layerSize / 2f);
                root.addView(layer, lp);

                ValueAnimator burstAnim = ValueAnimator.ofFloat(0f, 1f);
                // Linear timing keeps progress proportional to time: the ring ends near 338 ms and
                // particles reach full distance at 375 ms.
                burstAnim.setDuration(750);
                burstAnim.setInterpolator(new LinearInterpolator());
                burstAnim.addUpdateListener(new LikeBurstProgressListener(layer));
                burstAnim.addListener(new RemoveViewAnimListener(root, layer));
                burstAnim.start();
            }
        } else {
            // Unliking: a short dip to 0.75 at 55 ms, back to 1 by 132 ms.
            animatePop(target, 1.0f, 0.75f, 220);
        }
    }

    final void setProgress(float p) {
        this.progress = p;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 6dp inset keeps particles inside the layer; in the 96dp layer this is 42dp.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - density * 6f;
        float p = progress;

        boolean isBack = p >= 0.5f;
        // phase restarts from 0 to 1 in each half of progress.
        float phase = isBack ? (p - 0.5f) / 0.5f : p / 0.5f;

        if (p < 0.45f) {
            float ringP = p / 0.45f;
            // As ringP goes 0 to 1, alpha falls 150 to 0, stroke thins 2.2dp to 0.5dp and radius
            // grows from 0.25 to 0.9 of maxRadius.
            strokePaint.setAlpha((int) (150 * (1f - ringP)));
            strokePaint.setStrokeWidth((2.2f - ringP * 1.7f) * density);
            float ringRadius = 0.25f * maxRadius + 0.65f * maxRadius * ringP;
            canvas.drawCircle(cx, cy, ringRadius, strokePaint);
        }

        int numParticles = 10;
        for (int i = 0; i < numParticles; i++) {
            boolean isHeart = (i % 2 == 0);
            // Ten directions 36° apart, starting from straight up (y grows downward) and turned
            // 0.2 rad clockwise.
            double angle = (float) ((Math.PI * 2 * i) / numParticles - Math.PI / 2 + 0.2);
            float baseDist = isHeart ? maxRadius : maxRadius * 0.72f;
            float currentDist;
            float scale;
            float alpha;
            if (!isBack) {
                // Ease-out: fast start, slowing as particles reach baseDist at full size and
                // opacity.
                float ease = 1f - (1f - phase) * (1f - phase);
                currentDist = baseDist * ease;
                scale = 0.4f + 0.6f * ease;
                alpha = 1f;
            } else {
                // Ease-in return: at the end particles reach the centre at scale 0.15 and alpha
                // 0.2 (51 of 255).
                float ease = phase * phase;
                currentDist = baseDist * (1f - ease);
                scale = 1f - 0.85f * ease;
                alpha = 1f - 0.8f * ease;
            }
            float px = cx + (float) Math.cos(angle) * currentDist;
            float py = cy + (float) Math.sin(angle) * currentDist;

            fillPaint.setColor(burstColors[i % burstColors.length]);
            fillPaint.setAlpha((int) (255 * alpha));

            if (isHeart) {
                float size = density * 8f * scale;
                canvas.save();
                canvas.translate(px, py);
                // Rotating by the angle plus 90° points the heart's lobes away from the centre;
                // the later translate centres the 24-unit path on the particle, giving an 8dp
                // heart at scale 1.
                canvas.rotate((float) Math.toDegrees(angle) + 90f);
                float hScale = size / 24f;
                canvas.scale(hScale, hScale);
                canvas.translate(-12f, -12f);
                canvas.drawPath(heartPath, fillPaint);
                canvas.restore();
            } else {
                // Dots are 2.2dp in radius at full scale and sit at 0.72 of the heart distance.
                canvas.drawCircle(px, py, density * 2.2f * scale, fillPaint);
            }
        }
    }
}
