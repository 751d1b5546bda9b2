/*
 * Binds each JSON user object in the activity's fansList to a reused item_user row.
 * FansListActivity owns the list, so tasks that append to it or edit it only need to call
 * notifyDataSetChanged. Each bind attaches fresh listeners that carry the row's user id and
 * position: the follow button goes to FansFollowClickListener and the whole row to
 * FansItemClickListener.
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

final class FansListAdapter extends BaseAdapter {
    private final FansListActivity activity;
    final Context context;

    FansListAdapter(FansListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Static accessor that lets FansFollowClickListener reach the activity.
     */
    static FansListActivity getActivity(FansListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        // The count and the items are read from fansList on every call, so the adapter keeps no
        // copy that would need resyncing.
        return activity.fansList.size();
    }

    @Override
    public final Object getItem(int p) {
        return activity.fansList.get(p);
    }

    @Override
    public final long getItemId(int p) {
        // The position doubles as the id, so an id follows the slot and not the user when the list
        // changes.
        return p;
    }

    @Override
    public final View getView(int p, View c, ViewGroup par) {
        FansViewHolder h;
        // Views are recycled: a new row is inflated once and its child views are cached in a
        // FansViewHolder stored as the tag, and later binds read that tag.
        if (c == null) {
            c = LayoutInflater.from(context).inflate(R.layout.item_user, par, false);
            h = new FansViewHolder(this);
            h.avatarView = c.findViewById(R.id.iv_avatar);
            h.nameView = c.findViewById(R.id.tv_name);
            h.signatureView = c.findViewById(R.id.tv_signature);
            h.levelBadgeView = c.findViewById(R.id.iv_level);
            h.followButton = c.findViewById(R.id.tv_follow);
            // findViewById returns null when the layout lacks the view, which is why countView is
            // null-checked before it is written.
            h.countView = c.findViewById(R.id.tv_user_id);
            c.setTag(h);
        } else {
            h = (FansViewHolder) c.getTag();
        }

        try {
            JSONObject u = activity.fansList.get(p);
            int userId = u.optInt(StringDecoder.decode(""));
            String name = u.optString(StringDecoder.decode(""), "");
            String sig = u.optString(StringDecoder.decode(""), "");
            String url = u.optString(StringDecoder.decode(""), "");
            // A missing level defaults to 1 and a missing follow flag defaults to false.
            int level = u.optInt(StringDecoder.decode(""), 1);
            boolean isFollowing = u.optBoolean(StringDecoder.decode(""), false);

            h.nameView.setText(name);
            // An empty signature is replaced by a decoded placeholder text.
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
            h.followButton.setText(isFollowing ? StringDecoder.decode("") : StringDecoder.decode(""));
            // Following is drawn in opaque 0xFF1A7F5A and not following in 0xFF888888, each with
            // its own decoded label.
            h.followButton.setTextColor(isFollowing ? 0xFF1A7F5A : 0xFF888888);
            // Listeners are replaced on every bind, so a recycled view never keeps the user id or
            // position of the row it showed before.
            h.followButton.setOnClickListener(new FansFollowClickListener(this, userId, p));

            // Any exception during binding leaves the row partly filled, and the row is still
            // returned.
            c.setOnClickListener(new FansItemClickListener(this, userId));
        } catch (Exception ignored) {
        }
        return c;
    }
}
