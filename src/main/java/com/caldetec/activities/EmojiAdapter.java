/*
 * Grid adapter for a fixed set of 174 emoji images loaded from the app assets. Positions are
 * 0-based while items and asset names are 1-based, so position 0 maps to item 1. The asset path is
 * that number placed between two StringDecoder strings. A convertView that is already an ImageView
 * is reused.
 */
package com.caldetec.activities;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;

import com.caldetec.codec.StringDecoder;

final class EmojiAdapter extends BaseAdapter {

    private final ChatActivity activity;

    EmojiAdapter(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 174;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position + 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView instanceof ImageView) {
            image = (ImageView) convertView;
        } else {
            image = new ImageView(activity);
            // New cells are toPx(activity, 44) square with toPx(activity, 4) padding on every
            // side.
            image.setLayoutParams(new AbsListView.LayoutParams(ChatActivity.toPx(activity, 44),
                    ChatActivity.toPx(activity, 44)));
            image.setPadding(ChatActivity.toPx(activity, 4), ChatActivity.toPx(activity, 4),
                    ChatActivity.toPx(activity, 4), ChatActivity.toPx(activity, 4));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try {
            // If the asset is missing or cannot be read, the image is cleared so that a recycled
            // cell does not keep the previous emoji.
            InputStream is = activity.getAssets().open(StringDecoder.decode("") + (position + 1) + StringDecoder.decode(""));
            image.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (Exception ignored) {
            image.setImageDrawable(null);
        }
        return image;
    }
}
