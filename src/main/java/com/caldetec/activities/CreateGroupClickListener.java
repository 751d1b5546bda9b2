/*
 * Click handler that calls hideSheet on its CreateGroupActivity each time the bound view is
 * tapped.
 */
package com.caldetec.activities;

import android.view.View;

final class CreateGroupClickListener implements View.OnClickListener {

    private final CreateGroupActivity owner;

    CreateGroupClickListener(CreateGroupActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.hideSheet();
    }
}
