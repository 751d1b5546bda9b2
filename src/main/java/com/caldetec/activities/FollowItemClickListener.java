/*
 * Row click handler for the follow list. At click time it looks up a target activity class by a
 * decoded name and starts it from the adapter's context, passing the row's user id as an int
 * extra.
 */
package com.caldetec.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class FollowItemClickListener implements View.OnClickListener {
    private final FollowListAdapter adapter;
    private final int userId;

    FollowItemClickListener(FollowListAdapter adapter, int userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        Context context = adapter.context;
        Class<?> targetClass;
        try {
            // A missing class is rethrown as NoClassDefFoundError, so the click fails with an
            // error instead of doing nothing.
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent i = new Intent(context, targetClass);
        i.putExtra(StringDecoder.decode(""), userId);
        adapter.context.startActivity(i);
    }
}
