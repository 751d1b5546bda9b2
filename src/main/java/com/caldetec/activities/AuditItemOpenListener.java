/*
 * On click, opens another activity for one audit item: the target class is resolved by name each
 * time the row is clicked, and the item id is sent as an Intent extra.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class AuditItemOpenListener implements View.OnClickListener {
    private final AuditListAdapter adapter;
    private final int itemId;

    AuditItemOpenListener(AuditListAdapter adapter, int itemId) {
        this.adapter = adapter;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View v) {
        AuditActivity activity = AuditListAdapter.getActivity(adapter);
        Class targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so the click fails loudly instead of doing
            // nothing.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), itemId);
        AuditListAdapter.getActivity(adapter).startActivity(intent);
    }
}
