/*
 * Builds dialogs entirely in code and shows them at once. Each public method creates a Dialog and
 * assembles LinearLayout and TextView children. It attaches click listeners built with the dialog,
 * plus a callback where one is passed, styles the window and then calls show. Every method except
 * showMessageDialog returns the Dialog so the caller can dismiss it later; showMessageDialog
 * returns its body TextView for later text updates instead. Sizes are written in dp and turned
 * into pixels with the display density, either through dpToPx or by inline multiplication, and
 * both truncate toward zero. roundCorners and makeTransparentWindow are styling steps shared by
 * the two full-screen overlay variants.
 */
package com.caldetec.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

public final class DialogFactory {


    /**
     * Scales by the display density and truncates. At density 1.5, 15 dp is 22.5 and becomes 22
     * px; at 2.75, 20 dp becomes exactly 55 px.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * 单按钮提示弹窗：点击按钮关闭
     */
    public static Dialog showUpdateDialog(Context ctx, String title, String msg, String btnText) {
        Dialog d = new Dialog(ctx);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added; the overlay variants get the same result from their theme
        // instead.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Named pad but holds the display density; every size below multiplies it by a dp count,
        // so 24 dp at density 3 gives 72 px.
        float pad = ctx.getResources().getDisplayMetrics().density;
        layout.setPadding((int) (24 * pad), (int) (24 * pad), (int) (24 * pad), (int) (16 * pad));
        
        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(0xFF1A1A1A);
        tvTitle.setTypeface(null, Typeface.BOLD);
        layout.addView(tvTitle);

        // A null or empty msg adds no view at all, so the button row follows the title directly
        // and only the paddings separate them.
        if (msg != null && !msg.isEmpty()) {
            TextView tvMsg = new TextView(ctx);
            tvMsg.setText(msg);
            tvMsg.setTextSize(13);
            tvMsg.setTextColor(0xFF888888);
            tvMsg.setLineSpacing(0, 1.4f);
            tvMsg.setPadding(0, (int) (10 * pad), 0, (int) (20 * pad));
            layout.addView(tvMsg);
        }

        LinearLayout btnLayout = new LinearLayout(ctx);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.END);

        TextView btn = new TextView(ctx);
        // A null btnText falls back to a decoded default label; the other text parameters in this
        // class are handled the same way.
        btn.setText(btnText != null ? btnText : StringDecoder.decode(""));
        btn.setTextSize(15);
        btn.setTextColor(0xFF1A7F5A);
        btn.setTypeface(null, Typeface.BOLD);
        // Right padding is zero so the label ends flush with the layout's own 24 dp right padding
        // instead of sitting 48 dp from the card edge.
        btn.setPadding((int) (24 * pad), (int) (10 * pad),
                0, (int) (10 * pad));
        // The listener is constructed with this dialog, which is why the Dialog is created before
        // any of its views.
        btn.setOnClickListener(new DismissDialogListenerFive(d));

        btnLayout.addView(btn);
        layout.addView(btnLayout);

        d.setContentView(layout);

        // getWindow can return null, and then the size and rounded background are skipped, leaving
        // the layout with no background.
        Window w = d.getWindow();
        if (w != null) {
            w.setLayout((int) (300 * pad), WindowManager.LayoutParams.WRAP_CONTENT);
            // The window's own background is made transparent so only the layout's rounded white
            // drawable shows, with nothing filling in behind its corners.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(16 * pad);
            layout.setBackgroundDrawable(bg);
        }

