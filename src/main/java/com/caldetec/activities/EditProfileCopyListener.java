/*
 * Copies the text currently shown in the activity's levelText view to the system clipboard as
 * plain text, then confirms with a toast.
 */
package com.caldetec.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class EditProfileCopyListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileCopyListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String currentLevelText = activity.levelText.getText().toString();
        // The cast and the setPrimaryClip call after it rely on the decoded service name resolving
        // to a ClipboardManager.
        ClipboardManager clipboard = (ClipboardManager)
            activity.getSystemService(StringDecoder.decode(""));
        // The text is read before the clipboard call, so it reflects what is shown at the moment
        // of the click.
        clipboard.setPrimaryClip(
            ClipData.newPlainText(StringDecoder.decode(""), currentLevelText));
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
