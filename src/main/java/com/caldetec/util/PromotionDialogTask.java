/*
 * Runs on the UI thread after a promotion query succeeds: it parses the JSON reply into an
 * Article, shows it in a custom dialog, then reports the display back to the server. The reply
 * must carry a status of 200 and nested data and article objects, and the article's code must be
 * positive. Any other reply, missing field or parse error ends the task silently with no dialog.
 */
package com.caldetec.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.model.Article;

import java.util.HashMap;
import java.util.Map;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;

import org.json.JSONObject;

final class PromotionDialogTask implements Runnable {
    private final PromotionCallbackAdapter callback;
    private final Activity activity;
    private final String responseJson;

    PromotionDialogTask(PromotionCallbackAdapter callback, Activity activity, String responseJson) {
        this.callback = callback;
        this.activity = activity;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        // The activity can finish while the request is in flight, so it is checked before parsing
        // and again just before the dialog is built.
        if (this.activity.isFinishing())
            return;
        try {
            JSONObject root = new JSONObject(this.responseJson);
            // getInt throws when the status field is missing or not a number; the catch below
            // turns that into a quiet return.
            if (root.getInt(StringDecoder.decode("")) != 200)
                return;
            JSONObject dataObj = root.optJSONObject(StringDecoder.decode(""));
            if (dataObj == null)
                return;
            JSONObject articleObj = dataObj.optJSONObject(StringDecoder.decode(""));
            if (articleObj == null)
                return;
            Article article = Article.fromJson(articleObj);
            if (article.code <= 0)
                return;
            Activity activity = this.activity;
            if (activity.isFinishing())
                return;
            Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.dialog_promotion);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background with wrap-content size lets the layout itself define
                // the dialog's shape instead of the theme's frame.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView txtTitle = dialog.findViewById(R.id.promotion_title);
            TextView txtTime = dialog.findViewById(R.id.promotion_time);
            TextView txtBody = dialog.findViewById(R.id.promotion_content);
            TextView txtLink = dialog.findViewById(R.id.promotion_action);

            txtTitle.setText(article.title != null ? article.title : "");
            txtTime.setText(TimeUtil.formatDate(article.timestamp));
            txtBody.setText(article.link != null ? article.link : "");
            // The action label is one of two decoded texts, chosen by the article's active flag.
            String linkText = StringDecoder.decode(article.active ? "" : "");
            txtLink.setText(linkText);
            txtLink.setOnClickListener(new PromotionClickListener(dialog, activity, article));
            dialog.show();
            // The article's code is what gets reported as the level.
            int level = article.code;

            // report that the dialog was shown
            Map params = new HashMap();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
            params.put(StringDecoder.decode(""), String.valueOf(level));
            // The report uses EmptyPromotionCallback, so its outcome is ignored and has no effect
            // on the dialog already shown.
            HttpUtil.submitFormAsync(ApiUrls.PROMOTION_SHOWN_URL, params, new EmptyPromotionCallback());
            return;
        } catch (Exception ignored) {
            return;
        }
    }
}
