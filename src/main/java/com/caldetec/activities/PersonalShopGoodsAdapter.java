/*
 * BaseAdapter that reads the activity's productItems list live rather than keeping its own copy,
 * so whoever changes that list must call notifyDataSetChanged, as PersonalShopLoadSuccess does.
 * Each row shows a name, an image loaded through the activity, and an action label styled by a
 * boolean field; taps go to GoodsItemClickListener.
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

final class PersonalShopGoodsAdapter extends BaseAdapter {

    private final PersonalShopActivity activity;

    public PersonalShopGoodsAdapter(PersonalShopActivity activity) {
        this.activity = activity;
    }

    /**
     * Lets GoodsItemClickListener reach the private activity field.
     */
    static PersonalShopActivity getActivity(PersonalShopGoodsAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        return PersonalShopGoodsAdapter.this.activity.productItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return PersonalShopGoodsAdapter.this.activity.productItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id is not stable once the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; otherwise the old row is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(PersonalShopGoodsAdapter.this.activity)
                    .inflate(R.layout.aN0Dsyjm, parent, false);
        }
        JSONObject item = PersonalShopGoodsAdapter.this.activity.productItems.get(position);
        ImageView image = convertView.findViewById(R.id.aL6ZCQ9yNFb);
        GifImageView gif = convertView.findViewById(R.id.ap9XrUopUY4k);
        TextView name = convertView.findViewById(R.id.auracgy6_X);
        TextView action = convertView.findViewById(R.id.aabH8zjN3py0);
        name.setText(item.optString(StringDecoder.decode(""), ""));
        PersonalShopGoodsAdapter.this.activity.loadImage(
                item.optString(StringDecoder.decode(""), ""),
                item.optString(StringDecoder.decode(""), StringDecoder.decode("")),
                image,
                gif);
        // A missing or non-boolean flag counts as false and selects the second style.
        boolean enabled = item.optBoolean(StringDecoder.decode(""), false);
        if (enabled) {
            action.setText(StringDecoder.decode(""));
            // Both branches set text, color and background, since a recycled row may still carry
            // the other branch's style.
            action.setTextColor(0xFF8E8E93);
            action.setBackgroundResource(R.drawable.aKbBRMNsQa);
        } else {
            action.setText(StringDecoder.decode(""));
            action.setTextColor(0xFF1A7F5A);
            action.setBackgroundResource(R.drawable.adDwirdpNe);
        }
        // One listener serves the whole row and the action label, so both taps report the same
        // item.
        GoodsItemClickListener click = new GoodsItemClickListener(this, item);
        convertView.setOnClickListener(click);
        action.setOnClickListener(click);
        return convertView;
    }
}
