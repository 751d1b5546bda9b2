package com.caldetec.activities;

import android.graphics.Bitmap;

/**
 * <p>
 * 发帖页待上传的图片
 * 解码完成后排入上传队列，按顺序逐张上传
 * </p>
 */
final class UploadTask {
    final String spanName;   // 图片在正文中的占位名
    final String path;       // 缓存目录中的图片文件
    final Bitmap bitmap;     // 解码后的图片，用于重绘进度
    final int quality;       // 压缩质量

    UploadTask(String spanName, String path, Bitmap bitmap, int quality) {
        this.spanName = spanName;
        this.path = path;
        this.bitmap = bitmap;
        this.quality = quality;
    }
}
