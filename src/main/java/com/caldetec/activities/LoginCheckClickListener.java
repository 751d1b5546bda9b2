/*
 * On click runs the supplied action, then opens the confirm sheet only when an account is stored;
 * otherwise it shows a toast.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class LoginCheckClickListener implements View.OnClickListener {

    private final UserProfileActivity activity;
    private final Runnable action;

    LoginCheckClickListener(UserProfileActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Runs first and unconditionally, even when the user is not logged in.
        action.run();

        if (!Preferences.hasAccount(activity)) {
            ToastUtil.showToast(
                    activity,
                    StringDecoder.decode("")
            );
            return;
        }

        UserProfileActivity.showConfirmSheet(activity);
    }
}
