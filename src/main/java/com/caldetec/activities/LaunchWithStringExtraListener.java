/*
 * Each click opens the activity whose class comes from a decoded name, passing extraText as a
 * String extra under a decoded key.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchWithStringExtraListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    private final String extraText;

    LaunchWithStringExtraListener(PostDetailActivity activity, String extraText) {
        this.activity = activity;
        this.extraText = extraText;
    }

    @Override
    public final void onClick(View view) {
        PostDetailActivity activity = this.activity;
        // A lookup failure becomes NoClassDefFoundError carrying the exception's message, which
        // leaves the click as an unchecked Error.
        try {
            Intent intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), this.extraText);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
