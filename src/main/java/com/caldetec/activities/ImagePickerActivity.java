/*
 * Shows no layout of its own and only drives other screens. onCreate launches a picker intent;
 * onActivityResult copies the chosen content into the cache directory and rejects copies over 3
 * MiB. It then either returns the cache path directly or hands it to a target activity loaded by
 * class name, and relays that activity's result. A cancelled pick, missing data or a failed copy
 * sets RESULT_CANCELED and finishes. copyUriToCache first copies the raw bytes and, if that fails,
 * decodes the content and re-encodes it as JPEG.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImagePickerActivity extends Activity {

    public static final String EXTRA_PICKER_TYPE = StringDecoder.decode("");

    /**
     * The two request codes let onActivityResult tell the picker's return apart from the return of
     * the screen it forwards to.
     */
    private static final int PICK_IMAGE_REQUEST = 1001;
    private static final int FORWARD_REQUEST = 1002;

    /**
     * Key of a boolean extra that chooses between returning the path directly and forwarding to
     * the next screen.
     */
    public static final String returnResult = StringDecoder.decode("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        // Launched straight away with no content view, so the user sees the picker at once.
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the request code, so a cancelled forwarded screen also cancels this one.
        if (resultCode != RESULT_OK || data == null) {

            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        if (requestCode == PICK_IMAGE_REQUEST) {
            Uri uri = data.getData();

            if (uri == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            String cachePath = copyUriToCache(uri);
            if (cachePath == null) {
                Toast.makeText(getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            File file = new File(cachePath);

            // 3 * 1024 * 1024 = 3,145,728 bytes; a larger copy is deleted before cancelling so it
            // does not stay in the cache.
            if (file.length() > 3 * 1024 * 1024) {
                file.delete();
                Toast.makeText(getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // 是否直接返回图片路径
            boolean returnPathOnly = getIntent().getBooleanExtra(returnResult, false);
            if (returnPathOnly) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(StringDecoder.decode(""), cachePath);
                setResult(RESULT_OK, resultIntent);
                finish();
                return;
            }

            // 否则交给下一个页面处理
            try {
                Class<?> targetClass = Class.forName(StringDecoder.decode(""));
                Intent nextIntent = new Intent(this, targetClass);
                nextIntent.putExtra(StringDecoder.decode(""), cachePath);
                // Passes on a boolean from this activity's own intent, which defaults to true when
                // absent.
                nextIntent.putExtra(StringDecoder.decode(""), getIntent().getBooleanExtra(StringDecoder.decode(""), true));
                startActivityForResult(nextIntent, FORWARD_REQUEST);
            } catch (ClassNotFoundException e) {
                // Rethrown as an unchecked Error, so a missing target class crashes instead of
                // finishing quietly.
                throw new NoClassDefFoundError(e.getMessage());
            }
        } else if (requestCode == FORWARD_REQUEST) {
            // Passes the forwarded screen's result intent on unchanged as this activity's result.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 将外部 URI 图片复制到应用缓存目录，返回绝对路径
     */
    private String copyUriToCache(Uri uri) {
        try {
            // A null stream returns null at once and skips the decode fallback below.
            InputStream is = getContentResolver().openInputStream(uri);
            if (is == null) return null;

            File cacheFile = new File(getCacheDir(),
                    StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""));
            FileOutputStream fos = new FileOutputStream(cacheFile);

            byte[] buffer = new byte[8192];
            int bytesRead;
            // The finally block closes both streams even when a read or write throws; the
            // exception then reaches the outer catch and the fallback runs.
            try {
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
            } finally {
                is.close();
                fos.close();
            }
            // A zero-length copy is not returned and falls through to the fallback.
            if (cacheFile.exists() && cacheFile.length() > 0) return cacheFile.getAbsolutePath();
        } catch (Exception ignored) {
        }

        // 复制失败时，改为解码图片后重新压缩为 JPEG
        try {
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, StringDecoder.decode(""));
            if (pfd != null) {
                // Decoding from a file descriptor works on the content directly, even when copying
                // its raw bytes failed.
                Bitmap bmp = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                pfd.close();

                if (bmp != null) {
                    File cacheFile = new File(getCacheDir(),
                            StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""));
                    FileOutputStream fos = new FileOutputStream(cacheFile);
                    // Re-encoded as JPEG at quality 95, so the cached file holds a decodable
                    // image.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    fos.close();
                    return cacheFile.getAbsolutePath();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached only when both the byte copy and the decode fallback fail.
        return null;
    }

}
