/*
 * Fills the activity's productItems from a successful reply on the handler thread, then refreshes
 * gridAdapter and the empty state, mirroring PersonalShopListSuccess for orders.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class PersonalShopLoadSuccess implements Runnable {

    private final PersonalShopCallback owner;

    private final String body;

    PersonalShopLoadSuccess(PersonalShopCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        // Hidden before parsing, so the progress bar goes away on success, server error and parse
        // error alike.
        PersonalShopCallback.getActivity(owner).progressBar.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(body);
            // getInt throws if the code key is missing, sending a malformed reply to the catch.
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // Cleared before copying, so each successful reply replaces the products instead
                // of adding to them.
                PersonalShopCallback.getActivity(owner).productItems.clear();
                JSONArray data = json.getJSONArray(StringDecoder.decode(""));
                for (int index = 0; index < data.length(); index++) {
                    PersonalShopCallback.getActivity(owner).productItems.add(data.getJSONObject(index));
                }
                // productsLoaded marks a finished load; PersonalShopUpdateSuccess sets it false
                // before calling loadProducts.
                PersonalShopCallback.getActivity(owner).productsLoaded = true;
                PersonalShopCallback.getActivity(owner).gridAdapter.notifyDataSetChanged();
                PersonalShopCallback.getActivity(owner).refreshEmptyState();
            } else {
                ToastUtil.showToast(PersonalShopCallback.getActivity(owner),
                        json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(
                    PersonalShopCallback.getActivity(owner),
                    StringDecoder.decode(""));
        }
    }
}
