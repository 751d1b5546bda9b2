/*
 * Handles a successful group-creation response on the UI thread: it parses the body as JSON and
 * checks its status code, then opens the next screen with fields from the data object and reports
 * OK to the caller before finishing.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class CreateSuccessTask implements Runnable {
    private final CreateGroupCallback callback;
    private final String response;

    CreateSuccessTask(CreateGroupCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Submission ends first, so every later branch, including errors, leaves the activity out
        // of its submitting state.
        CreateGroupInfoActivity.finishSubmit(CreateGroupCallback.getActivity(callback));
        try {
            JSONObject root = new JSONObject(response);
            // Any code other than 200 shows the server message, or a decoded fallback if that key
            // is absent, and stops.
            if (root.getInt(StringDecoder.decode("")) != HttpURLConnection.HTTP_OK) {
                ToastUtil.showToast(CreateGroupCallback.getActivity(callback), root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                return;
            }
            JSONObject data = root.getJSONObject(StringDecoder.decode(""));
            Class target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // NoClassDefFoundError is an Error, not an Exception, so the catch below does not
                // absorb a missing target class; it propagates.
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(CreateGroupCallback.getActivity(callback), target);
            intent.putExtra(StringDecoder.decode(""), data.getInt(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.getString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.getString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.getInt(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), true);
            // The result is set before finish so the activity that started this screen receives
            // RESULT_OK.
            CreateGroupCallback.getActivity(callback).setResult(Activity.RESULT_OK);
            CreateGroupCallback.getActivity(callback).startActivity(intent);
            CreateGroupCallback.getActivity(callback).finish();
        } catch (Exception e) {
            ToastUtil.showToast(CreateGroupCallback.getActivity(callback), StringDecoder.decode(""));
        }
    }
}
