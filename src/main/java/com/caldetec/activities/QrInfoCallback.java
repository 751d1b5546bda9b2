/*
 * Turns a QR info response into display data for the UI handler. onSuccess parses the JSON, loads
 * the avatar through ImageLoader and builds the QR bitmap. It posts a QrInfoUiUpdater even when
 * parsing failed. onFailure posts a QrErrorUiUpdater instead.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class QrInfoCallback implements UploadCallback {
    private final AddFriendQrDetailActivity activity;

    QrInfoCallback(AddFriendQrDetailActivity activity) {
        this.activity = activity;
    }

    static AddFriendQrDetailActivity getActivity(QrInfoCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        // These defaults mean a failed load, and they are what the updater receives if parsing
        // stops early.
        boolean success = false;
        String nickname = "";
        int fansCount = 0;
        long expireTime = 0L;
        Bitmap qrBitmap = null;
        try {
            JSONObject root = new JSONObject(response);
            // A missing status field reads as 0, so only an explicit 200 continues; getString
            // below throws when the image address is missing.
            if (root.optInt(StringDecoder.decode(""), 0) == 200) {
                JSONObject data = root.getJSONObject(StringDecoder.decode(""));
                String imageUrl = data.getString(StringDecoder.decode(""));
                nickname = data.optString(StringDecoder.decode(""), "");
                fansCount = data.optInt(StringDecoder.decode(""), 0);
                expireTime = data.optLong(StringDecoder.decode(""), 0L);
                String headUrl = data.optString(StringDecoder.decode(""), "");
                // With no avatar address nothing is loaded, and a null image falls back to the
                // bundled default avatar.
                Bitmap headImage = TextUtils.isEmpty(headUrl)
                        ? null
                        : ImageLoader.getBitmap(headUrl);
                if (headImage == null) {
                    headImage = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.default_avatar);
                }
                // Success depends only on createQrBitmap returning a non-null bitmap.
                qrBitmap = AddFriendQrDetailActivity.createQrBitmap(imageUrl, headImage);
                success = qrBitmap != null;
            }
        } catch (Exception error) {
            // a malformed response is shown as a failure
        }
        this.activity.uiHandler.post(new QrInfoUiUpdater(this, success, qrBitmap, nickname, fansCount, expireTime));
    }

    @Override
    public final void onFailure(String response) {
        this.activity.uiHandler.post(new QrErrorUiUpdater(this));
    }
}
