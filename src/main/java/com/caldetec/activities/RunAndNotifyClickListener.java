/*
 * On click runs the supplied action, then calls UserProfileActivity.submitUserText with one of two
 * decoded strings.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class RunAndNotifyClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;
    private final Runnable action;
    /**
     * Fixed at construction; it picks which string submitUserText gets on every click.
     */
    private final boolean flag;

    RunAndNotifyClickListener(UserProfileActivity activity, Runnable action, boolean flag) {
        this.activity = activity;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        action.run();

        UserProfileActivity.submitUserText(activity,
                StringDecoder.decode(flag
                        ? ""
                        : "")
        );
    }
}
