/*
 * Sends an asynchronous promotion query for a positive level, with the saved preference string
 * URL-encoded into it; a finishing activity or a level of zero or below sends nothing, and the
 * reply goes to PromotionCallbackAdapter.
 */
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
        String url = ApiUrls.PROMOTION_QUERY_URL
                + StringDecoder.decode("")
                + Uri.encode(Preferences.getSavedString(activity))
                + StringDecoder.decode("")
                + level;

        HttpUtil.fetchAsync(url, new PromotionCallbackAdapter(activity));
    }
}
