/*
 * Click handler that opens a screen with the id it was given from the post search activity. Ids of
 * zero or below do nothing. Otherwise it loads the target class by a decoded name and starts it
 * with the id under a decoded extra key.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class UserPostLaunchListener implements View.OnClickListener {

    private final UserPostSearchActivity activity;
    private final int targetId;

    UserPostLaunchListener(UserPostSearchActivity userPostSearchActivity, int i) {
        this.activity = userPostSearchActivity;
        this.targetId = i;
    }

    @Override
    public final void onClick(View view) {
        if (targetId <= 0) {
            return;
        }
        UserPostSearchActivity source = this.activity;
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // An unresolvable class name is rethrown as an Error from the click.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(source, targetClass);
        intent.putExtra(StringDecoder.decode(""), targetId);
        activity.startActivity(intent);
    }
}
