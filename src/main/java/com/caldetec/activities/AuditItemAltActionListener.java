/*
 * Click listener for an audit row's second action button, built like the approve listener: it
 * passes the post id and row position, with the owning AuditActivity, to showRejectDialog.
 */
package com.caldetec.activities;

import android.view.View;

final class AuditItemAltActionListener implements View.OnClickListener {
    private final AuditListAdapter adapter;
    private final int itemId;
    private final int position;

    AuditItemAltActionListener(AuditListAdapter adapter, int itemId, int position) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AuditActivity.showRejectDialog(AuditListAdapter.getActivity(adapter), itemId, position);
    }
}
