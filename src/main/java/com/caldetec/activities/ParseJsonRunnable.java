/*
 * Applies one page of list data on the handler's thread. It parses the response, appends a row for
 * each array element, adds their number to the shared loaded count, and records startPage in the
 * shared page cell. It then compares the loaded count with the total to show or hide the
 * remaining-count text and the more view.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class ParseJsonRunnable implements Runnable {
    private final TextView emptyView;

    private final JsonLoadCallback callback;

    private final boolean[] flags;

    private final int[] counts;

    private final int[] pages;

    private final int startPage;

    private final LinearLayout footer;

    private final int total;

    private final TextView moreView;

    private final LinearLayout listLayout;

    private final int pageSize;

    private final String response;

    ParseJsonRunnable(JsonLoadCallback callback, boolean[] flags, String response, LinearLayout listLayout, int pageSize, int[] counts, int[] pages, int startPage, LinearLayout footer, int total, TextView emptyView, TextView moreView) {
        this.callback = callback;
        this.flags = flags;
        this.response = response;
        this.listLayout = listLayout;
        this.pageSize = pageSize;
        this.counts = counts;
        this.pages = pages;
        this.startPage = startPage;
        this.footer = footer;
        this.total = total;
        this.emptyView = emptyView;
        this.moreView = moreView;
    }

    @Override
    public final void run() {
        // Cleared before parsing, so the flag is false even when the status is not 200 or parsing
        // throws.
        this.flags[0] = false;
        try {
            JSONObject root = new JSONObject(this.response);
            // Only a status of 200 changes anything; any other value leaves views and counters
            // untouched.
            if (root.getInt(StringDecoder.decode("")) == 200) {
                JSONArray list = root.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < list.length(); i++) {
                    this.listLayout.addView(PostDetailActivity.createItemView(JsonLoadCallback.activityOf(this.callback), list.getJSONObject(i), this.pageSize));
                }
                // Counters are updated only after every row is added, so an exception partway
                // through leaves the added rows in place but keeps the old count.
                this.counts[0] = this.counts[0] + list.length();
                this.pages[0] = this.startPage;
                this.footer.setVisibility(View.VISIBLE);
                int loaded = this.counts[0];
                int total = this.total;
                // For example, with a total of 50 and 20 rows loaded, the text shows 30 between
                // the two decoded pieces; at 50 of 50 it is hidden.
                if (loaded < total) {
                    PostDetailActivity.showText(JsonLoadCallback.activityOf(this.callback), this.emptyView, StringDecoder.decode("")
                            + (total - loaded)
                            + StringDecoder.decode(""), true);
                    this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.emptyView.setVisibility(View.GONE);
                }
                // Shown whenever at least one row has loaded, including when the total has been
                // reached.
                if (this.counts[0] > 0) {
                    PostDetailActivity.showText(JsonLoadCallback.activityOf(this.callback), this.moreView, StringDecoder.decode(""), false);
                    this.moreView.setVisibility(View.VISIBLE);
                    return;
                }
                this.moreView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
