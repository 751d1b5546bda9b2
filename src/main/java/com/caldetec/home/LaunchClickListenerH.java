/*
 * When clicked, starts one of two activities depending on whether Preferences.hasAccount is true
 * for the host fragment's context. Both classes are found by decoded name at tap time and launched
 * with plain intents.
 */
package com.caldetec.home;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

final class LaunchClickListenerH implements View.OnClickListener {
    private final HomeFragment host;

    LaunchClickListenerH(HomeFragment host) { this.host = host; }

    @Override
    public final void onClick(View v) {
        if (!Preferences.hasAccount(host.context)) {
            Class<?> target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // NoClassDefFoundError is unchecked, so an unresolvable class name crashes the tap
                // instead of being swallowed.
                throw new NoClassDefFoundError(e.getMessage());
            }
            host.context.startActivity(new Intent(host.context, target));
            // This return ensures a single launch per click.
            return;
        }
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        host.context.startActivity(new Intent(host.context, target));
    }
}
