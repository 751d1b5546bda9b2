/*
 * Runs after a latency probe and writes its result into a text view: a negative time gets a fixed
 * decoded text and one color, any other time its number plus a decoded suffix and another color.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

final class LineSelectTimeDisplayTask implements Runnable {
    private final long timeValue;
    private final TextView timeView;
    private final LineSelectTimeLoadTask task;

    LineSelectTimeDisplayTask(LineSelectTimeLoadTask task,
                              long time, TextView timeView) {
        this.task = task;
        this.timeValue = time;
        this.timeView = timeView;
    }

    @Override
    public final void run() {
        LineSelectActivity activity = LineSelectTimeLoadTask.getActivity(task);
        // Nothing is drawn once the activity is finishing.
        if (activity.isFinishing())
            return;
        if (timeValue < 0) {
            timeView.setText(StringDecoder.decode(""));
            timeView.setTextColor(-1754827);
        } else {
            timeView.setText(timeValue + StringDecoder.decode(""));
            timeView.setTextColor(-15040678);
        }
    }
}
