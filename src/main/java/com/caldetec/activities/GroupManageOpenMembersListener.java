/*
 * Launches a further screen from group management, looked up by class name at run time, with the
 * group id as its only extra and no result expected. A lookup failure is rethrown as
 * NoClassDefFoundError.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class GroupManageOpenMembersListener implements View.OnClickListener {
    private final GroupManageActivity activity;

    GroupManageOpenMembersListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GroupManageActivity groupManageActivity = this.activity;
        try {
            Intent intent = new Intent(groupManageActivity, Class.forName(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), this.activity.groupId);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
