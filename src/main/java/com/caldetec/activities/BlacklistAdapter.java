/*
 * Adapter that renders the blacklist activity's shared list of user JSON objects, reading the
 * activity's items on every call. Each row keeps a view holder in its tag, so view lookups happen
 * only when the row is first inflated. Each bind fills the name, an id line and a circular avatar,
 * then attaches an unban listener and an open listener, both keyed by the user id.
 */
package com.caldetec.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;

import org.json.JSONObject;

final class BlacklistAdapter extends BaseAdapter {
    private final BlacklistActivity activity;
    /**
     * Context used to inflate rows and, through the open listener, to start activities.
     */
    final Context context;

    BlacklistAdapter(BlacklistActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BlacklistViewHolder holder;
        // A new row is inflated and its views cached in a holder; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aBXHY, parent, false);
            holder = new BlacklistViewHolder(this);
            holder.avatar = convertView.findViewById(R.id.adDRmPWn);
            holder.name = convertView.findViewById(R.id.aVlrItQr);
            holder.detail = convertView.findViewById(R.id.aGOrIYEPN8Zj);
            holder.action = convertView.findViewById(R.id.aBsfx);
            convertView.setTag(holder);
        } else {
            holder = (BlacklistViewHolder) convertView.getTag();
        }
        try {
            JSONObject item = activity.items.get(position);
            // optInt returns 0 when the id is missing, and both listeners then receive that 0.
            int userId = item.optInt(StringDecoder.decode(""));
            String userName = item.optString(StringDecoder.decode(""), "");
            String avatarUrl = item.optString(StringDecoder.decode(""), "");
            holder.name.setText(userName);
            holder.detail.setText(StringDecoder.decode("") + userId);
            ImageLoader.displayCircleResource(avatarUrl, holder.avatar, R.drawable.aKc_znMODO);
            // The user id, not the row position, is passed on; the listener stores it in a field
            // named position.
            holder.action.setOnClickListener(new BlacklistUnbanListener(this, userId));
            convertView.setOnClickListener(new BlacklistItemOpenListener(this, userId));
        } catch (Exception ignored) {
        }
        return convertView;
    }

    static BlacklistActivity getActivity(BlacklistAdapter adapter) {
        return adapter.activity;
    }
}
