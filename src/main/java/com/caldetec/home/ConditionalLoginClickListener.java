/*
 * Sends a tap either into a login flow or to tab 2 of HomeFragment2, depending on whether
 * Preferences holds a non-empty saved string.
 */
package com.caldetec.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class ConditionalLoginClickListener implements View.OnClickListener {
    private final HomeFragment2 owner;

    ConditionalLoginClickListener(HomeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // An empty saved string takes this branch: show a toast, call launchLogin, and, only when
        // the context is an Activity, also start a runtime-resolved class for a result.
        if (Preferences.getSavedString(owner.context).isEmpty()) {
            String hint = StringDecoder.decode("");
            ToastUtil.showToast(owner.context, hint);
            HomeFragment2.launchLogin(owner);
            if (owner.context instanceof Activity) {
                Context context = owner.context;
                Class<?> targetClass;
                try {
                    // The class is looked up by a decoded name; a missing class is rethrown as
                    // NoClassDefFoundError, which propagates out of onClick.
                    targetClass = Class.forName(StringDecoder.decode(""));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                Intent intent = new Intent(context, targetClass);
                // The boolean extra is set to true; 8101 is the request code the Activity's
                // onActivityResult receives back.
                intent.putExtra(StringDecoder.decode(""), true);
                ((Activity) owner.context).startActivityForResult(intent, 8101);
            }
        } else {
            // A non-empty saved string skips the login path and selects tab index 2.
            HomeFragment2.selectTab(owner, 2);
        }
    }
}
