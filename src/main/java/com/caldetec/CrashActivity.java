/*
 * Shows a stack-trace string passed in the launching Intent. It reads the extra under a decoded
 * key, falls back to a decoded default when the extra is absent, and shows a decoded prefix plus
 * the trace in a red, selectable TextView inside a ScrollView.
 */
package com.caldetec;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

/**
 * <p>
 * 崩溃日志显示Activity
 * 显示应用发生未捕获异常时的堆栈信息
 * </p>
 */
public class CrashActivity extends Activity {

    /**
     * Activity创建时的生命周期回调
     * 创建TextView显示崩溃日志堆栈信息
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从启动Intent中获取堆栈日志字符串，使用解码后的键
        String stackStr = getIntent().getStringExtra(StringDecoder.decode(""));
        // 堆栈日志为null时，使用解码后的默认值
        if (stackStr == null) {
            // Without this fallback, concatenation below would show the text "null" after the
            // prefix.
            stackStr = StringDecoder.decode("");
        }

        // 创建TextView控件，设置样式和内容
        TextView tv = new TextView(this);
        // 拼接解码后的前缀和堆栈日志
        tv.setText(StringDecoder.decode("") + stackStr);
        // 设置前景色为红色，突出错误信息
        tv.setTextColor(Color.RED);
        // 启用文本选择功能，方便用户复制错误日志
        tv.setTextIsSelectable(true);
        // 设置内边距，美化显示效果
        tv.setPadding(24, 24, 24, 24);
        // 设置背景色为白色，提高可读性
        tv.setBackgroundColor(Color.WHITE);

        // 创建ScrollView容器，支持堆栈日志滚动查看
        ScrollView sv = new ScrollView(this);
        // The ScrollView lets a trace longer than the screen be scrolled.
        sv.addView(tv);

        // The view tree is built in code, so this activity uses no layout resource.
        setContentView(sv);
    }
}
