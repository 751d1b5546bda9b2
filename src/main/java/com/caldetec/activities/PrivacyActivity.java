package com.caldetec.activities;

import android.app.Activity;
import android.os.Bundle;

import com.caldetec.R;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

/**
 * 隐私设置：黑名单入口
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_privacy);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.privacy_titlebar));
        findViewById(R.id.aOHNhg).setOnClickListener(new PrivacyCloseListener(this));
        findViewById(R.id.item_blacklist).setOnClickListener(new PrivacyOpenNextListener(this));
    }
}
