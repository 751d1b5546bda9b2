/*
 * Runs on the main thread with a like response body. On code 200 it reads the new liked flag and
 * like count, writes both back into the shared socialData object, updates the thumb icon and the
 * count text and colour, then shows a toast chosen by the liked flag. Any other code changes
 * nothing.
 */
package com.caldetec.home;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

/** 主线程解析点赞结果并更新 UI。 */
final class LikeResultRunnable implements Runnable {
    private final LikeResponseHandler parent;
    private final String body;
    private final JSONObject socialData;
    private final ImageView likeThumb;
    private final TextView likeCountText;
    LikeResultRunnable(LikeResponseHandler parent, String body, JSONObject data,
                       ImageView thumb, TextView count) {
        this.parent          = parent;
        this.body            = body;
        this.socialData      = data;
        this.likeThumb       = thumb;
        this.likeCountText   = count;
    }
    @Override
    public void run() {
        // Parse errors, missing keys and bad colour strings are all swallowed by the catch, and
        // every step after the failing one is skipped.
        try {
            JSONObject json = new JSONObject(body);
            int code = json.getInt(StringDecoder.decode(""));
            if (code == 200) {
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                boolean liked = data.optBoolean(StringDecoder.decode(""), false);
                JSONObject top = json.getJSONObject(StringDecoder.decode(""));
                // If the top object has no count, the count already in socialData is kept, or 0 if
                // none; for example, a stored 5 with no new value stays 5.
                int newLikeCount = top.optInt(StringDecoder.decode(""),
                        socialData.optInt(StringDecoder.decode(""), 0));
                // This changes the caller's socialData in place, so later reads of that object see
                // the new liked state and count.
                socialData.put(StringDecoder.decode(""), liked);
                socialData.put(StringDecoder.decode(""), newLikeCount);
                // Either view may be null, and each one is updated only if it is present.
                if (likeThumb != null) {
                    ImageLoader2.setLikeStateWithBurst(liked, likeThumb);
                }
                if (likeCountText != null) {
                    likeCountText.setText(String.valueOf(newLikeCount));
                    int color = Color.parseColor(liked ? StringDecoder.decode("") : StringDecoder.decode(""));
                    likeCountText.setTextColor(color);
                }
                ToastUtil.showToast(LikeResponseHandler.getOwner(parent).context, StringDecoder.decode(liked ? "" : ""));
            }
        } catch (Exception ignored) { }
    }
}
