/*
 * Confirm action for unfollowing one user from the follow list. When onConfirm runs, it builds
 * form parameters and submits them asynchronously to the unfollow URL. UnfollowCallback carries
 * the row position through to the result.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ActionCallback;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;

import java.util.HashMap;
import java.util.Map;

final class UnfollowRequest implements ActionCallback {
    private final FollowListActivity activity;
    private final int userId;
    private final int position;

    UnfollowRequest(FollowListActivity activity, int userId, int position) {
        this.activity = activity;
        this.userId = userId;
        this.position = position;
    }

    /**
     * Static accessor used by UnfollowCallback and UnfollowResultTask to reach the activity.
     */
    static FollowListActivity getActivity(UnfollowRequest request) {
        return request.activity;
    }

    @Override
    public final void onConfirm() {
        Map<String, String> p = new HashMap<>();
        // Two form fields go under decoded keys: the string that Preferences returns for this
        // activity, and the target user id as decimal text.
        p.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        p.put(StringDecoder.decode(""), String.valueOf(userId));
        HttpUtil.submitFormAsync(ApiUrls.unfollowUrl, p, new UnfollowCallback(this, position));
    }
}
