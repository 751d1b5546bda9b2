/*
 * When clicked, it starts an activity whose class is looked up by name. The intent carries a
 * one-element list holding the current avatar URL, an int 0, the admin flag and the group id. The
 * click waits for a result under request code 501.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

import java.util.ArrayList;

final class ManageMemberSelectClickListener implements View.OnClickListener {
    private final GroupProfileManageActivity activity;

    ManageMemberSelectClickListener(GroupProfileManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no avatar URL (null or empty), the click does nothing.
        if (activity.avatarUrl == null || activity.avatarUrl.isEmpty()) {
            return;
        }
        Class<?> targetClass;
        try {
            // A missing class is rethrown as NoClassDefFoundError, an Error that passes through
            // catch (Exception) handlers.
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(activity.avatarUrl);
        intent.putStringArrayListExtra(StringDecoder.decode(""), urls);
        intent.putExtra(StringDecoder.decode(""), 0);
        intent.putExtra(StringDecoder.decode(""), activity.isAdmin);
        intent.putExtra(StringDecoder.decode(""), activity.groupId);
        // Request code 501 is distinct from the 502 used by ManageProfileClickListener on the same
        // activity.
        activity.startActivityForResult(intent, 501);
    }
}
