/*
 * Click handler bound to an order row's status view by PersonalShopOrderAdapter; it passes that
 * row's JSON item to the adapter's activity through onOrderActionClicked.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONObject;

final class OrderItemClickListener implements View.OnClickListener {

    private final PersonalShopOrderAdapter adapter;

    private final JSONObject item;

    OrderItemClickListener(PersonalShopOrderAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        PersonalShopOrderAdapter.getActivity(OrderItemClickListener.this.adapter).onOrderActionClicked(item);
    }
}
