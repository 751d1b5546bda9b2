/*
 * Click handler that resolves an activity class by a name from StringDecoder and starts it from
 * the add-friend screen, with no extras.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class AddFriendOpenListener implements View.OnClickListener {
    private final AddFriendActivity activity;

    AddFriendOpenListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class clazz;
        try {
            clazz = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so the click crashes instead of doing
            // nothing.
            throw new NoClassDefFoundError(e.getMessage());
        }
        this.activity.startActivity(new Intent(this.activity, clazz));
    }
}
