/*
 * Click listener with an empty onClick: setting it on a view makes clicks there have no effect.
 */
package com.caldetec.activities;

import android.view.View;

final class IgnoreClickListener2 implements View.OnClickListener {
    private final PostDetailActivity activity;

    IgnoreClickListener2(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
