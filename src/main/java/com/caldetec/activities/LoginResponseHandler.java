/*
 * Handles the server reply to a login request. Both callbacks first reset the logging-in state and
 * re-enable the login button with a decoded label. On success the reply is parsed as JSON: code
 * 200 stores user fields in Preferences and either returns RESULT_OK or starts a new task; code
 * 300 opens another screen with an array from the reply; any other code shows the server message
 * or a fallback.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoginResponseHandler implements UploadCallback {
    private final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        // The reset runs before parsing, so the button is usable again whatever the reply holds.
        activity.resetLoggingIn();
        activity.loginButton.setText(StringDecoder.decode(""));
        activity.loginButton.setEnabled(true);
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when the code is missing or not a number; the outer catch then shows a
            // toast with the exception message.
            int code = json.getInt(StringDecoder.decode(""));
            String message = json.optString(StringDecoder.decode(""), "");
            if (code == 200) {
                // Only the data object must exist; the fields below use opt reads, so missing ones
                // become an empty string, 0 or the given default.
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode("")));
                Preferences.putInt2(activity,
                        StringDecoder.decode("")
                        , data.optInt(StringDecoder.decode("")));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode("")));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode("")));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode("")));
                // This field defaults to 1, not 0, when absent.
                Preferences.putInt2(activity,
                        StringDecoder.decode("")
                        , data.optInt(StringDecoder.decode(""), 1));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode(""), ""));
                Preferences.putString2(activity,
                        StringDecoder.decode("")
                        , data.optString(StringDecoder.decode(""), ""));
                Preferences.putInt2(activity,
                        StringDecoder.decode(""), data.optInt(StringDecoder.decode(""), 0));
                Preferences.putInt2(activity,
                        StringDecoder.decode(""), data.optInt(StringDecoder.decode(""), 0));

                ToastUtil.showToast(activity, StringDecoder.decode(""));

                // When the caller set this boolean extra, the screen just reports RESULT_OK and
                // closes; otherwise it starts the next screen itself.
                if (activity.getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    LoginActivity self = activity;
                    try {
                        Intent intent = new Intent(activity,
                                Class.forName(StringDecoder.decode("")));
                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the
                        // new screen does not return to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra(StringDecoder.decode(""),
                                activity.getIntent().getIntExtra(StringDecoder.decode(""), 0));
                        self.startActivity(intent);
                        activity.finish();
                    } catch (ClassNotFoundException exception) {
                        // NoClassDefFoundError is an Error, so the outer catch of Exception does
                        // not stop it.
                        throw new NoClassDefFoundError(exception.getMessage());
                    }
                }
            } else if (code == 300) {
                // Any failure reading the nested array shows a decoded toast instead of opening
                // the screen.
                try {
                    JSONArray array = json.getJSONObject(StringDecoder.decode(""))
                            .getJSONArray(StringDecoder.decode(""));
                    try {
                        Intent intent = new Intent(activity,
                                Class.forName(StringDecoder.decode("")));
                        // The array travels as JSON text with the typed password and the
                        // passed-through int extra; login is not finished here, so it stays
                        // beneath.
                        intent.putExtra(StringDecoder.decode(""), array.toString());
                        intent.putExtra(StringDecoder.decode(""), activity.passwordInput.getText().toString());
                        intent.putExtra(StringDecoder.decode(""),
                                activity.getIntent().getIntExtra(StringDecoder.decode(""), 0));
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException exception) {
                        throw new NoClassDefFoundError(exception.getMessage());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(activity, StringDecoder.decode(""));
                }
            } else {
                // An empty server message is replaced by a decoded fallback.
                ToastUtil.showToast(activity, message.isEmpty() ? StringDecoder.decode("") : message);
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode("") + e.getMessage());
        }
    }

    @Override
    public final void onFailure(String error) {
        // Resets state like onSuccess, then shows the error text after a decoded prefix.
        activity.resetLoggingIn();
        activity.loginButton.setText(StringDecoder.decode(""));
        activity.loginButton.setEnabled(true);
        ToastUtil.showToast(activity, StringDecoder.decode("") + error);
    }
}
