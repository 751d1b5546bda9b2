/*
 * Drives the launch screen. startFetching starts two request threads and an update check.
 * waitForConfig then schedules a SplashWaitRunnable every 200 ms, up to 50 times, after which the
 * retry button appears. The ready flags are set only through onConfigFetched, onAdFetched and
 * updateNotice, and the result fields are package-visible, so the fetch code and the main thread
 * share them. showAdDialog, maybeShowNotice, tryProceed and launchMainActivity are the later
 * steps, ending in MainActivity. applyConfig and loadPreferences save and restore the notice
 * settings.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.NoticeDialogs;
import com.caldetec.util.Preferences;

/**
 * 启动页（应用入口）。
 * 功能：
 * 1. 拉取远程配置（公告开关、标题、内容、关闭按钮），成功则保存，失败时读取上次保存的配置
 * 2. 拉取启动校验结果：直接进入，或弹出官网提示框
 * 3. 以当前版本号检查更新
 * 4. 等待三项结果都返回（超时则显示重试），再弹出校验提示或公告，之后视情况弹出更新框，最后进入主页
 */
public class SplashActivity extends Activity {

    /** 等待三项结果的轮询间隔与最多次数 */
    private static final int WAIT_INTERVAL_MS = 200;
    /**
     * With a 200 ms interval, 50 attempts allow about 10 seconds (50 × 200 ms) before the retry
     * button is shown.
     */
    private static final int MAX_WAIT_TIMES = 50;

    /** 三项结果是否已返回：远程配置、启动校验、更新检查 */
    boolean configReady;
    /**
     * configReady is set by onConfigFetched, adReady by onAdFetched and dataReady by updateNotice;
     * retry clears all three.
     */
    boolean adReady;
    boolean dataReady;

    /** 启动校验：是否直接进入，否则弹出官网提示（dialogUrl） */
    boolean directLaunch;
    String dialogUrl;

    /** 远程配置：公告开关、标题、内容、是否显示关闭按钮 */
    boolean noticeEnabled;
    String noticeTitle;
    String noticeMessage;
    boolean showCloseButton;

    /** 更新检查：是否有更新、标题、内容、按钮文字、可否跳过、下载地址 */
    boolean requestPending;
    /**
     * configKey, unusedValue, skipAllowed and ownerKey are passed unchanged to
     * NoticeDialogs.showNoticeDialog in tryProceed. requestPending decides whether that dialog is
     * shown at all.
     */
    String configKey;
    String unusedValue;
    String appKey;
    boolean skipAllowed;
    String ownerKey;

    /** 启动图点击后打开的页面参数 */
    String unusedText;
    boolean unusedFlag;

    /** 是否已进入主页（只进入一次） */
    boolean launched;

    /**
     * The Handler is created during construction on the main thread with that thread's looper, so
     * every posted wait step runs on the UI thread.
     */
    Handler handler = new Handler();
    View retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 启动图：有目标页面时点击打开
        findViewById(R.id.splash_ad_img).setOnClickListener(new SplashOpenNextClickListener(this));
        // 等待超时后显示的重试按钮
        retryView = findViewById(R.id.splash_retry);
        retryView.setOnClickListener(new SplashRetryClickListener(this));

