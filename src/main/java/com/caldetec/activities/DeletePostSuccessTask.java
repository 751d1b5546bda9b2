/*
 * Applies a delete response on the main thread: the text is parsed as JSON, and when its status
 * field equals 200 the post at the stored position leaves items and the list is redrawn. Any other
 * status toasts the server message with a fallback, and a parse error is caught with no visible
 * effect.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class DeletePostSuccessTask implements Runnable {

    private final DeletePostCallback callback;
    private final String result;
    private final int position;

    DeletePostSuccessTask(DeletePostCallback callback, String result, int position) {
        this.callback = callback;
        this.result = result;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // The bounds check skips only the removal when the position no longer fits, for
                // example position 5 after items shrank to 3; the refresh and toast still run.
                if (position >= 0 && position < DeletePostCallback.getActivity(callback).items.size()) {
                    DeletePostCallback.getActivity(callback).items.remove(position);
                }
                MyPostsActivity.refreshList(DeletePostCallback.getActivity(callback));
                ToastUtil.showToast(DeletePostCallback.getActivity(callback), StringDecoder.decode(""));
            } else {
                ToastUtil.showToast(DeletePostCallback.getActivity(callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception ignored) {}
    }
}
