package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class AnnouncementHideTask implements Runnable {
    private final AnnouncementHost owner;

    AnnouncementHideTask(AnnouncementHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WriteGroupAnnouncementActivity.showProgress(AnnouncementHost.getActivity(owner));
        AnnouncementHost.getActivity(owner).removeImageButton.setVisibility(View.GONE);
        ToastUtil.showToast(AnnouncementHost.getActivity(owner), StringDecoder.decode(""));
        WriteGroupAnnouncementActivity.restoreState(AnnouncementHost.getActivity(owner));
    }
}
