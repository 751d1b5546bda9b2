/*
 * Lets an account holder change their password after entering the old one and the new one twice,
 * and also offers a verification-code request guarded by a countdown. onCreate leaves at once with
 * a toast when no account is stored; otherwise it binds the views and shows a saved value in the
 * header line. requestCode and submitChange post forms through HttpUtil and hand the replies to
 * callback classes. The submitting and codeRequesting flags and countDownTimer are shared with
 * those classes through package access and the static helpers.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends Activity {

    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    private ImageView captchaView;
    TextView sendCodeButton;
    TextView submitButton;
    private TextView phoneView;

    /**
     * Guard flags: codeRequesting stops overlapping code requests and is cleared only by
     * finishCodeRequest.
     */
    boolean submitting = false;
    boolean codeRequesting = false;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aefE);

        // Checked before any view lookup, so on this path no listeners are wired and the activity
        // finishes right after the toast.
        if (!Preferences.hasAccount(this)) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            finish();
            return;
        }

        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aXe2N1xY));
        findViewById(R.id.aOHNhg).setOnClickListener(new ChangePasswordCloseListener(this));

        phoneView = findViewById(R.id.aR2MKb6gA5Mm);
        oldPassword = findViewById(R.id.ak7z4);
        newPassword = findViewById(R.id.aZBYuWot);
        confirmPassword = findViewById(R.id.aDr3sAE91llK);
        captchaView = findViewById(R.id.aopvWfn8pyL);
        // The first asset image is drawn with false before its click listener is attached.
        loadCaptcha(false);
        captchaView.setOnClickListener(new PasswordToggleListener(this));

        sendCodeButton = findViewById(R.id.anXwhc);
        submitButton = findViewById(R.id.ajkldGq88);

        // A null or empty saved value both take the else branch, so the header always gets text.
        String savedValue = Preferences.getSavedValue(this);
        if (savedValue != null && !savedValue.isEmpty()) {
            phoneView.setText(StringDecoder.decode("") + savedValue);
        } else {
            phoneView.setText(StringDecoder.decode(""));
        }

        sendCodeButton.setOnClickListener(new ChangePasswordSubmitListener(this));
        submitButton.setOnClickListener(new ChangePasswordSaveListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a running countdown from firing its callbacks after the screen is
        // gone; null means no countdown was ever started.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // Loads one of two asset images depending on the given state
    final void loadCaptcha(boolean random) {
        // The asset name is chosen by the flag and opened from the app's bundled assets.
        String url = StringDecoder.decode(random ? "" : "");
        try {
            InputStream is = getAssets().open(url);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // Any failure, such as a missing asset or a stream that does not decode, leaves the
            // current image as it is.
            if (bitmap != null) captchaView.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }
    }

    static void startCountDown(ChangePasswordActivity activity, int seconds) {
        // The 1000L literal makes the product a long, so 60 seconds becomes 60000 ms with no int
        // overflow for large inputs.
        activity.countDownTimer = new CodeCountdownTimer(activity, seconds * 1000L);
        activity.countDownTimer.start();
    }

    static void finishCodeRequest(ChangePasswordActivity activity) {
        activity.codeRequesting = false;
    }

    static void requestCode(ChangePasswordActivity activity) {
        // A second tap while a request is pending does nothing; the button is also disabled until
        // something re-enables it.
        if (activity.codeRequesting) return;
        activity.codeRequesting = true;
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setText(StringDecoder.decode(""));
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        HttpUtil.submitFormAsync(ApiUrls.SEND_CODE, params, new ChangePasswordResponseCallback(activity));
    }

    static void submitChange(ChangePasswordActivity activity) {
        // Only the old password is trimmed; the new and confirm values are compared exactly as
        // typed, spaces included.
        String oldValue = activity.oldPassword.getText().toString().trim();
        String newValue = activity.newPassword.getText().toString();
        String confirmValue = activity.confirmPassword.getText().toString();
        if (oldValue.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // Checks run in order and stop at the first failure with a toast, so "abc12" (5
        // characters) is rejected and "abc123" passes on to the match check.
        if (newValue.length() < 6) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        if (!newValue.equals(confirmValue)) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // The button is disabled only once every check has passed, so a rejected input leaves it
        // usable.
        activity.submitButton.setEnabled(false);
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), oldValue);
        params.put(StringDecoder.decode(""), newValue);
        HttpUtil.submitFormAsync(ApiUrls.CHANGE_PASSWORD, params, new PasswordChangeCallback(activity));
    }
}
