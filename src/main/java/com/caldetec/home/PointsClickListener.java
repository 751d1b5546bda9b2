/*
 * Click handler that HomeFragment attaches to its name view. It opens one activity when no account
 * is stored and another when one is, each class resolved by Class.forName from a decoded name.
 */
package com.caldetec.home;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

final class PointsClickListener implements android.view.View.OnClickListener {
    private final HomeFragment owner;

    PointsClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Class<?> target;
        if (!Preferences.hasAccount(owner.context)) {
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // The class lookup runs on every click, and an unknown name is rethrown as
                // NoClassDefFoundError.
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
