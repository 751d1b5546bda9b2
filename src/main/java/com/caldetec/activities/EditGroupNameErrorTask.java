/*
 * Runs on the UI thread after a failed group-name upload. It first clears the activity's
 * submitting state, then shows a fixed error toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class EditGroupNameErrorTask implements Runnable {

    private final EditGroupNameCallback owner;

    EditGroupNameErrorTask(EditGroupNameCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EditGroupNameActivity.resetSubmitting(EditGroupNameCallback.getActivity(owner));
        ToastUtil.showToast(EditGroupNameCallback.getActivity(owner), StringDecoder.decode(""));
    }
}
