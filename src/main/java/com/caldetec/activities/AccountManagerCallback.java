/*
 * Relays upload results to AccountManagerActivity by posting a task onto its UI thread. Success
 * posts an AccountResponseTask with the response, and failure posts a ToastMessageTask with the
 * error.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class AccountManagerCallback implements UploadCallback {

    private final AccountManagerActivity activity;

    AccountManagerCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.runOnUiThread(new AccountResponseTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new ToastMessageTask(this, error));
    }

    /**
     * Static accessor that lets the posted tasks reach the owning activity through the callback
     * they hold.
     */
    static AccountManagerActivity activityOf(AccountManagerCallback callback) {
        return callback.activity;
    }
}
