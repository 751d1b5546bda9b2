/*
 * Applies a downloaded profile on the UI thread. From a 200 response, it reads a city string and a
 * gender code from a nested data object, stores both in preferences and shows them. Any other
 * status or any parse error is ignored silently.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

final class EditProfileInfoTask implements Runnable {

    private final EditProfileInfoCallback owner;
    private final String responseBody;

    EditProfileInfoTask(EditProfileInfoCallback owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // getJSONObject throws when the nested object is missing, which leads to the
                // silent catch.
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                String city = data.optString(StringDecoder.decode(""), "");
                // A missing gender defaults to 0, which shows the label for any value other than
                // 1.
                int gender = data.optInt(StringDecoder.decode(""), 0);
                // An empty or missing city skips the whole update, including gender, so the values
                // already stored and shown stay unchanged.
                if (!city.isEmpty()) {
                    Preferences.putString2(EditProfileInfoCallback.getActivity(owner), StringDecoder.decode(""), city);
                    Preferences.putInt2(EditProfileInfoCallback.getActivity(owner), StringDecoder.decode(""), gender);
                    EditProfileInfoCallback.getActivity(owner).regionText.setText(city);
                    EditProfileInfoCallback.getActivity(owner).genderText.setText(gender == 1 ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
