/*
 * Opens another screen from SectionDetailActivity when a view is clicked, passing the clicked
 * item's position as an extra. The target class is resolved by name on each click, so a bad name
 * only fails when the user taps.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class SectionDetailOpenListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final int position;

    SectionDetailOpenListener(SectionDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Target activity class is looked up by its encoded name.
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so the click crashes instead of being
            // silently ignored.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        // The position is fixed when the listener is built, so each item needs its own listener
        // instance.
        intent.putExtra(StringDecoder.decode(""), position);
        activity.startActivity(intent);
    }
}
