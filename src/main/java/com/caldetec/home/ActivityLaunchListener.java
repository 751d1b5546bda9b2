/*
 * Click handler that opens an activity when its position is above zero, putting the position into
 * the intent as an extra. The target class name and the extra key both come from StringDecoder,
 * and the page's context both builds and starts the intent.
 */
package com.caldetec.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ActivityLaunchListener implements View.OnClickListener {
    private final HomeFragment2 page;
    private final int position;

    ActivityLaunchListener(HomeFragment2 page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Zero or negative positions return at once, so no activity starts for them.
        if (position <= 0) return;
        Context ctx = page.context;
        Class cls;
        try {
            cls = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is rethrown as an unchecked error, so the click crashes
            // instead of failing silently.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(ctx, cls);
        intent.putExtra(StringDecoder.decode(""), position);
        page.context.startActivity(intent);
    }
}
