/*
 * Adapter for a fixed grid of 174 images loaded from the app's assets, one per cell and numbered
 * from 1. Each cell is a square padded ImageView. Views are reused when one is handed back, and
 * each getView call decodes its bitmap on the calling thread.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

import java.io.InputStream;

final class ImageGridAdapter extends BaseAdapter {
    ImageGridAdapter(PostDetailActivity postdetailactivity) {
        activity = postdetailactivity;
    }

    public final int getCount() {
        // The count is fixed, so positions 0 to 173 map to asset numbers 1 to 174.
        return 174;
    }

    public final Object getItem(int position) {
        // Items are the 1-based numbers, e.g. position 0 gives 1.
        return new Integer(position + 1);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View curView, ViewGroup parent) {
        ImageView imageview;
        // Reusing a recycled ImageView means only newly created cells need their layout set up.
        if (curView instanceof ImageView) {
            imageview = (ImageView) curView;
        } else {
            imageview = new ImageView(activity);
            // Each cell is 44 dp square with 4 dp padding on every side, converted to pixels by
            // the activity.
            imageview.setLayoutParams(new AbsListView.LayoutParams(
                    PostDetailActivity.dpToPx(activity, 44),
                    PostDetailActivity.dpToPx(activity, 44)));
            imageview.setPadding(
                    PostDetailActivity.dpToPx(activity, 4),
                    PostDetailActivity.dpToPx(activity, 4),
                    PostDetailActivity.dpToPx(activity, 4),
                    PostDetailActivity.dpToPx(activity, 4));
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try {
            // The asset path is a prefix, the 1-based number and a suffix, so position 9 opens the
            // asset for image 10.
            InputStream is = activity.getAssets().open(StringDecoder.decode("") + (position + 1) + StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            imageview.setImageBitmap(bitmap);
            is.close();
        } catch (Exception exception) {
            // On any failure, such as a missing asset or a decode error, the cell is cleared so a
            // recycled view does not keep an earlier image.
            imageview.setImageDrawable(null);
        }
        return imageview;
    }

    private final PostDetailActivity activity;
}
