/*
 * Binds each JSON user object in the activity's followList to a reused item_user row. The activity
 * owns the list, so load and unfollow tasks only change it and call notifyDataSetChanged. Unlike
 * the fans adapter, every row gets the same grey button that leads to FollowButtonClickListener,
 * and a row click opens the user through FollowItemClickListener.
 */
package com.caldetec.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.LevelImageSetter;

import org.json.JSONObject;

final class FollowListAdapter extends BaseAdapter {
    final Context context;
    private final FollowListActivity activity;

    FollowListAdapter(FollowListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Static accessor that gives row listeners access to the activity.
     */
    static FollowListActivity getActivity(FollowListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        // The count and the items are read from followList directly, so removals by
        // UnfollowResultTask show up after notifyDataSetChanged.
        return activity.followList.size();
    }

    @Override
    public final Object getItem(int p) {
        return activity.followList.get(p);
    }

    @Override
    public final long getItemId(int p) {
        return p;
    }

    @Override
    public final View getView(int p, View c, ViewGroup par) {
        FollowViewHolder h;
        // A view is inflated and its children cached in a FollowViewHolder tag only when no
        // recycled view is supplied.
        if (c == null) {
            c = LayoutInflater.from(context).inflate(R.layout.item_user, par, false);
            h = new FollowViewHolder(this);
            h.avatarView = c.findViewById(R.id.iv_avatar);
            h.nameView = c.findViewById(R.id.tv_name);
            h.signatureView = c.findViewById(R.id.tv_signature);
            h.levelBadgeView = c.findViewById(R.id.iv_level);
            h.followButton = c.findViewById(R.id.tv_follow);
            // This lookup returns null when the layout has no tv_user_id, which is why countView
            // is null-checked below.
            h.countView = c.findViewById(R.id.tv_user_id);
            c.setTag(h);
        } else {
            h = (FollowViewHolder) c.getTag();
        }

        try {
            JSONObject u = activity.followList.get(p);
            int userId = u.optInt(StringDecoder.decode(""));
            String name = u.optString(StringDecoder.decode(""), "");
            String sig = u.optString(StringDecoder.decode(""), "");
            String url = u.optString(StringDecoder.decode(""), "");
            // A missing level falls back to 1, and missing name, signature and URL fall back to
            // empty strings.
            int level = u.optInt(StringDecoder.decode(""), 1);

            h.nameView.setText(name);
            // An empty signature shows a decoded placeholder instead.
            h.signatureView.setText(sig.isEmpty() ? StringDecoder.decode("") : sig);
            if (h.countView != null) {
                h.countView.setText(StringDecoder.decode("") + userId);
            }

            LevelImageSetter.setLevelImage(context, level, h.levelBadgeView);

            if (!url.isEmpty()) {
                ImageLoader.displayCircleResource(url, h.avatarView, R.drawable.ic_default_avatar);
            } else {
                ImageLoader.displayCircleResource("", h.avatarView, R.drawable.ic_default_avatar);
            }

            h.followButton.setVisibility(View.VISIBLE);
            // No follow flag is read here, so every row gets the same decoded label in grey
            // 0xFF888888.
            h.followButton.setText(StringDecoder.decode(""));
            h.followButton.setTextColor(0xFF888888);
            // The button listener captures the display name as well as the id and position, and is
            // rebuilt on each bind so recycled rows do not keep old values.
            h.followButton.setOnClickListener(new FollowButtonClickListener(this, userId, name, p));

            c.setOnClickListener(new FollowItemClickListener(this, userId));
        } catch (Exception ignored) {
        }
        return c;
    }
}
