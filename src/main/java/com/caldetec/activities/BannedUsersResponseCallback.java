/*
 * Upload callback that turns a successful JSON reply into Account entries for the banned-users
 * list. On code 200 it clears the activity's users and builds one Account per array element, with
 * a key, a value and a label derived from a state number. It then notifies the adapter.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Account;
import com.caldetec.net.UploadCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class BannedUsersResponseCallback implements UploadCallback {
    private final BannedUsersActivity activity;

    BannedUsersResponseCallback(BannedUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject root = new JSONObject(result);
            if (root.getInt(StringDecoder.decode("")) == 200) {
                JSONArray list = root.getJSONArray(StringDecoder.decode(""));
                // Clearing before the loop makes each reply replace the whole list instead of
                // appending to it.
                activity.users.clear();
                for (int index = 0; index < list.length(); index++) {
                    JSONObject item = list.getJSONObject(index);
                    Account account = new Account();
                    account.key = item.optString(StringDecoder.decode(""));
                    account.value = item.optString(StringDecoder.decode(""));
                    // A missing state defaults to 1, so it takes the suffix form: 1 becomes "1"
                    // followed by the decoded suffix.
                    int state = item.optInt(StringDecoder.decode(""), 1);
                    // -1 has its own label; any other value is shown with a suffix
                    account.label = state == -1 ? StringDecoder.decode("") : state + StringDecoder.decode("");
                    activity.users.add(account);
                }
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Failures are ignored, so the list keeps its earlier content.
     */
    @Override
    public final void onFailure(String error) {
    }
}
