/*
 * Resets a forgotten password. sendCode posts the typed account to the code endpoint, guarded by
 * codeSending. resetPassword checks the account, the code, the length of the new password and its
 * confirmation locally, then posts the account, the code and the password. onCreate rounds the
 * card's corners, sets the password-visibility icon and attaches the listeners, and onDestroy
 * cancels any running countdown.
 */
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

public class ForgotPasswordActivity extends Activity {
    EditText accountInput;
    EditText verifyCodeInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    private ImageView passwordToggleView;
    TextView resetButton;
    TextView sendCodeButton;
    CountDownTimer countDownTimer;
    boolean resetting = false;
    /**
     * Set by sendCode before posting and reset only by clearCodeSending; while it is true, taps on
     * the send button do nothing.
     */
    boolean codeSending = false;

    /**
     * The timer is assigned to the field before start(), so onDestroy can always cancel the
     * running one; 60 seconds becomes 60000 ms.
     */
    static void startCountDown(ForgotPasswordActivity activity, int seconds) {
        (activity.countDownTimer = new ForgotPasswordCountdownTimer(activity, seconds * 1000L)).start();
    }

    static void clearCodeSending(ForgotPasswordActivity activity) {
        activity.codeSending = false;
    }

    static void sendCode(ForgotPasswordActivity activity) {
        if (!activity.codeSending) {
            String account = activity.accountInput.getText().toString().trim();
            if (account.isEmpty()) {
                ToastUtil.showToast(activity, StringDecoder.decode(""));
                return;
            }
            // The flag and the disabled button are set only after the account passes the empty
            // check, so a rejected tap leaves the button usable.
            activity.codeSending = true;
            activity.sendCodeButton.setEnabled(false);
            activity.sendCodeButton.setText(StringDecoder.decode(""));
            Map map = new HashMap<>();
            map.put(StringDecoder.decode(""), account);
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
            HttpUtil.submitFormAsync(ApiUrls.sendCodeUrl, map, new ForgotPasswordCodeCallback(activity));
        }
    }

    /**
     * The checks run in order: account, code, a password of at least 6 characters, then an exact
     * match with the confirmation. The first failure shows a toast and stops.
     */
    static void resetPassword(ForgotPasswordActivity activity) {
        String account = activity.accountInput.getText().toString().trim();
        String code = activity.verifyCodeInput.getText().toString().trim();
        // The passwords are not trimmed, so spaces count; "abc12" fails at 5 characters, while "
        // abcd" passes at 6.
        String password = activity.newPasswordInput.getText().toString();
        String confirmPassword = activity.confirmPasswordInput.getText().toString();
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
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // The button is disabled and relabelled only after every check passes, and before the
        // request, so one valid tap posts once.
        activity.resetButton.setEnabled(false);
        activity.resetButton.setText(StringDecoder.decode(""));
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), account);
        map.put(StringDecoder.decode(""), code);
        map.put(StringDecoder.decode(""), password);
        HttpUtil.submitFormAsync(ApiUrls.resetPasswordUrl, map, new ForgotPasswordResetCallback(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aCYmlOQ4MUGE);
        View card = findViewById(R.id.aURgd);
        // The card is optional; without it the corners stay square.
        if (card != null) {
            // 20dp is converted to pixels, so a density of 2.0 gives a radius of 40px.
            float radius = 20.0f * getResources().getDisplayMetrics().density;
            card.setOutlineProvider(new RoundedOutlineProvider(this, radius));
            card.setClipToOutline(true);
        }
        accountInput = findViewById(R.id.arRxr);
        verifyCodeInput = findViewById(R.id.ak7z4);
        newPasswordInput = findViewById(R.id.aZBYuWot);
        confirmPasswordInput = findViewById(R.id.aDr3sAE91llK);
        passwordToggleView = findViewById(R.id.aopvWfn8pyL);
        // The screen starts with the icon for the hidden state.
        updateToggleIcon(false);
        passwordToggleView.setOnClickListener(new PasswordVisibilityListener(this));
        sendCodeButton = findViewById(R.id.anXwhc);
        resetButton = findViewById(R.id.abXk8wu0j);
        findViewById(R.id.aOHNhg).setOnClickListener(new ForgotPasswordCloseListener(this));
        sendCodeButton.setOnClickListener(new ForgotPasswordClickListener(this));
        // The reset button gets the listener class with this name, while the send button above
        // gets ForgotPasswordClickListener.
        resetButton.setOnClickListener(new ForgotPasswordResendClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    final void updateToggleIcon(boolean isVisible) {
        // The asset name depends on isVisible; the decoded names are not interpreted here.
        String assetName = StringDecoder.decode(isVisible ? "" : "");
        try {
            InputStream inputStream = getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // decodeStream returns null for data it cannot decode, and the current icon is then
            // kept.
            if (bitmap != null) {
                passwordToggleView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // the icon stays unchanged if the asset cannot be read
        }
    }
}
