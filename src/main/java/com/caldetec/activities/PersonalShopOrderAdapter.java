/*
 * BaseAdapter over the activity's orderItems list, read live, so changes to that list need
 * notifyDataSetChanged. Each row shows a name, an image through the activity's loadImage, two time
 * lines built with PersonalShopActivity.formatTime, and a status label whose tap goes to
 * OrderItemClickListener.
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

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

final class PersonalShopOrderAdapter extends BaseAdapter {

    private final PersonalShopActivity activity;

    public PersonalShopOrderAdapter(PersonalShopActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives OrderItemClickListener access to the private activity field.
     */
    static PersonalShopActivity getActivity(PersonalShopOrderAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        return PersonalShopOrderAdapter.this.activity.orderItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return PersonalShopOrderAdapter.this.activity.orderItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(PersonalShopOrderAdapter.this.activity)
                    .inflate(R.layout.aRef_nkcN, parent, false);
        }
        JSONObject item = PersonalShopOrderAdapter.this.activity.orderItems.get(position);
        ImageView image = convertView.findViewById(R.id.aL6ZCQ9yNFb);
        GifImageView gif = convertView.findViewById(R.id.ap9XrUopUY4k);
        TextView name = convertView.findViewById(R.id.auracgy6_X);
        TextView time = convertView.findViewById(R.id.aoxz);
        TextView sold = convertView.findViewById(R.id.aeeyb42tJdLC);
        TextView delivered = convertView.findViewById(R.id.aRJ5);
        name.setText(item.optString(StringDecoder.decode(""), ""));
        PersonalShopOrderAdapter.this.activity.loadImage(
                item.optString(StringDecoder.decode(""), ""),
                item.optString(StringDecoder.decode(""), StringDecoder.decode("")),
                image,
                gif);
        // A missing time field falls back to 0L before formatting.
        time.setText(StringDecoder.decode("") + PersonalShopActivity.formatTime(item.optLong(StringDecoder.decode(""), 0L)));
        // The flag defaults to true when absent, in which case a decoded label replaces the
        // formatted time.
        sold.setText(StringDecoder.decode("")
                + (item.optBoolean(StringDecoder.decode(""), true) ? StringDecoder.decode("") : PersonalShopActivity.formatTime(item.optLong(StringDecoder.decode(""), 0L))));
        // A missing flag counts as false and selects the second style.
        boolean done = item.optBoolean(StringDecoder.decode(""), false);
        if (done) {
            delivered.setText(StringDecoder.decode(""));
            // Each branch sets text, color and background, so a recycled row never keeps the
            // previous item's styling.
            delivered.setTextColor(0xFFFF3B30);
            delivered.setBackgroundResource(R.drawable.aL4Gvb);
        } else {
            delivered.setText(StringDecoder.decode(""));
            delivered.setTextColor(0xFF1A7F5A);
            delivered.setBackgroundResource(R.drawable.adDwirdpNe);
        }
        // Only the status label gets a listener, unlike the goods adapter where the whole row is
        // clickable; a new listener per bind keeps it tied to the current item.
        delivered.setOnClickListener(new OrderItemClickListener(this, item));
        return convertView;
    }
}
