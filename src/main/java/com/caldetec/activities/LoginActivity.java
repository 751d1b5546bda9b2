/*
 * Login screen: styles the system bars, rounds the corners of a card and wires listeners to the
 * buttons and links. submitLogin checks the trimmed account and password, then posts them as a
 * form to LOGIN_URL with a LoginResponseHandler. It sets loggingIn and disables the button until
 * resetLoggingIn is called. loadCaptcha swaps between two asset images, chosen by a boolean, and
 * is driven by a click on the image view.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.ToastUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {

    EditText accountInput;
    EditText passwordInput;
    private ImageView  captchaView;
    TextView loginButton;
    private TextView     registerText;
    private TextView     forgotText;
    boolean     captchaLoading = false;
    boolean     loggingIn = false;

    final void loadCaptcha(boolean showPass) {
        // Chooses one of two asset images; if reading fails, the current image stays.
        String path = showPass ? StringDecoder.decode("") : StringDecoder.decode("");
        try {
            InputStream is = getAssets().open(path);
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            if (bm != null) captchaView.setImageBitmap(bm);
        } catch (Exception ignored) { }
    }

    final void resetLoggingIn() {
        loggingIn = false;
    }

    final void submitLogin() {
        // Ignored while an earlier login request is still in flight.
        if (!loggingIn) {
            // Input is trimmed, so a whitespace-only value such as "  " becomes "" and fails the
            // empty check.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String errorText;
            // The account is checked first, so when both fields are empty only the account message
            // appears.
            if (account.isEmpty()) {
                errorText = "";
            } else {
                if (!password.isEmpty()) {
                    loggingIn = true;
                    loginButton.setText(StringDecoder.decode(""));
                    // The button is disabled as well as flagged, so it cannot be pressed again
                    // until the response comes back.
                    loginButton.setEnabled(false);
                    Map map = new HashMap<>();
                    map.put(StringDecoder.decode(""), account);
                    map.put(StringDecoder.decode(""), password);
                    HttpUtil.submitFormAsync(ApiUrls.LOGIN_URL, map, new LoginResponseHandler(this));
                    return;
                }
                errorText = "";
            }
            // Reached only when validation fails; a sent request returns earlier.
            ToastUtil.showToast(this, StringDecoder.decode(errorText));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏和导航栏样式
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xFFF2F2F7);
        window.setNavigationBarColor(Color.TRANSPARENT);

        int visibility = 1792;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This extra bit is added only on API 23 and later.
            visibility |= 8192;
        }

        window.getDecorView().setSystemUiVisibility(visibility);

        // Android 9 及以上通过反射设置窗口属性
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // A public field is looked up by name on the layout params and set to 1 by
                // reflection; if the field is missing or the call fails, it is ignored and the
                // window keeps its defaults.
                java.lang.reflect.Field f = lp.getClass().getField(StringDecoder.decode(""));
                f.set(lp, new Integer(1));
                window.setAttributes(lp);
            } catch (Exception ignored) { }
        }

        setContentView(R.layout.avVlvVhYYe);

        View card = findViewById(R.id.aURgd);
        if (card != null) {
            // 20dp converted to pixels; at density 3.0 this gives a 60px radius.
            float radius = 20.0f * getResources().getDisplayMetrics().density;
            card.setOutlineProvider(new RoundedOutlineProvider(this, radius));
            // Without clipToOutline, children would still draw past the rounded corners.
            card.setClipToOutline(true);
        }

        accountInput    = findViewById(R.id.aDPeEW);
        passwordInput   = findViewById(R.id.aFIA7JvO);
        captchaView     = findViewById(R.id.aopvWfn8pyL);
        loginButton     = findViewById(R.id.aOHPp6yWfxR0);
        registerText    = findViewById(R.id.acYRNsSpx_fz);
        forgotText      = findViewById(R.id.abCkDT9h);

        findViewById(R.id.aOHNhg).setOnClickListener(new LoginFinishListener(this));

        // Shows the false-state image first; the click listener switches it afterwards.
        loadCaptcha(false);
        captchaView.setOnClickListener(new LoginPasswordToggleListener(this));

        loginButton.setOnClickListener(new LoginSubmitListener(this));

        registerText.setOnClickListener(new LoginStartActivityListener(this));
        forgotText.setOnClickListener(new LoginStartActivityAltListener(this));
    }
}
