/*
 * Applies one page of list results on the main thread. A stale response, meaning its callback is
 * no longer the activity's listCallback, is dropped before anything changes. Otherwise the task
 * ends loading. On status 200 it clears the items if this is a refresh, appends every returned
 * object, updates the paging state and notifies the adapter.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class ListLoadResponseTask implements Runnable {
    private final ListLoadCallback owner;
    private final String json;
    private final boolean refresh;

    ListLoadResponseTask(ListLoadCallback owner, String json, boolean refresh) {
        this.owner = owner;
        this.json = json;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (ListLoadCallback.getActivity(owner).listCallback != owner) {
            return;
        }
        // The footer and the loading state are reset before parsing, so they are reset even when
        // parsing fails.
        ListLoadCallback.getActivity(owner).loadingFooter.setVisibility(View.GONE);
        XtgActivity.endLoading(ListLoadCallback.getActivity(owner));
        try {
            JSONObject json1 = new JSONObject(json);
            if (json1.getInt(StringDecoder.decode("")) == 200) {
                JSONArray dataArray = json1.getJSONArray(StringDecoder.decode(""));
                // Items are cleared only after the body has parsed and the array has been found,
                // so a refresh that fails keeps the old list.
                if (refresh) {
                    ListLoadCallback.getActivity(owner).items.clear();
                }
                for (int i = 0; i < dataArray.length(); i++) {
                    ListLoadCallback.getActivity(owner).items.add(dataArray.getJSONObject(i));
                }
                // A page shorter than 10 entries is the last one
                if (dataArray.length() < 10) {
                    XtgActivity.markNoMore(ListLoadCallback.getActivity(owner));
                    ListLoadCallback.getActivity(owner).emptyFooter.setVisibility(View.VISIBLE);
                } else {
                    // A full page of 10 entries moves the page counter on for the next request. A
                    // page of, say, 7 entries takes the branch above instead, and the counter
                    // stays where it is.
                    ListLoadCallback.getActivity(owner).page++;
                    ListLoadCallback.getActivity(owner).emptyFooter.setVisibility(View.GONE);
                }
                ListLoadCallback.getActivity(owner).adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
