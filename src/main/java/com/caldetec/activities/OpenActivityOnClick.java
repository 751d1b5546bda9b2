/*
 * Click listener that opens another activity, found by class name. It passes an image list, the
 * tapped position and a boolean flag as intent extras.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

import java.util.ArrayList;

final class OpenActivityOnClick
        implements android.view.View.OnClickListener {


    OpenActivityOnClick(PostDetailActivity postdetailactivity, ArrayList arraylist, int i) {
        activity = postdetailactivity;
        imageList = arraylist;
        position = i;
    }

    public final void onClick(View view) {
        Class<?> clazz;
        Intent intent;
        PostDetailActivity postdetailactivity = activity;
        try {
            // The target class is looked up by name at click time; if it is missing, the error is
            // rethrown as NoClassDefFoundError, which stops the click with an error instead of
            // doing nothing.
            clazz = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException classnotfoundexception) {
            String s = classnotfoundexception.getMessage();
            throw new NoClassDefFoundError(s);
        }
        intent = new Intent(postdetailactivity, clazz);
        // The extra keys are decoded strings, and the receiving activity has to read the same
        // keys.
        intent.putStringArrayListExtra(StringDecoder.decode(""), imageList);
        intent.putExtra(StringDecoder.decode(""), position);
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivity(intent);
    }

    private final PostDetailActivity activity;
    private final ArrayList imageList;
    private final int position;
}
