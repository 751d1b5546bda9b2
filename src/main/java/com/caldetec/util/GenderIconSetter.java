/*
 * Shows a gender icon for the values 1 and 2 by posting an asset-loading task to the view, and
 * hides the view for any other value.
 */
package com.caldetec.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

/**
 * 性别图标：1、2 两种性别各显示对应的图标，其它值隐藏
 */
public final class GenderIconSetter {
    public static void setGenderIcon(Context context, int gender, ImageView imageView) {
        if (imageView == null)
            return;
        if (gender == 1 || gender == 2) {
            String assetName = StringDecoder.decode(gender == 1 ? "" : "");
            imageView.post(new AssetImageTask(context, assetName, imageView));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
