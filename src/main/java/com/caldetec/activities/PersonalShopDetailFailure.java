/*
 * Handler task for a failed detail request: it shows a decoded toast on the activity and changes
 * nothing else.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class PersonalShopDetailFailure implements Runnable {

    private final PersonalShopDetailCallback owner;

    PersonalShopDetailFailure(PersonalShopDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(PersonalShopDetailCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
