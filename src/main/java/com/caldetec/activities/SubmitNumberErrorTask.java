/*
 * Runs on the UI thread after a failed submission. It enables the submit button again, resets its
 * label and shows an error message on the activity, reached through the callback and then its
 * listener.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

final class SubmitNumberErrorTask
        implements Runnable {

    SubmitNumberErrorTask(SubmitNumberCallback submitnumbercallback, TextView textview) {
        owner = submitnumbercallback;
        submitButton = textview;
    }

    public final void run() {
        submitButton.setEnabled(true);
        submitButton.setText(StringDecoder.decode(""));
        SubmitNumberClickListener.getActivity(SubmitNumberCallback.getOwner(owner)).showMessage(StringDecoder.decode(""));
    }

    private final SubmitNumberCallback owner;
    private final TextView submitButton;
}
