/*
 * Runnable that HomePage.parseResponse posts to the main thread to update the bottom badge, hiding
 * it when the summed count is zero or less.
 */
package com.caldetec.home;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class BottomBadgeUpdater implements Runnable {
    private final HomePage homePage;
    private final int count;

    BottomBadgeUpdater(HomePage page, int count) {
        this.homePage = page;
        this.count = count;
    }

    @Override
    public final void run() {
        if (this.count <= 0) {
            homePage.bottomBadge.setVisibility(View.GONE);
            return;
        }
        homePage.bottomBadge.setVisibility(View.VISIBLE);
        // Counts above 99 show a fixed decoded label, and 99 or less shows the digits, so 150
        // gives the label and 7 gives "7".
        homePage.bottomBadge.setText(this.count > 99 ? StringDecoder.decode("bG1t") : String.valueOf(this.count));
    }
}
