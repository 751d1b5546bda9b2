/*
 * Click handler that overwrites the activity's selectedLine with a decoded constant, then calls
 * updateSelection; its field named selectedLineView holds the activity itself.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LineSelectResetListener implements View.OnClickListener {
    private final LineSelectActivity selectedLineView;

    LineSelectResetListener(LineSelectActivity activity) {
        this.selectedLineView = activity;
    }

    @Override
    public final void onClick(View view) {
        selectedLineView.selectedLine = StringDecoder.decode("");
        selectedLineView.updateSelection();
    }
}
