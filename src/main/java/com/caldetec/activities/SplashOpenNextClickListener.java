/*
 * Opens another screen on click and passes unusedText and unusedFlag as extras, but only when
 * unusedText is non-empty; otherwise the click does nothing.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class SplashOpenNextClickListener implements View.OnClickListener {
    private final SplashActivity activity;

    SplashOpenNextClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null string and an empty string both leave the click without effect, and this check
        // comes before the class lookup.
        if (activity.unusedText != null && !activity.unusedText.isEmpty()) {
            // Target activity class is looked up by its encoded name.
            Class<?> target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(activity, target);
            // Both values are read at click time, so later changes to the activity's fields are
            // picked up.
            intent.putExtra(StringDecoder.decode(""), activity.unusedText);
            intent.putExtra(StringDecoder.decode(""), activity.unusedFlag);
            activity.startActivity(intent);
        }
    }
}
