/*
 * Click handler for notice rows that shows a plain AlertDialog with the stored detail text; the
 * positive button has no listener, so pressing it only dismisses the dialog.
 */
package com.caldetec.activities;

import android.app.AlertDialog;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class DetailDialogListener implements View.OnClickListener {
    private final NoticeListAdapter owner;
    private final boolean showDetail;
    private final String detail;

    DetailDialogListener(NoticeListAdapter owner, boolean showDetail, String detail) {
        this.owner = owner;
        this.showDetail = showDetail;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        // Shown only when showDetail is false and detail is non-empty, e.g. false with "abc" opens
        // the dialog, while true never does.
        if (!showDetail && !detail.isEmpty()) {
            new AlertDialog.Builder(NoticeListAdapter.getActivity(owner))
                    .setTitle(StringDecoder.decode(""))
                    .setMessage(detail)
                    .setPositiveButton(StringDecoder.decode(""), null)
                    .show();
        }
    }
}
