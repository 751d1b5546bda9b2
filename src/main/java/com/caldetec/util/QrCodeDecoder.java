/*
 * Reads barcodes and QR codes with ZXing's MultiFormatReader, either from an image file or from a
 * YUV camera frame. A file is first measured without loading its pixels. It is then decoded with a
 * power-of-two sample size in RGB_565 and, if still large, scaled so its longest side is at most
 * 1200 pixels before conversion to luminance. Both paths end in decodeLuminance, which tries the
 * image as is and then inverted. Every failure, including running out of memory, comes back as
 * null rather than an exception.
 */
package com.caldetec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.caldetec.codec.StringDecoder;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public final class QrCodeDecoder {

    /**
     * Cap on the longer side of the bitmap given to the reader; larger bitmaps are scaled down
     * with their aspect ratio kept.
     */
    private static final int MAX_DECODE_DIMENSION = 1200;

    /**
     * Built once when the class loads and set on every reader; an error thrown by createHints
     * leaves the class unusable.
     */
    private static final Map HINTS = createHints();


    public static String decodeFile(String path) {
        if (path == null || path.isEmpty()) return null;

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the header to get the width and height, so no pixel memory
            // is allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            // Non-positive sizes mean the file is missing or is not an image BitmapFactory can
            // read.
            if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;

            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            decodeOpts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight);
            // RGB_565 uses two bytes per pixel instead of four, which halves the memory for the
            // sampled bitmap.
            decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            bitmap = BitmapFactory.decodeFile(path, decodeOpts);

            return decodeBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // The bitmap decoded here is recycled on every path; decodeBitmap relies on this and
            // frees only its own scaled copy.
            if (bitmap != null) {
                try { bitmap.recycle(); } catch (Exception ignored) { }
            }
        }
    }


    /**
     * Uses the top-left cropWidth by cropHeight area of a luminance plane whose row stride is
     * dataWidth. Any argument error, such as a crop larger than the data, returns null.
     */
    public static String decodeYuv(byte[] yuvData, int dataWidth, int cropWidth, int cropHeight) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                yuvData, dataWidth, cropHeight,
                0, 0, cropWidth, cropHeight,
                false);
            return decodeLuminance(source);
        } catch (Exception e) {
            return null;
        }
    }


    private static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;

        Bitmap workBitmap = null;
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int maxSide = Math.max(w, h);

            if (maxSide > MAX_DECODE_DIMENSION) {
                // Example: a 2400x1800 bitmap has maxSide 2400 and ratio 0.5, so it is scaled to
                // 1200x900 with filtering.
                float ratio = (float) MAX_DECODE_DIMENSION / maxSide;
                int newW = Math.round(w * ratio);
                int newH = Math.round(h * ratio);
                workBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
            } else {
                workBitmap = bitmap;
            }

            int pixelW = workBitmap.getWidth();
            int pixelH = workBitmap.getHeight();
            // Holds one ARGB int per pixel, in the row-major layout RGBLuminanceSource reads.
            int[] pixels = new int[pixelW * pixelH];
            workBitmap.getPixels(pixels, 0, pixelW, 0, 0, pixelW, pixelH);

            RGBLuminanceSource source = new RGBLuminanceSource(pixelW, pixelH, pixels);

            String result = decodeLuminance(source);

            // 只回收缩放时新建的位图，原图由调用方回收
            if (workBitmap != bitmap) {
                workBitmap.recycle();
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }


    private static String decodeLuminance(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        // Each call builds its own reader and sets the shared hints on it, so no reader object is
        // shared between calls.
        reader.setHints(HINTS);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decodeWithState keeps the hints already set instead of resetting them on each
            // decode.
            return reader.decodeWithState(binaryBitmap).getText();
        } catch (NotFoundException e) {
            // 未识别到时再用反色图像重试
            try {
                BinaryBitmap invertedBitmap = new BinaryBitmap(new HybridBinarizer(source.invert()));
                return reader.decodeWithState(invertedBitmap).getText();
            } catch (Exception e2) {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }


    // 取 2 的幂作为采样率，使采样后的最长边小于 1600
    private static int computeSampleSize(int width, int height) {
        int maxSide = Math.max(width, height);
        int sampleSize = 1;
        // Example: a side of 5000 gives 5000/2 = 2500 >= 1600, so the rate becomes 2; then 5000/4
        // = 1250 stops the loop, leaving about 2500 pixels. Any side under 3200 keeps a rate of 1.
        while (maxSide / (sampleSize * 2) >= 1600) {
            sampleSize *= 2;
        }
        return sampleSize;
    }


    @SuppressWarnings("unchecked")
    private static Map createHints() {
        // The EnumMap's key class is looked up by a decoded name. If that class is not found, the
        // error is rethrown as NoClassDefFoundError with the exception's message.
        String clsName = StringDecoder.decode("");
        Class<?> enumClass;
        try {
            enumClass = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            String cn = e.getMessage();
            throw new NoClassDefFoundError(cn);
        }

        Map hints = new EnumMap(enumClass);
        // Limits decoding to these eight formats, so the reader does not try any others.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
            BarcodeFormat.QR_CODE,
            BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.PDF_417
        ));
        // TRY_HARDER makes ZXing spend more time looking for a code, trading speed for accuracy.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

}
