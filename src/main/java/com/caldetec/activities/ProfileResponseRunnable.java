/*
 * Parses a profile load response on the UI thread. When the code is 200 it passes the data object
 * to onProfileLoaded; otherwise it shows the server's message, or a default, as a toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class ProfileResponseRunnable implements Runnable {
    private final ProfileResponseCallback callback;
    private final String responseBody;

    ProfileResponseRunnable(ProfileResponseCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // Nothing is done once the activity is finishing.
        if (callback.getActivity(callback).isFinishing()){
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt(StringDecoder.decode("")) == 200){
                // getJSONObject throws when the data key is missing or is not an object, and the
                // empty catch below then swallows it, so onProfileLoaded is not called.
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                callback.getActivity(callback).onProfileLoaded(data);
            } else {
                ToastUtil.showToast(callback.getActivity(callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e){
        }
    }
}
