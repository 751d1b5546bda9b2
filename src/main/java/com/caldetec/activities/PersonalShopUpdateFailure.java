/*
 * Handler task for a failed update request; it shows a decoded toast and leaves the loaded flags
 * and lists untouched.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class PersonalShopUpdateFailure implements Runnable {

    private final PersonalShopUpdateCallback owner;

    PersonalShopUpdateFailure(PersonalShopUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(
                PersonalShopUpdateCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
