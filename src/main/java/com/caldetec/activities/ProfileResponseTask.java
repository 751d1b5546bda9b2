/*
 * Handles a profile action's server response on the UI thread. When the code field is 200, it sets
 * flags according to which key was requested, shows a matching toast, clears the list and paging
 * state, and calls loadNextPage. Any other code shows the response's message or a fallback. A
 * parse failure or a missing code field is swallowed with no toast.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class ProfileResponseTask implements Runnable {
    private final ProfileLoadCallback owner;
    private final String responseBody;
    private final String requestedKey;

    ProfileResponseTask(ProfileLoadCallback owner, String responseBody, String requestedKey) {
        this.owner = owner;
        this.responseBody = responseBody;
        this.requestedKey = requestedKey;
    }

    @Override public final void run() {
        try {
            JSONObject object = new JSONObject(responseBody);
            if (object.getInt(StringDecoder.decode("")) == 200) {
                // genderMale becomes true only when requestedKey equals this decoded constant; any
                // other key sets it false.
                ProfileLoadCallback.getActivity(owner).genderMale = StringDecoder.decode("").equals(requestedKey);
                ToastUtil.showToast(ProfileLoadCallback.getActivity(owner), StringDecoder.decode(StringDecoder.decode("").equals(requestedKey) ? "" : ""));
                // For this key, the follow flags are cleared and the follow button redrawn before
                // the list reload.
                if (StringDecoder.decode("").equals(requestedKey)) {
                    ProfileLoadCallback.getActivity(owner).isFollow = false;
                    ProfileLoadCallback.getActivity(owner).following = false;
                    UserProfileActivity.updateFollowButton(ProfileLoadCallback.getActivity(owner));
                }
                // Items are cleared, page set to 1, hasMore set to true and token nulled before
                // loadNextPage, so the reload starts from reset paging state. notifyDataSetChanged
                // runs right away and empties the visible list meanwhile.
                ProfileLoadCallback.getActivity(owner).items.clear();
                ProfileLoadCallback.getActivity(owner).page = 1;
                ProfileLoadCallback.getActivity(owner).hasMore = true;
                ProfileLoadCallback.getActivity(owner).token = null;
                if (ProfileLoadCallback.getActivity(owner).adapter != null) {
                    ProfileLoadCallback.getActivity(owner).adapter.notifyDataSetChanged();
                }
                if (ProfileLoadCallback.getActivity(owner).endFooter != null) {
                    ProfileLoadCallback.getActivity(owner).endFooter.setVisibility(View.GONE);
                }
                if (ProfileLoadCallback.getActivity(owner).emptyView != null) {
                    ProfileLoadCallback.getActivity(owner).emptyView.setVisibility(View.GONE);
                }
                ProfileLoadCallback.getActivity(owner).loadNextPage();
            } else {
                ToastUtil.showToast(ProfileLoadCallback.getActivity(owner), object.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception ignored) {}
    }
}
