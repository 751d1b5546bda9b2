/*
 * Opens a screen for one post: the target activity class is resolved by name, the post's id string
 * is added as an intent extra, and the intent is started from MyPostsActivity.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenDetailClickListener3 implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final String id;

    OpenDetailClickListener3(MyPostsActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        try {
            intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
        } catch (ClassNotFoundException e) {
            // A missing class ends the click with NoClassDefFoundError and nothing is started.
            throw new NoClassDefFoundError(e.getMessage());
        }
        intent.putExtra(StringDecoder.decode(""), id);
        activity.startActivity(intent);
    }
}
