/*
 * Click listener that opens another activity, found by a decoded class name, passing the chat's
 * groupId and groupName as extras.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GroupChatOpenClickListener implements View.OnClickListener {
    GroupChatOpenClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 按类名加载要打开的 Activity
        Class targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError, which nothing here catches, so it
            // propagates out of the click handler.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), activity.groupId);
        intent.putExtra(StringDecoder.decode(""), activity.groupName);
        activity.startActivity(intent);
    }

    private final GroupChatActivity activity;
}
