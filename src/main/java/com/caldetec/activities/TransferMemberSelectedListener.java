package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class TransferMemberSelectedListener implements ActionCallback {
    private final GroupTransferActivity activity;
    private final TransferMember member;

    TransferMemberSelectedListener(GroupTransferActivity activity, TransferMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onConfirm() {
        activity.submitTransfer(member);
    }
}
