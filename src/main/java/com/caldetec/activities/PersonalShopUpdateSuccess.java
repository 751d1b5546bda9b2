/*
 * Handles an update reply on the handler thread; on code 200 it shows a toast, then invalidates
 * both loaded flags and reloads products.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class PersonalShopUpdateSuccess implements Runnable {

    private final PersonalShopUpdateCallback owner;

    private final String body;

    PersonalShopUpdateSuccess(PersonalShopUpdateCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(
                        PersonalShopUpdateCallback.getActivity(owner),
                        StringDecoder.decode(""));
                // Cleared before loadProducts, so the flag stays false until
                // PersonalShopLoadSuccess sets it again.
                PersonalShopUpdateCallback.getActivity(owner).productsLoaded = false;
                PersonalShopUpdateCallback.getActivity(owner).loadProducts();
                // Orders are not reloaded here; only ordersLoaded is reset to false.
                PersonalShopUpdateCallback.getActivity(owner).ordersLoaded = false;
            } else {
                // Non-200 codes show the reply's message field or a decoded default, with nothing
                // reloaded.
                ToastUtil.showToast(
                        PersonalShopUpdateCallback.getActivity(owner),
                        json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            // A non-JSON body or a missing code key lands here.
            ToastUtil.showToast(
                    PersonalShopUpdateCallback.getActivity(owner),
                    StringDecoder.decode(""));
        }
    }
}
