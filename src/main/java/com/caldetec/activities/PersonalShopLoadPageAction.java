/*
 * ActionCallback that, when onConfirm is called, invokes submitAction on the activity with the
 * page captured at construction and two decoded strings, so the request waits for that call.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ActionCallback;

final class PersonalShopLoadPageAction implements ActionCallback {

    private final PersonalShopActivity activity;

    private final int page;

    PersonalShopLoadPageAction(PersonalShopActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onConfirm() {
        PersonalShopLoadPageAction.this.activity.submitAction(
                PersonalShopLoadPageAction.this.page,
                StringDecoder.decode(""),
                StringDecoder.decode(""));
    }
}
