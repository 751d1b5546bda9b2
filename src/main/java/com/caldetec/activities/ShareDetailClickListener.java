/*
 * On click, looks up a target activity class by decoded name and starts it with three extras: one
 * fixed decoded value plus the section's sectionId and title.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/** 点击后带上附加参数打开另一个页面。 */
final class ShareDetailClickListener implements View.OnClickListener {

    private final SectionDetailActivity activity;

    ShareDetailClickListener(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Class clz = Class.forName(StringDecoder.decode(""));
            Intent intent = new Intent(activity, clz);
            // This extra is a constant, unlike the other two, which are read from the activity at
            // click time.
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), activity.sectionId);
            intent.putExtra(StringDecoder.decode(""), activity.title);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Rethrown as an unchecked Error so a missing class is not silently swallowed.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
