/*
 * Receives the result of the notice check for the splash activity. A received notice stores its
 * five values and sets requestPending to true, while a rejection or an error sets it to false.
 * Every outcome then calls SplashActivity.updateNotice.
 */
package com.caldetec.activities;

import com.caldetec.util.NoticeCallback;

final class SplashUpdateCallback implements NoticeCallback {
    private final SplashActivity activity;

    SplashUpdateCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRejected() {
        activity.requestPending = false;
        SplashActivity.updateNotice(activity);
    }

    @Override
    public void onNoticeReceived(String key, String value, String skipKey, boolean skipAllowed, String skipType) {
        // The parameters go into fields with different names: value into unusedValue, skipKey into
        // appKey and skipType into ownerKey.
        activity.requestPending = true;
        activity.configKey = key;
        activity.unusedValue = value;
        activity.appKey = skipKey;
        activity.skipAllowed = skipAllowed;
        activity.ownerKey = skipType;
        SplashActivity.updateNotice(activity);
    }

    @Override
    public void onError() {
        activity.requestPending = false;
        SplashActivity.updateNotice(activity);
    }
}
