/*
 * Shows one fixed decoded toast on the group personalization management screen when clicked,
 * without reading or changing anything else.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupPersonalizeManageHintListener implements View.OnClickListener {
    private final GroupPersonalizeManageActivity activity;

    GroupPersonalizeManageHintListener(GroupPersonalizeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToast(this.activity, StringDecoder.decode(""));
    }
}
