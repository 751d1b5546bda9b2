/*
 * Parses an account response and, when its status field is 200, replaces the owner activity's
 * stored preferences with values from the response's data object. It then shows a toast and
 * restarts into another activity found by class name. The activity is always reached through
 * AccountManagerCallback.activityOf. Other statuses and parse errors only show a toast and leave
 * preferences unchanged.
 */
package com.caldetec.activities;

import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class AccountResponseTask implements Runnable {
    private final AccountManagerCallback owner;

    AccountResponseTask(AccountManagerCallback callback, String json) {
        owner = callback;
        responseJson = json;
    }

    @Override
    public final void run() {
        try {
            JSONObject response = new JSONObject(responseJson);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                // getJSONObject throws before clearAll runs, so a 200 reply without a data object
                // keeps the old preferences and ends in the catch toast.
                JSONObject data = response.getJSONObject(StringDecoder.decode(""));
                // 清空后重新保存返回的账户数据
                Preferences.clearAll(AccountManagerCallback.activityOf(owner));
                // Writing only after the clear means no key from an earlier account survives;
                // swapping the order would erase these values.
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                Preferences.putInt2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optInt(StringDecoder.decode("")));
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
                // Absent fields fall back to the defaults passed here (1, a decoded string, empty
                // or 0); calls without a default store an empty string or 0.
                Preferences.putInt2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optInt(StringDecoder.decode(""), 1));
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode(""), ""));
                Preferences.putString2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optString(StringDecoder.decode(""), ""));
                Preferences.putInt2(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""), data.optInt(StringDecoder.decode(""), 0));
                ToastUtil.showToast(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""));
                AccountManagerActivity activity = AccountManagerCallback.activityOf(owner);
                Class targetClass;
                try {
                    // NoClassDefFoundError is an Error, not an Exception, so a missing class
                    // escapes the catch below instead of showing its toast.
                    targetClass = Class.forName(StringDecoder.decode(""));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                Intent intent = new Intent(activity, targetClass);
                // 0x10008000 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TASK, so
                // the target starts a fresh task and the older screens are dropped.
                intent.setFlags(0x10008000);
                intent.putExtra(StringDecoder.decode(""), AccountManagerCallback.activityOf(owner).sourceType);
                AccountManagerCallback.activityOf(owner).startActivity(intent);
                AccountManagerCallback.activityOf(owner).finish();
            } else {
                ToastUtil.showToast(AccountManagerCallback.activityOf(owner), response.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(AccountManagerCallback.activityOf(owner), StringDecoder.decode(""));
        }
    }

    private final String responseJson;
}
