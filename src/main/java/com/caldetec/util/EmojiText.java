/*
 * Turns a string into styled text for a TextView: tagged ranges become colored and optionally
 * clickable spans, and image tags become CenteredImageSpan bitmaps loaded from assets at the
 * view's text size. Link matches are styled first and their ranges recorded, so emoji tag matches
 * that overlap them are left alone; image spans are added afterwards on the same builder. Decoded
 * bitmaps live in two static caches shared by all callers. Text with no markers is set as plain
 * text without building any spans.
 */
package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiText {
    private static final String PLACEHOLDER = StringDecoder.decode("");

    private static final Pattern IMAGE_TAG_PATTERN = Pattern.compile(StringDecoder.decode(""));

    /**
     * resourceCache holds the unscaled bitmap per resource number and scaledCache the resized copy
     * per number-and-size key, so a new text size is rescaled from the cached source without
     * reading the asset again.
     */
    private static final ConcurrentHashMap resourceCache = new ConcurrentHashMap();
    private static final ConcurrentHashMap scaledCache = new ConcurrentHashMap();

    private static final Pattern linkPattern = Pattern.compile(StringDecoder.decode(""), 2);

    private static final Pattern emojiTagPattern = Pattern.compile(
            StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode(""), 2);

    /**
     * Returns null on any open or decode failure; loadScaledBitmap treats that as no image and
     * caches nothing.
     */
    private static Bitmap loadAssetBitmap(Context context, int resId) {
        try {
            InputStream stream = context.getAssets()
                    .open(StringDecoder.decode("") + resId + StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static Bitmap loadScaledBitmap(Context context, int resId, int size) {
        // The key joins the resource number, a fixed decoded piece and the size, so one resource
        // at sizes 36 and 48 gets two separate entries.
        String key = resId + StringDecoder.decode("") + size;
        Bitmap bitmap = (Bitmap) scaledCache.get(key);
        if (bitmap != null)
            return bitmap;
        Bitmap source = (Bitmap) resourceCache.get(new Integer(resId));
        if (source == null) {
            source = loadAssetBitmap(context, resId);
            if (source == null)
                return null;
            resourceCache.put(new Integer(resId), source);
        }
        // Scaling to size by size makes every image square, whatever the asset's own shape.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, size, size, true);
        scaledCache.put(key, scaledBitmap);
        return scaledBitmap;
    }

    public static void setEmojiText(Context context, TextView view, String text) {
        setEmojiText(context, view, text, true);
    }

    public static void setEmojiText(Context context, TextView view, String text, boolean clickable) {
        // Null text clears the view instead of throwing.
        if (text == null) {
            view.setText("");
            return;
        }

        // getTextSize gives pixels as a float; the cast truncates, and 36 is used when the view
        // reports no positive size.
        int size = (int) view.getTextSize();
        if (size <= 0)
            size = 36;

        boolean hasImage = text.contains(StringDecoder.decode(""));
        // hasTags is true for either of two literal markers or any emoji tag match; only then do
        // the link and emoji passes run.
        boolean hasTags = text.contains(StringDecoder.decode(""))
                || text.contains(StringDecoder.decode(""))
                || emojiTagPattern.matcher(text).find();

        if (!hasImage && !hasTags) {
            view.setText(text);
            return;
        }
        // Spans never change the characters, so offsets found in the original text stay valid on
        // the builder throughout.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        List linkRanges = new ArrayList();
        if (hasTags) {
            Matcher linkMatcher = linkPattern.matcher(text);
            while (linkMatcher.find()) {
                int start = linkMatcher.start();
                int end = linkMatcher.end();
                linkRanges.add(new int[]{start, end});
                applySpan(builder, start, end, linkMatcher.group(1), context, clickable);
            }

            Matcher emojiMatcher = emojiTagPattern.matcher(text);
            while (emojiMatcher.find()) {
                int start = emojiMatcher.start();
                int end = emojiMatcher.end();
                // matches that overlap an already styled link are skipped
                boolean overlaps = false;
                Iterator iterator = linkRanges.iterator();
                while (iterator.hasNext()) {
                    int[] range = (int[]) iterator.next();
                    // Ranges are half-open: a link at [4,10) and an emoji at [8,12) overlap
                    // because 8<10 and 12>4, while an emoji at [10,12) does not.
                    if (start < range[1] && end > range[0]) {
                        overlaps = true;
                        break;
                    }
                }
                if (!overlaps) {
                    String emojiTagName = emojiMatcher.group();
                    // The whole matched tag, with a decoded prefix, becomes the text handed to the
                    // click span.
                    applySpan(builder, start, end,
                            StringDecoder.decode("") + emojiTagName, context, clickable);
                }
            }

            // ClickableSpan only receives touches through a link movement method; clearing it when
            // not clickable stops an earlier setting on a reused view from handling touches.
            if (clickable) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setHighlightColor(857040320);
            } else {
                view.setMovementMethod(null);
            }
        }

        if (hasImage) {
            Matcher matcher = IMAGE_TAG_PATTERN.matcher(text);
            while (matcher.find()) {
                // parseInt throws on non-digits and nothing here catches it, so group 1 of the
                // image pattern must always be numeric.
                int resId = Integer.parseInt(matcher.group(1));
                Bitmap bitmap = loadScaledBitmap(context, resId, size);
                // An image whose asset is missing gets no span, so its tag text stays visible.
                if (bitmap != null) {
                    CenteredImageSpan span = new CenteredImageSpan(context, bitmap, size);
                    builder.setSpan(span, matcher.start(), matcher.end(), 33);
                }
            }
        }

        view.setText(builder);
    }

    /**
     * Both spans cover the same range; the color span is always set, the click span only when
     * clickable.
     */
    private static void applySpan(SpannableStringBuilder builder, int start, int end,
                                  String displayText, Context context, boolean clickable) {
        builder.setSpan(new ForegroundColorSpan(-15374912), start, end, 33);
        if (clickable)
            builder.setSpan(new ClickableLinkSpan(context, displayText), start, end, 33);
    }
}
