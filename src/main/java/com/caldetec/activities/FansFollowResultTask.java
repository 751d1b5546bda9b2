/*
 * Applies a follow response to one fans row on the main thread: it stores the new follow state on
 * that row's JSON object, refreshes the adapter and shows a toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class FansFollowResultTask implements Runnable {
    private final FansFollowCallback callback;
    private final String responseBody;
    private final int position;

    FansFollowResultTask(FansFollowCallback callback, String responseBody, int position) {
        this.callback = callback;
        this.responseBody = responseBody;
        this.position = position;
    }

    @Override
    public final void run() {
        // A malformed body or a missing required field ends the task with no update and no toast.
        try {
            JSONObject j = new JSONObject(responseBody);
            // Only a status field equal to 200 counts as success. Any other value shows the
            // server's message field, or a decoded fallback when that field is absent.
            if (j.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = j.getJSONObject(StringDecoder.decode(""));
                boolean isFollowing = data.optBoolean(StringDecoder.decode(""), false);

                // The position was captured when the row was bound, and the size check skips the
                // write when the list now holds fewer items (for example position 5 with 3 items).
                // The adapter is still refreshed and the toast still shown.
                if (position < FansFollowCallback.getActivity(callback).fansList.size()) {
                    // The follow state is written into the row's JSON so that the next getView
                    // draws the button label and colour from it.
                    FansFollowCallback.getActivity(callback).fansList.get(position).put(StringDecoder.decode(""), isFollowing);
                }
                FansFollowCallback.getActivity(callback).adapter.notifyDataSetChanged();

                ToastUtil.showToast(FansFollowCallback.getActivity(callback),
                        isFollowing ? StringDecoder.decode("") : StringDecoder.decode(""));
            } else {
                String errMsg = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                ToastUtil.showToast(FansFollowCallback.getActivity(callback), errMsg);
            }
        } catch (Exception ignored) {
        }
    }
}
