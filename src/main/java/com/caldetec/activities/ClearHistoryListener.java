/*
 * On click, removes one saved entry from a private SharedPreferences file of the panel's activity,
 * hides that activity's back button, then runs the supplied callback.
 */
package com.caldetec.activities;

import android.content.Context;
import android.view.View;

import com.caldetec.codec.StringDecoder;

/** 点击后移除已保存的偏好项，隐藏对应视图并执行回调。 */
final class ClearHistoryListener implements View.OnClickListener {

    private final HistoryPanel owner;
    private final Runnable onDone;

    ClearHistoryListener(HistoryPanel owner, Runnable onDone) {
        this.owner  = owner;
        this.onDone = onDone;
    }

    @Override
    public void onClick(View v) {
        // apply() commits in memory at once and writes to disk in the background, so onDone can
        // run before the write finishes.
        HistoryPanel.getActivity(owner)
            .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
            .edit()
            .remove(StringDecoder.decode(""))
            .apply();
        HistoryPanel.getActivity(owner).backButton.setVisibility(View.GONE);
        onDone.run();
    }
}
