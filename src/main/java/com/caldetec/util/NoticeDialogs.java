/*
 * Handles remote notices. fetchNotice builds a request URL from the base URL and an app tag, then
 * downloads it on a new thread; the result comes back through NoticeCallback on the UI thread.
 * showNoticeDialog renders a returned notice in a dialog that cannot be cancelled. Its buttons
 * close the dialog, open a link, or run a follow-up action.
 */
package com.caldetec.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;

public final class NoticeDialogs {
    public static void fetchNotice(
            final Activity activity,
            int appTag,
            final NoticeCallback callback) {
        // The base URL is read at call time, and the int tag is appended in its decimal string
        // form.
        final String url = ApiUrls.BASE_URL + StringDecoder.decode("") + appTag;

        new Thread(new NoticeFetcher(url, activity, callback)).start();
    }

    public static void showNoticeDialog(
            final Activity activity,
            String title,
            String content,
            boolean closeOnClick,
            String targetUrl,
            final Runnable action) {

        // A dialog is never shown for an activity that is already finishing.
        if (activity.isFinishing()) return;

        final Dialog dialog = new Dialog(activity,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_notice);
        // Back press cannot dismiss the dialog. When closeOnClick is false, no listener here
        // dismisses it either, so leaving the dialog depends on the action.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView titleView = dialog.findViewById(R.id.notice_title);
        TextView messageView = dialog.findViewById(R.id.notice_message);
        TextView linkBtn = dialog.findViewById(R.id.notice_link);
        TextView closeBtn = dialog.findViewById(R.id.notice_close);
        final ScrollView scrollView = dialog.findViewById(R.id.notice_scroll);

        // Posted so it runs after layout, once the scroll view has a measured height to compare
        // against the cap.
        scrollView.post(new ScrollHeightAdjuster(activity, scrollView));

        titleView.setText(title != null && !title.isEmpty() ? title : StringDecoder.decode(""));
        messageView.setText(content);

        // closeOnClick controls two things: whether the close button shows, and whether the link
        // button dismisses the dialog instead of running the action.
        if (closeOnClick) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new DismissClickListener(dialog, action));
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        linkBtn.setOnClickListener(new LinkClickListener(targetUrl, activity, closeOnClick, dialog, action));

        dialog.show();
    }
}
