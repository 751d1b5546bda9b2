/*
 * Binds XtgActivity.items, a list of JSON entries, to list rows, reusing convertView when one is
 * given. From each entry it reads a name, a signed integer amount and a timestamp. Each row shows
 * the activity's avatar, the name, the amount in two styled views and a formatted date. The sign
 * of the amount picks the text colors and one of two background drawables for the row.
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

import org.json.JSONObject;

final class XtgListAdapter extends BaseAdapter {
    private final XtgActivity activity;

    public XtgListAdapter(XtgActivity activity) {
        this.activity = activity;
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
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Rows are inflated only when no recycled view is given. Child views are looked up on
        // every bind, because no holder is kept.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.ajIZ, parent, false);
        } else {
            view = convertView;
        }
        // Any exception while binding is caught, and the view is returned as it stands.
        try {
            JSONObject item = activity.items.get(position);
            String name = item.optString(StringDecoder.decode(""), "");
            int points = item.optInt(StringDecoder.decode(""), 0);
            // A missing timestamp becomes 0 and is still formatted by XtgActivity.formatDate.
            long createdAt = item.optLong(StringDecoder.decode(""), 0L);
            ImageView avatar = view.findViewById(R.id.adDRmPWn);
            TextView nameView = view.findViewById(R.id.aecXxt9uMS);
            TextView pointsView = view.findViewById(R.id.aNgLDX2J);
            TextView rankView = view.findViewById(R.id.aFse7VJIX);
            TextView dateView = view.findViewById(R.id.agLM);
            // Every row uses the activity's avatarUrl, together with a fallback drawable resource.
            ImageLoader.displayCircleResource(!activity.avatarUrl.isEmpty() ? activity.avatarUrl : "", avatar, R.drawable.aKc_znMODO);
            nameView.setText(name);
            String pointsText;
            int pointsColor;
            // Negative and non-negative amounts use different colors and backgrounds
            if (points < 0) {
                // Example: points -5 and name A gives "-5 A". The minus sign comes from the number
                // itself, so no prefix is added.
                pointsText = "" + points + " " + name;
                pointsColor = -1754827;
                view.setBackgroundResource(R.drawable.aB2uXO);
            } else {
                // A non-negative amount gets a decoded prefix: 5 with name A becomes the prefix
                // followed by "5 A".
                pointsText = StringDecoder.decode("") + points + " " + name;
                pointsColor = -15040678;
                view.setBackgroundResource(R.drawable.al9UXB3FyZR);
            }
            pointsView.setText(pointsText);
            pointsView.setTextColor(pointsColor);
            dateView.setText(XtgActivity.formatDate(createdAt));
            String rankText;
            int rankColor;
            // This view repeats the sign rule, with zero on the non-negative side, but shows only
            // the number without the name.
            if (points >= 0) {
                rankText = StringDecoder.decode("") + points;
                rankColor = -15040678;
            } else {
                rankText = String.valueOf(points);
                rankColor = -1754827;
            }
            rankView.setText(rankText);
            rankView.setTextColor(rankColor);
        } catch (Exception e) {
        }
        return view;
    }
}
