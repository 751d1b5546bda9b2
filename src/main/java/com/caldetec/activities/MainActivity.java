/*
 * Hosts a four-tab screen with a websocket connection. onCreate makes the window edge-to-edge,
 * wires click listeners, optionally replaces the legacy bottom bar with a LiquidGlassNavBar,
 * builds the four page objects and selects the starting tab. The first selectTab call puts all
 * four page views into pageContainer once. Each later call slides every page between the old and
 * new index across in one animation and hands TabSwitchEndAction a serial stamp. connectSocket
 * opens the socket, handleSocketMessage reacts to its JSON messages, and static helpers let the
 * listener classes change this activity's state; onResume refreshes data and reconnects, and
 * onDestroy stops the periodic task and the socket.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.home.HomeFragment;
import com.caldetec.home.HomeFragment2;
import com.caldetec.home.HomePage;
import com.caldetec.home.HomeView;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.SdkVersion;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.LiquidGlassNavBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Static, so every instance of the activity shares one client; the 15-second ping interval
     * makes OkHttp ping each open websocket so an idle connection is checked regularly.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .pingInterval(15, TimeUnit.SECONDS)
            .build();
    /**
     * Added to the slide duration once for each page beyond the first two that a tab switch passes
     * through; see selectTab.
     */
    private static final int STAGGER_MS = 120;
    private static final int ANIM_DURATION_MS = 260;
    private FrameLayout pageContainer;
    private LinearLayout headerLayout;
    private LinearLayout menuLayout;
    private TextView tabLabel0;
    private TextView tabLabel1;
    private TextView tabLabel2;
    private TextView tabLabel3;
    TextView badgeView;
    View overlayView;
    private View legacyNavView;
    LiquidGlassNavBar navBar;
    /**
     * True only when a saved preference enables it and the device is Android 12 or above; it picks
     * navBar over legacyNavView and decides whether pages receive a top inset.
     */
    boolean liquidNavEnabled;
    private LinearLayout navItem0Layout;
    private LinearLayout navItem1Layout;
    private TextView navLabel0;
    private TextView navLabel1;
    private TextView navLabel2;
    private TextView navLabel3;
    TextView secondBadgeView;
    /**
     * Index 0 to 3 of the selected page; selectTab updates it at the start of a switch, before the
     * slide finishes.
     */
    int currentTab = 0;
    /**
     * Top padding in pixels handed to the pages while liquid navigation is on; it stays 0
     * otherwise.
     */
    int contentTopInset = 0;
    Handler handler = new Handler();
    /**
     * Set by connectSocket and cleared in onDestroy; scheduleReconnect posts a retry only while
     * this is true.
     */
    boolean socketWanted = false;
    /**
     * Volatile because socket message handling writes it, possibly from a thread other than the
     * main one.
     */
    volatile boolean socketPaused = false;
    private volatile WebSocket webSocket;
    /**
     * Drives the backoff delay in scheduleReconnect and is set back to zero by
     * resetReconnectAttempts.
     */
    int reconnectAttempts = 0;
    private Runnable refreshRunnable;
    private boolean resumedOnce = false;
    private boolean pagesInitialized = false;
    /**
     * Filled once by the first selectTab call; showPageOnly and the slide code read all four
     * slots, so they must not run before that call.
     */
    private final View[] pageViews = new View[4];
    /**
     * Incremented for every animated switch and passed to TabSwitchEndAction, so a later switch
     * always carries a larger stamp.
     */
    int tabSwitchSerial = 0;
    private long lastBackPressTime = 0;
    private HomeFragment2 firstPage;
    private HomeView secondPage;
    HomePage thirdPage;
    private HomeFragment fourthPage;

    /**
     * Marks the socket as wanted and unpaused before anything else, so even when no token is saved
     * and the method returns early, scheduleReconnect still sees socketWanted as true. Any open
     * socket is closed first, so this activity holds at most one connection.
     */
    final void connectSocket() {
        socketWanted = true;
        socketPaused = false;
        if (webSocket != null) {
            try { webSocket.close(1000, StringDecoder.decode("")); } catch (Exception ignored) {}
            webSocket = null;
        }
        String token = Preferences.getSavedString(this);
        // Without a saved token no connection is made and webSocket stays null.
        if (token == null || token.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(ApiUrls.SOCKET_URL).build();
        webSocket = httpClient.newWebSocket(request, new MainWebSocketListener(this, token));
    }

    private void setItemSelected(int viewId, boolean selected) {
        View view = findViewById(viewId);
        if (view == null) {
            return;
        }
        // The scale pop plays only when an item goes from unselected to selected; reselecting or
        // deselecting just updates the state.
        boolean changed = view.isSelected() != selected;
        view.setSelected(selected);
        if (changed && selected) {
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180).start();
        }
    }

    /**
     * Parses the message as JSON and branches on one string field. Two values set and clear
     * socketPaused; a third, when its number field equals the saved int, reloads user data and
     * refreshes the third page if tab 2 is showing. Malformed JSON and unknown types fall into the
     * empty catch and are dropped.
     */
    static void handleSocketMessage(MainActivity activity, String message) {
        try {
            JSONObject object = new JSONObject(message);
            String type = object.optString(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(type)) {
                activity.socketPaused = true;
                return;
            }
            if (StringDecoder.decode("").equals(type)) {
                activity.socketPaused = false;
                return;
            }
            // Only react to messages addressed to the current user
            if (StringDecoder.decode("").equals(type)
                    && object.optInt(StringDecoder.decode("")) == Preferences.getSavedInt(activity)) {
                activity.fetchUserData();
                if (activity.currentTab == 2) {
                    HomePage page = activity.thirdPage;
                    if (page != null) {
                        page.refresh();
                    }
                }
                return;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 58 dp at density
     * 2.75 is 159.5, which becomes 160.
     */
    final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Every page that exists gets the same flag; the top inset is contentTopInset only while
     * liquid navigation is on, otherwise 0.
     */
    final void dispatchInsets() {
        boolean elastic = liquidNavEnabled;
        int top = elastic ? contentTopInset : 0;
        if (firstPage != null) {
            firstPage.setElasticState(elastic, top);
        }
        if (secondPage != null) {
            secondPage.setElasticState(elastic, top);
        }
        if (thirdPage != null) {
            thirdPage.setElasticState(elastic, top);
        }
        if (fourthPage != null) {
            fourthPage.setElasticState(elastic, top);
        }
    }

    /**
     * Reads the token from a named preferences file; a missing or empty value means no request is
     * sent. The reply arrives asynchronously at MainResponseHandler.
     */
    final void fetchUserData() {
        android.content.SharedPreferences sp = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        String authToken = sp.getString(StringDecoder.decode(""), "");
        if (authToken.isEmpty()) {
            return;
        }

        String url = ApiUrls.USER_INFO_URL + StringDecoder.decode("") + authToken;
        HttpUtil.fetchAsync(url, new MainResponseHandler(this));
    }

    /**
     * Cancels running slides and resets the translation, so no page stays offset after an
     * interrupted animation; only the given index remains visible.
     */
    final void showPageOnly(int index) {
        for (int i = 0; i < pageViews.length; i++) {
            View v = pageViews[i];
            v.animate().cancel();
            v.setTranslationX(0f);
            v.setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A missing page object or an index outside 0 to 3 falls back to a plain white View, so
     * pageViews never holds null.
     */
    private View createPage(int index) {
        View page = null;
        switch (index) {
            case 0: page = (firstPage != null) ? firstPage.createView(this) : null; break;
            case 1: page = (secondPage != null) ? secondPage.createView(this) : null; break;
            case 2: page = (thirdPage != null) ? thirdPage.createView(this) : null; break;
            case 3: page = (fourthPage != null) ? fourthPage.createView(this) : null; break;
        }
        if (page == null) {
            page = new View(this);
            page.setBackgroundColor(0xFFFFFFFF);
        }
        return page;
    }

    /**
     * Counts above 99 show a fixed label instead of the number, and a count of zero or less hides
     * both badges; for example, 5 shows "5" on both. secondBadgeView is found only when liquid
     * navigation is on, so it is null otherwise.
     */
    static void updateUnreadBadge(MainActivity activity, int count) {
        String text;
        if (count > 99) {
            text = StringDecoder.decode("");
        } else {
            text = String.valueOf(count);
        }
        TextView badge = activity.badgeView;
        if (badge != null) {
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count > 0) {
                activity.badgeView.setText(text);
            }
        }
        TextView secondBadge = activity.secondBadgeView;
        if (secondBadge != null) {
            secondBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count > 0) {
                activity.secondBadgeView.setText(text);
            }
        }
    }

    static void resetSocketPaused(MainActivity activity) {
        activity.socketPaused = false;
    }

    static void resetReconnectAttempts(MainActivity activity) {
        activity.reconnectAttempts = 0;
    }

    /**
     * Posts the retry on the main handler only while the socket is still wanted.
     */
    static void scheduleReconnect(MainActivity activity) {
        if (activity.socketWanted) {
            // Back off one second per attempt, capped at 15 seconds
            long delay = Math.min(15000L, ++activity.reconnectAttempts * 1000L);
            activity.handler.postDelayed(new MainRefreshTask(activity), delay);
        }
    }

    public final void selectTab(int tabIndex) {
        int oldIndex = currentTab;
        // Reselecting the current tab does nothing once pages exist, but the first call still
        // proceeds when tabIndex equals the initial 0.
        if (tabIndex == oldIndex && pagesInitialized) {
            return;
        }
        currentTab = tabIndex;

        int textSelected = Color.parseColor(StringDecoder.decode(""));
        int textNormal = Color.parseColor(StringDecoder.decode(""));
        tabLabel0.setTextColor(tabIndex == 0 ? textSelected : textNormal);
        tabLabel1.setTextColor(tabIndex == 1 ? textSelected : textNormal);
        tabLabel2.setTextColor(tabIndex == 2 ? textSelected : textNormal);
        tabLabel3.setTextColor(tabIndex == 3 ? textSelected : textNormal);

        setItemSelected(R.id.aU3Guy0, tabIndex == 0);
        setItemSelected(R.id.asYjSF9, tabIndex == 1);
        setItemSelected(R.id.ajNAQkEj, tabIndex == 2);
        setItemSelected(R.id.aQ12NzPqxGVo, tabIndex == 3);

        if (navBar != null && liquidNavEnabled) {
            navBar.setSelectedTab(tabIndex);
        }

        // The status bar is transparent on tab 3 and white on the others.
        getWindow().setStatusBarColor(tabIndex == 3 ? 0x00000000 : 0xFFFFFFFF);

        // On the first call the four pages are built, added hidden and then shown without any
        // animation.
        if (!pagesInitialized) {
            if (!pagesInitialized) {
                pagesInitialized = true;
                pageContainer.removeAllViews();
                for (int i = 0; i < 4; i++) {
                    View page = createPage(i);
                    pageViews[i] = page;
                    page.animate().cancel();
                    page.setTranslationX(0f);
                    page.setVisibility(View.GONE);
                    pageContainer.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            showPageOnly(tabIndex);
            return;
        }

        final int stamp = ++tabSwitchSerial;

        for (int i = 0; i < 4; i++) {
            pageViews[i].animate().cancel();
        }

        boolean forward = tabIndex > oldIndex;
        int width = pageContainer.getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }

        List<View> inOrder = new ArrayList<View>();
        List<Integer> inOrderIndex = new ArrayList<Integer>();
        // Collects the pages from the old index to the new one, both inclusive, in travel order;
        // switching from 0 to 2 gives pages 0, 1 and 2.
        if (forward) {
            for (int i = oldIndex; i <= tabIndex; i++) {
                inOrder.add(pageViews[i]);
                inOrderIndex.add(new Integer(i));
            }
        } else {
            for (int i = oldIndex; i >= tabIndex; i--) {
                inOrder.add(pageViews[i]);
                inOrderIndex.add(new Integer(i));
            }
        }

        if (forward) {
            for (int i = oldIndex + 1; i <= tabIndex; i++) {
                createPage(i);
            }
        } else {
            for (int i = oldIndex - 1; i >= tabIndex; i--) {
                createPage(i);
            }
        }

        // Pages outside the travelled range are hidden and reset, so only the strip being slid is
        // drawn.
        for (int i = 0; i < 4; i++) {
            if (!inOrderIndex.contains(new Integer(i))) {
                View page = pageViews[i];
                page.setTranslationX(0f);
                page.setVisibility(View.GONE);
            }
        }

        // Lays the strip side by side, the k-th page k widths to the right when moving forward or
        // to the left when moving back; with width 1080 and a switch from 0 to 2, the offsets are
        // 0, 1080 and 2160.
        for (int k = 0; k < inOrder.size(); k++) {
            View v = inOrder.get(k);
            v.setVisibility(View.VISIBLE);
            v.setTranslationX(forward ? (float) (width * k) : -(float) (width * k));
        }

        // Every page moves by (size - 1) widths, so the target page ends at 0. A switch from 0 to
        // 3 has four pages, 2 × 120 = 240 ms of stagger and a 500 ms slide; neighbouring tabs take
        // 260 ms.
        final float slide = (float) (width * (inOrder.size() - 1));
        long totalStaggerMs = (long) Math.max(0, inOrder.size() - 2) * (long) STAGGER_MS;
        long duration = (long) ANIM_DURATION_MS + totalStaggerMs;
        DecelerateInterpolator interp = new DecelerateInterpolator();
        for (int k = 0; k < inOrder.size(); k++) {
            final View v = inOrder.get(k);
            float endTranslation = v.getTranslationX() + (forward ? -slide : slide);
            ViewPropertyAnimator anim = v.animate()
                    .translationX(endTranslation)
                    .setDuration(duration)
                    .setInterpolator(interp);
            // Only the last page, the target, gets the end action, so it runs once per switch.
            if (k == inOrder.size() - 1) {
                anim.withEndAction(new TabSwitchEndAction(this, stamp, tabIndex));
            }
            anim.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on only to the first page.
        if (firstPage != null) {
            firstPage.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms exits; otherwise the time is recorded and a toast is
        // shown.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime <= 2000) {
            super.onBackPressed();
            return;
        }
        lastBackPressTime = now;
        ToastUtil.showToast(this, StringDecoder.decode(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x00000000);
        window.setNavigationBarColor(0x00000000);
        // On Android M and later, the light status bar flag is added so the status bar icons are
        // drawn dark.
        int flags = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M 
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
        // On Android P and later, sets a window attribute field named by a decoded string to 1 by
        // reflection; any failure is ignored and the window keeps its defaults.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                params.getClass().getField(StringDecoder.decode("")).set(params, new Integer(1));
                window.setAttributes(params);
            } catch (Exception ignored) {}
        }
        setContentView(R.layout.aqpEhy8xEAKa);
        pageContainer = findViewById(R.id.arYPQbV);
        headerLayout = findViewById(R.id.aYmFrp5N5LZP);
        menuLayout = findViewById(R.id.aL_z2qeUXT);
        tabLabel0 = findViewById(R.id.akDVLCd);
        tabLabel1 = findViewById(R.id.aq6iUxg);
        tabLabel2 = findViewById(R.id.atlrnAuXzD);
        tabLabel3 = findViewById(R.id.aE7h);
        badgeView = findViewById(R.id.agvA_TrWZE1);
        overlayView = findViewById(R.id.azzAB_Fy);
        legacyNavView = findViewById(R.id.ajZWqbZWB);
        navBar = findViewById(R.id.auD1QLZdb);

        headerLayout.setOnClickListener(new MainTab0ClickListener(this));
        menuLayout.setOnClickListener(new MainTab1ClickListener(this));
        findViewById(R.id.axDtt0Nu).setOnClickListener(new MainTab2ClickListener(this));
        findViewById(R.id.aE3KES).setOnClickListener(new MainTab3ClickListener(this));
        findViewById(R.id.aQ5ZWCBOq).setOnClickListener(new MainOpenActivityListener(this));

        liquidNavEnabled = Preferences.getBoolean2(this, StringDecoder.decode(""), false)
                && SdkVersion.isAndroid12OrAbove();
        if (!liquidNavEnabled) {
            if (navBar != null) {
                navBar.setVisibility(View.GONE);
            }
        } else {
            legacyNavView.setVisibility(View.GONE);
            navBar.setVisibility(View.VISIBLE);

            navItem0Layout = findViewById(R.id.aYwL1b8b);
            navItem1Layout = findViewById(R.id.aXjG);
            navLabel0 = findViewById(R.id.arrubtpvySc);
            navLabel1 = findViewById(R.id.avMthUNDH9H);
            navLabel2 = findViewById(R.id.abC7D);
            navLabel3 = findViewById(R.id.aXqhwP);
            secondBadgeView = findViewById(R.id.acnI6);
            navBar.bindTabs(
                    new View[]{findViewById(R.id.aYwL1b8b), findViewById(R.id.aXjG), findViewById(R.id.aMlP1koymul3), findViewById(R.id.azKMkwGA)},
                    new ImageView[]{findViewById(R.id.aG5zITA), findViewById(R.id.aZwn), findViewById(R.id.azatfV8uLNBy), findViewById(R.id.aWkma)},
                    new TextView[]{navLabel0, navLabel1, navLabel2, navLabel3},
                    new MainTabSelectListener(this));
            navBar.setSelectedTab(currentTab);

            // With liquid navigation on, the container no longer sits above the old bottom bar, so
            // pages run beneath the floating navBar, and the add button is re-anchored above
            // navBar.
            ViewGroup.LayoutParams containerLp = pageContainer.getLayoutParams();
            if (containerLp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams containerRlp = (RelativeLayout.LayoutParams) containerLp;
                containerRlp.removeRule(RelativeLayout.ABOVE);
                pageContainer.setLayoutParams(containerRlp);
            }
            View addBtn = findViewById(R.id.aQ5ZWCBOq);
            ViewGroup.LayoutParams addBtnLp = addBtn.getLayoutParams();
            if (addBtnLp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams addBtnRlp = (RelativeLayout.LayoutParams) addBtnLp;
                addBtnRlp.removeRule(RelativeLayout.ABOVE);
                addBtnRlp.addRule(RelativeLayout.ABOVE, R.id.auD1QLZdb);
                addBtn.setLayoutParams(addBtnRlp);
            }

            // The blur reads pageContainer's content and is released in onDestroy.
            navBar.startLiveBlur(pageContainer);
            // 58 + 16 + 12 = 86 dp, each converted separately; at density 3 that is 174 + 48 + 36
            // = 258 px.
            contentTopInset = dpToPx(58) + dpToPx(16) + dpToPx(12);
        }

        View rootView = findViewById(android.R.id.content);
        rootView.setOnApplyWindowInsetsListener(new MainWindowInsetsListener(this));
        rootView.requestApplyInsets();
        // Page objects are created and their views built here so dispatchInsets can reach them;
        // selectTab calls createView again for the views it places in the container.
        firstPage = new HomeFragment2();
        secondPage = new HomeView();
        thirdPage = new HomePage();
        fourthPage = new HomeFragment();
        firstPage.createView(this);
        secondPage.createView(this);
        thirdPage.createView(this);
        fourthPage.createView(this);
        dispatchInsets();
        // The starting tab comes from an intent extra and defaults to 0.
        selectTab(getIntent().getIntExtra(StringDecoder.decode(""), 0));

        refreshRunnable = new MainPeriodicTask(this);
        // The periodic task is posted at once and removed again in onDestroy.
        handler.post(refreshRunnable);

        connectSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        // Clearing socketWanted stops scheduleReconnect from posting further retries after
        // destruction.
        socketWanted = false;
        socketPaused = false;
        if (webSocket != null) {
            webSocket.close(1000, StringDecoder.decode(""));
            webSocket = null;
        }
        if (navBar != null) {
            navBar.releaseLiveBlur();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchUserData();
        if (currentTab == 3 && fourthPage != null) {
            fourthPage.refresh();
        }
        if (currentTab == 2 && thirdPage != null) {
            thirdPage.refresh();
        }
        // The first onResume follows onCreate, which has already connected, so only later resumes
        // reconnect.
        if (resumedOnce) {
            connectSocket();
        } else {
            resumedOnce = true;
        }
    }
}
