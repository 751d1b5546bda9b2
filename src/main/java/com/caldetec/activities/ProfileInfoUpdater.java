/*
 * Fills the profile header of UserProfileActivity from a profile reply, on the main handler. Once
 * the reply is accepted, it writes text fields, counters, badges, the level, VIP and gender icons,
 * the avatar and the decoration. It then stores the relationship flags and refreshes the follow
 * button and title bar. Each value falls back to a default when absent. Any exception stops the
 * update midway and is swallowed, keeping the fields already set.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.BadgeImageSetter;
import com.caldetec.util.EmojiText;
import com.caldetec.util.GenderIconSetter;
import com.caldetec.util.LevelImageSetter;

import org.json.JSONObject;

final class ProfileInfoUpdater implements Runnable {

    private final ProfileInfoCallback owner;
    private final String json;

    ProfileInfoUpdater(ProfileInfoCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject root = new JSONObject(json);
            int code = root.getInt(StringDecoder.decode(""));
            // Any other value leaves the header as it was.
            if (code != 200)
                return;

            JSONObject data = root.getJSONObject(StringDecoder.decode(""));

            String nickname = data.optString(StringDecoder.decode(""), "");
            owner.getActivity(owner).nameView.setText(nickname);

            // optInt without a default gives 0 when the key is missing, so the label then ends in
            // 0.
            int id = data.optInt(StringDecoder.decode(""));
            if (owner.getActivity(owner).locationView != null) {
                owner.getActivity(owner).locationView.setText(StringDecoder.decode("") + id);
            }

            String sig = data.optString(StringDecoder.decode(""), "");
            // An empty or missing signature shows a fixed decoded text; otherwise the text goes
            // through EmojiText.
            if (sig.isEmpty()) {
                owner.getActivity(owner).bioView.setText(StringDecoder.decode(""));
            } else {
                EmojiText.setEmojiText(
                        owner.getActivity(owner),
                        owner.getActivity(owner).bioView,
                        sig
                );
            }

            // counters
            owner.getActivity(owner).postCountText.setText(
                    String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            owner.getActivity(owner).followCountText.setText(
                    String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            owner.getActivity(owner).fanCountText.setText(
                    String.valueOf(data.optInt(StringDecoder.decode(""), 0)));

            // Called after all three counter texts are written.
            UserProfileActivity.syncCounts(owner.getActivity(owner));

            owner.getActivity(owner).ageView.setText(
                    data.optString(StringDecoder.decode(""), StringDecoder.decode("")));

            int type = data.optInt(StringDecoder.decode(""), 0);
            // The -1 default keeps a missing verify value out of the branch below. Type 1 with a
            // value of 0 shows the badges; type 1 with no value does not.
            int verifyLevel = data.optInt(StringDecoder.decode(""), -1);

            if (type == 1 && verifyLevel >= 0) {
                View badgeOne = owner.getActivity(owner).headerView.findViewById(R.id.aMw2);
                View badgeTwo = owner.getActivity(owner).headerView.findViewById(R.id.af2l);

                // Badges are only made visible here, never hidden, so an earlier visible state is
                // kept.
                if (badgeOne != null) badgeOne.setVisibility(View.VISIBLE);
                if (badgeTwo != null) badgeTwo.setVisibility(View.VISIBLE);

                if (owner.getActivity(owner).signatureView != null) {
                    owner.getActivity(owner).signatureView.setText(
                            verifyLevel + StringDecoder.decode("")
                    );
                }
            }

            String status = data.optString(StringDecoder.decode(""), "");
            owner.getActivity(owner).statusView.setText(status);

            // Level defaults to 1, and the same value sets both levelIcon and verifyIcon.
            int level = data.optInt(StringDecoder.decode(""), 1);
            LevelImageSetter.setLevelImage(owner.getActivity(owner), level, owner.getActivity(owner).levelIcon);
            LevelImageSetter.setLevelImage(owner.getActivity(owner), level, owner.getActivity(owner).verifyIcon);

            int vip = data.optInt(StringDecoder.decode(""), 0);
            BadgeImageSetter.setBadgeImage(owner.getActivity(owner), vip, owner.getActivity(owner).vipIcon);

            int gender = data.optInt(StringDecoder.decode(""), 0);
            GenderIconSetter.setGenderIcon(owner.getActivity(owner), gender, owner.getActivity(owner).genderIcon);

            String avatarUrl = data.optString(StringDecoder.decode(""), "");
            // The avatar string is stored in the nickname field, which RunAndOpenActivityListener
            // later passes as an extra.
            owner.getActivity(owner).nickname = avatarUrl;

            if (!avatarUrl.isEmpty()) {
                ImageLoader.displayCircleResource(
                        avatarUrl,
                        owner.getActivity(owner).shareButton,
                        R.drawable.aKc_znMODO
                );
            } else {
                ImageLoader.displayCircleResource(
                        "", owner.getActivity(owner).shareButton,
                        R.drawable.aKc_znMODO
                );
            }

            UserProfileActivity.showDecoration(
                    owner.getActivity(owner),
                    owner.getActivity(owner).avatarIcon,
                    owner.getActivity(owner).avatarGif,
                    data.optString(StringDecoder.decode(""), ""),
                    data.optString(StringDecoder.decode(""), StringDecoder.decode(""))
            );

            String moreUrl = data.optString(StringDecoder.decode(""), "");
            // Stored even when empty. The image is only replaced when the value is non-empty, so
            // an empty value keeps the previous image.
            owner.getActivity(owner).bio = moreUrl;
            if (!moreUrl.isEmpty()) {
                ImageLoader.displayWithPlaceholder(
                        moreUrl,
                        owner.getActivity(owner).moreButton,
                        R.drawable.aaohJKJrPz
                );
            }

            // All five flags default to false and are set before updateFollowButton, so the button
            // is drawn from this reply's values.
            owner.getActivity(owner).selfProfile = data.optBoolean(StringDecoder.decode(""), false);
            owner.getActivity(owner).isFollow = data.optBoolean(StringDecoder.decode(""), false);
            owner.getActivity(owner).following = data.optBoolean(StringDecoder.decode(""), false);
            owner.getActivity(owner).genderMale = data.optBoolean(StringDecoder.decode(""), false);
            owner.getActivity(owner).blocked = data.optBoolean(StringDecoder.decode(""), false);

            UserProfileActivity.updateFollowButton(owner.getActivity(owner));

            // The title bar is hidden when selfProfile is true and shown otherwise.
            if (owner.getActivity(owner).titleBar != null) {
                owner.getActivity(owner).titleBar.setVisibility(
                        owner.getActivity(owner).selfProfile
                                ? View.GONE
                                : View.VISIBLE
                );
            }
        } catch (Exception e) {
            // silent
        }
    }
}
