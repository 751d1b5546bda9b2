/*
 * Fills the task center from a status response. On HTTP_OK it reads the data object under decoded
 * keys and sets the level image, a points line or max-level text, and the progress ratio. It also
 * sets four counter labels whose text and color switch at fixed thresholds. It stores the level
 * and any non-empty avatar URL in preferences and shows the avatar and user id. Any exception ends
 * processing silently, and onFailure does nothing.
 */
package com.caldetec.activities;

import android.graphics.Color;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.LevelImageSetter;
import com.caldetec.util.Preferences;

import org.json.JSONObject;

import java.net.HttpURLConnection;

final class TaskCenterCallback implements UploadCallback {

    private final TaskCenterActivity activity;

    TaskCenterCallback(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getInt throws on a missing status, and the catch swallows it, leaving the screen
            // unchanged.
            if (json.getInt(StringDecoder.decode("")) == HttpURLConnection.HTTP_OK) {
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));

                // Defaults are level 1, points 0, level start 0, next level 100, and not at max.
                int level = data.optInt(StringDecoder.decode(""), 1);
                int points = data.optInt(StringDecoder.decode(""), 0);
                int levelStartPoints = data.optInt(StringDecoder.decode(""), 0);
                int nextLevelPoints = data.optInt(StringDecoder.decode(""), 100);
                boolean reachedMax = data.optBoolean(StringDecoder.decode(""), false);

                LevelImageSetter.setLevelImage(activity, level, activity.avatarImage);

                if (reachedMax) {
                    activity.pointsText.setText(StringDecoder.decode(""));
                } else {
                    String message = StringDecoder.decode("") + points + StringDecoder.decode("") + nextLevelPoints;
                    activity.pointsText.setText(message);
                }

                // The bar is full at max level or when the level range is empty or inverted.
                float progress = 1.0f;
                if (!reachedMax && nextLevelPoints > levelStartPoints) {
                    // This is the fraction of the way from level start to next level, clamped to
                    // 0..1; for example, start 100, next 300 and points 150 give 50/200 = 0.25,
                    // and points below the start give 0.
                    progress = Math.min((float) (Math.max(points - levelStartPoints, 0)) / (nextLevelPoints - levelStartPoints), 1.0f);
                }

                // Posted to the divider's queue; ProgressBarUpdater reads the parent width when it
                // runs.
                activity.divider.post(new ProgressBarUpdater(this, progress));

                int signRewardCount = data.optInt(StringDecoder.decode(""), 0);
                int signRewardTarget = data.optInt(StringDecoder.decode(""), 0);
                int currentLevel = data.optInt(StringDecoder.decode(""), 0);
                int inviteCount = data.optInt(StringDecoder.decode(""), 0);
                int giftExchangeCount = data.optInt(StringDecoder.decode(""), 0);

                // A missing or non-positive target falls back to 3, so a count of 3 or more shows
                // the completed text.
                if (signRewardTarget <= 0) {
                    signRewardTarget = 3;
                }

                // At or above the target this is decoded completion text; otherwise it is the
                // count and target joined by a decoded separator, for example 1 and 3.
                String rewardText = signRewardCount >= signRewardTarget ? StringDecoder.decode("")
                        : (signRewardCount + StringDecoder.decode("") + signRewardTarget);
                activity.rewardText.setText(rewardText);

                String rewardColor = signRewardCount >= signRewardTarget ? StringDecoder.decode("") : StringDecoder.decode("");
                // Color.parseColor throws on a malformed string, and the catch then skips every
                // later step.
                activity.rewardText.setTextColor(Color.parseColor(rewardColor));

                // The thresholds 30, 3 and 10 switch the remaining three labels to completion text
                // and color; below them each label shows its count with a decoded suffix.
                String levelText = currentLevel >= 30 ? StringDecoder.decode("") : (currentLevel + StringDecoder.decode(""));
                activity.levelText.setText(levelText);
                String levelTextColor = currentLevel >= 30 ? StringDecoder.decode("") : StringDecoder.decode("");
                activity.levelText.setTextColor(Color.parseColor(levelTextColor));

                String inviteText = inviteCount >= 3 ? StringDecoder.decode("") : (inviteCount + StringDecoder.decode(""));
                activity.coinsText.setText(inviteText);
                String inviteTextColor = inviteCount >= 3 ? StringDecoder.decode("") : StringDecoder.decode("");
                activity.coinsText.setTextColor(Color.parseColor(inviteTextColor));

                String signText = giftExchangeCount >= 10 ? StringDecoder.decode("") : (giftExchangeCount + StringDecoder.decode(""));
                activity.signText.setText(signText);
                String signTextColor = giftExchangeCount >= 10 ? StringDecoder.decode("") : StringDecoder.decode("");
                activity.signText.setTextColor(Color.parseColor(signTextColor));

                // Reached only if every earlier step succeeded, since an exception above skips the
                // save.
                Preferences.putInt2(activity, StringDecoder.decode(""), level);
                String avatarUrl = data.optString(StringDecoder.decode(""), "");
                // An empty URL leaves both the stored and the shown avatar unchanged.
                if (!avatarUrl.isEmpty()) {
                    Preferences.putString2(activity, StringDecoder.decode(""), avatarUrl);
                    ImageLoader.displayCircleResource(avatarUrl, activity.bannerImage, R.drawable.aKc_znMODO);
                }

                String userId = data.optString(StringDecoder.decode(""), "");
                // Likewise, an empty user id leaves the text as it was.
                if (!userId.isEmpty()) {
                    activity.userIdText.setText(userId);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(String result) {
    }

    /**
     * Static accessor ProgressBarUpdater uses to reach the activity's views.
     */
    static TaskCenterActivity getActivity(TaskCenterCallback callback) {
        return callback.activity;
    }
}
