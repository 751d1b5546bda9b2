/*
 * Applies a member-list response to GroupTransferActivity on its handler. Stale results and
 * results arriving while the activity is finishing are dropped. A 200 response replaces the items
 * list and then refreshes the adapter and the empty state. Any other code, or a parse failure,
 * shows a toast and closes the activity.
 */
package com.caldetec.activities;

import java.util.ArrayList;
import java.util.List;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class TransferListResponseRunnable implements Runnable {
    private final TransferListCallback callback;
    private final int requestId;
    private final String responseBody;

    TransferListResponseRunnable(TransferListCallback callback, int requestId, String responseBody) {
        this.callback = callback;
        this.requestId = requestId;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // Same staleness check as the error path: the request id must still equal searchCount.
        if (callback.getActivity(callback).isFinishing() || requestId != callback.getActivity(callback).searchCount){
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt(StringDecoder.decode("")) == 200){
                // Members are collected into a new list first, so a bad entry throws before items
                // is cleared.
                List<MemberItem> members = new ArrayList<MemberItem>();
                JSONArray array = json.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // optInt defaults to 0 and optString to an empty string, so entries with
                    // missing fields are still added.
                    members.add(new MemberItem(item.optInt(StringDecoder.decode("")), item.optString(StringDecoder.decode("")), item.optString(StringDecoder.decode(""))));
                }
                // items is refilled in place, and notifyDataSetChanged then makes the adapter read
                // it again.
                callback.getActivity(callback).items.clear();
                callback.getActivity(callback).items.addAll(members);
                callback.getActivity(callback).adapter.notifyDataSetChanged();
                callback.getActivity(callback).updateEmptyState();
            } else {
                ToastUtil.showToast(callback.getActivity(callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                // A non-200 code closes the activity after the toast.
                callback.getActivity(callback).finish();
            }
        } catch (Exception e){
            ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(""));
            callback.getActivity(callback).finish();
        }
    }
}
