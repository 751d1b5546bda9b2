package com.caldetec.activities;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    NoopClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
