/*
 * Click handler on the main screen that starts another activity, resolving its class with
 * Class.forName on a decoded name.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class MainOpenActivityListener implements View.OnClickListener {
    private final MainActivity activity;

    MainOpenActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity self = activity;
        try {
            self.startActivity(
                    new Intent(activity, Class.forName(StringDecoder.decode("")))
            );
        } catch (ClassNotFoundException e) {
            // If the class cannot be found, the exception becomes NoClassDefFoundError and
            // propagates out of the click.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
