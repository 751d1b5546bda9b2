/*
 * Opens an activity for one item on click: it resolves a decoded class name at runtime and passes
 * the item's position, title and value as three extras under decoded keys. The three values are
 * fixed when the listener is built, so each item needs its own instance.
 */
package com.caldetec.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class StartActivityClickListener
        implements View.OnClickListener {
    private final HomeView owner;
    private final int position;
    private final String title;
    private final String value;

    StartActivityClickListener(final HomeView owner,
                               final int position,
                               final String title,
                               final String value) {
        this.owner = owner;
        this.position = position;
        this.title = title;
        this.value = value;
    }

    @Override
    public final void onClick(final View v) {
        Context context = owner.context;
        Class<?> targetClass;
        try {
            // A failed class lookup is rethrown as NoClassDefFoundError and propagates out of
            // onClick rather than being swallowed.
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(StringDecoder.decode(""), position);
        intent.putExtra(StringDecoder.decode(""), title);
        intent.putExtra(StringDecoder.decode(""), value);
        // Started from the HomeView's context, the same one the Intent was built with.
        owner.context.startActivity(intent);
    }
}
