/*
 * Finishes the nickname screen on click; nothing typed is saved here.
 */
package com.caldetec.activities;

import android.view.View;

final class EditNicknameCloseListener implements View.OnClickListener {

    private final EditNicknameActivity activity;

    EditNicknameCloseListener(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