        // The requests start before the first wait step is posted, so the first check comes 200 ms
        // after they begin.
        startFetching();
        waitForConfig(this, 0);
    }

    /**
     * 同时发起三项请求：远程配置、启动校验、更新检查。
     */
    void startFetching() {
        new Thread(new SplashFetchConfigRunnable(this, ApiUrls.BASE_URL + StringDecoder.decode(""))).start();
        new Thread(new SplashFetchAdRunnable(this, ApiUrls.BASE_URL + StringDecoder.decode(""))).start();
        NoticeDialogs.fetchNotice(this, getVersionCode(), new SplashUpdateCallback(this));
    }

    /** 当前版本号，作为更新检查的标识 */
    private int getVersionCode() {
        try {
            // The integer versionCode field is used; if the package lookup fails, the update check
            // is sent with 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    static void onConfigFetched(SplashActivity activity) {
        activity.configReady = true;
    }

    static void onAdFetched(SplashActivity activity) {
        activity.adReady = true;
    }

    static void updateNotice(SplashActivity activity) {
        activity.dataReady = true;
    }

    /**
     * 保存拉取到的远程配置，供下次拉取失败时使用。
     */
    static void applyConfig(SplashActivity activity) {
        Preferences.putBoolean2(activity, StringDecoder.decode(""), activity.noticeEnabled);
        Preferences.putString2(activity, StringDecoder.decode(""), activity.noticeTitle);
        Preferences.putString2(activity, StringDecoder.decode(""), activity.noticeMessage);
        Preferences.putBoolean2(activity, StringDecoder.decode(""), activity.showCloseButton);
    }

    /**
     * 读取上次保存的远程配置。
     */
    void loadPreferences() {
        noticeEnabled = Preferences.getBoolean2(this, StringDecoder.decode(""), false);
        noticeTitle = Preferences.getString2(this, StringDecoder.decode(""), StringDecoder.decode(""));
        noticeMessage = Preferences.getString2(this, StringDecoder.decode(""), "");
        showCloseButton = Preferences.getBoolean2(this, StringDecoder.decode(""), true);
    }

    /**
     * 第 index 次等待：稍后由 SplashWaitRunnable 检查三项结果，次数用完则显示重试。
     */
    static void waitForConfig(SplashActivity activity, int index) {
        // Ends the polling chain once the activity is finishing, so no later step touches a
        // closing screen.
        if (activity.isFinishing()) {
            return;
        }
        // index counts the waits so far: calls with 0 to 49 schedule another check, and the call
        // with 50 shows retry instead.
        if (index >= MAX_WAIT_TIMES) {
            activity.retryView.setVisibility(View.VISIBLE);
            return;
        }
        activity.handler.postDelayed(new SplashWaitRunnable(activity, index), WAIT_INTERVAL_MS);
    }

    /**
     * 重试：重新发起三项请求并重新等待。
     */
    static void retry(SplashActivity activity) {
        activity.retryView.setVisibility(View.GONE);
        // The flags are reset before the new requests start. Polling then restarts from attempt 0
        // with the full 50-attempt budget.
        activity.configReady = false;
        activity.adReady = false;
        activity.dataReady = false;
        activity.startFetching();
        waitForConfig(activity, 0);
    }

    /**
     * 启动校验未通过：弹出官网提示框，不能关闭。
     */
    void showAdDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_piracy);
        // The dialog cannot be cancelled, and its only button opens the site, so the user cannot
        // get past this dialog.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_piracy_site).setOnClickListener(new SplashSiteClickListener(this));
        dialog.show();
    }

    /**
     * 公告开启时弹出公告（不显示关闭按钮时无法继续），关闭后继续；否则直接继续。
     */
    void maybeShowNotice() {
        if (!noticeEnabled) {
            tryProceed();
            return;
        }
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_splash_notice);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_notice_title)).setText(noticeTitle);
        ((TextView) dialog.findViewById(R.id.tv_notice_content)).setText(noticeMessage);
        View confirm = dialog.findViewById(R.id.btn_notice_confirm);
        // When showCloseButton is false, the only button is hidden and the dialog cannot be
        // cancelled, so launch stops here. Otherwise the button gets a SplashDialogDismissListener
        // that carries this dialog and a SplashStartRunnable.
        confirm.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new SplashDialogDismissListener(this, dialog, new SplashStartRunnable(this)));
        dialog.show();
    }

    /**
     * 有更新时弹出更新框（可跳过时关闭后进入主页，强制更新时停在此处）；没有更新则进入主页。
     */
    void tryProceed() {
        if (requestPending) {
            // requestPending is the has-update flag. SplashCheckRunnable is handed to the dialog
            // as its follow-up action.
            NoticeDialogs.showNoticeDialog(this, configKey, unusedValue, skipAllowed, ownerKey, new SplashCheckRunnable(this));
        } else {
            launchMainActivity();
        }
    }

    /**
     * 进入主页并关闭启动页。
     */
    void launchMainActivity() {
        // The launched flag makes sure MainActivity is started at most once, even if this method
        // is reached again.
        if (launched) {
            return;
        }
        launched = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
