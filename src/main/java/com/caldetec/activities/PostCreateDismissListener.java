/*
 * Dismiss listener that tells the post editor a picker dialog has closed, by calling the static
 * onPickerDismissed with the stored activity.
 */
package com.caldetec.activities;

import android.content.DialogInterface;

final class PostCreateDismissListener implements DialogInterface.OnDismissListener {
    private final PostCreateActivity activity;

    PostCreateDismissListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PostCreateActivity.onPickerDismissed(activity);
    }
}
