/*
 * Makes room for the status bar above a view. The status bar height comes from a system dimension,
 * with 24dp as a fallback. Inside a LinearLayout parent, a colored spacer view is inserted above
 * the target; otherwise the height is added to the target's top padding. Tags on the view and on
 * the spacer keep repeated calls from applying the inset twice.
 */
package com.caldetec.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;

public final class StatusBarPadding {
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            int resourceId = activity.getResources().getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""));
            // getIdentifier returns 0 when nothing matches, so only a positive id is looked up.
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = 0;
        }
        // Fall back to 24dp when the system dimension is unavailable
        if (result <= 0) {
            // For example, at density 2.75 this gives 24 × 2.75 = 66 px.
            result = (int) (activity.getResources().getDisplayMetrics().density * 24);
        }
        return result;
    }

    public static void applyTopPadding(Activity activity, View rootView) {
        if (rootView == null) return;
        Object marker = rootView.getTag(R.id.status_bar_inset_applied);
        // The marker is set before any work is done, so a second call returns here whichever path
        // the first call took.
        if (Boolean.TRUE.equals(marker)) return;
        rootView.setTag(R.id.status_bar_inset_applied, new Boolean(true));

        int statusH = getStatusBarHeight(activity);
        if (statusH <= 0) return;

        // A null parent passes the cast and fails the instanceof check, so it falls through to the
        // padding path.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent instanceof LinearLayout) {
            LinearLayout parentLayout = (LinearLayout) parent;
            // The view's position among its siblings, used to insert the spacer directly above it.
            // It stays -1 if the view is not found, which falls through to padding.
            int index = -1;
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                if (parentLayout.getChildAt(i) == rootView) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // A spacer was already inserted right above this view
                if (index > 0) {
                    View prev = parentLayout.getChildAt(index - 1);
                    if (Boolean.TRUE.equals(prev.getTag(R.id.status_bar_spacer))) {
                        return;
                    }
                }
                View placeholder = new View(activity);
                placeholder.setTag(R.id.status_bar_spacer, new Boolean(true));
                try {
                    // The spacer copies a plain color background so it blends with the view. Any
                    // other drawable, or an exception, gives a white spacer instead.
                    Drawable bg = rootView.getBackground();
                    if (bg instanceof android.graphics.drawable.ColorDrawable) {
                        placeholder.setBackgroundColor(((android.graphics.drawable.ColorDrawable) bg).getColor());
                    } else {
                        placeholder.setBackgroundColor(Color.WHITE);
                    }
                } catch (Exception e) {
                    placeholder.setBackgroundColor(Color.WHITE);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusH);
                // Inserting at the view's own index pushes the view down by the spacer's height,
                // and its padding is left untouched.
                parentLayout.addView(placeholder, index, lp);
                return;
            }
        }

        // Padding path: the existing top padding grows by the status bar height, so 16 px plus 66
        // px becomes 82 px.
        rootView.setPadding(
            rootView.getPaddingLeft(),
            rootView.getPaddingTop() + statusH,
            rootView.getPaddingRight(),
            rootView.getPaddingBottom());
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // A fixed positive height grows by the same amount so the content is not squeezed.
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they are left as they are.
        if (lp != null && lp.height > 0) {
            lp.height += statusH;
            rootView.setLayoutParams(lp);
        }
    }
}
