/*
 * Application subclass that, at process start, keeps the application Context in a static field for
 * getAppContext, installs CrashHandler as the default uncaught-exception handler, and starts
 * server time synchronization.
 */
package com.caldetec;

import android.app.Application;
import android.content.Context;

import com.caldetec.util.TimeUtil;

/**
 * <p>
 * 自定义应用Application类
 * 提供全局应用Context访问和全局异常捕获处理
 * </p>
 */
public class App extends Application {
    // 全局应用Context（静态变量，应用Context不会导致内存泄漏）
    private static Context appContext;

    /**
     * 获取应用Context的全局访问方法
     * 提供静态方式访问应用Context
     * 
     * @return 应用Context对象
     */
    public static Context getAppContext() {
        // Returns null until onCreate has run.
        return appContext;
    }

    /**
     * 应用启动生命周期回调
     * 初始化全局Context，设置全局异常捕获器，同步服务器时间
     */
    @Override
    public void onCreate() {
        // The context is assigned before the handler is created, so CrashHandler receives a
        // non-null context.
        super.onCreate();
        // 保存应用Context，初始化全局Context引用
        appContext = getApplicationContext();
        // 设置全局未捕获异常处理器，捕获所有未处理的异常
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, appContext));
        // 同步服务器时间
        TimeUtil.syncServerTime();
    }
}
