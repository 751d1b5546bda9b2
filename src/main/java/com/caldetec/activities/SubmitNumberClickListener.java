/*
 * Checks a number typed into a dialog and sends it, with the post id, as a form request. The
 * button is disabled while the request runs; the result tasks either enable it again or close the
 * dialog.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;

import java.util.HashMap;

final class SubmitNumberClickListener
        implements android.view.View.OnClickListener {

    SubmitNumberClickListener(PostDetailActivity postdetailactivity, EditText edittext, TextView textview, Dialog dialog1) {
        activity = postdetailactivity;
        input = edittext;
        submitButton = textview;
        dialog = dialog1;
    }

    public final void onClick(View view) {
        // The input is trimmed so surrounding spaces do not make parsing fail.
        String s = input.getText().toString().trim();
        if (s.isEmpty()) {
            activity.showMessage(StringDecoder.decode(""));
            return;
        }
        long l;
        try {
            // Text that is not a number, or is outside the long range, is rejected with a message
            // instead of being thrown.
            l = Long.parseLong(s);
        } catch (Exception exception) {
            activity.showMessage(StringDecoder.decode(""));
            return;
        }
        // The accepted range is 1 to 99999 inclusive; e.g. 0 and 100000 each get a message and
        // nothing is sent.
        if (l <= 0L) {
            activity.showMessage(StringDecoder.decode(""));
        } else if (l > 99999L) {
            activity.showMessage(StringDecoder.decode(""));
        } else {
            // Disabling the button prevents duplicate submissions until a result task enables it
            // again.
            submitButton.setEnabled(false);
            submitButton.setText(StringDecoder.decode(""));
            java.util.Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), String.valueOf(activity.postId));
            // The cast to int loses nothing because the value is at most 99999.
            map.put(StringDecoder.decode(""), String.valueOf((int) l));
            // The target URL is the base URL, a fixed path and the activity's urlSuffix; the
            // callback receives the dialog and the button so the result can update them.
            HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + activity.urlSuffix, map, new SubmitNumberCallback(this, dialog, submitButton));
            return;
        }
    }

    static PostDetailActivity getActivity(SubmitNumberClickListener submitnumberclicklistener) {
        return submitnumberclicklistener.activity;
    }

    private final PostDetailActivity activity;
    private final EditText input;
    private final TextView submitButton;
    private final Dialog dialog;
}
