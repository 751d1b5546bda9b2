/*
 * On click, loads a class by decoded name and starts it as an activity from the host fragment's
 * context, with no account check and no extras.
 */
package com.caldetec.home;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchClickListenerI implements View.OnClickListener {
    private final HomeFragment host;

    LaunchClickListenerI(HomeFragment host) { this.host = host; }

    @Override
    public final void onClick(View v) {
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        host.context.startActivity(new Intent(host.context, target));
    }
}
