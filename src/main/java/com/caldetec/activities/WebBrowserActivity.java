/*
 * Hosts one WebView that opens an address taken from the launching intent, or a decoded default
 * when none is given. The top bar's back, refresh and more buttons map to page history, reload and
 * an item dialog. onCreate must run first, because it fills url and the view fields the other
 * methods read. The WebView clients, the download listener and several click listeners are built
 * with this activity. The two dialog methods draw full-screen overlays over the page with
 * addContentView. The lifecycle callbacks pause, resume and finally release the WebView, leaving
 * webView null.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

/**
 * 内置浏览器活动类。
 * 功能：
 * 1. 内嵌 WebView，加载任意 URL
 * 2. 支持网页内后退（拦截系统返回键优先后退）
 * 3. 支持刷新按钮
 * 4. 支持下载监听
 * 5. 以原生浮层展示网页 alert / confirm 弹窗
 * 6. 更多菜单：分享、复制链接、重新加载、外部浏览器打开
 */
public class WebBrowserActivity extends Activity {

    /** 网页加载进度条 */
    ProgressBar progressBar;
    /** 网页标题文本 */
    TextView titleView;
    /** 内嵌 WebView */
    WebView webView;
    /** 刷新按钮 */
    private ImageView refreshButton;
    /** 返回按钮 */
    private ImageView backButton;
    /** 初始加载的 URL */
    String url = "";
    /** 最后一次页面标题（由 WebViewClientImpl / WebChromeClientImpl 记录） */
    String lastUrl = "";
    /** 是否处于重新加载状态 */
    boolean reloading = false;

