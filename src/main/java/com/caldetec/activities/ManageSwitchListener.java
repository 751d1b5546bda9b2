/*
 * Routes a switch's check changes either into a plain field update or into a call to
 * activity.updateMuted, depending on the activity's isUpdatingSwitch flag.
 */
package com.caldetec.activities;

import com.caldetec.views.OnCheckedChangeListener;

final class ManageSwitchListener implements OnCheckedChangeListener {
    private final GroupProfileManageActivity activity;

    ManageSwitchListener(GroupProfileManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // While isUpdatingSwitch is true, only isMuted is stored and updateMuted is not called.
        if (activity.isUpdatingSwitch) {
            activity.isMuted = isChecked;
        } else {
            activity.updateMuted(isChecked);
        }
    }
}
