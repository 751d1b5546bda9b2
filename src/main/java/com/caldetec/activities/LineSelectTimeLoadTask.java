/*
 * Measures latency for the given text through ServerProbe.measureLatency, then posts a
 * LineSelectTimeDisplayTask with the result through the activity's handler, which does the view
 * update.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.util.ServerProbe;

final class LineSelectTimeLoadTask implements Runnable {
    private final LineSelectActivity activity;
    private final String timeText;
    private final TextView timeView;

    LineSelectTimeLoadTask(LineSelectActivity activity,
                          String timeText, TextView timeView) {
        this.activity = activity;
        this.timeText = timeText;
        this.timeView = timeView;
    }

    /**
     * Gives the display task access to the activity held here.
     */
    static LineSelectActivity getActivity(LineSelectTimeLoadTask task) {
        return task.activity;
    }

    @Override
    public final void run() {
        long time = ServerProbe.measureLatency(timeText);
        activity.handler.post(new LineSelectTimeDisplayTask(this, time, timeView));
    }
}
