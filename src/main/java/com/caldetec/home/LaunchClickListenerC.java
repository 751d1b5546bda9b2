/*
 * On click, loads an activity class by decoded name and starts it from the host view's context.
 * The intent carries a decoded string extra, and no account check happens here.
 */
package com.caldetec.home;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchClickListenerC implements View.OnClickListener {
    private final HomeView host;

    LaunchClickListenerC(HomeView host) { this.host = host; }

    @Override
    public final void onClick(View v) {
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError and crashes the click.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(host.context, target);
        intent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        host.context.startActivity(intent);
    }
}
