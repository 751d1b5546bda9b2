/*
 * On click, opens a message dialog through DialogFactory with a fixed title and message, then
 * calls setText on the returned object with the text captured at construction.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class ShareClickListener2 implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final String text;

    ShareClickListener2(MyPostsActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        DialogFactory.showMessageDialog(activity, StringDecoder.decode(""), StringDecoder.decode("")).setText(text);
    }
}
