/*
 * Mirrors a switch's checked state into the first slot of a shared int array: 1 for checked and 0
 * for unchecked. Other code holding the same array can read the value later.
 */
package com.caldetec.activities;

import com.caldetec.views.OnCheckedChangeListener;

final class ToggleFlagCallback implements OnCheckedChangeListener {

    private final EditProfileActivity activity;
    private final int[] flagHolder;

    ToggleFlagCallback(EditProfileActivity activity, int... flagHolder) {
        this.activity = activity;
        this.flagHolder = flagHolder;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        // The array must have at least one slot, or this write throws.
        flagHolder[0] = isChecked ? 1 : 0;
    }
}
