package com.caldetec.util;

/**
 * Receives the trimmed, non-empty text confirmed in an input dialog.
 */
public interface InputCallback {
    void onInput(String input);
}
