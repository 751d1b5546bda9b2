/*
 * Applies a page of audit items on the main thread. Footer cleanup comes first. A response with
 * status 200 then either replaces the shared items list on a refresh or puts an older page in
 * front of it, and updates the activity's page number and the finished flag that
 * AuditScrollListener reads. A status other than 200 or an unparseable response only shows an
 * empty message on a refresh, and loading is reset at the end on every path.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AuditPageSuccessRunnable implements Runnable {
    private final AuditPageCallback callback;
    private final LinearLayout footer;
    private final String json;
    private final boolean refresh;
    private final int page;

    AuditPageSuccessRunnable(AuditPageCallback callback, LinearLayout footer, String json, boolean refresh, int page) {
        this.callback = callback;
        this.footer = footer;
        this.json = json;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public final void run() {
        // The loading footer is removed before parsing, so it goes away even when the response is
        // bad.
        if (this.footer != null) {
            try {
                AuditPageCallback.getActivity(this.callback).listView.removeHeaderView(this.footer);
            } catch (Exception e) {
            }
        }
        if (AuditPageCallback.getActivity(this.callback).footerLayout != null) {
            AuditPageCallback.getActivity(this.callback).footerLayout.setVisibility(View.GONE);
        }
        try {
            JSONObject root = new JSONObject(this.json);
            if (root.getInt(StringDecoder.decode("")) == 200) {
                JSONArray rows = root.getJSONArray(StringDecoder.decode(""));
                // A refresh restarts paging: the items are dropped, the page returns to 1, and
                // further pages may be loaded again.
                if (this.refresh) {
                    AuditPageCallback.getActivity(this.callback).items.clear();
                    AuditPageCallback.getActivity(this.callback).page = 1;
                    AuditPageCallback.getActivity(this.callback).finished = false;
                }
                // An empty array ends paging; a refresh shows the empty message, while a later
                // page adds a no-more header at the top.
                if (rows.length() == 0) {
                    AuditPageCallback.getActivity(this.callback).finished = true;
                    if (this.refresh) {
                        AuditActivity.showEmpty(AuditPageCallback.getActivity(this.callback), StringDecoder.decode(""));
                    } else {
                        AuditActivity.addNoMoreHeader(AuditPageCallback.getActivity(this.callback));
                    }
                } else {
                    if (!this.refresh) {
                        // The page number moves on only after a load that returned rows.
                        AuditPageCallback.getActivity(this.callback).page = this.page;
                    }
                    List<JSONObject> loaded = new ArrayList<JSONObject>();
                    for (int i = 0; i < rows.length(); i++) {
                        loaded.add(rows.getJSONObject(i));
                    }
                    // older pages go in front of the loaded items
                    if (!this.refresh) {
                        AuditPageCallback.getActivity(this.callback).items.addAll(0, loaded);
                    } else {
                        AuditPageCallback.getActivity(this.callback).items.addAll(loaded);
                    }
                    // A page shorter than 10 rows is taken as the last one; for example, 7 rows
                    // sets finished.
                    if (rows.length() < 10) {
                        AuditPageCallback.getActivity(this.callback).finished = true;
                    }
                    AuditPageCallback.getActivity(this.callback).emptyText.setVisibility(View.GONE);
                    AuditPageCallback.getActivity(this.callback).listView.setVisibility(View.VISIBLE);
                    AuditPageCallback.getActivity(this.callback).adapter.notifyDataSetChanged();
                    if (this.refresh) {
                        // Only a refresh jumps to the first row.
                        AuditPageCallback.getActivity(this.callback).listView.setSelection(0);
                    }
                }
            } else if (this.refresh) {
                AuditActivity.showEmpty(AuditPageCallback.getActivity(this.callback), StringDecoder.decode(""));
            }
        } catch (Exception error) {
            // Parse errors are handled like a status other than 200: only a refresh shows the
            // empty message.
            if (this.refresh) {
                AuditActivity.showEmpty(AuditPageCallback.getActivity(this.callback), StringDecoder.decode(""));
            }
        }
        // Reached on every path, including errors.
        AuditActivity.resetLoading(AuditPageCallback.getActivity(this.callback));
    }
}
