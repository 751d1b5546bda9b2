package com.caldetec.activities;

import android.view.View;

/** 面板中的一项：先关闭面板，再打开对应的弹窗或发起对应的请求 */
final class PostDetailMenuListener implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final int type;
    private final int position;
    private final Runnable dismiss;

    PostDetailMenuListener(PostDetailActivity activity, int type, int position, Runnable dismiss) {
        this.activity = activity;
        this.type = type;
        this.position = position;
        this.dismiss = dismiss;
    }

    @Override
    public final void onClick(View v) {
        dismiss.run();
        PostDetailActivity.openMenuItem(activity, type, position);
    }
}
