/*
 * Runs a chat screen with an assistant whose replies are typed out. The messages list backs
 * MessageAdapter. Each exchange appends a placeholder assistant entry (pendingMessage), starts a
 * loading-dots runnable and sends a request through ApiClient, with a start time passed to the
 * callback. scheduleReply holds the reply until at least 900 ms have passed, then showReply stops
 * the dots, empties the placeholder and starts a typewriter runnable on the shared handler. The
 * waiting flag blocks new sends until it is cleared, and the destroyed flag plus
 * removeCallbacksAndMessages stop late posts after onDestroy.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.adapter.MessageAdapter;
import com.caldetec.model.Settings;
import com.caldetec.net.ApiClient;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AiChatActivity extends Activity {
    static final String placeholderText = StringDecoder.decode("");
    MessageAdapter chatAdapter;
    ListView chatList;
    EditText inputField;
    private TextView sendButton;
    /**
     * Created during construction, so it is bound to that thread's looper. Every delayed task goes
     * through this one handler so onDestroy can drop them all at once.
     */
    final Handler handler = new Handler();
    /**
     * Shared with the adapter; each change here is followed by refreshMessages so the list
     * redraws.
     */
    final List messages = new ArrayList();
    String savedValue = "";
    /**
     * Set when a request starts; while true, sendInput shows a toast instead of sending.
     */
    boolean waiting = false;
    boolean destroyed = false;
    /**
     * Reset to 0 each time startTyping begins a new dots cycle.
     */
    int typingIndex = 0;
    private Runnable typingTask;
    /**
     * The assistant entry awaiting the reply (enabled false, verbose true while loading). It is
     * null when no reply is expected.
     */
    Settings pendingMessage;
    Runnable replyTask;

    final void startTyping() {
        this.typingIndex = 0;
        this.typingTask = new AiChatLoadingDotsRunnable(this);
        // The first dots tick comes 380 ms after the placeholder is shown.
        this.handler.postDelayed(this.typingTask, 380L);
    }

    // Shows the reply no earlier than 900 ms after the request was started
    static void scheduleReply(AiChatActivity activity, String text, long startTime) {
        if (!activity.destroyed) {
            // Example: a reply arriving 300 ms after the start is held for another 600 ms; one
            // arriving after 1200 ms gives a negative delay and is shown at once.
            long delay = 900L - (SystemClock.elapsedRealtime() - startTime);
            if (delay <= 0L) {
                activity.showReply(text);
                return;
            }
            activity.handler.postDelayed(new AiChatSendRunnable(activity, text), delay);
        }
    }

    /**
     * Takes and clears pendingMessage so a second reply cannot reuse it. With no pending entry it
     * only clears waiting; otherwise the placeholder text is emptied and typing starts after 60
     * ms. In that path waiting is left set.
     */
    final void showReply(String text) {
        if (this.destroyed) {
            return;
        }
        cancelTyping();
        Settings msg = this.pendingMessage;
        this.pendingMessage = null;
        if (msg == null) {
            this.waiting = false;
            return;
        }
        msg.title = "";
        refreshMessages();
        // A one-element array acts as a mutable counter the typewriter runnable can advance
        // between posts.
        int[] index = {0};
        this.replyTask = new AiChatTypewriterRunnable(this, index, text, msg);
        this.handler.postDelayed(this.replyTask, 60L);
    }

    private void cancelTyping() {
        if (this.typingTask != null) {
            this.handler.removeCallbacks(this.typingTask);
        }
        this.typingTask = null;
        if (this.pendingMessage != null) {
            // Turns off the loading state on the placeholder so the adapter stops showing it as
            // loading.
            this.pendingMessage.verbose = false;
        }
    }

    final void refreshMessages() {
        this.chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    final void scrollToBottom() {
        if (this.chatList == null) {
            return;
        }
        // Posted so the scroll runs after the list has laid out the newly added rows.
        this.chatList.post(new AiChatScrollRunnable(this));
    }

    static void clearWaiting(AiChatActivity activity) {
        activity.waiting = false;
    }

    static void clearReplyTask(AiChatActivity activity) {
        activity.replyTask = null;
    }

    static void sendInput(AiChatActivity activity) {
        String text = activity.inputField.getText().toString().trim();
        // Blank or whitespace-only input is ignored. While waiting, the toast is shown and the
        // typed text is kept in the field.
        if (!text.isEmpty()) {
            if (activity.waiting) {
                ToastUtil.showToast(activity, StringDecoder.decode(""));
                return;
            }
            activity.waiting = true;
            activity.inputField.setText("");
            Settings userMessage = new Settings();
            userMessage.enabled = true;
            userMessage.title = text;
            // Stores the value read from preferences in onCreate on the user's message.
            userMessage.url = activity.savedValue;
            // Timestamps are Unix seconds, not milliseconds.
            userMessage.timestamp = System.currentTimeMillis() / 1000;
            activity.messages.add(userMessage);
            activity.pendingMessage = new Settings();
            activity.pendingMessage.enabled = false;
            activity.pendingMessage.verbose = true;
            activity.pendingMessage.title = placeholderText;
            activity.pendingMessage.timestamp = System.currentTimeMillis() / 1000;
            activity.messages.add(activity.pendingMessage);
            activity.refreshMessages();
            activity.startTyping();
            // The start time is taken after the UI updates; scheduleReply measures the 900 ms
            // minimum from here.
            long startTime = SystemClock.elapsedRealtime();
            ApiClient.requestWithKey(activity, text, new AiChatSaveStreamCallback(activity, startTime));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        android.view.View decorView = getWindow().getDecorView();
        // AND with -513 (the complement of 512) clears that one bit of the system UI flags and
        // keeps the rest.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -513);
        getWindow().setNavigationBarColor(Color.WHITE);
        setContentView(R.layout.ab_vhEWtDBT);
        this.savedValue = Preferences.getString2(this, StringDecoder.decode(""), "");
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aj8TmrXh0eMr));
        this.chatList = findViewById(R.id.aqM3);
        this.inputField = findViewById(R.id.anEqUsLZvb3R);
        this.sendButton = findViewById(R.id.awdQm2);
        this.chatAdapter = new MessageAdapter(this, this.messages);
        this.chatList.setAdapter(this.chatAdapter);
        findViewById(R.id.aOHNhg).setOnClickListener(new AiChatBackClickListener(this));
        this.sendButton.setOnClickListener(new AiChatClearClickListener(this));
        android.view.View root = getWindow().getDecorView().getRootView();
        android.view.View panel = findViewById(R.id.aIJCyK);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardPaddingListener(this, root, panel));
        this.inputField.setOnClickListener(new AiChatRefreshClickListener(this));
        // The screen opens already waiting, with a placeholder and an initial request, so the user
        // cannot send until that first exchange is cleared.
        this.waiting = true;
        this.pendingMessage = new Settings();
        this.pendingMessage.enabled = false;
        this.pendingMessage.verbose = true;
        this.pendingMessage.title = placeholderText;
        this.pendingMessage.timestamp = System.currentTimeMillis() / 1000;
        this.messages.add(this.pendingMessage);
        refreshMessages();
        startTyping();
        long startTime = SystemClock.elapsedRealtime();
        ApiClient.request(this, new AiChatStreamCallback(this, startTime));
    }

    @Override
    protected void onDestroy() {
        // Set before the callbacks are removed, so a scheduleReply or showReply that arrives later
        // from the network callback does nothing.
        this.destroyed = true;
        this.handler.removeCallbacksAndMessages(null);
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
