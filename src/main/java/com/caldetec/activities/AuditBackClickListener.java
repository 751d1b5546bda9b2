/*
 * Click handler that leaves the audit screen by finishing the AuditActivity it holds.
 */
package com.caldetec.activities;

import android.view.View;

final class AuditBackClickListener implements View.OnClickListener {
    private final AuditActivity activity;

    AuditBackClickListener(AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
