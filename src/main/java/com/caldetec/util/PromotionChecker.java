package com.caldetec.util;

import android.app.Activity;
import android.net.Uri;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;

public final class PromotionChecker {
    public static void checkPromotion(Activity activity, int level) {
        if (activity.isFinishing())
            return;
        if (level <= 0)
            return;
        String url = new StringBuffer()
                .append(new StringBuffer()
                        .append(new StringBuffer()
                                .append(new StringBuffer().append(ApiUrls.PROMOTION_QUERY_URL).append(StringDecoder.decode("")).toString())
                                .append(Uri.encode(Preferences.getSavedString(activity))).toString()).append(StringDecoder.decode(""))
                        .toString()).append(level).toString();

        HttpUtil.fetchAsync(url, new PromotionCallbackAdapter(activity));
    }
}
