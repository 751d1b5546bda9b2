/*
 * Confirm callback given to ConfirmClickListener's two-button dialog. onConfirm reaches the
 * activity through that listener's static accessor and starts a class resolved by name, passing
 * position as an int extra.
 */
package com.caldetec.activities;

import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ActionCallback;

final class LaunchAfterConfirmCallback implements ActionCallback {
    private final ConfirmClickListener owner;
    private final int position;

    LaunchAfterConfirmCallback(ConfirmClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        SystemNotifyActivity activity = ConfirmClickListener.getActivity(owner);
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown as an unchecked Error; unlike the
            // link spans, position is not checked for being positive here.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), position);
        ConfirmClickListener.getActivity(owner).startActivity(intent);
    }
}
