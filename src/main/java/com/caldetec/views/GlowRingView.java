/*
 * Custom view that draws a rounded outer ring stroked with a rotating rainbow sweep gradient, and
 * inside it a movable pill whose look shifts from a faint white fill to a colored glow as progress
 * rises from 0 to 1. Callers set the package-visible fields (scale, progress, base size,
 * horizontal offset, angle), and onDraw reads them on every frame. onSizeChanged builds the
 * shaders that depend on size or baseHeight, and relayout re-runs it with the current size.
 * Paints, the matrix and both rectangles are created once and reused on every draw.
 */
package com.caldetec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;

/** 彩色流光外圈，以及其中可移动、随进度点亮的胶囊 */
final class GlowRingView extends View {
    /** 外圈距离本 View 边界的内缩（像素） */
    final int inset;

    /**
     * Multipliers on baseWidth and baseHeight that give the pill's drawn size; if the product is
     * not positive, the pill is not drawn.
     */
    float scaleX = 1f;
    float scaleY = 1f;
    /**
     * Pill progress; onDraw clamps it to 0..1, so 1.2 draws the same as 1 and a negative value
     * draws the same as 0.
     */
    float progress = 0f;
    /**
     * Unscaled pill size in pixels; baseHeight also sets the length of the vertical pill gradients
     * built in onSizeChanged, so call relayout after changing it.
     */
    float baseWidth;
    float baseHeight;
    /**
     * Horizontal pill center in view pixels; the canvas is translated to it before the pill is
     * drawn.
     */
    float offsetX;
    /**
     * Rotation in degrees applied to both sweep gradients on every frame; the halo layers use
     * angle + 40.
     */
    float angle = 0f;

    /** 屏幕密度 */
    private final float density;
    /**
     * The last color repeats the first, so the sweep has no visible seam where 360 degrees meets
     * 0.
     */
    private final int[] gradientColors = new int[]{
        0xFFFF5E62, 0xFFFF9A5A, 0xFFFFD86B, 0xFF7CE38B, 0xFF4FD1E8,
        0xFF5B8CFF, 0xFFB57CFF, 0xFFFF6FB5, 0xFFFF5E62
    };

    // 【性能：避免每帧 new】
    // Paint 在部件构造期创建后全程复用。
    private final Paint outerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 见 outerStrokePaint
    private final Paint innerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 见 outerStrokePaint
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 见 outerStrokePaint
    private final Paint glowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 见 outerStrokePaint
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 见 outerStrokePaint
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 【性能：避免每帧 new】
    // 见 outerStrokePaint
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // ringGradient 在 onSizeChanged 重建，onDraw 仅通过矩阵旋转
    private SweepGradient ringGradient;
    /**
     * Shared by the halo and edge strokes, which both set its local matrix just before drawing,
     * because the matrix belongs to this one shader.
     */
    private SweepGradient glowGradient;
    // 【性能：避免每帧 new】
    // 流光圈每帧会推进旋转，但 Matrix、RectF 和辅助 RectF 均为长期状态，onDraw 只复位不重建。
    private final Matrix rotationMatrix = new Matrix();
    /**
     * Reused rectangle: it is shrunk step by step for the outer ring and the inner line, then
     * reset to the pill rectangle in translated coordinates.
     */
    private final RectF bounds = new RectF();
    /**
     * Scratch copy of bounds, so the halo, edge and rim insets leave the pill rectangle used by
     * the fills unchanged.
     */
    private final RectF tempBounds = new RectF();

    GlowRingView(Context context, int inset) {
        super(context);
        this.inset = inset;
        // 【性能：避免每帧 new】
        // density 在部件构造期缓存；onDraw 每次都要用来换算像素宽度，但不需要每帧重新取 DisplayMetrics。
        this.density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        // Not clickable, so the default touch handling does not consume taps aimed at views
        // underneath.
        setClickable(false);

        outerStrokePaint.setStyle(Paint.Style.STROKE);
        outerStrokePaint.setStrokeWidth(1.5f * density);

        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setStrokeWidth(1.0f * density);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        glowFillPaint.setStyle(Paint.Style.FILL);

        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(1.2f * density);

        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(1.6f * density);

        haloPaint.setStyle(Paint.Style.STROKE);

        // 胶囊在平移后的坐标系中绘制，渐变中心取原点
        glowGradient = new SweepGradient(0f, 0f, gradientColors, null);
    }

