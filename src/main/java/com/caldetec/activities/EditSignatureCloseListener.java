/*
 * Finishes the signature editor when its close view is clicked; nothing typed is stored by this
 * listener.
 */
package com.caldetec.activities;

import android.view.View;

final class EditSignatureCloseListener implements View.OnClickListener {
    private final EditSignatureActivity activity;

    EditSignatureCloseListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
