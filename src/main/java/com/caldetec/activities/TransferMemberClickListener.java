package com.caldetec.activities;

import android.view.View;

final class TransferMemberClickListener implements View.OnClickListener {
    private final TransferMemberAdapter adapter;
    private final TransferMember item;

    TransferMemberClickListener(TransferMemberAdapter adapter, TransferMember item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TransferMemberAdapter.getActivity(adapter).chooseMember(item);
    }
}
