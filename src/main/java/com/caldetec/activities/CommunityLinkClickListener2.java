/*
 * Click handler that asks the about-community activity to open a URL, which StringDecoder produces
 * anew on every click.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class CommunityLinkClickListener2 implements View.OnClickListener {
    private final AboutCommunityActivity activity;

    CommunityLinkClickListener2(AboutCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl(StringDecoder.decode(""));
    }
}
