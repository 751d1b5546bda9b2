/*
 * Click handler for one row of an account list: it keeps the row position given at construction
 * and passes it, with the adapter's activity, to AccountManagerActivity.selectItem.
 */
package com.caldetec.activities;

import android.view.View;

final class AccountManagerItemListener implements View.OnClickListener {
    private final AccountListAdapter host;
    private final int position;

    AccountManagerItemListener(AccountListAdapter adapter, int index) {
        host = adapter;
        position = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AccountManagerActivity.selectItem(AccountListAdapter.getActivity(host), position);
    }
}
