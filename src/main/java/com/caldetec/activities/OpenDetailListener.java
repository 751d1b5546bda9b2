/*
 * Opens an activity found by a decoded class name and passes tabId under a decoded extra key.
 * Unlike LaunchActivityListener, it starts the screen for any tabId, including zero or negative
 * ones.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenDetailListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final int tabId;

    OpenDetailListener(SectionDetailActivity activity, int tabId) {
        this.activity = activity;
        this.tabId = tabId;
    }

    @Override
    public final void onClick(View v) {
        SectionDetailActivity activity = this.activity;
        Class<?> clz;
        try {
            // A missing class surfaces from the click as NoClassDefFoundError.
            clz = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, clz);
        intent.putExtra(StringDecoder.decode(""), this.tabId);
        this.activity.startActivity(intent);
    }
}
