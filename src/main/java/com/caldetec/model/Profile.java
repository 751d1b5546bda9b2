/*
 * Mutable record of public fields for one profile entry; key and note default to empty, hash to a
 * StringDecoder.decode result, and fresh, locked and attempts start at false, false and 0.
 */
package com.caldetec.model;

import com.caldetec.codec.StringDecoder;

public final class Profile {

    public int index;
    public String key = "";
    public String url;
    public String token;
    public String hash = StringDecoder.decode("Mj0g");
    public String host;
    public String note = "";
    public boolean enabled;
    public int mode;
    public int position;
    public long expires;
    public boolean fresh = false;
    public boolean visible;
    public int count;
    public boolean locked = false;
    public int attempts = 0;
}
