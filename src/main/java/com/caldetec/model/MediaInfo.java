/*
 * Mutable record of public fields for one media item, holding a Uri, path, name, mime, dimensions,
 * rows, columns and flags; label takes its default from StringDecoder.decode.
 */
package com.caldetec.model;

import android.net.Uri;

import com.caldetec.codec.StringDecoder;

public final class MediaInfo {

    public Uri uri;
    public String path;
    public String name;
    public String mime;
    public long length;
    public int width;
    public int height;
    public int rows;
    public int columns;
    public String description = "";
    public String label = StringDecoder.decode("Mj0g");
    public int flags = 0;
    public boolean ready;
}
