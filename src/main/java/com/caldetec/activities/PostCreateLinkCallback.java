/*
 * Input callback that passes the text entered in the link dialog to insertLink, which inserts it
 * as plain text at the cursor.
 */
package com.caldetec.activities;

import com.caldetec.util.InputCallback;

/**
 * 链接输入弹窗确认后插入正文
 */
final class PostCreateLinkCallback implements InputCallback {
    private final PostCreateActivity activity;

    PostCreateLinkCallback(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String input) {
        activity.insertLink(input);
    }
}
