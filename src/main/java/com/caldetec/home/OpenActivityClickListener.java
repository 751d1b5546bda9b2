/*
 * Opens an activity on click: resolves a decoded class name at runtime, builds an explicit Intent
 * for it with one decoded string extra, and starts it from the fragment's context.
 */
package com.caldetec.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenActivityClickListener implements View.OnClickListener {
    private final HomeFragment2 owner;

    OpenActivityClickListener(HomeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Context context = owner.context;
        Class<?> targetClass;
        try {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, which propagates
            // out of onClick.
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        Intent intent = new Intent(context, targetClass);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        owner.context.startActivity(intent);
    }
}
