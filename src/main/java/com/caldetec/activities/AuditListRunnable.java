/*
 * Rebuilds the audit list on the main thread from a JSON response. When the status field is 200,
 * it empties the list container and adds one entry row per array element, with a divider between
 * rows. Missing fields in an element fall back to defaults.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class AuditListRunnable implements Runnable {
    private final AuditListCallback callback;
    private final String json;

    AuditListRunnable(AuditListCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            JSONObject root = new JSONObject(this.json);
            if (root.getInt(StringDecoder.decode("")) != 200) {
                return;
            }
            JSONArray rows = root.getJSONArray(StringDecoder.decode(""));
            // Clearing happens only after the status check and the array lookup succeed, so a bad
            // response keeps the old rows.
            AuditListCallback.getActivity(this.callback).listContainer.removeAllViews();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                AuditActivity.addEntryRow(AuditListCallback.getActivity(this.callback), item.optInt(StringDecoder.decode("")),
                        item.optString(StringDecoder.decode(""), ""),
                        item.optString(StringDecoder.decode(""), ""),
                        item.optInt(StringDecoder.decode(""), 0));
                // Dividers go only between rows, so three rows get two.
                if (i < rows.length() - 1) {
                    AuditActivity.addDivider(AuditListCallback.getActivity(this.callback));
                }
            }
        } catch (Exception e) {
        }
    }
}
