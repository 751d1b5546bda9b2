/*
 * Starts an activity looked up by name, passing the group id and name, and waits for a result
 * under request code 502. This happens only after the group data has loaded, and only for admins;
 * other users get a toast instead.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class ManageProfileClickListener implements View.OnClickListener {
    private final GroupProfileManageActivity activity;

    ManageProfileClickListener(GroupProfileManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped silently until isLoaded is true.
        if (!activity.isLoaded) {
            return;
        }
        if (!activity.isAdmin) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), activity.groupId);
        intent.putExtra(StringDecoder.decode(""), activity.groupName);
        activity.startActivityForResult(intent, 502);
    }
}
