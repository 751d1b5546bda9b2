/*
 * Plain mutable holder for two flags, a title, a url and a timestamp.
 */
package com.caldetec.model;

public final class Settings {

    public boolean enabled;
    public boolean verbose;
    public String title = "";
    public String url = "";
    public long timestamp;
}
