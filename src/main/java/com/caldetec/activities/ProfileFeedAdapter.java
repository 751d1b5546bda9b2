/*
 * Adapts the profile activity's items list, whose entries are JSON objects, into feed rows.
 * getCount and getItem read that shared list directly, so each change to it needs a
 * notifyDataSetChanged. getView inflates or reuses a row, reads the item's fields with defaults,
 * and binds the avatar, decoration, badges, text, counters, like state and up to three thumbnails.
 * It then installs fresh like and detail listeners that carry the item's feed id.
 */
package com.caldetec.activities;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.BadgeImageSetter;
import com.caldetec.util.EmojiText;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.LevelImageSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

final class ProfileFeedAdapter extends BaseAdapter {
    private final UserProfileActivity activity;

    public ProfileFeedAdapter(UserProfileActivity activity) {
        this.activity = activity;
    }

    static UserProfileActivity getActivity(ProfileFeedAdapter adapter) {
        return adapter.activity;
    }

    @Override public final int getCount() { return activity.items.size(); }
    @Override public final Object getItem(int position) { return activity.items.get(position); }
    /**
     * The row index itself is the id, so ids shift whenever the list changes.
     */
    @Override public final long getItemId(int position) { return position; }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled convertView still holds the previous item's content, so the bindings below
        // rewrite its views rather than assume empty ones.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.aLwL_TjkS, parent, false);
        }
        // Any exception during binding is swallowed, and the row is returned with whatever was set
        // before the failure.
        try {
            JSONObject item = (JSONObject) activity.items.get(position);
            // Missing keys fall back to defaults: gender 1, the other numbers 0, strings empty,
            // liked false, and a feed id of 0.
            int feedId = item.optInt(StringDecoder.decode(""));
            String userName = item.optString(StringDecoder.decode(""), "");
            int gender = item.optInt(StringDecoder.decode(""), 1);
            int level = item.optInt(StringDecoder.decode(""), 0);
            int tag = item.optInt(StringDecoder.decode(""), 0);
            String createTime = item.optString(StringDecoder.decode(""), "");
            long timestamp = item.optLong(StringDecoder.decode(""), 0);
            String title = item.optString(StringDecoder.decode(""), "");
            String content = item.optString(StringDecoder.decode(""), "");
            int viewCount = item.optInt(StringDecoder.decode(""), 0);
            int colorCount = item.optInt(StringDecoder.decode(""), 0);
            int likeCount = item.optInt(StringDecoder.decode(""), 0);
            boolean liked = item.optBoolean(StringDecoder.decode(""), false);
            int commentCount = item.optInt(StringDecoder.decode(""), 0);
            JSONArray images = item.optJSONArray(StringDecoder.decode(""));
            ImageView profileImage = row.findViewById(R.id.adDRmPWn);
            ImageView avatarView = row.findViewById(R.id.aHLq);
            GifImageView gifView = row.findViewById(R.id.aWw7jn0v);
            TextView nameView = row.findViewById(R.id.aVlrItQr);
            ImageView levelContainer = row.findViewById(R.id.awah);
            ImageView svipContainer = row.findViewById(R.id.ajAVJb9rxU);
            ImageView tagIcon = row.findViewById(R.id.auvBHr_);
            TextView timeText = row.findViewById(R.id.agLM);
            TextView titleText = row.findViewById(R.id.aecXxt9uMS);
            TextView contentText = row.findViewById(R.id.aaia);
            TextView colorText = row.findViewById(R.id.aFwuv7R);
            TextView likeText = row.findViewById(R.id.aJGAlXaLD1);
            TextView commentText = row.findViewById(R.id.aCQPDy);
            ImageView likeIcon = row.findViewById(R.id.aaIMXsR0_FRP);
            View likeLayout = row.findViewById(R.id.aRvA);
            TextView deviceText = row.findViewById(R.id.aCeenhF3yvg);
            // The device text is hidden on every bind whenever the layout has it.
            if (deviceText != null) deviceText.setVisibility(View.GONE);
            TextView commentLabel = row.findViewById(R.id.aLOlW);
            FrameLayout imageFrame = row.findViewById(R.id.aK054_E7);
            LinearLayout imageContainer = row.findViewById(R.id.aMLNF6LrJ);
            // The createTime string is passed as the profile image source. Both branches use the
            // same placeholder drawable, so the loader is called for every row, with an empty
            // string when the value is missing.
            if (!createTime.isEmpty()) {
                ImageLoader.displayCircleResource(createTime, profileImage, R.drawable.aKc_znMODO);
            } else {
                ImageLoader.displayCircleResource("", profileImage, R.drawable.aKc_znMODO);
            }
            UserProfileActivity.showDecoration(activity, avatarView, gifView, item.optString(StringDecoder.decode(""), ""), item.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            nameView.setText(userName);
            // The gender value goes to LevelImageSetter and the level value to BadgeImageSetter.
            LevelImageSetter.setLevelImage(activity, gender, levelContainer);
            BadgeImageSetter.setBadgeImage(activity, level, svipContainer);
            com.caldetec.util.ImageLoader.loadImage(activity, tag, tagIcon);
            timeText.setText(UserProfileActivity.formatRelativeTime(timestamp));
            // Text sizes are set in scale-independent pixels on each bind, so a reused row cannot
            // keep different sizes.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            EmojiText.setEmojiText(activity, titleText, title, false);
            EmojiText.setEmojiText(activity, contentText, content, false);
            // Mapping: viewCount plus a suffix goes to colorText, colorCount to commentText,
            // likeCount to likeText, and commentCount to commentLabel.
            colorText.setText(viewCount + StringDecoder.decode(""));
            commentText.setText(String.valueOf(colorCount));
            likeText.setText(String.valueOf(likeCount));
            ImageLoader2.setLikeState(liked, likeIcon);
            // One of two decoded colour strings is chosen by liked; Color.parseColor throws on a
            // string it cannot parse, and the outer catch absorbs that.
            likeText.setTextColor(Color.parseColor(liked ? StringDecoder.decode("") : StringDecoder.decode("")));
            if (commentLabel != null) {
                commentLabel.setText(String.valueOf(commentCount));
            }
            if (imageFrame != null && imageContainer != null) {
                if (images != null && images.length() > 0) {
                    imageFrame.setVisibility(View.VISIBLE);
                    // Thumbnails left from a reused row are removed first; otherwise each bind
                    // would add more.
                    imageContainer.removeAllViews();
                    // At most three thumbnails per row
                    int maxCount = Math.min(images.length(), 3);
                    // Example: five URLs produce three thumbnails, and two URLs produce two.
                    for (int i = 0; i < maxCount; i++) {
                        String imageUrl = images.optString(i, "");
                        ImageView imageView = new ImageView(activity);
                        // Width 0 with weight 1 and height -1 (MATCH_PARENT) gives each thumbnail
                        // an equal share, so two take half the row each and three take a third.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1f);
                        if (i > 0) {
                            // Only thumbnails after the first get the left margin, so the gaps
                            // fall between images and not at the row's edge.
                            layoutParams.leftMargin = UserProfileActivity.smallSpacing(activity);
                        }
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setBackgroundResource(R.drawable.aqeQxeCI9);
                        // An empty URL leaves the thumbnail showing only its background drawable.
                        if (!imageUrl.isEmpty()) {
                            ImageLoader.displayRoundedAsync(imageUrl, imageView, 6f);
                        }
                        imageContainer.addView(imageView);
                    }
                } else {
                    // With a null or empty image array, the whole image frame is hidden.
                    imageFrame.setVisibility(View.GONE);
                }
            }
            if (likeLayout != null) {
                // New listeners are created on every bind so a recycled row never acts on the item
                // it showed before; they receive the feed id, not the row position.
                likeLayout.setOnClickListener(new LikeClickListener(this, feedId, item, likeIcon, likeText));
            }
            row.setOnClickListener(new OpenDetailClickListener2(this, feedId));
        } catch (Exception ignored) {}
        return row;
    }
}
