/*
 * Builds the settings screen: onCreate styles the status bar, wires each row to its listener class
 * and fills in the cache size, and the two static methods run after the confirm dialogs.
 * performConfirm wipes all saved preferences, shows a toast and closes the screen. logout clears
 * the CacheManager data and the ImageLoader cache, then reads the size again so the row shows the
 * new value.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.CacheManager;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

/**
 * 设置页。
 * 功能：
 * 1. 编辑资料、账号安全、隐私设置（需登录后进入）
 * 2. 偏好设置、关于社区
 * 3. 显示并清除缓存（确认框中带出当前缓存大小）
 * 4. 退出登录
 */
public class SettingsActivity extends Activity {

    /** 缓存大小文本 */
    TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.activity_settings);
        // The title bar view exists only once the layout is inflated, so the padding has to come
        // after setContentView.
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.settings_titlebar));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new SettingsCloseListener(this));

        cacheSizeText = findViewById(R.id.tv_cache_size);

        // 需登录后才能进入的页面
        findViewById(R.id.item_edit_profile).setOnClickListener(new SettingsProtectedStartListener(this));
        findViewById(R.id.item_security).setOnClickListener(new SettingsProtectedStartAltListener(this));
        findViewById(R.id.item_privacy).setOnClickListener(new SettingsProtectedStartSecondListener(this));

        // 无需登录的页面
        findViewById(R.id.item_preference).setOnClickListener(new SettingsOpenActivityListener(this));
        findViewById(R.id.item_about).setOnClickListener(new SettingsStartActivityListener(this));

        // 清除缓存与退出登录，均先弹出确认框
        findViewById(R.id.item_clear_cache).setOnClickListener(new SettingsLogoutClickListener(this));
        findViewById(R.id.item_logout).setOnClickListener(new SettingsConfirmClickListener(this));

        // This runs last because it writes to cacheSizeText, which is bound a few lines above;
        // called any earlier it would hit a null field.
        updateCacheSize();
    }

    /**
     * 读取缓存大小并显示。
     */
    private void updateCacheSize() {
        // Formatter turns the raw byte count into a readable string with a unit such as KB or MB.
        cacheSizeText.setText(Formatter.formatFileSize(this, CacheManager.getCacheSize(this)));
    }

    /**
     * 退出登录确认后：清除保存的登录信息并关闭设置页。
     */
    static void performConfirm(SettingsActivity activity) {
        Preferences.clearAll(activity);
        ToastUtil.showToast(activity, StringDecoder.decode(""));
        activity.finish();
    }

    /**
     * 清除缓存确认后：清空缓存数据与图片缓存，刷新缓存大小。
     * 该确认框（SettingsLogoutClickListener）的文字带出缓存大小，故挂在清除缓存一项上。
     */
    static void logout(SettingsActivity activity) {
        CacheManager.clearAll(activity);
        ImageLoader.clearCache();
        // The refresh comes after both clears, so the row matches what was just deleted.
        activity.updateCacheSize();
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
