/*
 * Draws a white rounded-rectangle bubble with a small upward arrow near its top-right and a soft
 * drop shadow, behind vertically stacked children. Sizes are fixed in dp when the view is built.
 * Padding is widened once so children sit inside the drawn shape. onDraw rebuilds the outline path
 * on every frame from the current size. The arrow's position comes from a right-edge offset that
 * callers can change and that onDraw keeps clear of the rounded corners.
 */
package com.caldetec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带小箭头的气泡布局
 * 圆角矩形 + 顶部小箭头 + 阴影
 */
public class BubbleArrowLayout extends LinearLayout {

    private float cornerRadius;
    private float arrowWidth;
    private float arrowHeight;
    private float shadowRadius;
    private float shadowOffsetY;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    /**
     * Distance in pixels from the bubble's right edge to the arrow's centre. It starts at 1.6
     * arrow widths, and onDraw clamps it so the arrow never overlaps a rounded corner.
     */
    private float arrowOffsetFromRight;
    /**
     * The padding set on the view before the shadow and arrow space was added. These values are
     * recorded once so the extra space is added on top of them.
     */
    private int paddingLeftBase, paddingTopBase, paddingRightBase, paddingBottomBase;

    public BubbleArrowLayout(Context context) {
        super(context);
        init();
    }

    public BubbleArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // For example, at density 2 the corner radius is 20px, the arrow is 24×14px, the shadow
        // radius is 12px, the shadow offset is 4px and the arrow offset is 38.4px.
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 10 * density;
        arrowWidth = 12 * density;
        arrowHeight = 7 * density;
        shadowRadius = 6 * density;
        shadowOffsetY = 2 * density;
        arrowOffsetFromRight = arrowWidth * 1.6f;

        // 纯白填充
        bubblePaint.setColor(0xFFFFFFFF);
        bubblePaint.setStyle(Paint.Style.FILL);
        // 使用 setShadowLayer 绘制阴影
        bubblePaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, 0x33000000);

        // A LinearLayout normally skips onDraw when it has no background, so without this line the
        // bubble would never be painted.
        setWillNotDraw(false);

        // 使用软件层，使 setShadowLayer 阴影生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Guards applyPadding so the shadow and arrow space is added only once. Each further call
     * would otherwise stack another inset on the padding.
     */
    private boolean paddingApplied = false;

    private void applyPadding() {
        if (paddingApplied) return;
        paddingApplied = true;
        paddingLeftBase = getPaddingLeft();
        paddingTopBase = getPaddingTop();
        paddingRightBase = getPaddingRight();
        paddingBottomBase = getPaddingBottom();
        // The float sizes are truncated to whole pixels here. At density 2 this gives top padding
        // of base + 26 and bottom padding of base + 16, matching the geometry used in onDraw.
        int sr = (int) shadowRadius;
        int arrowHInt = (int) arrowHeight;
        setPadding(
            paddingLeftBase + sr,       // 左 = 阴影
            paddingTopBase + arrowHInt + sr, // 上 = 箭头 + 阴影
            paddingRightBase + sr,      // 右 = 阴影
            paddingBottomBase + sr + (int) shadowOffsetY
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 确保 padding 已应用
        if (!paddingApplied) applyPadding();

        // The bubble body is inset by the shadow radius on every side so the blur is not clipped.
        // The top also leaves room for the arrow, and the bottom also leaves room for the shadow's
        // downward offset.
        float left = shadowRadius;
        float top = shadowRadius + arrowHeight;
        float right = getWidth() - shadowRadius;
        float bottom = getHeight() - shadowRadius - shadowOffsetY;
        float bw = right - left;
        float bh = bottom - top;

        // If the body is too small to hold two corner arcs on either axis, no bubble is drawn and
        // only LinearLayout's own drawing runs.
        if (bw < cornerRadius * 2 || bh < cornerRadius * 2) {
            super.onDraw(canvas);
            return;
        }

        // 箭头按距右边缘的偏移定位 + 防止箭头超出圆角区域
        float minArrowCenter = left + cornerRadius + arrowWidth / 2f;
        float maxArrowCenter = right - cornerRadius - arrowWidth / 2f;
        // For example, with width 300 at density 2, right is 288. The arrow centre is 249.6, which
        // lies inside the allowed range of 44 to 256, so it is kept. A large offset stops at 44.
        float arrowCenter = right - arrowOffsetFromRight;
        if (arrowCenter < minArrowCenter) arrowCenter = minArrowCenter;
        if (arrowCenter > maxArrowCenter) arrowCenter = maxArrowCenter;
        float aL = arrowCenter - arrowWidth / 2f;
        float aO = arrowCenter;
        float aR = arrowCenter + arrowWidth / 2f;

        // The outline is traced clockwise from the arrow's left base, across the top edge, around
        // the four corners and back to the arrow. Each arcTo sweeps 90 degrees from the angle
        // where the previous straight edge ended.
        bubblePath.reset();

        // 箭头位于气泡上边缘之上
        bubblePath.moveTo(aL, top);                    // 箭头左底
        bubblePath.lineTo(aO, top - arrowHeight);      // 箭头尖顶
        bubblePath.lineTo(aR, top);                    // 箭头右底
        // 沿上边缘到右上圆角起点
        bubblePath.lineTo(right - cornerRadius, top);

        // 右上角
        bubblePath.arcTo(new android.graphics.RectF(
            right - 2 * cornerRadius, top,
            right, top + 2 * cornerRadius), -90, 90);
        bubblePath.lineTo(right, bottom - cornerRadius);

        // 右下角
        bubblePath.arcTo(new android.graphics.RectF(
            right - 2 * cornerRadius, bottom - 2 * cornerRadius,
            right, bottom), 0, 90);
        bubblePath.lineTo(left + cornerRadius, bottom);

        // 左下角
        bubblePath.arcTo(new android.graphics.RectF(
            left, bottom - 2 * cornerRadius,
            left + 2 * cornerRadius, bottom), 90, 90);
        bubblePath.lineTo(left, top + cornerRadius);

        // 左上角
        bubblePath.arcTo(new android.graphics.RectF(
            left, top,
            left + 2 * cornerRadius, top + 2 * cornerRadius), 180, 90);
        bubblePath.lineTo(aL, top); // 闭合到箭头左底

        bubblePath.close();

        // 绘制气泡（路径已经包含箭头，无需单独画）
        canvas.drawPath(bubblePath, bubblePaint);

        // Runs after the bubble is painted so LinearLayout's own drawing appears on top of the
        // fill.
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated layouts get their padding here. Views built in code reach applyPadding through
        // the check in onDraw instead.
        applyPadding();
    }

    /**
     * 设置箭头在气泡右边缘的偏移量（像素）
     * 值越大箭头越靠左，值越小箭头越靠右
     */
    public void setArrowOffsetFromRight(float offsetPx) {
        // Larger values move the arrow left. onDraw still clamps the value, so a huge offset pins
        // the arrow just right of the top-left corner.
        this.arrowOffsetFromRight = offsetPx;
        invalidate();
    }
}
