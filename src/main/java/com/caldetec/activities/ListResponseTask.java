/*
 * Appends one page of JSON items to SectionDetailActivity.sectionItems, advances the page counter,
 * then renders and runs any queued refresh.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class ListResponseTask implements Runnable {
    private final ListCallback outer;
    private final String response;

    ListResponseTask(ListCallback outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() {
        // Stale replies, whose callback is no longer the activity's listCallback, leave the list
        // untouched.
        if (ListCallback.getActivity(this.outer).listCallback != this.outer) return;
        SectionDetailActivity.clearLoading(ListCallback.getActivity(this.outer));
        // markNoMoreData runs before parsing, and hasMore is set again below only when the status
        // is 200.
        SectionDetailActivity.markNoMoreData(ListCallback.getActivity(this.outer));
        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt(StringDecoder.decode("")) == 200) {
                JSONArray list = root.getJSONArray(StringDecoder.decode(""));
                int i = 0;
                while (i < list.length()) {
                    ListCallback.getActivity(this.outer).sectionItems.add(list.getJSONObject(i));
                    i++;
                }
                ListCallback.getActivity(this.outer).page++;
                // Exactly 10 items means more may follow: 10 gives true and 7 gives false, so a
                // last page of exactly 10 leads to one more request that returns fewer.
                ListCallback.getActivity(this.outer).hasMore = list.length() == 10;
            }
        } catch (Exception e) {
        }
        SectionDetailActivity.renderItems(ListCallback.getActivity(this.outer));
        if (ListCallback.getActivity(this.outer).pendingRefresh != null) {
            Runnable action = ListCallback.getActivity(this.outer).pendingRefresh;
            SectionDetailActivity.clearPendingRefresh(ListCallback.getActivity(this.outer));
            action.run();
        }
    }
}
