/*
 * List adapter that renders the activity's typeOneItems as notification rows. getView reuses row
 * views through a ViewHolder tag and reads each JSON item under decoded keys. It skips rebinding
 * when the holder already shows the same item id. It builds a message from the name and a type
 * code, shows the time relatively and sets the divider's visibility from the read flag. It also
 * attaches launch listeners for the user id on the avatar and the source id on the row. Binding
 * errors are swallowed, leaving the row as it was.
 */
package com.caldetec.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.TimeUtil;

import org.json.JSONObject;

final class NotificationAdapter extends BaseAdapter {

    private final SystemNotifyActivity activity;

    public NotificationAdapter(SystemNotifyActivity systemNotifyActivity) {
        this.activity = systemNotifyActivity;
    }

    @Override
    public final int getCount() {
        return activity.typeOneItems.size();
    }

    @Override
    public final Object getItem(int index) {
        return activity.typeOneItems.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The position doubles as the row id.
        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.aisIdUQK, parent, false);
            viewHolder = new ViewHolder(this);
            viewHolder.avatar = view.findViewById(R.id.adDRmPWn);
            viewHolder.titleView = view.findViewById(R.id.aVlrItQr);
            viewHolder.contentView = view.findViewById(R.id.ardCnp7);
            viewHolder.timeView = view.findViewById(R.id.agLM);
            viewHolder.divider = view.findViewById(R.id.aASnfSZTIj5D);
            // MIN_VALUE marks a fresh holder, so the first bind runs unless an item's id happens
            // to equal it.
            viewHolder.itemId = Integer.MIN_VALUE;
            // No String equals null, so the first avatar load for a new holder always happens.
            viewHolder.avatarUrl = null;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            JSONObject item = activity.typeOneItems.get(index);
            // A missing id falls back to the position, so rows without ids still get a comparison
            // key.
            int id = item.optInt(StringDecoder.decode(""), index);
            String avatar = item.optString(StringDecoder.decode(""), "");
            String name = item.optString(StringDecoder.decode(""), "");
            int data0 = item.optInt(StringDecoder.decode(""), 0);
            long time = item.optLong(StringDecoder.decode(""), 0L);
            int read = item.optInt(StringDecoder.decode(""), 0);
            int source_id = item.optInt(StringDecoder.decode(""), 0);
            int user_id = item.optInt(StringDecoder.decode(""), 0);

            // Skips all rebinding when the recycled view already shows this id; for example, a row
            // scrolled out and back onto the same holder is left as is.
            if (id != viewHolder.itemId) {

                // The image reloads only when the URL changed; an empty URL is passed as null
                // along with the drawable resource.
                if (!avatar.equals(viewHolder.avatarUrl)) {
                    ImageLoader.displayCircleResource(avatar.isEmpty() ? null : avatar, viewHolder.avatar, R.drawable.aKc_znMODO);
                    viewHolder.avatarUrl = avatar;
                }

                viewHolder.titleView.setText(name);

                StringBuffer buffer;
                // Type codes 0, 1, 2 and 4 each append a fixed decoded suffix to the name; any
                // other code, including 3, takes the count variant below.
                if (data0 == 0) {
                    buffer = new StringBuffer().append(name).append(StringDecoder.decode(""));
                } else if (data0 == 1) {
                    buffer = new StringBuffer().append(name).append(StringDecoder.decode(""));
                } else if (data0 == 2) {
                    buffer = new StringBuffer().append(name).append(StringDecoder.decode(""));
                } else if (data0 == 4) {
                    buffer = new StringBuffer().append(name).append(StringDecoder.decode(""));
                } else {
                    // The count arrives as a string; a missing or non-numeric value leaves it 0,
                    // and the count part is appended only when it is positive.
                    String unit = item.optString(StringDecoder.decode(""), "");
                    int coinCount = 0;
                    try {
                        coinCount = Integer.parseInt(unit);
                    } catch (Exception ignored) {
                    }
                    String suffix = name + StringDecoder.decode("")
                            + (coinCount > 0 ? (StringDecoder.decode("") + coinCount)
                            + StringDecoder.decode("") : "");
                    buffer = new StringBuffer().append(suffix);
                }
                String message = buffer.toString();
                viewHolder.contentView.setText(message);
                viewHolder.timeView.setText(TimeUtil.formatRelativeTime(time));
                // Visible only while the read flag is 0.
                viewHolder.divider.setVisibility(read == 0 ? View.VISIBLE : View.GONE);

                // New listeners are made on each bind so they capture this item's ids; ids of zero
                // or below make those clicks do nothing.
                viewHolder.avatar.setOnClickListener(new ItemLaunchListener(this, user_id));
                view.setOnClickListener(new RowLaunchListener(this, source_id));
                // Recorded last, so if an earlier step throws, the old id remains and the next
                // getView tries the bind again.
                viewHolder.itemId = id;
            }
        } catch (Exception ignored) {
        }
        return view;
    }

    /**
     * Static accessor the launch listeners use to reach the activity that starts their intents.
     */
    static SystemNotifyActivity getActivity(NotificationAdapter adapter) {
        return adapter.activity;
    }
}
