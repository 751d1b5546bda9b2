/*
 * Runnable posted by PostDialogCallback. On the handler's thread it passes the reply text, dialog
 * and container to PostDetailActivity.handleDialogResponse, and it reaches the activity through
 * the callback's static accessor.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.LinearLayout;

final class PostDialogTask
        implements Runnable {

    PostDialogTask(PostDialogCallback postdialogcallback, LinearLayout linearlayout, Dialog dialog1, String s) {
        owner = postdialogcallback;
        container = linearlayout;
        dialog = dialog1;
        text = s;
    }

    public final void run() {
        PostDetailActivity.handleDialogResponse(PostDialogCallback.getActivity(owner), container, dialog, text);
    }

    private final PostDialogCallback owner;
    private final LinearLayout container;
    private final Dialog dialog;
    private final String text;
}
