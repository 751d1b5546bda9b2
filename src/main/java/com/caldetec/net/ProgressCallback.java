package com.caldetec.net;

/**
 * <p>
 * 带上传进度的请求回调
 * HttpUtil.requestAsync上传文件时按百分比回调进度
 * </p>
 */
public interface ProgressCallback extends UploadCallback {

    /**
     * 上传进度
     *
     * @param progress 已上传的百分比（0-100）
     */
    void onProgress(int progress);
}
