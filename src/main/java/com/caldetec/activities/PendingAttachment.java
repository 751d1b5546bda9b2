/*
 * Mutable record for one attachment being prepared, shared by its views, its upload callbacks and
 * its click listeners. state starts at 0 and cancelled starts at false.
 */
package com.caldetec.activities;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PendingAttachment {
    Uri uri;
    int state = 0;
    int progressValue = 0;
    String text;
    boolean cancelled = false;
    FrameLayout imageFrame;
    FrameLayout textFrame;
    ProgressRingView progressRing;
    TextView label;

    public PendingAttachment() {
    }
}
