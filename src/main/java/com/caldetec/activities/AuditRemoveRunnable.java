/*
 * Handles a server reply for an audit action on one row. On code 200 it shows one of two messages
 * chosen by notify, removes the row at the saved position, refreshes the adapter and shows the
 * empty state once no items remain. Other codes show the server's message, and parse errors show a
 * fixed toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class AuditRemoveRunnable implements Runnable {
    private final AuditLoadCallback host;
    private final String body;
    private final boolean notify;
    private final int position;

    AuditRemoveRunnable(AuditLoadCallback host, String body, boolean notify, int position) {
        this.host = host;
        this.body = body;
        this.notify = notify;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            JSONObject root = new JSONObject(body);
            if (root.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(AuditLoadCallback.getActivity(host), StringDecoder.decode(notify ? "" : ""));
                int index = position;
                // The position was captured when the row was bound, so it is range-checked first;
                // an out-of-range index leaves the list unchanged.
                if (index >= 0 && index < AuditLoadCallback.getActivity(host).items.size()) {
                    AuditLoadCallback.getActivity(host).items.remove(position);
                    AuditLoadCallback.getActivity(host).adapter.notifyDataSetChanged();
                }

                // This check runs even when nothing was removed, so an already empty list still
                // shows the empty state.
                if (AuditLoadCallback.getActivity(host).items.isEmpty()) {
                    AuditActivity.showEmpty(AuditLoadCallback.getActivity(host), StringDecoder.decode(""));
                }
            } else {
                ToastUtil.showToast(AuditLoadCallback.getActivity(host), root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(AuditLoadCallback.getActivity(host), StringDecoder.decode(""));
        }
    }
}
