/*
 * Outcome callbacks for requests; ApiClient's tasks call them through the main-looper handler.
 */
package com.caldetec.net;

public interface ResultListener {

    void onSuccess(String message);
    void onError(String message);
}
