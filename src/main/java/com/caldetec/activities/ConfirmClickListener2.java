/*
 * Click handler that starts group submission by passing its create-group-info activity to the
 * static submitGroup method on each click.
 */
package com.caldetec.activities;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
    private final CreateGroupInfoActivity activity;

    ConfirmClickListener2(CreateGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateGroupInfoActivity.submitGroup(activity);
    }
}
