/*
 * Closes the HomePage popup if one exists, then shows a toast with a decoded message.
 */
package com.caldetec.home;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class DismissClickListener implements android.view.View.OnClickListener {
    private final HomePage owner;

    DismissClickListener(HomePage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The null check lets the toast still appear when no popup was ever created.
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
        ToastUtil.showToast(owner.context, StringDecoder.decode(""));
    }
}
