/*
 * Click handler that closes the account manager screen by finishing the activity it was given; it
 * keeps no other state.
 */
package com.caldetec.activities;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
final class AccountManagerCloseListener implements View.OnClickListener {

    private final AccountManagerActivity activity;

    AccountManagerCloseListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
