/*
 * Starts an activity resolved by class name from MyPostsActivity, passing the integer page fixed
 * at construction as an extra; unlike OpenPositivePageClickListener it sends any value, including
 * zero or negatives. A failed lookup is rethrown as NoClassDefFoundError.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenPageClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final int page;

    OpenPageClickListener(MyPostsActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        try {
            intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        intent.putExtra(StringDecoder.decode(""), page);
        activity.startActivity(intent);
    }
}
