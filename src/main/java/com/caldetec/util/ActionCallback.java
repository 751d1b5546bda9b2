/*
 * Callback run after a confirm click has dismissed its dialog.
 */
package com.caldetec.util;

public interface ActionCallback {
    void onConfirm();
}
