/*
 * Handles a HomePage popup action. It dismisses the popup when present, then opens one of two
 * activities by decoded class name, chosen by Preferences.hasAccount.
 */
package com.caldetec.home;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class NavigateClickListener implements android.view.View.OnClickListener {
    private final HomePage owner;

    NavigateClickListener(HomePage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
        Class<?> target;
        if (!Preferences.hasAccount(owner.context)) {
            // Without an account, a decoded toast is shown before the first activity starts, so
            // the message appears as the screen changes.
            ToastUtil.showToast(owner.context, StringDecoder.decode(""));
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // A reflection failure becomes NoClassDefFoundError, after the popup is already
                // closed and, in this branch, after the toast has been shown.
                throw new NoClassDefFoundError(e.getMessage());
            }
            owner.context.startActivity(new Intent(owner.context, target));
        } else {
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            owner.context.startActivity(new Intent(owner.context, target));
        }
    }
}
