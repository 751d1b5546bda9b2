/*
 * On click, passes the stored position, JSON item and label of one result to
 * SearchActivity.showItemDetail; these arguments are fixed when the listener is built.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

final class ItemDetailTapListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final int position;
    private final JSONObject item;
    private final TextView label;
    ItemDetailTapListener(SearchActivity activity, int position, JSONObject item, TextView label) {
        this.activity = activity; this.position = position;
        this.item = item; this.label = label;
    }
    @Override public final void onClick(View v) {
        SearchActivity.showItemDetail(activity, position, item, label); // 显示项目详情
    }
}
