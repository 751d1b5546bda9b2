/*
 * Parses a JSON response and, only when its decoded status field is 200, fills the owner's profile
 * views, saves several data fields through Preferences, loads avatar and logo images, and finally
 * passes a level name and hint to showAssetImage. All steps run in order inside one try, so any
 * exception skips everything after it while earlier view and preference writes stay in place.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.Preferences;

import org.json.JSONObject;

final class PageDataTask implements Runnable {
    private final UserInfoCallback owner;
    private final String json;

    PageDataTask(UserInfoCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            JSONObject response = new JSONObject(json);
            // A missing or non-numeric status makes getInt throw, and the catch swallows it, so
            // nothing is updated.
            if (response.getInt(StringDecoder.decode("")) != 200) return;
            JSONObject data = response.getJSONObject(StringDecoder.decode(""));
            owner.getOwner().nameView.setText(data.optString(
                    StringDecoder.decode(""), ""));
            owner.getOwner().levelView.setText(
                    String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            owner.getOwner().pointsView.setText(
                    String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            owner.getOwner().badgeView.setText(
                    String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            String phone = data.optString(
                    StringDecoder.decode(""), "");
            // An empty or missing phone shows a decoded placeholder text instead of a blank field.
            owner.getOwner().phoneView.setText(phone.isEmpty() ? StringDecoder.decode("") : phone);
            // optString without a default yields an empty string for a missing key, so an absent
            // field reaches putString2 as an empty string rather than null.
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode("")));
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode("")));
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode("")));
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode("")));
            // Only this stored field falls back to a decoded default string when absent.
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode(""),
                            StringDecoder.decode("")));
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode(""), ""));
            Preferences.putString2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optString(StringDecoder.decode(""), ""));
            // Stored as an int, defaulting to 0 when the field is missing.
            Preferences.putInt2(owner.getOwner().context,
                    StringDecoder.decode(""),
                    data.optInt(StringDecoder.decode(""), 0));
            String avatarUrl = data.optString(
                    StringDecoder.decode(""), "");
            // Images load only for non-empty URLs; otherwise the view is left showing whatever it
            // already had.
            if (!avatarUrl.isEmpty()) {
                ImageLoader.displayCircleResource(avatarUrl, owner.getOwner().avatarView, R.drawable.aKc_znMODO);
            }
            String logoUrl = data.optString(
                    StringDecoder.decode(""), "");
            if (!logoUrl.isEmpty()) {
                ImageLoader.displayWithPlaceholder(logoUrl, owner.getOwner().logoView, R.drawable.aaohJKJrPz);
            }
            String levelName = data.optString(
                    StringDecoder.decode(""), "");
            // The hint defaults to a decoded string while the level name defaults to empty, and
            // both are handed to showAssetImage as the last step.
            String statusHint = data.optString(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.getOwner().showAssetImage(levelName, statusHint);
        } catch (Exception ignored) {}
    }
}
