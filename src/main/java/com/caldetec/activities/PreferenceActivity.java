package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.views.SwitchButton;

/**
 * 偏好设置页：提示音、液态玻璃导航栏（仅 Android 12 及以上）、触感反馈。
 * 点击整行或开关均可切换，切换后立即保存。
 */
public class PreferenceActivity extends Activity {

    /** 提示音开关 */
    SwitchButton pushSwitch;
    /** 液态玻璃导航栏开关 */
    SwitchButton soundSwitch;
    /** 触感反馈开关 */
    SwitchButton vibrateSwitch;
    /** 复位开关期间置位，防止监听重入 */
    boolean restartRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.activity_preference);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.pref_titlebar));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new FinishActivityOnClick(this));

        pushSwitch = findViewById(R.id.switch_sound);
        soundSwitch = findViewById(R.id.switch_liquid_glass);
        vibrateSwitch = findViewById(R.id.switch_haptic);

        // 先按已保存的值初始化，再设置监听，避免初始化时写回
        pushSwitch.setChecked(Preferences.getBoolean2(this, StringDecoder.decode(""), true));
        soundSwitch.setChecked(Preferences.getBoolean2(this, StringDecoder.decode(""), false));
        vibrateSwitch.setChecked(Preferences.getBoolean2(this, StringDecoder.decode(""), true));

        pushSwitch.setOnCheckedChangeListener(new ToggleSettingListener(this));
        soundSwitch.setOnCheckedChangeListener(new PermissionToggleListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new PreferenceToggleCallback(this));

        // 点击整行切换对应开关
        findViewById(R.id.item_sound).setOnClickListener(new InvokeOnClickListener(this));
        findViewById(R.id.item_liquid_glass).setOnClickListener(new PrimaryActionClickListener2(this));
        findViewById(R.id.item_haptic).setOnClickListener(new SecondaryActionClickListener2(this));
    }

    /**
     * 液态玻璃设置确认后：重新打开首页使设置生效。
     */
    static void restartAtHome(PreferenceActivity activity) {
        // 首页类名经编码查找
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
