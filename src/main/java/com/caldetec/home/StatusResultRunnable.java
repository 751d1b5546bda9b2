/*
 * Handles a status response on the main thread. On code 200 it reads a new status flag and a
 * reported flag, writes both into the shared historyData object, sets the historyStatus text and
 * colour, and shows a toast chosen by the new status. Other codes change nothing, and exceptions
 * are swallowed.
 */
package com.caldetec.home;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

/** 主线程解析状态请求结果并更新 UI。 */
final class StatusResultRunnable implements Runnable {
    private final StatusResponseHandler parent;
    private final String body;
    private final JSONObject historyData;
    private final TextView historyStatus;
    StatusResultRunnable(StatusResponseHandler parent, String body, JSONObject data,
                         TextView statusView) {
        this.parent         = parent;
        this.body           = body;
        this.historyData    = data;
        this.historyStatus  = statusView;
    }
    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(body);
            int code = json.getInt(StringDecoder.decode(""));
            if (code == 200) {
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                boolean newStatus = data.optBoolean(StringDecoder.decode(""), false);
                JSONObject top = json.getJSONObject(StringDecoder.decode(""));
                boolean hasReported  = top.optBoolean(StringDecoder.decode(""),  false);
                // Captured from historyData before this response's values are written into it.
                boolean oldStatus    = historyData.optBoolean(StringDecoder.decode(""), false);
                historyData.put(StringDecoder.decode(""), newStatus);
                historyData.put(StringDecoder.decode(""), hasReported);
                // The reported flag takes priority: reported true shows its text in green
                // (0xFF1A7F5A) whatever the status, while reported false with status true shows
                // grey (0xFF888888).
                if (hasReported) {
                    historyStatus.setText(StringDecoder.decode(""));
                    historyStatus.setTextColor(0xFF1A7F5A);
                } else if (newStatus) {
                    historyStatus.setText(StringDecoder.decode(""));
                    historyStatus.setTextColor(0xFF888888);
                } else {
                    // When neither flag is set, the text depends on the previous status, in the
                    // same green.
                    historyStatus.setText(oldStatus
                            ? StringDecoder.decode("")
                            : StringDecoder.decode(""));
                    historyStatus.setTextColor(0xFF1A7F5A);
                }
                ToastUtil.showToast(StatusResponseHandler.getOwner(parent).context,
                        StringDecoder.decode(newStatus ? "" : ""));
            }
        } catch (Exception ignored) { }
    }
}
