/*
 * On click runs the supplied action. If an account is stored, it then opens a screen named by a
 * decoded class name, passing the profile's userId, displayed name and nickname field.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class RunAndOpenActivityListener implements View.OnClickListener {
    private final UserProfileActivity activity;
    private final Runnable action;

    RunAndOpenActivityListener(UserProfileActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();

        if (!Preferences.hasAccount(activity)) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }

        Class<?> cls;
        try {
            // Resolved at each click; a missing class becomes NoClassDefFoundError, an Error that
            // is not caught here.
            cls = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        Intent i = new Intent(activity, cls);
        i.putExtra(StringDecoder.decode(""), activity.userId);
        // Read from the view at click time, so it carries whatever the header currently shows.
        i.putExtra(StringDecoder.decode(""), activity.nameView.getText().toString());
        i.putExtra(StringDecoder.decode(""), activity.nickname);
        activity.startActivity(i);
    }
}
