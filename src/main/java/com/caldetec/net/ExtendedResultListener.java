/*
 * Listener variant whose onPartial receives messages that ForwardTask would otherwise send to
 * onError.
 */
package com.caldetec.net;

public interface ExtendedResultListener extends ResultListener {

    void onPartial(String message);
}
