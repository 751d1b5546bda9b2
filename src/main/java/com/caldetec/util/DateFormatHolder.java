/*
 * Gives each thread its own SimpleDateFormat, built on first get(), because SimpleDateFormat keeps
 * mutable state and is not thread-safe.
 */
package com.caldetec.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import com.caldetec.codec.StringDecoder;

final class DateFormatHolder extends ThreadLocal {
    @Override
    protected Object initialValue() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
        return sdf;
    }
}
