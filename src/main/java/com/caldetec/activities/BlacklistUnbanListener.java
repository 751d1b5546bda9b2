/*
 * Click listener for a row's unban action; it passes the stored user id, held in the field named
 * position, to BlacklistActivity.unblockUser.
 */
package com.caldetec.activities;

import android.view.View;

final class BlacklistUnbanListener implements View.OnClickListener {
    private final BlacklistAdapter adapter;
    private final int position;

    BlacklistUnbanListener(BlacklistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BlacklistActivity.unblockUser(BlacklistAdapter.getActivity(adapter), position);
    }
}
