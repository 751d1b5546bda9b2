/*
 * A fixed crop frame sits in the middle of the view while the user drags and pinches the image
 * underneath it. The frame is sized from the view width as either a square or a 16:9 strip. A
 * single matrix maps bitmap pixels to the screen; loading resets it to cover the frame, and touch
 * events post-multiply it. After every move the matrix is clamped so the image always covers the
 * frame. getCroppedBitmap inverts the same matrix to turn the frame back into bitmap pixels.
 */
package com.caldetec.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图 — 图片拖拽/缩放 + 固定比例裁剪框
 * 裁剪框固定不动，图片滑动/缩放的同时更新裁剪区域高亮显示
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    /**
     * Only uniform scaling and translation are ever applied to this matrix. That is why MSCALE_X
     * alone gives the current zoom in onTouchEvent.
     */
    private Matrix imageMatrix = new Matrix();

    // 裁剪框（屏幕坐标）
    private RectF cropRect = new RectF();   // 实际裁剪区域
    private boolean fullWidth = true;       // true=全宽方形, false=全宽16:9

    // 触摸状态
    private int touchMode = 0;   // 0=无, 1=拖拽, 2=双指缩放
    private float lastTouchX, lastTouchY;
    /**
     * The distance between the first two pointers at the previous pinch event. Each move scales by
     * the ratio of the new distance to this one.
     */
    private float lastSpacing;

    // 颜色
    private Paint maskPaint;   // 裁剪区域外遮罩
    private Paint borderPaint; // 裁剪框边框
    private Paint gridPaint;   // 网格线

    public CropImageView(Context context) {
        super(context);
        initPaints();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    // ============================================================
    // 初始化
    // ============================================================

    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setColor(0xAA000000);

        borderPaint = new Paint();
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);

        gridPaint = new Paint();
        gridPaint.setColor(0x55FFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
    }

    // ============================================================
    // 裁剪框布局（屏幕坐标，固定不动）
    // ============================================================

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, with a 1000×1600 view the margin is 80, giving an 840×840 frame in square
        // mode or an 840×472.5 frame in 16:9 mode, centred vertically with a top of 380 in square
        // mode.
        float padding = w * 0.08f;
        float cropW = w - padding * 2;
        // 默认裁剪框：全宽方形(fullWidth=true) 或 全宽16:9(fullWidth=false)
        float cropH = fullWidth ? cropW : cropW * 9f / 16f;
        float cropL = padding;
        float cropT = (h - cropH) / 2f;
        float cropR = cropL + cropW;
        float cropB = cropT + cropH;

        cropRect.set(cropL, cropT, cropR, cropB);

        // A new size invalidates the old placement, so the image is re-fitted to the new frame and
        // any user zoom or pan is lost.
        if (bitmap != null) updateImageMatrix();
    }

    // ============================================================
    // 图片加载
    // ============================================================

    /**
     * 设置图片与裁剪模式
     * @param fullWidth true=全宽方形裁剪(1:1) | false=全宽16:9裁剪
     */
    public final void setImage(Bitmap bmp, boolean fullWidth) {
        this.bitmap = bmp;
        this.fullWidth = fullWidth;
        // Changing only the crop mode does not change the view size, so the framework would not
        // call onSizeChanged. It is called directly here to rebuild the frame when the view is
        // already laid out.
        if (getWidth() != 0) onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        // 确保视图已经过 layout 后再更新（避免 getWidth()==0）
        post(new CropImageViewRefresher(this));
    }

    /**
     * Sets the matrix to a cover fit: the larger of the two axis ratios is used, so the frame is
     * filled with no empty edge and the image is centred on it. A 2000×1000 bitmap in an 840×840
     * frame gets scale 0.84, which makes it 1680×840.
     */
    final void updateImageMatrix() {
        if (bitmap == null || getWidth() == 0) return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();

        // 填充满裁剪框（类似 CSS background-size: cover）
        float scaleX = cropRect.width() / bw;
        float scaleY = cropRect.height() / bh;
        float scale = Math.max(scaleX, scaleY);

        // Continuing the example, with the frame centred at (500, 800) this gives dx = 500 − 840 =
        // −340 and dy = 800 − 420 = 380, so the image top lines up with the frame top.
        float dx = cropRect.centerX() - (bw * scale / 2f);
        float dy = cropRect.centerY() - (bh * scale / 2f);

        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
    }

    // ============================================================
    // 获取裁剪结果
    // ============================================================

    /** 获取当前裁剪后的 Bitmap */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;

        // 反算到图片坐标空间
        Matrix inverse = new Matrix();
        // The inverse maps screen points back into bitmap pixels. Because the matrix is only scale
        // plus translate, the two mapped corners still form an axis-aligned rectangle.
        imageMatrix.invert(inverse);

        float[] pts = {
            cropRect.left, cropRect.top,
            cropRect.right, cropRect.bottom
        };
        inverse.mapPoints(pts);

        // In the example, the frame corners (80, 380) and (920, 1220) map to (500, 0) and (1500,
        // 1000), which gives a 1000×1000 crop. Coordinates are truncated, and the size is clamped
        // to what remains of the bitmap past x and y.
        int x = Math.max(0, (int) pts[0]);
        int y = Math.max(0, (int) pts[1]);
        int w = Math.min(bitmap.getWidth() - x, (int) (pts[2] - pts[0]));
        int h = Math.min(bitmap.getHeight() - y, (int) (pts[3] - pts[1]));

        // Returns null when the frame does not overlap the bitmap at all after clamping.
        if (w <= 0 || h <= 0) return null;

        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    // ============================================================
    // 绘制
    // ============================================================

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;

        // 画底图
        canvas.drawBitmap(bitmap, imageMatrix, null);

        int w = getWidth();
        int h = getHeight();

        // 画遮罩
        canvas.drawRect(0, 0, w, cropRect.top, maskPaint);        // 上
        // The top and bottom strips span the full width, while the left and right strips cover
        // only the frame's vertical band, so no area is darkened twice.
        canvas.drawRect(0, cropRect.bottom, w, h, maskPaint);     // 下
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint); // 左
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, maskPaint); // 右

        // 画裁剪框边框
        canvas.drawRect(cropRect, borderPaint);

        // 画 3x3 网格
        float cellW = cropRect.width() / 3f;
        float cellH = cropRect.height() / 3f;
        // Draws two vertical and two horizontal interior lines, splitting the frame into thirds.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(cropRect.left + cellW * i, cropRect.top,
                cropRect.left + cellW * i, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, cropRect.top + cellH * i,
                cropRect.right, cropRect.top + cellH * i, gridPaint);
        }
    }

    // ============================================================
    // 触摸：单指拖拽 + 双指缩放
    // ============================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // A first finger always starts a drag. The start point is stored so the first move
                // translates by its distance from the press.
                touchMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                // Once a second finger lands, moves are treated as a pinch.
                lastSpacing = spacing(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 1;
                if (event.getPointerCount() > 1) {
                    // With two fingers down this picks the finger that stays. Storing its position
                    // keeps the drag going from there without a jump.
                    int remainIdx = event.getActionIndex() == 0 ? 1 : 0;
                    lastTouchX = event.getX(remainIdx);
                    lastTouchY = event.getY(remainIdx);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The pointer count is checked as well as the mode, because a move can arrive with
                // fewer pointers than the mode assumes. In that case it falls through to a drag.
                if (touchMode == 2 && event.getPointerCount() >= 2) {
                    // 双指缩放 — 以两指中心为基准
                    float newSpacing = spacing(event);
                    // The scale is incremental: if the fingers went from 200px to 220px apart, the
                    // image grows by 1.1 around their midpoint.
                    float scale = newSpacing / lastSpacing;
                    float pivotX = (event.getX(0) + event.getX(1)) / 2f;
                    float pivotY = (event.getY(0) + event.getY(1)) / 2f;
                    imageMatrix.postScale(scale, scale, pivotX, pivotY);
                    lastSpacing = newSpacing;
                } else {
                    // 单指拖拽
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    imageMatrix.postTranslate(dx, dy);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }

                // 边界限制 — 填充模式：图片边框不能进入裁剪框内部
                if (bitmap != null) {
                    float bw = bitmap.getWidth(), bh = bitmap.getHeight();

                    // 填充满裁剪框的最小缩放
                    float minScale = Math.max(
                        cropRect.width() / bw,
                        cropRect.height() / bh);
                    // The zoom is limited to between the cover scale and five times it. In the
                    // loading example that range is 0.84 to 4.2.
                    float maxScale = minScale * 5f;

                    // ---- 限制缩放（围绕裁剪框中心） ----
                    float[] matValues = new float[9];
                    imageMatrix.getValues(matValues);
                    float currentScale = matValues[Matrix.MSCALE_X];
                    // For example, pinching down to 0.6 gives a correction of 0.84 / 0.6 = 1.4
                    // around the frame centre, which restores the cover fit.
                    if (currentScale < minScale || currentScale > maxScale) {
                        float targetScale = Math.max(minScale,
                            Math.min(maxScale, currentScale));
                        float scaleOffset = targetScale / currentScale;
                        imageMatrix.postScale(scaleOffset, scaleOffset,
                            cropRect.centerX(), cropRect.centerY());
                    }

                    // ---- 限制位移：图片边框不能进入裁剪框 ----
                    RectF mapped = new RectF(0, 0, bw, bh);
                    // The image's current on-screen bounds, used to push any exposed edge back
                    // outside the frame.
                    imageMatrix.mapRect(mapped);

                    float tx = 0, ty = 0;

                    // X方向：
                    // - 图片比裁剪框宽：不允许左右有空白
                    // - 图片比裁剪框窄：居中
                    if (mapped.width() >= cropRect.width()) {
                        // 大图：左右边不能进入
                        if (mapped.left > cropRect.left) tx = cropRect.left - mapped.left;
                        // When the image is at least as wide as the frame, at most one of these
                        // two corrections can apply. A left edge inside the frame forces the right
                        // edge outside it, and the reverse.
                        if (mapped.right < cropRect.right) tx = cropRect.right - mapped.right;
                    } else {
                        // 小图：居中
                        tx = cropRect.centerX() - mapped.centerX();
                    }

                    // Y方向：对称处理
                    if (mapped.height() >= cropRect.height()) {
                        if (mapped.top > cropRect.top) ty = cropRect.top - mapped.top;
                        if (mapped.bottom < cropRect.bottom) ty = cropRect.bottom - mapped.bottom;
                    } else {
                        // An image shorter than the frame is centred vertically instead of pinned
                        // to one edge.
                        ty = cropRect.centerY() - mapped.centerY();
                    }

                    imageMatrix.postTranslate(tx, ty);
                }
                invalidate();
                break;
        }
        // Every event is consumed, including the initial press, so this view receives the whole
        // gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        // The straight-line distance between pointers 0 and 1, which is only meaningful while at
        // least two fingers are down.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
