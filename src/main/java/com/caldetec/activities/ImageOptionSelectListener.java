/*
 * Routes a choice from the image options dialog to ViewImageActivity.
 */
package com.caldetec.activities;

import android.content.DialogInterface;

/**
 * 图片选项列表的点击：第一项保存到相册，第二项选择新图片上传替换。
 */
final class ImageOptionSelectListener implements DialogInterface.OnClickListener {
    private final ViewImageActivity viewer;

    ImageOptionSelectListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 saves; every other index, not only 1, starts picking an image for upload.
        if (which == 0) {
            ViewImageActivity.requestSaveImage(viewer);
        } else {
            ViewImageActivity.pickImageForUpload(viewer);
        }
    }
}
