/*
 * Handler task for a failed order list request: it hides the activity's progress bar so loading no
 * longer shows, then shows a decoded error toast; orderItems stays unchanged.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class PersonalShopListFailure implements Runnable {

    private final PersonalShopListCallback owner;

    PersonalShopListFailure(PersonalShopListCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PersonalShopListCallback.getActivity(owner).progressBar.setVisibility(View.GONE);
        ToastUtil.showToast(PersonalShopListCallback.getActivity(owner),
                StringDecoder.decode(""));
    }
}
