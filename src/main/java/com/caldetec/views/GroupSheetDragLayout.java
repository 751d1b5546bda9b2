/*
 * Lets the user drag a sheet down by moving this layout's translationY, then either reports that
 * the sheet settled or springs it back. Interception tracks a press without taking it, so children
 * still get taps. It claims the gesture only on a clearly downward move, and only when a press
 * inside the optional list starts with that list at its top. onTouchEvent follows the finger,
 * measures the last step's speed, and on release compares the offset and speed against fixed
 * thresholds. The callback hears every offset change and the settle event.
 */
package com.caldetec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 群分组 BottomSheet 拖动容器。
 *
 * 松手时下拉距离超过高度的 28% 或速度超过 1.2 px/ms 则回调关闭，否则回弹到原位。
 *
 * 监听范围
 *   - onInterceptTouchEvent：在拖动开始前先不拦截，让 children 仍能正常响应点击；
 *     只有当下滑 + 列表在顶部时才接管。
 *   - onTouchEvent：拖动中响应 translationY，松手判定后交由 SheetDragCallback。
 */
public class GroupSheetDragLayout extends LinearLayout {

    private static final float COLLAPSE_RATIO = 0.28f;
    private static final float VELOCITY_PX_PER_MS = 1.2f;

    private float downRawX, downRawY;
    private float lastRawY;
    private long lastEventTime;
    private boolean dragging = false;
    private final int touchSlop;
    /**
     * The speed of the most recent move step in px/ms, with downward movement positive. Only the
     * last step counts, not an average over the gesture.
     */
    private float velocity;
    SheetDragCallback callback;
    /**
     * An optional list. Without one, any qualifying downward drag is taken over.
     */
    private AbsListView listView;

    public GroupSheetDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    public void setScrollableChild(AbsListView view) {
        this.listView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this layout's own translationY changes
                // during the drag, which would shift view-relative coordinates.
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                lastRawY = downRawY;
                lastEventTime = ev.getEventTime();
                velocity = 0f;
                dragging = false;
                // 取消可能残留的动画
                clearAnimation();
                // Stops a spring-back that may still be running, so the new gesture starts from
                // where the sheet currently is.
                animate().cancel();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                // 向下位移超过 touchSlop 且竖向大于横向
                if (!dragging && dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // The press point, not the current finger position, decides whether the
                    // gesture belongs to the list. getLocationOnScreen puts the list's bounds in
                    // the same screen space.
                    float x = downRawX;
                    float y = downRawY;
                    // 按下点在列表内时，仅当列表已在顶部才接管
                    if (listView != null) {
                        int[] location = new int[2];
                        listView.getLocationOnScreen(location);
                        int listLeft = location[0];
                        if (x >= listLeft && x <= listLeft + listView.getWidth()) {
                            int listTop = location[1];
                            if (y >= listTop && !(y > listTop + listView.getHeight())) {
                                if (listView.getChildCount() != 0) {
                                    // Breaking here returns false, leaving the gesture with the
                                    // list so it can keep scrolling up toward its first row.
                                    if (listView.getFirstVisiblePosition() != 0) break;
                                    View top = listView.getChildAt(0);
                                    if (top == null || top.getTop() < 0) break;
                                }
                            }
                        }
                    }
                    // Reached when the press is outside the list, the list has no rows, or its
                    // first row is fully at the top.
                    dragging = true;
                    lastRawY = ev.getRawY();
                    lastEventTime = ev.getEventTime();
                    return true;
                }
                break;
            }
            default: break;
        }
        return false;
    }

    public void setCallback(SheetDragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A press arrives here only when no child consumed it. Returning true at the end keeps
            // the following events coming.
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                lastRawY = downRawY;
                downRawX = ev.getRawX();
                lastEventTime = ev.getEventTime();
                velocity = 0f;
                break;

            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    float moveDelta = ev.getRawY() - downRawY;
                    // Moves within the touch slop, or upward ones, are consumed without moving the
                    // sheet.
                    if (moveDelta > touchSlop) {
                        dragging = true;
                    } else return true;
                }
                float raw = ev.getRawY();
                float delta = raw - lastRawY;
                float newY = getTranslationY() + delta;
                // The sheet can be dragged down but never lifted above its resting position.
                newY = Math.max(0f, newY);
                setTranslationY(newY);

                // 速度 (px / ms)，用于松手时的快速下滑判定
                long now = ev.getEventTime();
                long dt = now - lastEventTime;
                // For example, a 30px step over 16 ms gives 1.875 px/ms, which exceeds the 1.2
                // threshold. Steps with no elapsed time keep the previous speed.
                if (dt > 0) velocity = delta / dt;
                lastRawY = raw;
                lastEventTime = now;
                if (callback != null) callback.onOffsetChanged(newY);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) return true;
                dragging = false;
                int h = getHeight();
                // For a sheet 1000px tall, releasing past 280px or with a fast last step calls
                // onSettled and the layout does not animate. Otherwise it animates back to 0 over
                // 200 ms.
                float collapseStart = h * COLLAPSE_RATIO;
                boolean fastSwipe = velocity > VELOCITY_PX_PER_MS;
                if (getTranslationY() > collapseStart || fastSwipe) {
                    if (callback != null) callback.onSettled();
                } else {
                    animate().translationY(0f)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .setUpdateListener(new GroupSheetDragListener(this))
                            .start();
                }
                return true;
            }
            default:
                break;
        }
        return true;
    }
}
