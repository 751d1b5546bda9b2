/*
 * Ends the image upload on the owner's activity, then hides its remove-image button, then shows a
 * decoded toast, and finally clears the selected image. The steps always run in that order on
 * whatever thread runs this task.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class AnnouncementHideTask implements Runnable {
    private final AnnouncementCallback owner;

    AnnouncementHideTask(AnnouncementCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AnnouncementCallback.getActivity(owner).finishImageUpload();
        AnnouncementCallback.getActivity(owner).removeImageButton.setVisibility(View.GONE);
        ToastUtil.showToast(AnnouncementCallback.getActivity(owner), StringDecoder.decode(""));
        AnnouncementCallback.getActivity(owner).clearSelectedImage();
    }
}
