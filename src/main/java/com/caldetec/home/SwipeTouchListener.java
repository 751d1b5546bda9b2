/*
 * Turns finger gestures on the banner flipper into page swipes or banner taps. Down runs any
 * pending task, resets the pages, records the start point and starts a VelocityTracker; move
 * decides when a horizontal drag begins, fills the neighbour through HomeView.prepareAdjacent and
 * translates both pages; up or cancel either opens a banner through openBanner or hands the swipe
 * to settleSwipe. Gesture state lives in one-element arrays supplied by the caller, so it survives
 * from one event to the next.
 */
package com.caldetec.home;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.List;

final class SwipeTouchListener
        implements View.OnTouchListener {
    private final HomeView owner;
    /**
     * pendingTasks[0] holds a deferred task: it is run and cleared on the next touch-down and
     * passed to settleSwipe on release.
     */
    private final Runnable[] pendingTasks;
    private final ViewFlipper flipper;
    private final float[] downX;
    private final float[] downY;
    private final boolean[] swiping;
    private final Runnable delayedTask;
    private final VelocityTracker[] velocityTrackers;
    private final int touchSlop;
    /**
     * offsets[0] is the page being dragged, fixed at swipe start and used on release.
     */
    private final int[] offsets;
    /**
     * directions[0] true means a leftward drag, with the neighbour entering from the right.
     */
    private final boolean[] directions;
    /**
     * tmpIndexes[0] and tmpViews[0] receive the neighbour chosen by prepareAdjacent; tmpViews[0]
     * may be null.
     */
    private final int[] tmpIndexes;
    private final View[] tmpViews;
    /**
     * titles and flags are parallel per-page lists; flags holds Boolean values passed to
     * openBanner.
     */
    private final List titles;
    private final List flags;
    private final LinearLayout indicatorLayout;

    SwipeTouchListener(final HomeView owner,
                       final Runnable[] pendingTasks,
                       final ViewFlipper flipper,
                       final float[] downX,
                       final float[] downY,
                       final boolean[] swiping,
                       final Runnable delayedTask,
                       final VelocityTracker[] velocityTrackers,
                       final int touchSlop,
                       final int[] offsets,
                       final boolean[] directions,
                       final int[] tmpIndexes,
                       final View[] tmpViews,
                       final List titles,
                       final List flags,
                       final LinearLayout indicatorLayout) {
        this.owner = owner;
        this.pendingTasks = pendingTasks;
        this.flipper = flipper;
        this.downX = downX;
        this.downY = downY;
        this.swiping = swiping;
        this.delayedTask = delayedTask;
        this.velocityTrackers = velocityTrackers;
        this.touchSlop = touchSlop;
        this.offsets = offsets;
        this.directions = directions;
        this.tmpIndexes = tmpIndexes;
        this.tmpViews = tmpViews;
        this.titles = titles;
        this.flags = flags;
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public final boolean onTouch(final View v,
                                 final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The earlier gesture's pending task is run and its slot cleared before this
                // gesture reads page state.
                if (pendingTasks[0] != null) {
                    Runnable r = pendingTasks[0];
                    pendingTasks[0] = null;
                    r.run();
                }
                // Pages are reset before the new drag begins.
                HomeView.resetPages(flipper);
                downX[0] = event.getX();
                downY[0] = event.getY();
                swiping[0] = false;
                // Any post of delayedTask on the flipper is removed while the finger is down.
                flipper.removeCallbacks(delayedTask);
                if (flipper.getParent() != null) {
                    // Parents may intercept again until MOVE confirms a horizontal swipe.
                    flipper.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A tracker left from a gesture that never ended is recycled before a new one
                // records the down event.
                if (velocityTrackers[0] != null) {
                    velocityTrackers[0].recycle();
                }
                velocityTrackers[0] = VelocityTracker.obtain();
                velocityTrackers[0].addMovement(event);
                // Consuming down is what brings the later MOVE and UP events to this listener.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (flipper.getParent() != null) {
                    flipper.getParent().requestDisallowInterceptTouchEvent(false);
                }
                float dx = event.getX() - downX[0];
                float dy = event.getY() - downY[0];
                float velocityX = 0;
                if (velocityTrackers[0] != null) {
                    // 1000 gives pixels per second, the unit of the 800 fling threshold.
                    velocityTrackers[0].computeCurrentVelocity(1000);
                    velocityX = velocityTrackers[0].getXVelocity();
                    velocityTrackers[0].recycle();
                    // Nulled after recycle so no later event reuses the recycled tracker.
                    velocityTrackers[0] = null;
                }
                if (!swiping[0]) {
                    // A tap needs UP with both deltas under touchSlop; with slop 16, dx 4 and dy
                    // 10 opens the banner, while CANCEL never does.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        int idx = flipper.getDisplayedChild();
                        // Pages beyond the titles list open nothing.
                        if (idx < titles.size()) {
                            owner.openBanner((String) titles.get(idx), (Boolean) flags.get(idx));
                        }
                    }
                    // Every release that was not a swipe schedules auto-scroll again, tap or not.
                    owner.scheduleAutoScroll(flipper);
                    return true;
                }
                // Example: width 800 gives a 200 px threshold, so dx -250 completes, and dx -60
                // completes only with a fling above 800 px/s; CANCEL or zero width rolls back.
                int width = flipper.getWidth();
                // Complete the swipe after a quarter-width drag or a fast fling.
                boolean complete = event.getActionMasked() == MotionEvent.ACTION_UP && dx != 0 && width > 0
                        && (Math.abs(dx) > width * 0.25f || Math.abs(velocityX) > 800);
                // offsets[0], recorded at swipe start, names the page that moved; settleSwipe gets
                // it, its neighbour, the outcome, the direction and the pending-task slot.
                owner.settleSwipe(flipper, indicatorLayout, offsets[0], tmpIndexes[0], tmpViews[0], complete, directions[0], pendingTasks);
                // Reset so the next gesture repeats the slop check.
                swiping[0] = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTrackers[0] != null) {
                    velocityTrackers[0].addMovement(event);
                }
                // With one page or none there is no neighbour; moves are consumed and only the
                // tracker records them.
                if (flipper.getChildCount() <= 1) {
                    return true;
                }
                float dx = event.getX() - downX[0];
                float dy = event.getY() - downY[0];
                if (!swiping[0]) {
                    // Dragging starts only once horizontal travel passes touchSlop and beats
                    // vertical travel; dx 18, dy 25 with slop 16 stays a scroll for the parent.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping[0] = true;
                        offsets[0] = flipper.getDisplayedChild();
                        directions[0] = dx < 0;
                        HomeView.prepareAdjacent(flipper, offsets, tmpIndexes, tmpViews, directions[0]);
                        if (flipper.getParent() != null) {
                            // Once dragging, the parent is asked not to take over the remaining
                            // events.
                            flipper.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        return true;
                    }
                }
                boolean dragNext = dx < 0;
                // Crossing back over the start point hides and resets the old neighbour, then
                // prepares the page on the opposite side.
                if (dragNext != directions[0]) {
                    if (tmpViews[0] != null) {
                        tmpViews[0].setVisibility(View.GONE);
                        tmpViews[0].setTranslationX(0);
                    }
                    directions[0] = dragNext;
                    HomeView.prepareAdjacent(flipper, offsets, tmpIndexes, tmpViews, directions[0]);
                }
                int width = flipper.getWidth();
                // The dragged page moves exactly with the finger.
                flipper.getChildAt(offsets[0]).setTranslationX(dx);
                if (tmpViews[0] != null) {
                    // The neighbour stays one width away on its entry side: width 800 and dx -100
                    // leftward put it at 700; dx 100 rightward put it at -700.
                    tmpViews[0].setTranslationX(dx + (directions[0] ? width : -width));
                }
                return true;
            }
        }
        // Actions not handled above, such as extra pointers, are not consumed.
        return false;
    }
}
