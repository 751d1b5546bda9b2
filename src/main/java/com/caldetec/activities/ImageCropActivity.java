/*
 * Loads the image at a file path from the intent into a CropImageView, downsampled to save memory
 * and set to circle or other mode. The confirm listener calls saveCroppedImage, which writes the
 * crop as a JPEG into the cache directory and returns its absolute path as the activity result. If
 * the image cannot be decoded, a toast is shown and the activity finishes with no result.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片裁剪页面
 */
public class ImageCropActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = StringDecoder.decode("");
    public static final String EXTRA_RESULT_PATH = StringDecoder.decode("");
    public static final String EXTRA_CIRCLE_CROP = StringDecoder.decode("");
    public static final String EXTRA_OPTION = StringDecoder.decode("");

    /**
     * Assigned in onCreate; saveCroppedImage reads the crop from it.
     */
    CropImageView cropView;
    private boolean circleCrop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏样式
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.adzklZyRWBP4);

        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aiS0Ps4MZi_V));

        // Defaults to true when the caller does not pass the extra.
        circleCrop = getIntent().getBooleanExtra(EXTRA_CIRCLE_CROP, true);

        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);

        ImageView ivBack = findViewById(R.id.aOHNhg);
        ivBack.setColorFilter(Color.WHITE);
        ivBack.setOnClickListener(new ImageCropFinishListener(this));

        TextView tvConfirm = findViewById(R.id.ajkldGq88);
        tvConfirm.setOnClickListener(new ImageCropConfirmListener(this));

        cropView = findViewById(R.id.ahpoU5);

        Bitmap bitmap = null;
        // With no path, the crop view stays empty and the activity stays open.
        if (imagePath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A bounds-only decode fills in width and height without allocating pixels; for an
            // unreadable or non-image file the sizes stay non-positive, and the full decode is
            // skipped.
            BitmapFactory.decodeFile(imagePath, bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                // 适当采样，防止大图吃内存
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Aim for twice the longer screen side so the image stays sharp when zoomed.
                int targetSize = Math.max(dm.widthPixels, dm.heightPixels) * 2;
                int sampleSize = 1;
                int origSize = Math.max(bounds.outWidth, bounds.outHeight);
                while (origSize / (sampleSize * 2) >= targetSize) sampleSize *= 2;

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeFile(imagePath, opts);
            }

            if (bitmap != null) {
                cropView.setImage(bitmap, circleCrop);
            } else {
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                ToastUtil.showToast(this, StringDecoder.decode(""));
                finish();
            }
        }
    }

    final void saveCroppedImage() {
        Bitmap cropped = cropView.getCroppedBitmap();
        String errorText;
        if (cropped != null) {
            errorText = "";
            try {
                File file = new File(getCacheDir(),
                        StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""));
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG at quality 90.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_RESULT_PATH, file.getAbsolutePath());
                // The result must be set before finish so the caller gets the path under
                // EXTRA_RESULT_PATH.
                setResult(RESULT_OK, resultIntent);
                finish();
                // The early return skips the error toast; an exception while writing falls through
                // to the toast and keeps the activity open.
                return;
            } catch (Exception ignored) { }
        } else {
            // A null crop skips writing entirely and shows this branch's message.
            errorText = "";
        }
        ToastUtil.showToast(this, StringDecoder.decode(errorText));
    }
}
