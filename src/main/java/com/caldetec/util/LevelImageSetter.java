/*
 * Clamps the level to 1..10 and posts a loader for the matching numbered asset to the view's
 * queue, so 0 or -3 shows level 1 and 15 shows level 10.
 */
package com.caldetec.util;

import android.content.Context;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

public final class LevelImageSetter {
    public static void setLevelImage(Context context, int level, ImageView imageView) {
        if (imageView == null)
            return;
        if (level <= 0) {
            level = 1;
        } else if (level > 10) {
            level = 10;
        }
        String assetName = StringDecoder.decode("") + level + StringDecoder.decode("");
        imageView.post(new AssetImageLoader(context, assetName, imageView));
    }
}
