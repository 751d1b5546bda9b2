/*
 * Click handler that passes its AboutCommunityActivity and two strings from StringDecoder to
 * AboutCommunityActivity.openLink each time the bound view is tapped.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class AboutClickListener implements View.OnClickListener {

    private final AboutCommunityActivity activity;

    AboutClickListener(AboutCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutCommunityActivity.openLink(activity, StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
