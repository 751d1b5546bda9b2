/*
 * Lets a signed-in user change the bound email in stages. A code is requested for the saved
 * account and checked, then a code is requested for a typed new address, and that address is
 * submitted with its code to bind it. onCreate closes the screen at once when there is no account;
 * otherwise it shows the saved value and attaches the listeners. The static helpers take the
 * activity as an argument, read its views and flags, and post forms through HttpUtil with callback
 * objects that hold the activity. The flags refreshing and verifying block repeat code requests
 * until they are cleared, and onDestroy cancels both countdown timers.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class EmailSettingActivity extends Activity {
    TextView emailLabel;
    TextView showButton;
    private ImageView closeButton;
    LinearLayout verifyLayout;
    LinearLayout bindLayout;
    EditText emailInput;
    EditText newEmailInput;
    EditText codeInput;
    TextView refreshButton;
    TextView verifyButton;
    private TextView sendCodeButton;
    TextView bindButton;
    /**
     * Set only by startCountDown, which stores here when which is 1. onDestroy cancels whichever
     * of the two timers is non-null, so a running count does not outlive the screen.
     */
    CountDownTimer sendCodeTimer;
    CountDownTimer bindCodeTimer;
    /**
     * Guard for requestOldEmailCode. It is set true before the request is posted and only
     * clearRefreshing resets it, so taps in between do nothing.
     */
    boolean refreshing = false;
    /**
     * The same kind of guard for requestNewEmailCode, reset only through clearVerifying.
     */
    boolean verifying = false;
    boolean verified = false;

    // which == 1 keeps the timer in sendCodeTimer, any other value in bindCodeTimer
    static void startCountDown(EmailSettingActivity activity, int which, int seconds) {
        // Seconds become milliseconds as a long, so 60 gives 60000L; the long literal keeps large
        // second counts from overflowing int.
        CountDownTimer timer = new EmailCodeCountDownTimer(activity, seconds * 1000L, which);
        if (which == 1) {
            activity.sendCodeTimer = timer;
        } else {
            activity.bindCodeTimer = timer;
        }
        // The timer is stored before it starts, so onDestroy can cancel it even if the screen
        // closes on the first tick.
        timer.start();
    }

    static void clearRefreshing(EmailSettingActivity activity) {
        activity.refreshing = false;
    }

    static void clearVerifying(EmailSettingActivity activity) {
        activity.verifying = false;
    }

    static void markVerified(EmailSettingActivity activity) {
        activity.verified = true;
    }

    /**
     * Reads no input. The only form value that changes is the saved account string from
     * Preferences, and the other pair is fixed.
     */
    static void requestOldEmailCode(EmailSettingActivity activity) {
        if (!activity.refreshing) {
            activity.refreshing = true;
            // The button is disabled and relabelled for the duration of the request; nothing in
            // this method restores it.
            activity.refreshButton.setEnabled(false);
            activity.refreshButton.setText(StringDecoder.decode(""));
            Map map = new HashMap<>();
            map.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
            HttpUtil.submitFormAsync(ApiUrls.sendCodeUrl, map, new EmailCodeSendCallback(activity));
        }
    }

    static void verifyOldEmail(EmailSettingActivity activity) {
        // Trimming makes a whitespace-only entry count as empty, which shows a toast and sends
        // nothing.
        String code = activity.emailInput.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), code);
        // Posts to emailUrl, the same endpoint bindNewEmail uses; this form has one entry fewer,
        // and the entered code is the last value.
        HttpUtil.submitFormAsync(ApiUrls.emailUrl, map, new EmailSettingFormCallback(activity));
    }

    /**
     * Does nothing while a request is in flight. An empty address or one equal to the saved value
     * shows a toast instead of sending.
     */
    static void requestNewEmailCode(EmailSettingActivity activity) {
        if (!activity.verifying) {
            String newEmail = activity.newEmailInput.getText().toString().trim();
            String message;
            if (newEmail.isEmpty()) {
                message = "";
            } else {
                // only send a code when the new address differs from the saved one
                if (!newEmail.equalsIgnoreCase(Preferences.getSavedValue(activity))) {
                    activity.verifying = true;
                    activity.verifyButton.setEnabled(false);
                    activity.verifyButton.setText(StringDecoder.decode(""));
                    Map map = new HashMap<>();
                    map.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
                    map.put(StringDecoder.decode(""), newEmail);
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    HttpUtil.submitFormAsync(ApiUrls.sendCodeUrl, map, new EmailCodeResendCallback(activity));
                    // Returning here skips the toast below, which only the two rejection paths
                    // reach.
                    return;
                }
                message = "";
            }
            ToastUtil.showToast(activity, StringDecoder.decode(message));
        }
    }

    /**
     * The checks run in order, new address first and then the code; the first failure shows a
     * toast and stops before any request.
     */
    static void bindNewEmail(EmailSettingActivity activity) {
        String newEmail = activity.newEmailInput.getText().toString().trim();
        String code = activity.codeInput.getText().toString().trim();
        if (newEmail.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        if (code.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), newEmail);
        map.put(StringDecoder.decode(""), code);
        // Disabled before posting so a second tap cannot submit again. The callback also receives
        // the bound address.
        activity.bindButton.setEnabled(false);
        HttpUtil.submitFormAsync(ApiUrls.emailUrl, map, new EmailBindCallback(activity, newEmail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.an2E3o92cAm);
        // With no account, the screen shows a toast and finishes. The return means none of the
        // views below are looked up or wired.
        if (!Preferences.hasAccount(this)) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            finish();
            return;
        }
        View statusBarArea = findViewById(R.id.aWEqVLz1y1V7);
        StatusBarPadding.applyTopPadding(this, statusBarArea);
        emailLabel = findViewById(R.id.ae8iEZ5A);
        showButton = findViewById(R.id.apYgAZL);
        closeButton = findViewById(R.id.aOHNhg);
        verifyLayout = findViewById(R.id.atMeWZr);
        bindLayout = findViewById(R.id.ao7Ip);
        emailInput = findViewById(R.id.akUsDQ3z);
        newEmailInput = findViewById(R.id.awe1FYmAd);
        codeInput = findViewById(R.id.akQub);
        refreshButton = findViewById(R.id.amuOCDdV8x);
        verifyButton = findViewById(R.id.aaCzmUKF);
        sendCodeButton = findViewById(R.id.aYtlxvGQpv);
        bindButton = findViewById(R.id.aI90nd0Aee7);
        closeButton.setOnClickListener(new EmailSettingCloseListener(this));
        String savedEmail = Preferences.getSavedValue(this);
        String prefix = StringDecoder.decode("");
        // An empty saved value is replaced by fallback text, so the label always shows the prefix
        // followed by some text.
        if (savedEmail.isEmpty()) {
            savedEmail = StringDecoder.decode("");
        }
        emailLabel.setText(prefix + savedEmail);
        showButton.setOnClickListener(new EmailSettingShowListener(this));
        refreshButton.setOnClickListener(new EmailSettingRefreshListener(this));
        sendCodeButton.setOnClickListener(new EmailSettingSendCodeListener(this));
        verifyButton.setOnClickListener(new EmailSettingVerifyListener(this));
        bindButton.setOnClickListener(new EmailSettingBindListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks are needed because each timer exists only after startCountDown has run
        // for it.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (bindCodeTimer != null) {
            bindCodeTimer.cancel();
        }
    }
}
