/*
 * Touch listener for the post editor that turns a short tap into either an image tap or closing
 * the emoji panel. ACTION_DOWN records the start point and asks the activity whether a press may
 * start at that height; while pressed, MOVE events are consumed and ACTION_UP decides the outcome.
 * A cancelled gesture clears the press without any action.
 */
package com.caldetec.activities;

import android.view.MotionEvent;
import android.view.View;

final class PostCreateTouchListener implements View.OnTouchListener {
    private final PostCreateActivity activity;
    /**
     * Start point of the current gesture, compared with the point of the matching ACTION_UP.
     */
    private float downX, downY;
    private boolean pressed;

    PostCreateTouchListener(PostCreateActivity activity) {
        this.activity = activity;
        this.pressed = false;
    }

    // A short tap (under 8dp of movement) hits an image or closes the emoji panel
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                pressed = PostCreateActivity.canStartPress(activity, event.getY());
                // The gesture is consumed only when a press was allowed; otherwise the event goes
                // on to other handlers.
                return pressed;
            }
            case MotionEvent.ACTION_UP: {
                if (!pressed) {
                    return false;
                }
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Both axes must move less than 8dp, e.g. 3dp by 5dp is a tap while 3dp by 9dp is
                // not.
                if (dx < activity.dp(8) && dy < activity.dp(8)) {
                    String hitSpan = PostCreateActivity.findImageAt(activity, event.getX(), event.getY());
                    if (hitSpan != null) {
                        pressed = false;
                        PostCreateActivity.onImageTapped(activity, hitSpan);
                        return true;
                    }
                }
                // A tap that misses every image, or a drag past the limit, still ends the press
                // and hides the emoji panel.
                pressed = false;
                PostCreateActivity.hideEmojiPanel(activity);
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                pressed = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are consumed only during an allowed press, so the drag is not handed on
                // mid-gesture.
                return pressed;
            }
            default: {
                return false;
            }
        }
    }
}
