/*
 * Handler task for a failed product load: it hides the activity's progress bar, since no success
 * path will, and shows a decoded error toast; productItems is left as it was.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class PersonalShopLoadFailure implements Runnable {

    private final PersonalShopCallback owner;

    PersonalShopLoadFailure(PersonalShopCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PersonalShopCallback.getActivity(owner).progressBar.setVisibility(View.GONE);
        ToastUtil.showToast(PersonalShopCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
