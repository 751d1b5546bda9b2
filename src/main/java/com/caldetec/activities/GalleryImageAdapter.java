/*
 * Grid adapter that shows a fixed set of numbered images read from the activity's assets, one
 * ImageView per cell. A recycled view is reused only when it is already an ImageView, and the item
 * for a position is its 1-based number.
 */
package com.caldetec.activities;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

import java.io.InputStream;

final class GalleryImageAdapter extends BaseAdapter {
    GalleryImageAdapter(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(GroupChatActivity.toPx(activity, 0x2c), GroupChatActivity.toPx(activity, 0x2c)));
            imageView.setPadding(GroupChatActivity.toPx(activity, 4), GroupChatActivity.toPx(activity, 4), GroupChatActivity.toPx(activity, 4), GroupChatActivity.toPx(activity, 4));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try {
            // The asset name is a decoded prefix, the 1-based number and a decoded suffix, so
            // position 0 loads image 1 and position 173 loads image 174.
            String fileName = StringDecoder.decode("") + (position + 1) + StringDecoder.decode("");
            InputStream inputStream = activity.getAssets().open(fileName);
            android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            imageView.setImageBitmap(bitmap);
            inputStream.close();
        } catch (Exception e) {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }

    @Override
    public final int getCount() {
        // 0xae is 174 cells, numbered 1 to 174 by getItem and the asset names.
        return 0xae;
    }

    @Override
    public final Object getItem(int position) {
        return new Integer(position + 1);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    private final GroupChatActivity activity;
}
