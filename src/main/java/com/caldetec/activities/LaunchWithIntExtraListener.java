/*
 * Launches the screen named by a decoded class name each time the view is clicked, attaching
 * extraValue as an int extra under a decoded key.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchWithIntExtraListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    private final int extraValue;

    LaunchWithIntExtraListener(PostDetailActivity activity, int extraValue) {
        this.activity = activity;
        this.extraValue = extraValue;
    }

    @Override
    public final void onClick(View view) {
        PostDetailActivity activity = this.activity;
        // Class.forName throws a checked exception that onClick cannot declare, so it is wrapped
        // in NoClassDefFoundError with the same message.
        try {
            Intent intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), this.extraValue);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
