/*
 * Applies an unblock reply on the handler. On code 200 it removes the entry whose id equals the
 * stored value, refreshes the adapter and the empty view, and shows a success toast. Other codes
 * show the server's message, and parse errors show a fixed toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class BlacklistRemoveRunnable implements Runnable {
    private final BlacklistRemoveCallback parent;
    private final String json;
    /**
     * Despite its name, this field holds a user id; it is compared with each item's id field and
     * never used as an index.
     */
    private final int position;

    BlacklistRemoveRunnable(BlacklistRemoveCallback parent, String json, int position) {
        this.parent = parent;
        this.json = json;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            JSONObject body = new JSONObject(json);
            if (body.getInt(StringDecoder.decode("")) == 200) {
                // Remove the last entry whose id matches
                for (int i = BlacklistRemoveCallback.getActivity(parent).items.size() - 1; i >= 0; i--) {
                    if (BlacklistRemoveCallback.getActivity(parent).items.get(i).optInt(StringDecoder.decode("")) == position) {
                        BlacklistRemoveCallback.getActivity(parent).items.remove(i);
                        // break stops after one removal, so duplicate ids leave earlier copies in
                        // place; when no id matches, nothing is removed but the UI is still
                        // refreshed.
                        break;
                    }
                }
                BlacklistRemoveCallback.getActivity(parent).adapter.notifyDataSetChanged();
                BlacklistActivity.updateEmptyView(BlacklistRemoveCallback.getActivity(parent));
                ToastUtil.showToast(BlacklistRemoveCallback.getActivity(parent), StringDecoder.decode(""));
            } else {
                ToastUtil.showToast(BlacklistRemoveCallback.getActivity(parent), body.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(BlacklistRemoveCallback.getActivity(parent), StringDecoder.decode(""));
        }
    }
}
