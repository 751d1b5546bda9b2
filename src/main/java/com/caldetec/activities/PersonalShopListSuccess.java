/*
 * Fills the activity's orderItems from a successful list reply on the handler thread, then
 * refreshes the list adapter and the empty state.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class PersonalShopListSuccess implements Runnable {

    private final PersonalShopListCallback owner;

    private final String body;

    PersonalShopListSuccess(PersonalShopListCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        // The progress bar is hidden before parsing, so it goes away on every outcome, including
        // errors.
        PersonalShopListCallback.getActivity(owner).progressBar.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // Clearing first makes the reply replace the list rather than append to it.
                PersonalShopListCallback.getActivity(owner).orderItems.clear();
                JSONArray data = json.getJSONArray(StringDecoder.decode(""));
                for (int index = 0; index < data.length(); index++) {
                    PersonalShopListCallback.getActivity(owner).orderItems.add(data.getJSONObject(index));
                }
                // ordersLoaded is set only after the whole array is copied;
                // PersonalShopUpdateSuccess resets it to false.
                PersonalShopListCallback.getActivity(owner).ordersLoaded = true;
                // notifyDataSetChanged must follow the copy because the adapter reads orderItems
                // directly.
                PersonalShopListCallback.getActivity(owner).listAdapter.notifyDataSetChanged();
                PersonalShopListCallback.getActivity(owner).refreshEmptyState();
            } else {
                ToastUtil.showToast(PersonalShopListCallback.getActivity(owner),
                        json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(
                    PersonalShopListCallback.getActivity(owner),
                    StringDecoder.decode(""));
        }
    }
}
