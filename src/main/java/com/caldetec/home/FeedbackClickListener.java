/*
 * Click handler that HomePage attaches to its refresh button: a tap only shows a toast with a
 * decoded message and starts no reload.
 */
package com.caldetec.home;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FeedbackClickListener implements View.OnClickListener {
    private final HomePage homePage;

    FeedbackClickListener(HomePage page) {
        this.homePage = page;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToast(homePage.context, StringDecoder.decode(""));
    }
}
