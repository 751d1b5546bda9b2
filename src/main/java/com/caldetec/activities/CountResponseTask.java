/*
 * Parses the count response on the main thread. When the status field is 200, it writes the count
 * from the data object into the activity's header view as plain digits.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class CountResponseTask implements Runnable {
    private final CountCallback owner;
    private final String json;

    CountResponseTask(CountCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        // Bad JSON, a missing field or a non-200 status leave the header unchanged.
        try {
            JSONObject json1 = new JSONObject(json);
            if (json1.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = json1.getJSONObject(StringDecoder.decode(""));
                // A missing count is shown as 0.
                int count = data.optInt(StringDecoder.decode(""), 0);
                CountCallback.getActivity(owner).headerView.setText(String.valueOf(count));
            }
        } catch (Exception e) {
        }
    }
}
