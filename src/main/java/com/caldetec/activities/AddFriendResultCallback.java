/*
 * Turns a server reply into a QR code for adding a friend and hands the outcome to the activity's
 * handler. onSuccess parses the JSON, loads the avatar or falls back to a bundled drawable, builds
 * the QR bitmap through AddFriendActivity.createQrCode and posts a FriendInfoUpdateTask with the
 * result. onFailure posts an AddFriendResetTask instead. View work is left to the posted tasks.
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

final class AddFriendResultCallback implements UploadCallback {

    private final AddFriendActivity activity;

    AddFriendResultCallback(AddFriendActivity activity) {
        this.activity = activity;
    }

    static AddFriendActivity getActivity(AddFriendResultCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String json) {
        // Defaults sent when the reply is not accepted or parsing fails. Values read before a
        // failure are kept: if createQrCode throws after nickname and level were read, the task
        // still gets them, with the success flag false and qr null.
        int ok = 0;
        Bitmap qr = null;
        String nickname = "";
        int level = 0;
        long expire = 0L;

        try {
            JSONObject root = new JSONObject(json);
            // Only a top-level integer equal to 200 leads to parsing. A missing field reads as 0
            // and takes the failure path.
            if (root.optInt(
                    StringDecoder.decode(""),
                    0) == 200) {

                JSONObject data =
                        root.getJSONObject(StringDecoder.decode(""));

                // getString throws when this field is absent, which ends parsing through the catch
                // with no QR.
                String qrContent =
                        data.getString(StringDecoder.decode(""));

                nickname = data.optString(StringDecoder.decode(""), "");
                level = data.optInt(StringDecoder.decode(""), 0);
                expire = data.optLong(StringDecoder.decode(""), 0L);

                String avatar =
                        data.optString(StringDecoder.decode(""), "");

                Bitmap avatarBitmap = null;
                if (!TextUtils.isEmpty(avatar)) {
                    avatarBitmap = ImageLoader.getBitmap(avatar);
                }

                // Covers both an empty avatar string and a load that returned null, so
                // createQrCode gets the bundled drawable in either case.
                if (avatarBitmap == null) {
                    avatarBitmap = BitmapFactory.decodeResource(
                            activity.getResources(),
                            R.drawable.aKc_znMODO
                    );
                }

                qr = AddFriendActivity.createQrCode(qrContent, avatarBitmap);
                // A null result from createQrCode counts as failure even though no exception was
                // thrown.
                ok = (qr != null) ? 1 : 0;
            }
        } catch (Exception ignored) {
        }

        activity.handler.post(
                new FriendInfoUpdateTask(
                        this,
                        ok == 1,
                        qr,
                        nickname,
                        level,
                        expire
                )
        );
    }

    @Override
    public final void onFailure(String result) {
        // The failure text is not passed on; the reset task gets only this callback.
        activity.handler.post(
                new AddFriendResetTask(this)
        );
    }
}
