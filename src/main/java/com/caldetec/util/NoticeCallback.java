/*
 * Receives the result of a notice fetch: either the parsed notice fields, a rejection, or an
 * error.
 */
package com.caldetec.util;

public interface NoticeCallback {
    void onNoticeReceived(String title, String content, String buttonText, boolean closeOnClick, String targetUrl);

    void onRejected();

    void onError();
}
