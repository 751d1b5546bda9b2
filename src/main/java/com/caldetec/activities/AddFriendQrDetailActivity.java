/*
 * Shows the signed-in user's add-friend QR screen. onCreate binds the views and fills the name and
 * user id from intent extras, falling back to saved preferences. It wires the back control and two
 * refresh controls, then calls loadQrCode. loadQrCode is guarded by the loading flag, cancels any
 * pending timeout task, shows the progress bar and requests the QR data asynchronously with the
 * saved token; QrInfoCallback handles the reply, and resetLoading lets such helpers clear the
 * flag. createQrBitmap renders text into a QR image, optionally with a round logo, and onDestroy
 * drops the pending timeout task.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class AddFriendQrDetailActivity extends Activity {
    ImageView qrImageView;
    ProgressBar progressBar;
    TextView nameView;
    TextView userIdView;
    TextView refreshView;
    /**
     * Both handlers run on the main looper. timeoutTask is removed before every load and in
     * onDestroy, so at most one is pending and none runs after the screen is gone.
     */
    final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final Runnable timeoutTask = new QrDetailRefreshRunnable(this);
    /**
     * True from the start of loadQrCode until it is cleared on an empty token or through
     * resetLoading; while true, further loadQrCode calls return at once.
     */
    boolean loading = false;

    final void loadQrCode() {
        if (loading) {
            return;
        }
        loading = true;
        timeoutHandler.removeCallbacks(timeoutTask);
        refreshView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String token = Preferences.getSavedString(this);
        // With no saved token no request is made, but the flag is cleared and the spinner hidden,
        // so a later refresh can try again. The refresh view stays hidden.
        if (TextUtils.isEmpty(token)) {
            loading = false;
            progressBar.setVisibility(View.GONE);
            return;
        }
        HttpUtil.fetchAsync(ApiUrls.qrCodeUrl + StringDecoder.decode("") + Uri.encode(token), new QrInfoCallback(this));
    }

    /**
     * Any exception during encoding or drawing makes this return null, so callers must handle a
     * null bitmap.
     */
    static Bitmap createQrBitmap(String content, Bitmap logo) {
        try {
            Map hints = new HashMap();
            // Level H lets a QR code be read with roughly 30% of its codewords damaged, which
            // leaves room for the logo drawn over the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, new Integer(1));
            // 640 x 640 is requested, but the bitmap is sized from the matrix's own width and
            // height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 640, 640, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // Set modules get the fixed dark colour and unset ones get -1, which is opaque
                    // white in ARGB.
                    bitmap.setPixel(i, j, matrix.get(i, j) ? -15066598 : -1);
                }
            }
            if (logo != null) {
                // White circle in the middle with the logo cropped to a circle on top
                Canvas canvas = new Canvas(bitmap);
                float f = width;
                // The logo side is 20% of the code width: for 640 px that is 128 px.
                int round = Math.round(f * 0.2f);
                Paint paint = new Paint(1);
                paint.setColor(Color.WHITE);
                float f2 = round;
                // The white disc's radius is half the logo plus 8% of it, so 64 + 10.24 = 74.24 px
                // for a 128 px logo, leaving a white ring around the round logo.
                canvas.drawCircle((f / 2.0f) + 0.0f, (height / 2.0f) + 0.0f, (f2 / 2.0f) + (f2 * 0.08f), paint);
                Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(logo, round, round, true);
                int iMin = Math.min(bitmapCreateScaledBitmap.getWidth(), bitmapCreateScaledBitmap.getHeight());
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iMin, iMin, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmapCreateBitmap);
                Paint paint2 = new Paint(1);
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                // Filling a circle with a BitmapShader of the scaled logo paints only the pixels
                // inside the circle, which crops the logo round.
                paint2.setShader(new BitmapShader(bitmapCreateScaledBitmap, tileMode, tileMode));
                float f3 = iMin / 2.0f;
                canvas2.drawCircle(f3, f3, f3, paint2);
                // Centres the logo: (640 - 128) / 2 = 256 px from the left and top.
                canvas.drawBitmap(bitmapCreateBitmap, (width - round) / 2.0f, (height - round) / 2.0f, null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static so that callback classes can clear the guard after a request ends and allow the next
     * loadQrCode.
     */
    static void resetLoading(AddFriendQrDetailActivity activity) {
        activity.loading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aYBs);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.atHKv));
        findViewById(R.id.aOHNhg).setOnClickListener(new QrDetailBackClickListener(this));
        qrImageView = findViewById(R.id.at9g3tMvH);
        progressBar = findViewById(R.id.aHhL2xtH);
        nameView = findViewById(R.id.aRIkD);
        userIdView = findViewById(R.id.aDOM_fxX_);
        refreshView = findViewById(R.id.afgfW4ybzlN);
        String intentName = getIntent().getStringExtra(StringDecoder.decode(""));
        // The user id extra defaults to the saved integer when the intent does not carry one.
        int intentUserId = getIntent().getIntExtra(StringDecoder.decode(""), Preferences.getSavedInt(this));
        // An empty or missing name extra falls back to the saved text.
        nameView.setText(TextUtils.isEmpty(intentName) ? Preferences.getSavedText(this) : intentName);
        userIdView.setText(StringDecoder.decode("") + intentUserId);
        // One listener instance serves both refresh controls, so both go through loadQrCode and
        // its loading guard.
        QrDetailRefreshClickListener refreshListener = new QrDetailRefreshClickListener(this);
        findViewById(R.id.aYqS48fm).setOnClickListener(refreshListener);
        refreshView.setOnClickListener(refreshListener);
        loadQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout task so it cannot run against a destroyed activity.
        timeoutHandler.removeCallbacks(timeoutTask);
    }
}
