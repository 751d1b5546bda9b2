/*
 * Gets media into forms other code can read: copyUriToCache turns a URI into a file path, and
 * loadGifFromAssets builds a GifDrawable from an asset's bytes. The two methods share no state and
 * can be called in any order.
 */
package com.caldetec.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.caldetec.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

public final class MediaLoader {
    public static String copyUriToCache(Context context, Uri uri) {
        if (uri == null)
            return null;
        try {
            // A URI whose scheme matches the decoded name, ignoring case, is returned as its path
            // without copying; all others are streamed into the cache directory.
            if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null)
                return null;
            // The name is a decoded prefix plus the current time in milliseconds, so two copies
            // with the same suffix made in the same millisecond write to the same file.
            String nameBase = StringDecoder.decode("") + System.currentTimeMillis();
            // The MIME type picks the suffix: a null type, or one containing either of the first
            // two markers, gets its own fixed suffix; otherwise the first of three further markers
            // found decides, with a default when none matches.
            String mimeType = context.getContentResolver().getType(uri);
            // file name suffix depends on the content type
            String ext = mimeType != null ?
                    (!mimeType.contains(StringDecoder.decode("")) && !mimeType.contains(StringDecoder.decode("")) ?
                            mimeType.contains(StringDecoder.decode("")) ?
                                    (nameBase + StringDecoder.decode("")) :
                                    mimeType.contains(StringDecoder.decode("")) ?
                                            (nameBase + StringDecoder.decode("")) :
                                            mimeType.contains(StringDecoder.decode("")) ?
                                                    (nameBase + StringDecoder.decode("")) :
                                                    (nameBase + StringDecoder.decode("")) :
                            (nameBase + StringDecoder.decode(""))) :
                    (nameBase + StringDecoder.decode(""));

            File file = new File(context.getCacheDir(), ext);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Copying in 8192-byte chunks keeps memory flat; the finally closes both streams even
            // when a read or write throws, and the outer catch then returns null.
            byte[] buffer = new byte[8192];
            int count;
            try {
                while ((count = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
            } finally {
                inputStream.close();
                fileOutputStream.close();
            }
            // Callers get null for any failure, including a URI that can't be opened, and the
            // absolute path of the copy otherwise.
            return file.getAbsolutePath();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The whole asset is read into memory before the drawable is built, so memory use grows with
     * file size; IOException from open or read reaches the caller, while a failure on close is
     * ignored.
     */
    public static GifDrawable loadGifFromAssets(AssetManager assetManager, String assetName) throws IOException {
        InputStream inputStream = assetManager.open(assetName);
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            return new GifDrawable(outputStream.toByteArray());
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
