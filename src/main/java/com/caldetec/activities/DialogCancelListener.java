package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

/**
 * 弹窗取消按钮：关闭弹窗
 */
final class DialogCancelListener implements View.OnClickListener {
    private final UserProfileActivity activity;
    private final Dialog dialog;

    DialogCancelListener(UserProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
