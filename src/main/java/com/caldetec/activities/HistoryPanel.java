/*
 * Click listener that builds a bottom sheet over the SearchActivity and shows it. A dimmed
 * full-screen FrameLayout is added on top of the content. It holds a white panel pinned to the
 * bottom, which contains a small rounded bar, a decoded message, a divider, a red bold clear
 * button, a grey spacer and a cancel button. Sizes are dp values multiplied by the display
 * density. One DismissRunnable is shared by the overlay, the cancel button and the
 * ClearHistoryListener on the clear button.
 */
package com.caldetec.activities;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

// 历史panel
final class HistoryPanel implements View.OnClickListener { // 构建历史项底部面板
    private final SearchActivity activity;
    HistoryPanel(SearchActivity activity) {
        this.activity = activity;
    }
    static SearchActivity getActivity(HistoryPanel panel) {
        return panel.activity;
    }
    @Override
    public final void onClick(View v) {
        // Density converts dp to pixels; for example, 20 dp at density 3.0 gives 60 px.
        float density = getActivity(this)
                .getResources().getDisplayMetrics().density;

        // === 半透明遮罩 ===
        FrameLayout overlay = new FrameLayout(getActivity(this));
        overlay.setBackgroundColor(0x66000000);
        // Each click adds a new overlay over the whole content area, matching its width and
        // height.
        getActivity(this).addContentView(overlay,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        // === 白色面板 ===
        LinearLayout panel = new LinearLayout(getActivity(this));
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(0xFFFFFFFF);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        panelBg.setCornerRadii(new float[]{
                (int)(20 * density), (int)(20 * density),
                (int)(20 * density), (int)(20 * density),
                0, 0, 0, 0});
        panel.setBackground(panelBg);

        // Looks up a resource id by a decoded name, type and package; a result of 0 means the
        // resource was not found.
        int navId = getActivity(this).getResources().getIdentifier(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // When the lookup fails the extra height is 0, so the panel keeps only its own padding.
        int navH = navId > 0 ? getActivity(this).getResources().getDimensionPixelSize(navId) : 0;
        int panelPadH = (int)(8 * density);
        // The bottom padding is the looked-up height plus 8 dp; for example, 132 px plus 22 px at
        // density 2.75 gives 154 px.
        panel.setPadding(0, panelPadH, 0, navH + panelPadH);

        LinearLayout handleWrap = new LinearLayout(getActivity(this));
        handleWrap.setGravity(Gravity.CENTER);
        // Extra space below the bar separates it from the message.
        handleWrap.setPadding(0, (int)(8 * density), 0, (int)(16 * density));
        View handle = new View(getActivity(this));
        GradientDrawable handleBg = new GradientDrawable();
        handleBg.setColor(0xFFDDDDDD);
        handleBg.setCornerRadius((int)(3 * density));
        handle.setBackground(handleBg);
        handleWrap.addView(handle, new LinearLayout.LayoutParams(
                (int)(36 * density), (int)(4 * density)));
        panel.addView(handleWrap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView msg = new TextView(getActivity(this));
        msg.setText(StringDecoder.decode(""));
        msg.setTextColor(0xFF888888);
        msg.setTextSize(13);
        msg.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgLp.bottomMargin = (int)(8 * density);
        panel.addView(msg, msgLp);

        View div = new View(getActivity(this));
        div.setBackgroundColor(0xFFF0F0F0);
        // The divider is 1 raw pixel high at every density, not 1 dp.
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divLp.bottomMargin = (int)(4 * density);
        panel.addView(div, divLp);

        // Both buttons share this 52 dp height, which is 156 px at density 3.0.
        int btnH = (int)(52 * density);
        TextView clearBtn = new TextView(getActivity(this));
        clearBtn.setText(StringDecoder.decode(""));
        clearBtn.setTextSize(16);
        clearBtn.setTextColor(0xFFE53935);
        clearBtn.setTypeface(Typeface.DEFAULT_BOLD);
        clearBtn.setGravity(Gravity.CENTER);
        clearBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnH));
        panel.addView(clearBtn);

        View pad = new View(getActivity(this));
        pad.setBackgroundColor(0xFFF5F5F5);
        panel.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(8 * density)));

        TextView cancelBtn = new TextView(getActivity(this));
        cancelBtn.setText(StringDecoder.decode(""));
        cancelBtn.setTextSize(16);
        cancelBtn.setTextColor(0xFF555555);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnH));
        panel.addView(cancelBtn);

        FrameLayout.LayoutParams panelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the wrap-content panel at the foot of the overlay, with the dim
        // area above it.
        panelLp.gravity = Gravity.BOTTOM;
        overlay.addView(panel, panelLp);

        // 点击遮罩或取消时关闭面板；点击面板本身不处理
        Runnable dismiss = new DismissRunnable(this, overlay);
        overlay.setOnClickListener(new DismissClickListener2(this, dismiss));
        // Giving the panel its own listener makes it clickable, so taps on it are consumed and
        // never reach the overlay's listener.
        panel.setOnClickListener(new NoOpClickListener6(this));
        cancelBtn.setOnClickListener(new ActionClickListener2(this, dismiss));
        // The clear button gets the same dismiss action as the cancel button, passed along to
        // ClearHistoryListener.
        clearBtn.setOnClickListener(new ClearHistoryListener(this, dismiss));
    }
}
