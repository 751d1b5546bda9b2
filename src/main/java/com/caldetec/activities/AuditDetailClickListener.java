/*
 * Click handler that opens another activity for one audit entry. It looks up the target class by a
 * decoded name and passes a fixed flag of 1, the entry id and its text as intent extras.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class AuditDetailClickListener implements View.OnClickListener {
    private final AuditActivity activity;
    private final int itemId;
    private final String text;

    AuditDetailClickListener(AuditActivity activity, int itemId, String text) {
        this.activity = activity;
        this.itemId = itemId;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(this.activity,
                    Class.forName(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), 1);
            intent.putExtra(StringDecoder.decode(""), this.itemId);
            intent.putExtra(StringDecoder.decode(""), this.text);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException error) {
            // A missing target class is rethrown as an error, so a bad class name makes the click
            // fail loudly.
            throw new NoClassDefFoundError(error.getMessage());
        }
    }
}
