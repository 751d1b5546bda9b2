package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class FollowListLoadTask implements Runnable {
    private final FollowListCallback callback;
    private final String responseBody;

    FollowListLoadTask(FollowListCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        FollowListActivity.access$2800(FollowListCallback.getActivity(callback));
        FollowListCallback.getActivity(callback).accountName.setVisibility(View.GONE);
        try {
            JSONObject j = new JSONObject(responseBody);
            if (j.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = j.getJSONObject(StringDecoder.decode(""));
                JSONArray list = data.getJSONArray(StringDecoder.decode(""));
                FollowListCallback.getActivity(callback).avatarFrameGif = data.optBoolean(StringDecoder.decode(""), false);
                for (int i = 0; i < list.length(); i++) {
                    FollowListCallback.getActivity(callback).backButton.add(list.getJSONObject(i));
                }
                FollowListCallback.getActivity(callback).pageIndex++;
                FollowListCallback.getActivity(callback).titleView.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
        if (FollowListCallback.getActivity(callback).backButton.isEmpty()) {
            FollowListCallback.getActivity(callback).userToken.setText(
                FollowListCallback.getActivity(callback).timeView.isEmpty()
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("") + FollowListCallback.getActivity(callback).timeView + StringDecoder.decode(""));
            FollowListCallback.getActivity(callback).userToken.setVisibility(View.VISIBLE);
        } else {
            FollowListCallback.getActivity(callback).userToken.setVisibility(View.GONE);
        }
    }
}
