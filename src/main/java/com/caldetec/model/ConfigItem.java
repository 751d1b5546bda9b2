/*
 * Mutable entry of public fields; divider takes its default from StringDecoder.decode, while
 * enabled and retries start explicitly at false and 0.
 */
package com.caldetec.model;

import com.caldetec.codec.StringDecoder;

public final class ConfigItem {

    public String title;
    public String subtitle;
    public String summary = "";
    public String divider = StringDecoder.decode("Mj0g");
    public String footer;
    public long size;
    public int rank;
    public boolean enabled = false;
    public int count;
    public int retries = 0;
}
