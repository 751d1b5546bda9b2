/*
 * On click, resolves an activity class by name through Class.forName and starts it from
 * AccountSecurityActivity; if the class cannot be found, the ClassNotFoundException is rethrown as
 * NoClassDefFoundError, so the click crashes rather than doing nothing.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenAccountPageClickListener implements View.OnClickListener {

    private final AccountSecurityActivity activity;

    OpenAccountPageClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        activity.startActivity(new Intent(activity, target));
    }
}
