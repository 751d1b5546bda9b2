package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class FansListLoadTask implements Runnable {
    private final FansListLoadCallback presenter;
    private final String responseBody;

    FansListLoadTask(FansListLoadCallback presenter, String responseBody) {
        this.presenter = presenter;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        FansListActivity.access$2800(FansListLoadCallback.getActivity(presenter));
        FansListLoadCallback.getActivity(presenter).accountName.setVisibility(View.GONE);
        try {
            JSONObject j = new JSONObject(responseBody);
            if (j.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = j.getJSONObject(StringDecoder.decode(""));
                JSONArray list = data.getJSONArray(StringDecoder.decode(""));
                FansListLoadCallback.getActivity(presenter).avatarFrameGif = data.optBoolean(StringDecoder.decode(""), false);
                for (int i = 0; i < list.length(); i++) {
                    FansListLoadCallback.getActivity(presenter).backButton.add(list.getJSONObject(i));
                }
                FansListLoadCallback.getActivity(presenter).pageIndex++;
                FansListLoadCallback.getActivity(presenter).titleView.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
        if (FansListLoadCallback.getActivity(presenter).backButton.isEmpty()) {
            FansListLoadCallback.getActivity(presenter).userToken.setText(
                FansListLoadCallback.getActivity(presenter).timeView.isEmpty()
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("") + FansListLoadCallback.getActivity(presenter).timeView + StringDecoder.decode(""));
            FansListLoadCallback.getActivity(presenter).userToken.setVisibility(View.VISIBLE);
        } else {
            FansListLoadCallback.getActivity(presenter).userToken.setVisibility(View.GONE);
        }
    }
}
