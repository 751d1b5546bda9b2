/*
 * Offers a choice between two server lines taken from ApiUrls. updateSelection highlights the row
 * whose constant equals selectedLine and enables confirm only when a line is chosen. startRefresh
 * shows placeholder text in both rows, runs two LineSelectTimeLoadTask jobs on a two-thread pool
 * and posts LineSelectUpdateTask after 6.5 seconds. The refreshing flag stops overlapping
 * refreshes until resetRefreshing clears it, and onDestroy shuts the pool down.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LineSelectActivity extends Activity {

    private View selectedLineView;
    private View otherLineView;
    private TextView firstLineText;
    private TextView secondLineText;
    private Button confirmButton;
    private ImageView refreshIcon;

    /**
     * Null means no line is chosen; because equals is called on the constants, null highlights
     * neither row.
     */
    String selectedLine = null;

    /**
     * Two threads, so both line loads run at the same time.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    final Handler          handler   = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    volatile boolean      refreshing = false;


    final void updateSelection() {
        String primaryLine = ApiUrls.LINE_PRIMARY;
        String secondaryLine = ApiUrls.LINE_SECONDARY;
        selectedLineView.setBackgroundResource(primaryLine.equals(selectedLine) ? R.drawable.awlkseoU : R.drawable.agFCSsuv7l);
        otherLineView.setBackgroundResource(secondaryLine.equals(selectedLine) ? R.drawable.awlkseoU : R.drawable.agFCSsuv7l);
        boolean hasSelection = (selectedLine != null);
        // The button is both disabled and restyled, so its look matches whether it can be pressed.
        confirmButton.setEnabled(hasSelection);
        confirmButton.setBackgroundResource(hasSelection ? R.drawable.aiaxan55L : R.drawable.aV0DfJzf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.ab8swE1);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aYHv9N));

        // 绑定返回按钮点击事件
        findViewById(R.id.aOHNhg).setOnClickListener(new LineSelectFinishListener(this));

        LinearLayout lineA = findViewById(R.id.aqcwT2a);
        LinearLayout lineB = findViewById(R.id.agIkm);
        selectedLineView = findViewById(R.id.aL7aZiN9P);
        otherLineView = findViewById(R.id.ay5zUcsNoW5);
        firstLineText = findViewById(R.id.aG4daNEX);
        secondLineText = findViewById(R.id.amSCBlv8_);
        confirmButton = findViewById(R.id.agAtq_ndx);
        refreshIcon = findViewById(R.id.aZjPo);

        // 读取当前线路
        selectedLine = ApiUrls.getCurrentLine();

        // 初始化选择UI状态
        updateSelection();

        // 绑定线路选择点击事件
        lineA.setOnClickListener(new LineSelectResetListener(this));
        lineB.setOnClickListener(new LineSelectClearListener(this));

        // 绑定手动刷新按钮
        findViewById(R.id.aySIWjh5lF).setOnClickListener(new LineSelectRefreshListener(this));

        // 绑定确认按钮点击事件
        confirmButton.setOnClickListener(new LineSelectConfirmListener(this));

        // 首次加载线路信息
        startRefresh();
    }

    final void startRefresh() {
        // A tap during a refresh returns early; the flag stays set until resetRefreshing runs.
        if (refreshing) return;
        refreshing = true;

        // 刷新图标旋转动画
        refreshIcon.animate().rotationBy(360).setDuration(500).start();

        firstLineText.setText(StringDecoder.decode(""));
        // Grey placeholder colour while a load is pending.
        firstLineText.setTextColor(0xFF999999);
        secondLineText.setText(StringDecoder.decode(""));
        secondLineText.setTextColor(0xFF999999);

        loadLineText(StringDecoder.decode(""), firstLineText);
        loadLineText(StringDecoder.decode(""), secondLineText);

        // 6.5 秒后执行更新任务
        handler.postDelayed(new LineSelectUpdateTask(this), 6500);
    }

    private void loadLineText(final String line, final TextView target) {
        // The TextView is handed to the task so it can write the result into its own row.
        executor.execute(new LineSelectTimeLoadTask(this, line, target));
    }

    final void resetRefreshing() {
        refreshing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow also interrupts any load tasks that are still running.
        executor.shutdownNow();
    }
}
