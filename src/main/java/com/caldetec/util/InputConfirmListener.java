/*
 * Confirm handler for an input dialog. It reads and trims the text field. Empty input shows a
 * short toast and leaves the dialog open; other input dismisses the dialog and is passed to the
 * callback if one is set.
 */
package com.caldetec.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;

final class InputConfirmListener implements View.OnClickListener {
    private final EditText editText;
    private final Context context;
    private final String defaultHint;
    private final Dialog dialog;
    private final InputCallback inputCallback;

    InputConfirmListener(EditText editText, Context context, String defaultHint, Dialog dialog, InputCallback inputCallback) {
        this.editText = editText;
        this.context = context;
        this.defaultHint = defaultHint;
        this.dialog = dialog;
        this.inputCallback = inputCallback;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty; for example, three spaces become ""
        // and are rejected.
        String input = editText.getText().toString().trim();
        if (input.isEmpty()) {
            Context appContext = context.getApplicationContext();
            // The caller's hint is shown when it is non-null and non-empty; otherwise a built-in
            // message from the decoder is used.
            Toast.makeText(appContext, defaultHint != null && !defaultHint.isEmpty() ? defaultHint : StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        if (inputCallback != null) {
            inputCallback.onInput(input);
        }
    }
}
