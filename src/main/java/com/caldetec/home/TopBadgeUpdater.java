/*
 * Runnable that HomePage.parseResponse posts to the main thread to update the top badge from the
 * user count, hiding it when the count is zero or less.
 */
package com.caldetec.home;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class TopBadgeUpdater implements Runnable {
    private final HomePage homePage;
    private final int count;

    TopBadgeUpdater(HomePage page, int count) {
        this.homePage = page;
        this.count = count;
    }

    @Override
    public final void run() {
        if (this.count <= 0) {
            homePage.topBadge.setVisibility(View.GONE);
            return;
        }
        homePage.topBadge.setVisibility(View.VISIBLE);
        // Counts above 99 show a fixed decoded label, while 99 itself still shows its digits.
        homePage.topBadge.setText(this.count > 99 ? StringDecoder.decode("bG1t") : String.valueOf(this.count));
    }
}
