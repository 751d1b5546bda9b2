/*
 * When dialogUrl is non-null and non-empty, starts an intent built from a decoded action and that
 * parsed URI. Any exception from starting it is swallowed, so a failed launch leaves the dialog as
 * it was.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/**
 * 官网提示框的按钮：交给系统打开服务器下发的地址。
 */
final class SplashSiteClickListener implements View.OnClickListener {
    private final SplashActivity activity;

    SplashSiteClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialogUrl != null && !activity.dialogUrl.isEmpty()) {
            try {
                activity.startActivity(new Intent(StringDecoder.decode(""), Uri.parse(activity.dialogUrl)));
            } catch (Exception ignored) {
            }
        }
    }
}
