/*
 * On each global layout pass, estimates the soft-keyboard height from the window's visible frame
 * and shifts the activity's save button up by that amount.
 */
package com.caldetec.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldetec.codec.StringDecoder;

final class EditGroupNameKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final EditGroupNameActivity activity;
    private final View rootView;
    /**
     * The last applied height. It starts at -1 so the first pass always applies, because measured
     * heights are clamped to 0 or more.
     */
    private int lastKeyboardOffset;

    EditGroupNameKeyboardListener(EditGroupNameActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.lastKeyboardOffset = -1;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        int identifier = activity.getResources().getIdentifier(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // A system dimension looked up by decoded name. When the lookup returns 0, nothing is
        // subtracted.
        int navBarHeight = identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;

        // Example: a root height of 2000, a visible bottom of 1200 and a dimension of 100 give
        // 2000 - 1200 - 100 = 700 px.
        int keyboardHeight = rootView.getHeight() - rect.bottom - navBarHeight;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }

        // Skips passes where the height has not changed, since layout passes fire often.
        if (keyboardHeight == lastKeyboardOffset) {
            return;
        }

        lastKeyboardOffset = keyboardHeight;
        // Heights of 100 px or less count as no keyboard and put the button back in place.
        activity.saveButton.setTranslationY(keyboardHeight > 100 ? -keyboardHeight : 0);
    }
}
