/*
 * Applies a fetched blacklist page on the handler. Loading ends and the footer hides first. On
 * code 200 the users array is appended to the activity's items, hasMore is updated, the page
 * counter advances and the adapter is notified. The empty view is refreshed in every case.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class BlacklistLoadRunnable implements Runnable {
    private final BlacklistLoadCallback parent;
    private final String json;

    BlacklistLoadRunnable(BlacklistLoadCallback parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public final void run() {
        BlacklistActivity.finishLoading(BlacklistLoadCallback.getActivity(parent));
        BlacklistLoadCallback.getActivity(parent).loadingFooter.setVisibility(View.GONE);
        try {
            JSONObject body = new JSONObject(json);
            if (body.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = body.getJSONObject(StringDecoder.decode(""));
                JSONArray users = data.getJSONArray(StringDecoder.decode(""));
                // A missing flag counts as false, which stops further scroll-triggered loads.
                BlacklistLoadCallback.getActivity(parent).hasMore = data.optBoolean(StringDecoder.decode(""), false);
                for (int i = 0; i < users.length(); i++) {
                    BlacklistLoadCallback.getActivity(parent).items.add(users.getJSONObject(i));
                }
                // The page advances only after a 200 reply, so a non-200 reply leaves the same
                // page to be requested again.
                BlacklistLoadCallback.getActivity(parent).page++;
                BlacklistLoadCallback.getActivity(parent).adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
        BlacklistActivity.updateEmptyView(BlacklistLoadCallback.getActivity(parent));
    }
}
