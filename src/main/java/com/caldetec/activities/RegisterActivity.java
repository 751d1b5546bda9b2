package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面：账号、验证码（带倒计时）、密码与确认密码
 */
public class RegisterActivity extends Activity {
    EditText accountInput;
    EditText codeInput;
    EditText passwordInput;
    EditText confirmInput;
    private ImageView captchaView;
    TextView sendCodeButton;
    TextView registerButton;
    CountDownTimer countDownTimer;
    // 密码是否明文显示
    boolean codeSent = false;
    boolean codeSending = false;

    // 开始验证码倒计时
    static void startCountdown(RegisterActivity activity, int seconds) {
        activity.countDownTimer = new RegisterCountdownTimer(activity, seconds * 1000L);
        activity.countDownTimer.start();
    }

    static void endCodeSending(RegisterActivity activity) {
        activity.codeSending = false;
    }

    // 发送验证码
    static void sendCode(RegisterActivity activity) {
        if (activity.codeSending) return;
        String account = activity.accountInput.getText().toString().trim();
        if (account.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        activity.codeSending = true;
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setText(StringDecoder.decode(""));
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), account);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        HttpUtil.submitFormAsync(ApiUrls.sendCodeUrl, map, new RegisterResultCallback(activity));
    }

    // 提交注册
    static void submitRegister(RegisterActivity activity) {
        String account = activity.accountInput.getText().toString().trim();
        String code = activity.codeInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString();
        String confirm = activity.confirmInput.getText().toString();
        if (account.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        if (code.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        if (!password.equals(confirm)) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        activity.registerButton.setEnabled(false);
        activity.registerButton.setText(StringDecoder.decode(""));
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), account);
        map.put(StringDecoder.decode(""), code);
        map.put(StringDecoder.decode(""), password);
        HttpUtil.submitFormAsync(ApiUrls.registerUrl, map, new RegisterSubmitResultCallback(activity));
    }

    // 按显示状态加载眼睛图标
    final void loadCaptcha(boolean showPass) {
        String path = StringDecoder.decode(showPass ? "" : "");
        try {
            InputStream is = getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap != null) captchaView.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_register);
        View card = findViewById(R.id.aURgd);
        if (card != null) {
            float radius = 20.0f * getResources().getDisplayMetrics().density;
            card.setOutlineProvider(new RoundedOutlineProvider(this, radius));
            card.setClipToOutline(true);
        }
        accountInput = findViewById(R.id.aDPeEW);
        codeInput = findViewById(R.id.ak7z4);
        passwordInput = findViewById(R.id.aFIA7JvO);
        confirmInput = findViewById(R.id.et_password2);
        captchaView = findViewById(R.id.aopvWfn8pyL);
        sendCodeButton = findViewById(R.id.anXwhc);
        registerButton = findViewById(R.id.btn_register);
        loadCaptcha(false);
        captchaView.setOnClickListener(new PasswordVisibilityListener2(this));
        findViewById(R.id.aOHNhg).setOnClickListener(new RegisterCloseListener(this));
        sendCodeButton.setOnClickListener(new RegisterSendCodeListener(this));
        registerButton.setOnClickListener(new RegisterSubmitListener(this));
        findViewById(R.id.tv_to_login).setOnClickListener(new RegisterNavigateListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
