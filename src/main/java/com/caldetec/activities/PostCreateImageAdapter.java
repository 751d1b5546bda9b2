/*
 * Grid adapter that supplies a fixed set of 174 image cells for the post composer. Each cell is
 * loaded from an app asset whose path is built from the 1-based position. Views are reused when
 * the convertView is already an ImageView.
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

final class PostCreateImageAdapter extends BaseAdapter {
    private final PostCreateActivity activity;

    public PostCreateImageAdapter(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Fixed item count, so positions run from 0 to 173.
        return 174;
    }

    @Override
    public final Object getItem(int position) {
        // Items are 1-based numbers; for example, position 0 yields 1, matching the numbering used
        // in the asset path.
        return new Integer(position + 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ImageView imageView = view instanceof ImageView ? (ImageView) view : new ImageView(this.activity);
        if (!(view instanceof ImageView)) {
            // Size, padding and scale type are set only on newly created views; reused views keep
            // them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.activity.dp(44), this.activity.dp(44)));
            imageView.setPadding(this.activity.dp(4), this.activity.dp(4), this.activity.dp(4), this.activity.dp(4));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try {
            // The asset path is a prefix, then position + 1, then a suffix, so position 5 opens
            // asset number 6.
            InputStream inputStream = this.activity.getAssets().open(StringDecoder.decode("") + (position + 1) + StringDecoder.decode(""));
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
        } catch (Exception e) {
            // Any open or decode failure leaves the cell blank instead of showing the bitmap from
            // a reused view.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
