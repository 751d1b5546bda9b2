package com.caldetec.activities;

import android.app.Activity;
import android.os.Bundle;

import com.caldetec.R;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

/**
 * 账号与安全：邮箱与密码两项入口
 */
public class AccountSecurityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_account_security);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.account_security_titlebar));
        findViewById(R.id.aOHNhg).setOnClickListener(new AccountSecurityFinishListener(this));
        findViewById(R.id.item_email).setOnClickListener(new OpenAccountPageClickListener(this));
        findViewById(R.id.item_password).setOnClickListener(new OpenTargetListener(this));
    }
}
