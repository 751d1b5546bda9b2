/*
 * Applies one page of the profile feed to UserProfileActivity on its main handler. The loading
 * state and footer are cleared first. The reply is then checked and the paging token stored.
 * Either the list is cleared into an empty state, or the page's items are appended and the footers
 * and empty view updated. Any exception stops the update where it happened and is swallowed.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

final class FeedPageUpdater implements Runnable {

    private final ProfileFeedCallback owner;
    private final String json;

    FeedPageUpdater(ProfileFeedCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        // Done before parsing, so a rejected or malformed reply still ends the loading indicator.
        UserProfileActivity.resetLoading(owner.getActivity(owner));
        owner.getActivity(owner).loadingFooter.setVisibility(View.GONE);

        try {
            JSONObject root = new JSONObject(json);
            int code = root.getInt(StringDecoder.decode(""));
            if (code != 200)
                return;

            JSONObject data = root.getJSONObject(StringDecoder.decode(""));

            // A missing key and a JSON null both give null; otherwise the string value is used.
            String nextCursor = data.isNull(StringDecoder.decode(""))
                    ? null
                    : data.optString(StringDecoder.decode(""), null);

            // Stored before the branch below, so it is kept whichever path follows.
            owner.getActivity(owner).token = nextCursor;

            // empty / special state
            if (nextCursor != null) {
                owner.getActivity(owner).hasMore = false;
                owner.getActivity(owner).items.clear();
                owner.getActivity(owner).adapter.notifyDataSetChanged();

                if (owner.getActivity(owner).endFooter != null) {
                    owner.getActivity(owner).endFooter.setVisibility(View.GONE);
                }
                if (owner.getActivity(owner).emptyView != null) {
                    owner.getActivity(owner).emptyView.setVisibility(View.VISIBLE);
                }
                if (owner.getActivity(owner).emptyText != null) {
                    owner.getActivity(owner).emptyText.setVisibility(View.VISIBLE);
                    owner.getActivity(owner).emptyText.setText(
                            StringDecoder.decode(StringDecoder.decode("").equals(nextCursor)
                                    ? ""
                                    : "")
                    );
                }
                return;
            }

            if (owner.getActivity(owner).emptyText != null) {
                owner.getActivity(owner).emptyText.setVisibility(View.GONE);
            }

            // items
            JSONArray arr = data.getJSONArray(StringDecoder.decode(""));
            // hasMore defaults to false when the flag is absent, which ends paging.
            owner.getActivity(owner).hasMore = data.optBoolean(StringDecoder.decode(""), false);

            // Items are appended, not replaced, so pages build up. Three existing items plus a
            // page of two leaves five, and page goes up by one.
            for (int i = 0; i < arr.length(); i++) {
                owner.getActivity(owner).items.add(arr.getJSONObject(i));
            }

            owner.getActivity(owner).page++;
            owner.getActivity(owner).adapter.notifyDataSetChanged();

            if (owner.getActivity(owner).items.isEmpty()) {
                if (owner.getActivity(owner).emptyView != null) {
                    owner.getActivity(owner).emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (owner.getActivity(owner).emptyView != null) {
                    owner.getActivity(owner).emptyView.setVisibility(View.GONE);
                }
            }

            // The end footer is shown once hasMore is false. A failure earlier in run leaves
            // completed steps, such as the stored token, in place.
            if (!owner.getActivity(owner).hasMore && owner.getActivity(owner).endFooter != null) {
                owner.getActivity(owner).endFooter.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // silent
        }
    }
}
