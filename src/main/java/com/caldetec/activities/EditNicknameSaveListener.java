/*
 * Forwards a click to EditNicknameActivity.submit for the held activity. The listener keeps no
 * state of its own.
 */
package com.caldetec.activities;

import android.view.View;

final class EditNicknameSaveListener implements View.OnClickListener {

    private final EditNicknameActivity activity;

    EditNicknameSaveListener(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditNicknameActivity.submit(activity);
    }
}
