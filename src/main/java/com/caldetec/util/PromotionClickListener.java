/*
 * Click handler for the promotion dialog's action text: it closes the dialog and opens an
 * activity, found by class name, with each field of the promotion article copied into the intent
 * as an extra.
 */
package com.caldetec.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Article;

final class PromotionClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    private final Article promotionInfo;

    PromotionClickListener(Dialog dialog, Activity activity, Article promotionInfo) {
        this.dialog = dialog;
        this.activity = activity;
        this.promotionInfo = promotionInfo;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the dialog is gone even if the class lookup below throws.
        this.dialog.dismiss();
        Activity activity = this.activity;
        Class target;
        try {
            // A missing target class is rethrown as NoClassDefFoundError, so the click fails
            // loudly rather than being ignored.
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            String message = e.getMessage();
            throw new NoClassDefFoundError(message);
        }
        Intent intent = new Intent(activity, target);
        // Extra names are decoded at click time; the receiving activity must read the same names
        // to rebuild the article.
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.code);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.active);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.level);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.title);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.body);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.link);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.author);
        intent.putExtra(StringDecoder.decode(""), this.promotionInfo.timestamp);
        this.activity.startActivity(intent);
    }
}
