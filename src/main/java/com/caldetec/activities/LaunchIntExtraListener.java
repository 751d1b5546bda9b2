/*
 * Starts another activity on click with an explicit Intent whose class is found from a decoded
 * name and which carries the stored int under a decoded key.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchIntExtraListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    private final int value;

    LaunchIntExtraListener(PostDetailActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        PostDetailActivity activity = this.activity;
        try {
            Intent intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), this.value);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
