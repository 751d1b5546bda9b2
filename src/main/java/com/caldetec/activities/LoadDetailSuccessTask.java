/*
 * Turns a detail response into UI state. On status 200 it reads two flags from the response data
 * and a third from the activity's stored detailJson, passes all three to
 * PostDetailActivity.applyDetail and shows a toast chosen by the first flag. On any other status
 * it shows the server's message or a fallback, and JSON errors skip the rest.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class LoadDetailSuccessTask implements Runnable {
    private final LoadDetailCallback owner;
    private final String body;

    LoadDetailSuccessTask(LoadDetailCallback owner, String response) {
        this.owner = owner;
        body = response;
    }

    @Override
    public final void run() {
        try {
            JSONObject resp = new JSONObject(body);
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                // Both flags default to false when their keys are absent, but a missing data
                // object throws, so applyDetail is never reached.
                boolean liked = resp.getJSONObject(StringDecoder.decode(""))
                        .optBoolean(StringDecoder.decode(""), false);
                boolean ownsPost = resp.getJSONObject(StringDecoder.decode(""))
                        .optBoolean(StringDecoder.decode(""), false);
                // A null detailJson yields false for this flag instead of a lookup.
                boolean hasReplied = (LoadDetailCallback.getActivity(owner).detailJson != null) && LoadDetailCallback.getActivity(owner).detailJson
                        .optBoolean(StringDecoder.decode(""), false);
                PostDetailActivity.applyDetail(LoadDetailCallback.getActivity(owner), liked, ownsPost, hasReplied);
                LoadDetailCallback.getActivity(owner).showToast(
                        StringDecoder.decode(liked ? "" : ""));
            } else {
                LoadDetailCallback.getActivity(owner).showToast(
                        resp.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception ignored) {
        }
    }
}
