/*
 * Picks an asset name for role 1 or 2 and posts an AssetImageTask to load it into the view; any
 * other role, such as 0 or 3, hides the view at once.
 */
package com.caldetec.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

public final class BadgeImageSetter {
    public static void setBadgeImage(Context context, int role, ImageView imageView) {
        if (imageView == null)
            return;
        if (role == 1 || role == 2) {
            String assetName = StringDecoder.decode(role == 1 ? "" : "");
            imageView.post(new AssetImageTask(context, assetName, imageView));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
