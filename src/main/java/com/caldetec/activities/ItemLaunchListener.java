/*
 * Click handler for a notification avatar that opens a screen with the id it was given. Ids of
 * zero or below do nothing. Otherwise it loads the target class by a decoded name and starts it
 * with the id under a decoded extra key, using the adapter only to reach the owning activity.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ItemLaunchListener implements View.OnClickListener {

    private final NotificationAdapter adapter;
    private final int targetId;

    ItemLaunchListener(NotificationAdapter adapter, int i) {
        this.adapter = adapter;
        this.targetId = i;
    }

    @Override
    public final void onClick(View view) {
        if (targetId <= 0) {
            return;
        }
        SystemNotifyActivity activity = NotificationAdapter.getActivity(adapter);
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // An unresolvable class name is rethrown as an Error, so the click fails loudly
            // instead of being ignored.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), targetId);
        NotificationAdapter.getActivity(adapter).startActivity(intent);
    }
}
