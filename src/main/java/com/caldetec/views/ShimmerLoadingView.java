/*
 * Skeleton placeholder that fills a gray rounded rectangle or oval and, while its animator runs,
 * sweeps a translucent diagonal highlight across it, clipped to the same shape. onSizeChanged
 * builds the gradient once for each size. On each animation frame the update listener writes
 * shimmerOffset and invalidates, and onDraw shifts the gradient by that offset. startShimmer shows
 * the view and restarts the loop, stopShimmer cancels the loop and hides the view, and the static
 * helpers do the same for every instance in a view tree.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.caldetec.GifAttrs;

/** 骨架屏占位块，带斜向闪烁动画 */
public class ShimmerLoadingView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    /**
     * Non-null only while a loop is active; cancelAnimator cancels it and sets it to null.
     */
    private ValueAnimator animator;
    private float cornerRadius;
    /**
     * When true the shape is an oval and cornerRadius is ignored.
     */
    private boolean oval;
    // 无 final：由动画器更新并在 onDraw 读取
    float shimmerOffset = -1f;

    public ShimmerLoadingView(Context context) {
        this(context, null);
    }

    public ShimmerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFFE5E5EA);
        // Default of 4dp, used when no attributes are given or the attribute is absent.
        cornerRadius = dp2px(4f);
        if (attrs != null) {
            // Index 0 is read as the corner radius and index 1 as the oval flag, so the order of
            // the entries in GifAttrs.ShimmerLoadingView must match.
            TypedArray ta = context.obtainStyledAttributes(attrs, GifAttrs.ShimmerLoadingView);
            cornerRadius = ta.getDimension(0, cornerRadius);
            oval = ta.getBoolean(1, false);
            ta.recycle();
        }
    }

    /**
     * Returns unrounded pixels, since the value is only used as a float radius.
     */
    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setCornerRadiusDp(float dp) {
        cornerRadius = dp2px(dp);
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // The shader is built only for a positive size; at zero size the old shader stays in
        // place, but onDraw returns early and never uses it.
        if (w > 0 && h > 0) {
            int transparent = 0x00F6F7F9;
            int bright = 0x99F6F7F9;
            // 【性能：避免每帧 new】
            // Shader 放在 onSizeChanged() 里创建，而不是 onDraw() 里创建。
            // 对于固定尺寸 View 来说，每次尺寸变化才需要重建一次 Shader，日常动画每帧只移动 Matrix。
            final Shader shader = new LinearGradient(
                    0, h, w, 0,
                    new int[]{transparent, bright, transparent},
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP
            );
            shimmerPaint.setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // The shape is rebuilt on each draw from the current bounds, oval flag and radius, so the
        // setters only need to invalidate.
        Path path = new Path();
        if (oval) {
            path.addOval(bounds, Path.Direction.CW);
        } else {
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.drawPath(path, fillPaint);

        // There is no shader until the view first has a positive size, so until then only the gray
        // shape is drawn.
        if (shimmerPaint.getShader() != null) {
            // 【性能：避免每帧 new】
            // shaderMatrix 是成员字段，动画中只调用 setTranslate() 更新数据，不创建新 Matrix 对象；
            // getShader().setLocalMatrix(...) 也只是把这个成员 Matrix 交给已有 Shader。
            shaderMatrix.setTranslate(w * 1.6f * shimmerOffset, -h * 1.6f * shimmerOffset);
            shimmerPaint.getShader().setLocalMatrix(shaderMatrix);
            canvas.save();
            // Clipping to the same path keeps the highlight inside the rounded or oval shape.
            canvas.clipPath(path);
            canvas.drawRect(bounds, shimmerPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the infinite animator so it stops invalidating after detach; this also sets the
        // view to GONE.
        stopShimmer();
        super.onDetachedFromWindow();
    }

    public final void startShimmer() {
        // Made visible first, because stopShimmer leaves the view GONE.
        setVisibility(VISIBLE);
        // Any earlier loop is cancelled, so two animators never drive the offset at once.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setDuration(1200);
        // Repeats from -1 to 1 with no reverse; with the linear interpolator the highlight moves
        // at a constant speed, once every 1.2 s.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ShimmerUpdateListener(this));
        animator.start();
    }

    public final void stopShimmer() {
        cancelAnimator();
        setVisibility(GONE);
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Depth-first walk; a matching view is started and the walk then returns, and any other
     * ViewGroup has each child visited in turn.
     */
    public static void startAllIn(View root) {
        if (root instanceof ShimmerLoadingView) {
            ((ShimmerLoadingView) root).startShimmer();
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                startAllIn(group.getChildAt(i));
            }
        }
    }

    /**
     * Same walk as startAllIn, but stops each instance and so also hides it.
     */
    public static void stopAllIn(View root) {
        if (root instanceof ShimmerLoadingView) {
            ((ShimmerLoadingView) root).stopShimmer();
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                stopAllIn(group.getChildAt(i));
            }
        }
    }
}
