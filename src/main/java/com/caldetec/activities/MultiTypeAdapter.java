/*
 * Adapter over the activity's defaultItems that renders three row kinds. getItemViewType maps a
 * type field of each JSONObject to 0, 1 or 2. getView inflates the matching layout when no
 * recycled view is given, then hands binding to static bind methods on SystemNotifyActivity.
 */
package com.caldetec.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;

import org.json.JSONObject;

final class MultiTypeAdapter extends BaseAdapter {
    private final SystemNotifyActivity activity;

    public MultiTypeAdapter(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.defaultItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.defaultItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        String type = activity.defaultItems.get(position).optString(StringDecoder.decode(""));
        // Two decoded type values map to 1 and 2; any other value, including a missing field read
        // as the empty string, falls back to 0.
        if (StringDecoder.decode("").equals(type)) return 1;
        else if (StringDecoder.decode("").equals(type)) return 2;
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, so ListView only passes a
        // recycled view of the same kind back into getView.
        return 3;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View layoutView = convertView;
        JSONObject item = activity.defaultItems.get(position);

        try {
            // Types 1 and 2 share the message layout but use different binders; a given
            // convertView is reused as is because the type count keeps the kinds apart.
            if (viewType == 1) {
                if (layoutView == null)
                    layoutView = LayoutInflater.from(activity).inflate(R.layout.item_notify_message, parent, false);
                SystemNotifyActivity.bindPairItem(activity, layoutView, item);
            } else if (viewType == 2) {
                if (layoutView == null)
                    layoutView = LayoutInflater.from(activity).inflate(R.layout.item_notify_message, parent, false);
                SystemNotifyActivity.bindDetailItem(activity, layoutView, item);
            } else {
                if (layoutView == null)
                    layoutView = LayoutInflater.from(activity).inflate(R.layout.item_notify_default, parent, false);

                // Type 0 rows pick a binder by a second field: one value gets the count binding,
                // another the link binding, and the rest the simple binding, which needs no
                // activity.
                if (StringDecoder.decode("").equals(item.optString(StringDecoder.decode(""))))
                    SystemNotifyActivity.bindCountItem(activity, layoutView, item);
                else if (StringDecoder.decode("").equals(item.optString(StringDecoder.decode("")))) {
                    SystemNotifyActivity.bindLinkItem(activity, layoutView, item);
                } else {
                    SystemNotifyActivity.bindSimpleItem(layoutView, item);
                }
            }
        } catch (Exception ignored) {
        }

        return layoutView;
    }
}
