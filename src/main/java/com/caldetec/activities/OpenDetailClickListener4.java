/*
 * On click, looks up a target activity class by a decoded name at runtime and starts it with the
 * section's sectionId and title as intent extras.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/** 点击后以 sectionId 和 title 打开另一个页面。 */
final class OpenDetailClickListener4 implements View.OnClickListener {

    private final SectionDetailActivity activity;

    OpenDetailClickListener4(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Class clz = Class.forName(StringDecoder.decode(""));
            Intent intent = new Intent(activity, clz);
            intent.putExtra(StringDecoder.decode(""), activity.sectionId);
            intent.putExtra(StringDecoder.decode(""), activity.title);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, which is unchecked, so the
            // failure propagates instead of being ignored.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
