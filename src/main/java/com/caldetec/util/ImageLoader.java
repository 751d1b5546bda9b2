/*
 * Maps an image type code to a fixed asset path. It then hands the load to AssetBitmapLoader on
 * the view's message queue, and it hides the view for unknown codes.
 */
package com.caldetec.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

public final class ImageLoader {

    public static void loadImage(Context context, int imageType, final ImageView imageView) {
        // A null view returns at once, so nothing is hidden or posted.
        if (imageView == null) return;

        String assetPath;
        switch (imageType) {
            case 1:
                assetPath = StringDecoder.decode("PDcpQxc8NxlYSzAmGUpULHo2Q18=");
                break;
            case 2:
                assetPath = StringDecoder.decode("PDcpQxc8NxlKTTQ6IExWMno2Q18=");
                break;
            // Any type other than 1 or 2 hides the view without loading anything.
            default:
                imageView.setVisibility(View.GONE);
                return;
        }

        final String path = assetPath;

        // 投递到视图的消息队列中加载
        imageView.post(new AssetBitmapLoader(context, path, imageView));
    }
}
