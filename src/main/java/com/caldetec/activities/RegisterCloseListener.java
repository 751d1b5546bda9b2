/*
 * Click handler that closes the registration screen by finishing its RegisterActivity, with no
 * other cleanup.
 */
package com.caldetec.activities;

import android.view.View;

final class RegisterCloseListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