        // show runs before returning, so the caller receives an already visible dialog; ctx must
        // be able to host a window, as an Activity can.
        d.show();
        return d;
    }

    /**
     * 底部弹出的确认弹窗：确认按钮执行回调，下方按钮仅关闭
     */
    public static Dialog showInfoDialog(Context ctx, String title, String msg, String btnText, ActionCallback cb) {
        // The translucent no-title theme gives a see-through window without a title bar, so no
        // requestWindowFeature call is needed here.
        Dialog d = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);

        LinearLayout outer = new LinearLayout(ctx);
        outer.setOrientation(LinearLayout.VERTICAL);
        // An alpha of 0x99 is 153 of 255, about 60 percent black, dimming everything behind the
        // bottom card.
        outer.setBackgroundColor(0x99000000);
        outer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        View topSpacer = new View(ctx);
        // Zero height with weight 1 makes this view take all vertical space the card leaves free,
        // which pushes the card to the bottom. Taps above the card land here, and its listener is
        // given the dialog.
        topSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
        topSpacer.setOnClickListener(new DismissDialogListenerEight(d));
        outer.addView(topSpacer);

        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        // This plain color is overridden by the rounded drawable set a few lines below.
        card.setBackgroundColor(0xFFFFFFFF);
        int radius = dpToPx(ctx, 20);
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(0xFFFFFFFF);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top corners round and the bottom edge stays square
        // against the screen bottom.
        cardBg.setCornerRadii(new float[]{
            radius, radius, radius, radius,
            0, 0, 0, 0
        });
        card.setBackground(cardBg);
        card.setPadding(dpToPx(ctx, 24), dpToPx(ctx, 24),
                dpToPx(ctx, 24), dpToPx(ctx, 32));

        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // decoded color string must be in a form it accepts.
        tvTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        card.addView(tvTitle);

        if (msg != null && !msg.isEmpty()) {
            TextView tvMsg = new TextView(ctx);
            tvMsg.setText(msg);
            tvMsg.setTextColor(Color.parseColor(StringDecoder.decode("")));
            tvMsg.setTextSize(13);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setPadding(0, dpToPx(ctx, 10), 0, 0);
            card.addView(tvMsg);
        }

        // Plain spacer views set the gaps in this card, here a fixed 20 dp between the text and
        // the confirm button.
        View spacedBtn = new View(ctx);
        LinearLayout.LayoutParams spacedLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(ctx, 20));
        spacedBtn.setLayoutParams(spacedLp);
        card.addView(spacedBtn);

        // True when the label contains any of three decoded substrings; a null label is never
        // destructive and shows the decoded default text. The flag picks both the text color and
        // the background color of the button.
        boolean isDestructive = btnText != null &&
            (btnText.contains(StringDecoder.decode("")) || btnText.contains(StringDecoder.decode("")) || btnText.contains(StringDecoder.decode("")));
        TextView btnConfirm = new TextView(ctx);
        btnConfirm.setText(btnText != null ? btnText : StringDecoder.decode(""));
        btnConfirm.setTextColor(isDestructive ? Color.parseColor(StringDecoder.decode("")) : Color.WHITE);
        btnConfirm.setTextSize(15);
        btnConfirm.setTypeface(null, Typeface.BOLD);
        btnConfirm.setGravity(Gravity.CENTER);
        // The flag chooses which string is decoded for the background color.
        btnConfirm.setBackgroundColor(Color.parseColor(StringDecoder.decode(isDestructive ? "" : "")));
        // Must follow setBackgroundColor, because roundCorners copies the color from the current
        // ColorDrawable and falls back to white when there is none.
        roundCorners(btnConfirm, dpToPx(ctx, 10));
        LinearLayout.LayoutParams lpConfirm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(ctx, 50));
        btnConfirm.setLayoutParams(lpConfirm);
        // Only this button receives cb; the top spacer and the cancel button are given the dialog
        // alone.
        btnConfirm.setOnClickListener(new DialogConfirmListenerThree(d, cb));
        card.addView(btnConfirm);

        View thinSpacer = new View(ctx);
        LinearLayout.LayoutParams thinLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(ctx, 10));
        thinSpacer.setLayoutParams(thinLp);
        card.addView(thinSpacer);

        TextView btnCancel = new TextView(ctx);
        btnCancel.setText(StringDecoder.decode(""));
        btnCancel.setTextColor(Color.parseColor(StringDecoder.decode("")));
        btnCancel.setTextSize(15);
        btnCancel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(ctx, 46));
        btnCancel.setLayoutParams(cancelLp);
        btnCancel.setOnClickListener(new DismissDialogListenerNine(d));
        card.addView(btnCancel);

        outer.addView(card);

        d.setContentView(outer);
        Window w = d.getWindow();
        if (w != null) {
            // The window fills the screen so the dim layer covers everything behind the card.
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setGravity(Gravity.BOTTOM);
            makeTransparentWindow(w);
        }
        // With the window covering the whole screen, taps above the card reach the top spacer
        // rather than an area outside the window.
        d.setCanceledOnTouchOutside(true);
        d.show();
        return d;
    }

    /**
     * Swaps the view's background for a rounded GradientDrawable of the same color. Only a
     * ColorDrawable background carries its color over, and anything else becomes white. Call it
     * after the color is set, since it replaces whatever background was there.
     */
    private static void roundCorners(View v, int radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(v.getBackground() instanceof ColorDrawable ? ((ColorDrawable)v.getBackground()).getColor() : 0xFFFFFFFF);
        gd.setCornerRadius(radius);
        v.setBackground(gd);
    }

    private static void makeTransparentWindow(Window w) {
        // The translucent status and navigation flags must be cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for the bar colors below to take effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS let the content, including the dim overlay, extend
        // under the fully transparent system bars.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.setStatusBarColor(0x00000000);
        w.setNavigationBarColor(0x00000000);
        // On API 28 and above, a public WindowManager.LayoutParams field named by a decoded string
        // is set to 1 through reflection and the attributes are reapplied. Any failure, such as
        // the field not existing, is swallowed and leaves the window as configured so far.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            try {
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.getClass().getField(StringDecoder.decode("")).set(lp, 1);
                w.setAttributes(lp);
            } catch (Exception ignored) {}
        }
    }

    /**
     * 两按钮弹窗：左侧灰色按钮执行回调，右侧按钮仅关闭
     */
    public static Dialog showTwoButtonDialog(Context ctx, String title, String msg,
                                             String cancelText, ActionCallback cb, String confirmText) {
        Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        float pad = ctx.getResources().getDisplayMetrics().density;
        layout.setPadding((int) (24 * pad), (int) (24 * pad), (int) (24 * pad), (int) (16 * pad));
        
        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(0xFF1A1A1A);
        tvTitle.setTypeface(null, Typeface.BOLD);
        layout.addView(tvTitle);

        if (msg != null && !msg.isEmpty()) {
            TextView tvMsg = new TextView(ctx);
            tvMsg.setText(msg);
            tvMsg.setTextSize(13);
            tvMsg.setTextColor(0xFF888888);
            tvMsg.setLineSpacing(0, 1.4f);
            tvMsg.setPadding(0, (int) (10 * pad), 0, (int) (20 * pad));
            layout.addView(tvMsg);
        }

        LinearLayout btnLayout = new LinearLayout(ctx);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.END);

        TextView btnCancel = new TextView(ctx);
        btnCancel.setText(cancelText != null ? cancelText : StringDecoder.decode(""));
        btnCancel.setTextSize(15);
        btnCancel.setTextColor(0xFF888888);
        btnCancel.setPadding((int) (24 * pad), (int) (10 * pad), (int) (24 * pad), (int) (10 * pad));
        // cb is wired to this left-hand button labelled cancelText, while the right-hand
        // confirmText button is given only the dialog.
        btnCancel.setOnClickListener(new DialogConfirmListener(d, cb));

        TextView btnConfirm = new TextView(ctx);
        btnConfirm.setText(confirmText != null ? confirmText : StringDecoder.decode(""));
        btnConfirm.setTextSize(15);
        btnConfirm.setTextColor(0xFF1A7F5A);
        btnConfirm.setTypeface(null, Typeface.BOLD);
        btnConfirm.setPadding((int) (24 * pad), (int) (10 * pad), 0, (int) (10 * pad));
        btnConfirm.setOnClickListener(new DismissDialogListenerSix(d));

        // Add order sets the left-to-right order, and the END gravity keeps both buttons at the
        // trailing edge.
        btnLayout.addView(btnCancel);
        btnLayout.addView(btnConfirm);
        layout.addView(btnLayout);

        d.setContentView(layout);

        Window w = d.getWindow();
        if (w != null) {
            w.setLayout((int) (300 * pad), WindowManager.LayoutParams.WRAP_CONTENT);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(16 * pad);
            layout.setBackgroundDrawable(bg);
        }

        d.show();
        return d;
    }

    /**
     * 带自定义确定按钮颜色的普通弹窗
     */
    public static Dialog showColoredButtonDialog(Context ctx, String title, String msg,
                                                 String cancelText, String confirmText,
                                                 int confirmButtonColor, ActionCallback cb) {
        Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        float pad = ctx.getResources().getDisplayMetrics().density;
        layout.setPadding((int) (24 * pad), (int) (24 * pad), (int) (24 * pad), (int) (16 * pad));

        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(0xFF1A1A1A);
        tvTitle.setTypeface(null, Typeface.BOLD);
        layout.addView(tvTitle);

        if (msg != null && !msg.isEmpty()) {
            TextView tvMsg = new TextView(ctx);
            tvMsg.setText(msg);
            tvMsg.setTextSize(13);
            tvMsg.setTextColor(0xFF888888);
            tvMsg.setLineSpacing(0, 1.3f);
            tvMsg.setPadding(0, (int) (10 * pad), 0, (int) (20 * pad));
            layout.addView(tvMsg);
        } else {
            View spacer = new View(ctx);
            spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (14 * pad)));
            layout.addView(spacer);
        }

        LinearLayout btnLayout = new LinearLayout(ctx);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.END);

        TextView btnCancel = new TextView(ctx);
        btnCancel.setText(cancelText != null ? cancelText : StringDecoder.decode(""));
        btnCancel.setTextSize(15);
        btnCancel.setTextColor(0xFF888888);
        btnCancel.setPadding((int) (24 * pad), (int) (10 * pad), (int) (24 * pad), (int) (10 * pad));
        btnCancel.setOnClickListener(new DismissDialogListenerThree(d));

        TextView btnConfirm = new TextView(ctx);
        btnConfirm.setText(confirmText != null ? confirmText : StringDecoder.decode(""));
        btnConfirm.setTextSize(15);
        // confirmButtonColor must be a packed ARGB color int, not a color resource id.
        btnConfirm.setTextColor(confirmButtonColor);
        btnConfirm.setTypeface(null, Typeface.BOLD);
        btnConfirm.setPadding((int) (24 * pad), (int) (10 * pad), 0, (int) (10 * pad));
        // Unlike showTwoButtonDialog, cb goes to the right-hand confirm button here, and the
        // cancel button is given only the dialog.
        btnConfirm.setOnClickListener(new DialogConfirmListenerTwo(d, cb));

        btnLayout.addView(btnCancel);
        btnLayout.addView(btnConfirm);
        layout.addView(btnLayout);

        d.setContentView(layout);

        Window w = d.getWindow();
        if (w != null) {
            w.setLayout((int) (300 * pad), WindowManager.LayoutParams.WRAP_CONTENT);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(16 * pad);
            layout.setBackgroundDrawable(bg);
        }

        d.show();
        return d;
    }

    /**
     * 输入框弹窗：带输入框的对话框
     */
    public static Dialog showInputDialog(Context ctx, String title, String hint,
                                         String cancelText, String confirmText,
                                         int confirmButtonColor, InputCallback cb) {
        Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        float pad = ctx.getResources().getDisplayMetrics().density;
        layout.setPadding((int) (24 * pad), (int) (24 * pad), (int) (24 * pad), (int) (16 * pad));

        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(0xFF1A1A1A);
        tvTitle.setTypeface(null, Typeface.BOLD);
        layout.addView(tvTitle);

        final EditText etInput = new EditText(ctx);
        etInput.setHint(hint);
        etInput.setTextColor(0xFF1A1A1A);
        etInput.setHintTextColor(0xFFBBBBBB);
        etInput.setTextSize(14);
        // Top-start gravity keeps text at the upper left of the two-to-four-line box instead of
        // centring it vertically.
        etInput.setGravity(Gravity.START | Gravity.TOP);
        etInput.setMinLines(2);
        etInput.setMaxLines(4);
        int dp12 = (int) (12 * pad);
        int dp10 = (int) (10 * pad);
        etInput.setPadding(dp12, dp10, dp12, dp10);

        GradientDrawable etBg = new GradientDrawable();
        etBg.setColor(0xFFF5F6F8);
        etBg.setCornerRadius(10 * pad);
        etInput.setBackground(etBg);

        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.topMargin = dp12;
        inputLp.bottomMargin = (int) (16 * pad);
        etInput.setLayoutParams(inputLp);
        layout.addView(etInput);

        LinearLayout btnLayout = new LinearLayout(ctx);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.END);

        TextView btnCancel = new TextView(ctx);
        btnCancel.setText(cancelText != null ? cancelText : StringDecoder.decode(""));
        btnCancel.setTextSize(15);
        btnCancel.setTextColor(0xFF888888);
        btnCancel.setPadding((int) (24 * pad), dp10, (int) (24 * pad), dp10);
        btnCancel.setOnClickListener(new DismissDialogListenerFour(d));

        TextView btnConfirm = new TextView(ctx);
        btnConfirm.setText(confirmText != null ? confirmText : StringDecoder.decode(""));
        btnConfirm.setTextSize(15);
        btnConfirm.setTextColor(confirmButtonColor);
        btnConfirm.setTypeface(null, Typeface.BOLD);
        btnConfirm.setPadding((int) (24 * pad), dp10, 0, dp10);
        // The listener gets the EditText itself rather than its text, because what the user types
        // is only known at click time; it also gets ctx, hint, the dialog and cb.
        btnConfirm.setOnClickListener(new InputConfirmListener(etInput, ctx, hint, d, cb));

        btnLayout.addView(btnCancel);
        btnLayout.addView(btnConfirm);
        layout.addView(btnLayout);

        d.setContentView(layout);

        Window w = d.getWindow();
        if (w != null) {
            w.setLayout((int) (300 * pad), WindowManager.LayoutParams.WRAP_CONTENT);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(16 * pad);
            layout.setBackgroundDrawable(bg);
        }

        d.show();
        return d;
    }


    /**
     * 单按钮弹窗：红色副标题 + 说明文字，点击按钮关闭
     */
    public static Dialog showButtonDialog(Context ctx, String title, String msg,
                                          String subtitle, String sceneText, String btnText) {
        Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        float pad = ctx.getResources().getDisplayMetrics().density;
        layout.setPadding((int) (24 * pad), (int) (24 * pad), (int) (24 * pad), (int) (16 * pad));

        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(0xFF1A1A1A);
        tvTitle.setTypeface(null, Typeface.BOLD);
        layout.addView(tvTitle);

        if (msg != null && !msg.isEmpty()) {
            TextView tvMsg = new TextView(ctx);
            tvMsg.setText(msg);
            tvMsg.setTextSize(13);
            tvMsg.setTextColor(0xFF888888);
            tvMsg.setLineSpacing(0, 1.4f);
            // Bottom padding is 14 dp here rather than 20, because the subtitle follows directly
            // below.
            tvMsg.setPadding(0, (int) (10 * pad), 0, (int) (14 * pad));
            layout.addView(tvMsg);
        }


        // The subtitle is always added, and a null subtitle shows the decoded default text.
        TextView tvSubtitle = new TextView(ctx);
        tvSubtitle.setText(subtitle != null ? subtitle : StringDecoder.decode(""));
        tvSubtitle.setTextSize(13);
        tvSubtitle.setTextColor(0xFFE53935);
        tvSubtitle.setTypeface(null, Typeface.BOLD);
        layout.addView(tvSubtitle);

        TextView tvScene = new TextView(ctx);
        // A null sceneText shows nothing, but the view still keeps its 4 dp top and 20 dp bottom
        // padding above the button row.
        tvScene.setText(sceneText != null ? sceneText : "");
        tvScene.setTextSize(13);
        tvScene.setTextColor(0xFF444444);
        tvScene.setLineSpacing(0, 1.4f);
        tvScene.setPadding(0, (int) (4 * pad), 0, (int) (20 * pad));
        layout.addView(tvScene);

        LinearLayout btnLayout = new LinearLayout(ctx);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.END);

        TextView btn = new TextView(ctx);
        btn.setText(btnText != null ? btnText : StringDecoder.decode(""));
        btn.setTextSize(15);
        btn.setTextColor(0xFF1A7F5A);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setPadding((int) (24 * pad), (int) (10 * pad), 0, (int) (10 * pad));
        btn.setOnClickListener(new DismissDialogListenerSeven(d));

        btnLayout.addView(btn);
        layout.addView(btnLayout);

        d.setContentView(layout);

        Window w = d.getWindow();
        if (w != null) {
            w.setLayout((int) (300 * pad), WindowManager.LayoutParams.WRAP_CONTENT);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(16 * pad);
            layout.setBackgroundDrawable(bg);
        }

        d.show();
        return d;
    }

    /**
     * 带标题、正文和单按钮的居中弹窗
     * 返回正文 TextView 用于后续更新文字
     */
    public static TextView showMessageDialog(Context ctx, String title, String btnText) {
        // Only the body TextView is returned, so the caller holds no handle on the dialog; it
        // closes through its own listeners or the system back action.
        Dialog d = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);

        LinearLayout overlay = new LinearLayout(ctx);
        overlay.setOrientation(LinearLayout.VERTICAL);
        // CENTER gravity centres the fixed-width card both ways inside the full-screen dim
        // overlay.
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0x99000000);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xFFFFFFFF);
        // roundCorners copies the white ColorDrawable set just above into the rounded background,
        // so this order must hold.
        roundCorners(card, dpToPx(ctx, 16));
        int padH = dpToPx(ctx, 24);
        int padV = dpToPx(ctx, 28);
        card.setPadding(padH, padV, padH, dpToPx(ctx, 24));
        // The card is 84 percent of the screen width in pixels, truncated; on a 1080 px wide
        // screen that is 907.2, so 907 px.
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
            (int)(ctx.getResources().getDisplayMetrics().widthPixels * 0.84f), LinearLayout.LayoutParams.WRAP_CONTENT);
        card.setLayoutParams(cardLp);

        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tvTitle.setTextSize(17);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setPadding(0, 0, 0, dpToPx(ctx, 16));
        card.addView(tvTitle);

        // 正文，由调用方后续更新
        TextView tvContent = new TextView(ctx);
        tvContent.setText(StringDecoder.decode(""));
        tvContent.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tvContent.setTextSize(14);
        tvContent.setLineSpacing(0, 1.6f);
        tvContent.setPadding(0, 0, 0, dpToPx(ctx, 24));
        card.addView(tvContent);

        // Divider
        View divider = new View(ctx);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        // Height is 1 raw pixel, not 1 dp, so the divider stays a hairline at every density.
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(divLp);
        card.addView(divider);

        TextView btn = new TextView(ctx);
        btn.setText(btnText != null ? btnText : StringDecoder.decode(""));
        btn.setTextColor(Color.parseColor(StringDecoder.decode("")));
        btn.setTextSize(15);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(0, dpToPx(ctx, 16), 0, 0);
        btn.setOnClickListener(new DismissDialogListener(d));
        card.addView(btn);

        overlay.addView(card);
        // Taps on the dim area around the card reach this listener, which is given the dialog.
        overlay.setOnClickListener(new DismissDialogListenerTwo(d));
        // Giving the card a listener makes it clickable, so it consumes taps on itself; without it
        // those taps would fall through to the overlay's listener.
        card.setOnClickListener(new NoOpClickListener());

        d.setContentView(overlay);
        Window w = d.getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setGravity(Gravity.CENTER);
            makeTransparentWindow(w);
        }
        // Outside-touch cancelling is off because the window fills the screen, and taps around the
        // card are handled by the overlay listener instead.
        d.setCanceledOnTouchOutside(false);
        d.show();

        // 返回正文视图，供外部更新
        return tvContent;
    }
}
