/*
 * Single callback that image-loading tasks call when a load ends, with or without a bitmap.
 */
package com.caldetec.net;

public interface LoadCallback {

    void onLoaded();
}
