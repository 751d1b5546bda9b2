/*
 * Opens another screen for a result index. On click it loads a class whose name is decoded at
 * runtime, builds an Intent to it from the SearchActivity, and passes the index under a decoded
 * extra key.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GuardedLaunchClickListener
        implements View.OnClickListener {
    private final SearchActivity activity;
    private final int index;
    GuardedLaunchClickListener(SearchActivity activity,
                               int index) {
        this.activity = activity; this.index = index;
    }
    @Override
    public final void onClick(View v) {
        // An index of zero or below starts nothing.
        if(index <= 0) return; // 前置检查
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch(ClassNotFoundException e) {
            // A missing target class is rethrown as an error instead of being skipped.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), index);
        activity.startActivity(intent);
    }
}
