/*
 * Closes the HomePage popup when present, then starts an activity whose class is resolved by
 * reflection from a decoded name. No account check is made.
 */
package com.caldetec.home;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class DismissNavigateClickListener implements android.view.View.OnClickListener {
    private final HomePage owner;

    DismissNavigateClickListener(HomePage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing target class is rethrown as NoClassDefFoundError, and by then the popup
            // has already been dismissed.
            throw new NoClassDefFoundError(e.getMessage());
        }
        owner.context.startActivity(new Intent(owner.context, target));
    }
}