    /**
     * Rebuilds the size-dependent shaders with the current size, for example after baseHeight
     * changes; before the first layout the width is 0 and nothing happens.
     */
    final void relayout() {
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;

        // Outer ring rectangle; a corner radius of half its height makes both ends fully round.
        bounds.set(inset, inset, w - inset, h - inset);
        float cornerRadius = bounds.height() / 2f;

        // 外层彩色描边，stroke 居中绘制跨过 bounds 边缘，这里把外矩形内缩一半不让描边被裁剪
        float outerStroke = outerStrokePaint.getStrokeWidth();
        float outerInset = outerStroke / 2f;
        // Example: at density 2 the stroke is 3 px, so the rectangle moves in 1.5 px on each side
        // and the whole stroke stays inside the view.
        bounds.inset(outerInset, outerInset);
        // 【性能：避免每帧 new】
        // rotationMatrix 成员复用，每帧只更新旋转角度，不创建 Matrix 对象。
        rotationMatrix.setRotate(angle, w / 2f, h / 2f);
        ringGradient.setLocalMatrix(rotationMatrix);
        outerStrokePaint.setShader(ringGradient);
        // Set after setShader; the gradient supplies the color and this alpha fades the ring.
        outerStrokePaint.setAlpha(210);
        float outerCorner = cornerRadius - outerInset;
        canvas.drawRoundRect(bounds, outerCorner, outerCorner, outerStrokePaint);

        // 内侧白色渐变描边
        bounds.inset(outerInset + 0.5f * density, outerInset + 0.5f * density);
        // bounds has now moved in by the full outer stroke plus 0.5dp, so the white line sits just
        // inside the colored ring and its radius is reduced to match.
        float innerCorner = cornerRadius - outerStroke;
        canvas.drawRoundRect(bounds, innerCorner, innerCorner, innerStrokePaint);

        // Example: progress 1.2 becomes 1.0 and -0.3 becomes 0; every alpha and offset below
        // assumes t is between 0 and 1.
        float t = Math.min(1f, Math.max(0f, Math.min(1.25f, progress)));

        float currentWidth = baseWidth * scaleX;
        float currentHeight = baseHeight * scaleY;
        // The negated comparison also returns when the width is NaN.
        if (!(currentWidth > 0f) || currentHeight <= 0f) return;

        // 胶囊随进度最多上移 1.5dp
        float ringOffsetY = -density * 1.5f * t;
        // With t = 1 at density 2, the pill center sits 3 px above the view's vertical middle.
        float centerY = getHeight() / 2f + ringOffsetY;
        float cx = offsetX;

        canvas.save();
        // From here the pill is centered on the origin, which matches glowGradient's center and
        // the vertical gradients built in onSizeChanged.
        canvas.translate(cx, centerY);

        float halfWidth = currentWidth / 2f;
        float halfHeight = currentHeight / 2f;
        float cornerValue = halfHeight;
        bounds.set(-halfWidth, -halfHeight, halfWidth, halfHeight);

        // 外圈光晕：三层宽度递减、透明度递增的彩色描边
        if (t > 0.02f) {
            // Applied only when t is above 0.02, so at rest the halo is skipped entirely.
            rotationMatrix.setRotate(angle + 40f, 0f, 0f);
            glowGradient.setLocalMatrix(rotationMatrix);
            haloPaint.setShader(glowGradient);
            float[] haloStrokesDp = new float[]{9f, 5.5f, 2.8f};
            int[] haloAlphas = new int[]{22, 34, 52};
            for (int i = 0; i < haloStrokesDp.length; i++) {
                float strokeWidth = haloStrokesDp[i] * density;
                haloPaint.setStrokeWidth(strokeWidth);
                // Example: at t = 0.5 the three layers get alphas 11, 17 and 26, from the widest
                // to the narrowest.
                haloPaint.setAlpha((int) (haloAlphas[i] * t));
                tempBounds.set(bounds);
                // The negative inset grows the rectangle by half the stroke minus 1dp, so the
                // inner edge of each halo stroke overlaps the pill by 1dp and leaves no gap.
                tempBounds.inset(-strokeWidth / 2f + 1f * density, -strokeWidth / 2f + 1f * density);
                canvas.drawRoundRect(tempBounds, tempBounds.height() / 2f, tempBounds.height() / 2f, haloPaint);
            }
        }

        // 白色底随进度淡出，渐变填充随进度淡入
        int whiteAlpha = (int) ((1f - t) * 92f);
        // Alpha is 92 at t = 0 and 0 at t = 1, so the white base is gone when the glow is full.
        fillPaint.setAlpha(whiteAlpha);
        // Skips the draw once the white base has faded to 0.
        if (fillPaint.getAlpha() > 0) {
            canvas.drawRoundRect(bounds, cornerValue, cornerValue, fillPaint);
        }

        // Glow fill alpha runs from 0 to 255 with t and is drawn only above 1 percent.
        int ringAlpha = (int) (255f * t);
        glowFillPaint.setAlpha(ringAlpha);
        if (t > 0.01f) {
            canvas.drawRoundRect(bounds, cornerValue, cornerValue, glowFillPaint);
        }

        // 胶囊的彩色边缘描边，随进度增强
        float edgeStroke = edgePaint.getStrokeWidth();
        // Moving in by half the edge stroke keeps the colored edge inside the pill outline.
        float edgeInset = edgeStroke / 2f;
        tempBounds.set(bounds);
        tempBounds.inset(edgeInset, edgeInset);
        rotationMatrix.setRotate(angle, 0f, 0f);
        glowGradient.setLocalMatrix(rotationMatrix);
        edgePaint.setShader(glowGradient);
        // Edge alpha runs from 95 at rest to 255 at full progress.
        edgePaint.setAlpha((int) (95f + 160f * t));
        float edgeCorner = cornerValue - edgeInset;
        canvas.drawRoundRect(tempBounds, edgeCorner, edgeCorner, edgePaint);

        // 彩色边缘内侧再缩进一圈的白色高光描边
        float rimInset = edgeInset + 0.6f * density;
        // tempBounds is already inset by edgeInset, so the white rim ends up a further half edge
        // stroke plus 0.6dp inside the colored edge.
        tempBounds.inset(rimInset, rimInset);
        // Rim alpha runs from 70 at rest to 255 at full progress.
        rimPaint.setAlpha((int) (70f + 185f * t));
        canvas.drawRoundRect(tempBounds, tempBounds.height() / 2f, tempBounds.height() / 2f, rimPaint);

        // Undoes the translation to the pill center for any later drawing on this canvas.
        canvas.restore();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds every shader whose geometry depends on the view size or baseHeight; onDraw only
        // moves matrices and alphas.
        super.onSizeChanged(w, h, oldw, oldh);
        // 外圈内缩后的高度
        float innerRectH = h - 2f * inset;
        // 外圈渐变以 View 中心为中心，onDraw 每帧只改旋转角度
        ringGradient = new SweepGradient(w / 2f, h / 2f, gradientColors, null);
        // 内侧白线：顶部较亮、中段透明、底部较淡
        innerStrokePaint.setShader(new LinearGradient(
            0, inset, 0, inset + innerRectH,
            new int[]{0xCCFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0x66FFFFFF},
            new float[]{0f, 0.35f, 0.7f, 1f},
            Shader.TileMode.CLAMP));
        // 胶囊内渐变沿竖直方向覆盖 baseHeight*1.5 的长度
        float glowLen = Math.max(1f, baseHeight * 1.5f);
        // The pill gradients span plus and minus glowLen/2 around the translated origin; with
        // baseHeight 40 they run from -30 to 30, and the rim shader below uses the same span. The
        // floor of 1 keeps the two endpoints apart when baseHeight is 0.
        glowFillPaint.setShader(new LinearGradient(
            0, -glowLen / 2f, 0, glowLen / 2f,
            new int[]{0x66FFFFFF, 0x1AFFFFFF, 0x10FFFFFF, 0x44FFFFFF},
            new float[]{0f, 0.4f, 0.65f, 1f},
            Shader.TileMode.CLAMP));
        // 白色高光描边的线性渐变（顶亮、中段透明）
        rimPaint.setShader(new LinearGradient(
            0, -glowLen / 2f, 0, glowLen / 2f,
            new int[]{0xF2FFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0x80FFFFFF},
            new float[]{0f, 0.35f, 0.72f, 1f},
            Shader.TileMode.CLAMP
        ));
    }
}
