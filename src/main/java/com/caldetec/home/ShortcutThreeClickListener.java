/*
 * Handles the third header shortcut. With no saved account it shows a toast and opens the login
 * activity instead; otherwise it opens its target activity with the fixed number 3 and a decoded
 * label as extras.
 */
package com.caldetec.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class ShortcutThreeClickListener implements View.OnClickListener {
    private final HomePage homePage;

    ShortcutThreeClickListener(HomePage page) {
        this.homePage = page;
    }

    @Override
    public final void onClick(android.view.View v) {
        // The return after starting login stops the shortcut's own screen from opening as well.
        if (!Preferences.hasAccount(homePage.context)) {
            ToastUtil.showToast(homePage.context, StringDecoder.decode(""));
            Context ctx = homePage.context;
            Class<?> loginClass;
            try {
                loginClass = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(homePage.context, loginClass);
            ctx.startActivity(intent);
            return;
        }
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent i = new Intent(homePage.context, targetClass);
        // The value 3 identifies this shortcut; the other two shortcut listeners send 1 and 2 in
        // the same way.
        i.putExtra(StringDecoder.decode(""), 3);
        i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        homePage.context.startActivity(i);
    }
}
