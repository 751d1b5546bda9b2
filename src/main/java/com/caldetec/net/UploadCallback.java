package com.caldetec.net;

/**
 * <p>
 * HTTP请求结果回调
 * HttpUtil的各异步请求在主线程上回调成功或失败
 * </p>
 */
public interface UploadCallback {

    /**
     * 请求成功，返回响应正文
     *
     * @param response 响应正文
     */
    void onSuccess(String response);

    /**
     * 请求失败，返回错误信息
     *
     * @param error 错误信息
     */
    void onFailure(String error);
}
