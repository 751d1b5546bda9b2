/*
 * Runnable that shows or hides the HomePage middle badge for one fixed count.
 */
package com.caldetec.home;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class BadgeUpdater implements Runnable {
    private final HomePage owner;
    private final int count;

    BadgeUpdater(HomePage owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public final void run() {
        if (count <= 0) {
            owner.middleBadge.setVisibility(View.GONE);
        } else {
            owner.middleBadge.setVisibility(View.VISIBLE);
            // Counts above 99 show a fixed decoded label instead of the number, so 7 shows "7"
            // while 150 shows the label.
            owner.middleBadge.setText(count > 99 ? StringDecoder.decode("bG1t") : String.valueOf(count));
        }
    }
}
