/*
 * Opens another activity, found by a decoded class name, and passes this listener's index as an
 * int extra under a decoded key.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchActivityListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final int index;

    LaunchActivityListener(SectionDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Zero or negative indexes do nothing, so only positive ones open the screen.
        if (this.index <= 0) {
            return;
        }
        SectionDetailActivity activity = this.activity;
        Class<?> clz;
        try {
            // The target class is resolved at run time; a missing class is rethrown as
            // NoClassDefFoundError, an Error the click handler does not catch.
            clz = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, clz);
        intent.putExtra(StringDecoder.decode(""), this.index);
        this.activity.startActivity(intent);
    }
}
