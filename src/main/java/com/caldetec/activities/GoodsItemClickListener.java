/*
 * Click handler for one row of PersonalShopGoodsAdapter: it carries that row's JSON item and hands
 * it to the adapter's activity through onGoodsClicked.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONObject;

final class GoodsItemClickListener implements View.OnClickListener {

    private final PersonalShopGoodsAdapter adapter;

    private final JSONObject item;

    GoodsItemClickListener(PersonalShopGoodsAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        PersonalShopGoodsAdapter.getActivity(GoodsItemClickListener.this.adapter).onGoodsClicked(item);
    }
}
