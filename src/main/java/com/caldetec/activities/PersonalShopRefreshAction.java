/*
 * ActionCallback that calls loadPage on the activity with the page captured at construction once
 * onConfirm runs.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class PersonalShopRefreshAction implements ActionCallback {

    private final PersonalShopActivity activity;

    private final int page;

    PersonalShopRefreshAction(PersonalShopActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onConfirm() {
        PersonalShopRefreshAction.this.activity
                .loadPage(PersonalShopRefreshAction.this.page);
    }
}
