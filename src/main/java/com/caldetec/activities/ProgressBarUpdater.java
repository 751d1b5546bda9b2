/*
 * Sets the width of the task center's divider view to ratio times its parent's width, reading both
 * sizes when it runs.
 */
package com.caldetec.activities;

import android.view.ViewGroup;

final class ProgressBarUpdater implements Runnable {

    private final TaskCenterCallback callback;
    private final float ratio;

    ProgressBarUpdater(TaskCenterCallback callback, float ratio) {
        this.callback = callback;
        this.ratio = ratio;
    }

    @Override
    public final void run() {
        int maxWidth = ((ViewGroup) TaskCenterCallback.getActivity(callback).divider.getParent()).getWidth();
        android.view.ViewGroup.LayoutParams params = TaskCenterCallback.getActivity(callback).divider.getLayoutParams();
        // The cast truncates toward zero; for example, a parent width of 400 with ratio 0.375
        // gives 150.
        int calculatedWidth = (int)(maxWidth * ratio);
        // With height 12, for example, a computed width of 5 becomes 12, while 0 stays 0.
        int height = TaskCenterCallback.getActivity(callback).divider.getHeight();
        // Any visible progress is drawn at least as wide as the bar is tall.
        params.width = (calculatedWidth > 0 && calculatedWidth < height) ? height : calculatedWidth;
        // Reapplying the params is what makes the new width take effect in layout.
        TaskCenterCallback.getActivity(callback).divider.setLayoutParams(params);
    }
}
