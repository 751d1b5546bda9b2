/*
 * Confirmation callback bound to one chosen member; onConfirm asks GroupTransferActivity to
 * requestTransfer that member.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class TransferMemberSelectedListener implements ActionCallback {
    private final GroupTransferActivity activity;
    private final MemberItem member;

    TransferMemberSelectedListener(GroupTransferActivity activity, MemberItem member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onConfirm() {
        activity.requestTransfer(member);
    }
}
