/*
 * Applies a delete reply on the handler thread: on code 200 it removes the post at the saved
 * position, refreshes the list and shows a toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class PostDeleteSuccess implements Runnable {

    private final PostDeleteCallback owner;

    private final String body;

    private final int position;

    PostDeleteSuccess(PostDeleteCallback owner, String body, int position) {
        this.owner = owner;
        this.body = body;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // The bounds check skips removal if the list shrank or was cleared since the
                // request, for example position 5 with only 3 items left.
                if (position >= 0 && position < PostDeleteCallback.getActivity(owner).items.size()) {
                    // remove(int) removes by index, not by object, since position is an int.
                    PostDeleteCallback.getActivity(owner).items.remove(position);
                }
                // The refresh runs even when nothing was removed.
                PostDeleteCallback.getActivity(owner).notifyPostsChanged();
                ToastUtil.showToast(PostDeleteCallback.getActivity(owner),
                        StringDecoder.decode(""));
            } else {
                ToastUtil.showToast(PostDeleteCallback
                                .getActivity(owner),
                        json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(
                    PostDeleteCallback.getActivity(owner),
                    StringDecoder.decode(""));
        }
    }
}
