/*
 * Row click handler that passes its stored MemberItem to the activity's showTransferDialog,
 * reaching the activity through the adapter's static accessor.
 */
package com.caldetec.activities;

import android.view.View;

final class TransferMemberClickListener implements View.OnClickListener {
    private final TransferMemberAdapter adapter;
    private final MemberItem item;

    TransferMemberClickListener(TransferMemberAdapter adapter, MemberItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TransferMemberAdapter.getActivity(adapter).showTransferDialog(item);
    }
}
