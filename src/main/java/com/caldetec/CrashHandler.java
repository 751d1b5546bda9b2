/*
 * Renders an uncaught throwable's stack trace to a string, starts an activity whose class name is
 * decoded at runtime with the trace as an Intent extra, then ends the process. For the receiving
 * activity to read the trace, the extra key here must match the key it looks up.
 */
package com.caldetec;

import android.content.Context;
import android.content.Intent;

import com.caldetec.codec.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <p>
 * 全局未捕获异常处理器
 * 捕获应用运行时的所有未捕获异常，生成堆栈日志并启动目标Activity，随后结束进程
 * </p>
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 应用实例引用
     */
    private final App app;

    /**
     * 应用Context
     * 用于启动Activity和跳转
     */
    private final Context context;

    /**
     * 创建崩溃处理器
     * 
     * @param app     应用实例
     * @param context 应用Context
     */
    CrashHandler(App app, Context context) {
        this.app = app;
        this.context = context;
    }

    /**
     * 未捕获异常的处理回调
     * 捕获到异常后，生成堆栈日志，启动目标Activity，然后退出应用
     * 
     * @param thread 发生异常的线程
     * @param ex     异常对象
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // 将异常堆栈跟踪信息写入StringWriter
        StringWriter sw = new StringWriter();
        // 将异常堆栈信息打印到PrintWriter
        ex.printStackTrace(new PrintWriter(sw));

        Context context = this.context;
        // 按解码后的类名加载目标Activity类
        Class<?> cls;
        try {
            // A missing class is rethrown as NoClassDefFoundError, so no activity is started and
            // the handler itself throws.
            cls = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        // 创建Intent，启动目标Activity
        Intent intent = new Intent(context, cls);
        // 传入堆栈日志字符串
        intent.putExtra(StringDecoder.decode(""), sw.toString());
        // 设置Intent标志：创建新任务栈+清除已有任务
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity Context;
        // FLAG_ACTIVITY_CLEAR_TASK removes the activities already in that task.
        this.context.startActivity(intent);

        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // killProcess normally ends the process; System.exit(1) is a second exit path after it.
        System.exit(1);
    }
}
