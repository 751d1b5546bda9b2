/*
 * Forwards clicks on the save control to the signature editor's static submit routine, passing the
 * owning activity explicitly.
 */
package com.caldetec.activities;

import android.view.View;

final class EditSignatureSaveListener implements View.OnClickListener {
    private final EditSignatureActivity activity;

    EditSignatureSaveListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditSignatureActivity.submitSignature(activity);
    }
}
