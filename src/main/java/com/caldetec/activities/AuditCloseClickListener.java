/*
 * Click handler that finishes its AuditActivity, the same action AuditBackClickListener performs.
 */
package com.caldetec.activities;

import android.view.View;

final class AuditCloseClickListener implements View.OnClickListener {
    private final AuditActivity activity;

    AuditCloseClickListener(AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
