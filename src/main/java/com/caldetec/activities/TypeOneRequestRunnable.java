package com.caldetec.activities;

import java.net.HttpURLConnection;
import java.net.URL;

// 上报已读：请求给定地址，忽略结果
final class TypeOneRequestRunnable implements Runnable {

    private final SystemNotifyActivity activity;
    private final String url;

    TypeOneRequestRunnable(SystemNotifyActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }
}
