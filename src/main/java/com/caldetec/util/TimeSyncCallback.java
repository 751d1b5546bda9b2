/*
 * Handles the server time reply for TimeUtil. Any outcome clears the syncing flag. A JSON body
 * whose status field is 200 sets the clock offset and marks time as synced.
 */
package com.caldetec.util;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;

final class TimeSyncCallback implements UploadCallback {
    @Override
    public void onSuccess(String responseBody) {
        TimeUtil.syncing = false;
        try {
            // Malformed JSON or a missing time field is swallowed, which leaves the offset and the
            // synced flag unchanged.
            JSONObject json = new JSONObject(responseBody);
            if (json.optInt(StringDecoder.decode("")) == 200) {
                long serverTime = json.getLong(StringDecoder.decode(""));
                // Server time is in seconds. For example, a server time of 1000 s and a local
                // clock of 999500 ms give an offset of 500 ms.
                TimeUtil.serverTimeOffset = serverTime * 1000L - System.currentTimeMillis();
                TimeUtil.synced = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        TimeUtil.syncing = false;
    }
}
