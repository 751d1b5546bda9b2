/*
 * Receives a width and height through a single onSize call.
 */
package com.caldetec.net;

public interface SizeCallback {

    void onSize(int width, int height);
}
