/*
 * An EditText subclass whose three constructors pass straight to the superclass and which
 * overrides nothing, so it behaves exactly as EditText.
 */
package com.caldetec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoBounceEditText extends EditText {

    public NoBounceEditText(Context context) {
        super(context);
    }

    public NoBounceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoBounceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