    /**
     * 以自定义浮层展示网页的 alert 弹窗，点击确认按钮后关闭浮层并确认结果。
     */
    void showJsAlertDialog(String message, JsResult result) {
        // Draws nothing when the activity is finishing, so no overlay is added to a window that is
        // closing.
        if (isFinishing()) {
            return;
        }
        // Density converts every dp size below to pixels; at density 2.0 the 300dp card is 600px
        // wide and the 16dp corner radius is 32px.
        float density = getResources().getDisplayMetrics().density;

        // 半透明遮罩
        FrameLayout overlay = new FrameLayout(this);
        // ARGB value: alpha 0x88 (about 53% opaque) black, which dims the page behind the card.
        overlay.setBackgroundColor(0x88000000);
        // addContentView stacks the overlay on top of the existing layout instead of replacing it,
        // so the WebView stays in place underneath until the overlay is removed.
        addContentView(overlay, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 圆角白色卡片
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        float cornerRadius = 16f * density;
        background.setCornerRadius(cornerRadius);
        card.setBackground(background);
        // Padding is cut down to whole pixels; at density 2.625, 20dp gives 52px and 14dp gives
        // 36px (36.75 truncated).
        int padding = (int) (20f * density);
        int bottomPadding = (int) (14f * density);
        card.setPadding(padding, padding, padding, bottomPadding);
        // The card is a fixed 300dp wide, as tall as its content, and centered in the overlay.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                (int) (300f * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        overlay.addView(card, cardParams);

        // 来源页面
        TextView sourceText = new TextView(this);
        // Shows the initial url field rather than the page currently loaded, followed by a decoded
        // suffix; long addresses are cut to two lines with a trailing ellipsis.
        sourceText.setText(url + StringDecoder.decode(""));
        sourceText.setTextSize(13f);
        sourceText.setTextColor(0xFF888888);
        sourceText.setMaxLines(2);
        sourceText.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(sourceText);

        // 弹窗内容
        TextView messageText = new TextView(this);
        messageText.setText(message);
        messageText.setTextSize(15f);
        messageText.setTextColor(0xFF1A1A1A);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (12f * density);
        messageText.setLayoutParams(messageParams);
        card.addView(messageText);

        // The confirm listener is handed this dismiss task, built around this overlay, together
        // with the JsResult; the page's alert call stays blocked until that result is confirmed or
        // cancelled.
        Runnable dismiss = new CustomViewRemoveTask(this, overlay);

        // 确认按钮
        TextView okButton = new TextView(this);
        okButton.setText(StringDecoder.decode(""));
        okButton.setTextSize(15f);
        okButton.setTextColor(0xFF1A7F5A);
        okButton.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reuses the card's corner radius in pixels as the button's top margin, so it sits 16dp
        // below the message.
        okParams.topMargin = (int) cornerRadius;
        okParams.gravity = Gravity.END;
        okParams.leftMargin = 0;
        okButton.setLayoutParams(okParams);
        okButton.setPadding((int) (8f * density), (int) (4f * density), 0, 0);
        // Card children align left; the button row below fills the width with END gravity, which
        // pushes the button to the trailing edge.
        card.setGravity(Gravity.LEFT);

        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = bottomPadding;
        buttonRow.setLayoutParams(rowParams);
        buttonRow.addView(okButton);
        card.addView(buttonRow);
        okButton.setOnClickListener(new JsDialogConfirmListener(this, dismiss, result));
    }

    /**
     * 以自定义浮层提示网页中的下载请求，点击按钮关闭浮层。
     */
    void showDownloadDialog(String downloadUrl) {
        // Same finishing guard, dimmed overlay and 300dp card as the alert overlay, with a bold
        // title line and a smaller hint line.
        if (isFinishing()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;

        // 半透明遮罩
        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(0x88000000);
        addContentView(overlay, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 圆角白色卡片
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(16f * density);
        card.setBackground(background);
        int padding = (int) (20f * density);
        int bottomPadding = (int) (14f * density);
        card.setPadding(padding, padding, padding, bottomPadding);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                (int) (300f * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        overlay.addView(card, cardParams);

        TextView titleText = new TextView(this);
        // The download address sits between a decoded prefix and suffix; unlike the alert's source
        // line there is no line limit, so a long address wraps in full.
        titleText.setText(StringDecoder.decode("") + downloadUrl + StringDecoder.decode(""));
        titleText.setTextSize(15f);
        titleText.setTextColor(0xFF1A1A1A);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(titleText);

        TextView hintText = new TextView(this);
        hintText.setText(StringDecoder.decode(""));
        hintText.setTextSize(13f);
        hintText.setTextColor(0xFF888888);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = (int) (6f * density);
        hintText.setLayoutParams(hintParams);
        card.addView(hintText);

        // Built around this overlay and handed, with this activity, to the close button's listener
        // below.
        Runnable dismiss = new ProgressBarRemoveTask(this, overlay);

        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = bottomPadding;
        buttonRow.setLayoutParams(rowParams);
        card.addView(buttonRow);

        // 关闭按钮
        TextView closeButton = new TextView(this);
        closeButton.setText(StringDecoder.decode(""));
        closeButton.setTextSize(15f);
        closeButton.setTextColor(0xFF1A7F5A);
        closeButton.setTypeface(Typeface.DEFAULT_BOLD);
        closeButton.setPadding((int) (8f * density), (int) (4f * density), 0, 0);
        buttonRow.addView(closeButton);
        closeButton.setOnClickListener(new DialogRunListener(this, dismiss));
    }

    /**
     * 重新加载：已有页面时刷新当前页，否则加载初始 URL。
     */
    void reloadPage() {
        // Resets reloading before either branch runs, so the flag is false whether or not anything
        // gets loaded.
        reloading = false;
        // Prefers reloading the WebView's current page, which can differ from url after
        // navigation; with no current URL (null or empty) it loads the initial url, and does
        // nothing if that is empty too.
        String currentUrl = webView.getUrl();
        if (currentUrl != null && !currentUrl.isEmpty()) {
            webView.reload();
            return;
        }
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /**
     * 弹出更多操作菜单。
     */
    void showMoreMenu() {
        // AlertDialog reports the tapped entry to WebMoreMenuListener by its index in this
        // four-item array.
        String[] items = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        new AlertDialog.Builder(this).setItems(items, new WebMoreMenuListener(this)).show();
    }

    /**
     * 以系统分享发送当前页面地址。
     */
    void shareUrl() {
        // The shared text is the initial url field, not webView.getUrl(), so after in-page
        // navigation the starting address is sent; createChooser makes the system show its picker
        // instead of a remembered default app.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), url);
        startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
    }

    /**
     * 拦截系统返回键：如果 WebView 可以后退则触发网页后退，否则关闭 Activity。
     */
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first; only when no history is left does the
        // default handling finish the activity.
        if (webView.canGoBack()) {
            webView.goBack(); // 网页内后退
        } else {
            super.onBackPressed(); // 关闭 Activity
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏颜色与样式
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.aGfywDUO);

        // 读取传入的 URL；若未传入则使用默认 URL
        url = getIntent().getStringExtra(StringDecoder.decode(""));
        if (url == null || url.isEmpty()) {
            url = StringDecoder.decode("");
        }

        // 初始化视图引用
        webView = findViewById(R.id.aS7G1V2A);
        backButton = findViewById(R.id.aOHNhg);
        refreshButton = findViewById(R.id.awK8U);
        titleView = findViewById(R.id.aXh0l5);
        progressBar = findViewById(R.id.aKSWNn80v47);

        // 应用顶部安全区域 padding，避免与状态栏重叠
        View topBarRoot = findViewById(R.id.angcGv);
        StatusBarPadding.applyTopPadding(this, topBarRoot);

        // 返回按钮：网页后退或关闭 Activity
        backButton.setOnClickListener(new WebBackClickListener(this));

        // 刷新按钮：重新加载当前页面
        refreshButton.setOnClickListener(v -> reloadPage());

        // 更多按钮：弹出更多操作菜单
        findViewById(R.id.btn_more).setOnClickListener(new WebMenuClickListener(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用 JavaScript
        settings.setDomStorageEnabled(true); // 启用 DOM 存储
        settings.setUseWideViewPort(true); // 适应屏幕宽度
        settings.setLoadWithOverviewMode(true); // 适应屏幕高度
        settings.setBuiltInZoomControls(true); // 启用缩放
        settings.setDisplayZoomControls(false); // 隐藏缩放控制条
        settings.setSupportZoom(true); // 支持缩放
        // 追加自定义 User-Agent 标识
        String userAgent = settings.getUserAgentString();
        // Keeps the WebView's default user agent and appends two decoded tokens to it, so the
        // standard browser identifiers are still sent.
        settings.setUserAgentString(userAgent + StringDecoder.decode("") + StringDecoder.decode(""));

        // 设置 WebViewClient：站内链接在内置浏览器中加载，其他协议交给系统；加载失败时重试一次
        webView.setWebViewClient(new WebViewClientImpl(this));

        // 设置 WebChromeClient：处理加载进度、标题与网页弹窗
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        // 设置下载监听：交给系统下载管理器，并以浮层提示
        webView.setDownloadListener(new WebDownloadListener(this));

        // 加载初始 URL
        titleView.setText(url);
        // Loading starts only after both clients and the download listener are installed, so the
        // first page's callbacks reach them.
        webView.loadUrl(url);
    }

    /**
     * Activity 销毁时释放 WebView 资源：
     * 1. 移除 WebView 客户端，防止泄漏
     * 2. 停止加载、清除历史记录
     * 3. 从父容器移除并彻底销毁 WebView
     */
    @Override
    protected void onDestroy() {
        // Teardown order: detach both clients so no callbacks reach this activity, load a decoded
        // address, stop loading, clear history, remove the view from its parent, then destroy it;
        // a WebView should be out of the view hierarchy before destroy().
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadUrl(StringDecoder.decode(""));
            webView.stopLoading();
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause(); // 通知 WebView 暂停
            // pauseTimers is process-wide: it pauses JavaScript timers for every WebView in the
            // app, so onResume has to call resumeTimers to undo it.
            webView.pauseTimers(); // 暂停所有 WebView 定时器
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume(); // 通知 WebView 恢复
            webView.resumeTimers(); // 恢复所有 WebView 定时器
        }
    }
}
