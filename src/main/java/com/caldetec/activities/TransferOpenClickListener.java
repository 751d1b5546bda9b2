/*
 * Starts an activity whose class is looked up by name at click time, passing one string extra and
 * expecting no result.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class TransferOpenClickListener implements View.OnClickListener {
    private final GroupTransferActivity activity;

    TransferOpenClickListener(GroupTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Class<?> targetClass;
        try {
            // A missing class is rethrown as NoClassDefFoundError, an Error that catch (Exception)
            // handlers let through.
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        activity.startActivity(intent);
    }
}
