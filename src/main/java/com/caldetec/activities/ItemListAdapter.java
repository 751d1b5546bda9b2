/*
 * List adapter over the activity's typeThreeItems, a list of JSONObject rows read from
 * SystemNotifyActivity on every call, so the activity owns the data and changes appear only after
 * the list refreshes. getView inflates a row once, caches its views in an ItemViewHolder stored as
 * the view tag, and fills icon, title, relative time and divider from JSON fields. Clicks on the
 * row or its icon go to an OpenItemListener built from the row's action value.
 */
package com.caldetec.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.TimeUtil;

import org.json.JSONObject;

final class ItemListAdapter extends BaseAdapter {
    private final SystemNotifyActivity activity;

    public ItemListAdapter(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    static SystemNotifyActivity getActivity(ItemListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        return activity.typeThreeItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.typeThreeItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View itemView;

        if (convertView == null) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_notify_user, parent, false);
            holder = new ItemViewHolder(this);
            holder.icon = itemView.findViewById(R.id.notify_icon);
            holder.title = itemView.findViewById(R.id.notify_title);
            holder.time = itemView.findViewById(R.id.notify_content);
            holder.divider = itemView.findViewById(R.id.notify_indicator);
            // MIN_VALUE marks a fresh holder, so the first bind runs unless an item's key is
            // itself MIN_VALUE.
            holder.lastPosition = Integer.MIN_VALUE;
            holder.lastIconUrl = null;
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ItemViewHolder) itemView.getTag();
        }

        // Any failure while reading or binding is swallowed and the row is returned as far as it
        // got bound.
        try {
            JSONObject item = activity.typeThreeItems.get(position);
            // The item's own key, defaulting to the list position, identifies what the row shows;
            // e.g. a row at position 3 without the key uses 3, and a recycled row holding the same
            // key is not rebound.
            int itemPosition = item.optInt(StringDecoder.decode(""), position);
            String iconUrl = item.optString(StringDecoder.decode(""), "");
            String title = item.optString(StringDecoder.decode(""), "");
            long createTime = item.optLong(StringDecoder.decode(""), 0);
            int hideDivider = item.optInt(StringDecoder.decode(""), 0);
            int actionType = item.optInt(StringDecoder.decode(""), 0);

            // Recycled rows are only rebound when they now show a different item
            if (itemPosition != holder.lastPosition) {
                // The icon is reloaded only when its URL differs from the one last loaded into
                // this row, so rebinding to another item with the same icon skips the loader call.
                if (!iconUrl.equals(holder.lastIconUrl)) {
                    // An empty URL is passed as null, together with the placeholder drawable.
                    ImageLoader.displayCircleResource(iconUrl.isEmpty() ? null : iconUrl, holder.icon, R.drawable.ic_notify_placeholder);
                    holder.lastIconUrl = iconUrl;
                }

                holder.title.setText(title);
                holder.time.setText(TimeUtil.formatRelativeTime(createTime) + StringDecoder.decode(""));
                // A field value of 0, also the default, shows the divider; any other value hides
                // it with GONE so it takes no space.
                holder.divider.setVisibility(hideDivider == 0 ? View.VISIBLE : View.GONE);

                // The listener receives actionType, not the row position; with the default 0 its
                // click returns without launching anything.
                OpenItemListener openListener = new OpenItemListener(this, actionType);
                holder.icon.setOnClickListener(openListener);
                itemView.setOnClickListener(openListener);
                holder.lastPosition = itemPosition;
            }
        } catch (Exception ignored) {
        }

        return itemView;
    }
}
