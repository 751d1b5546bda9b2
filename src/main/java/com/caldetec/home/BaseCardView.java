/*
 * Base for home cards: subclasses supply a layout and set up views once in initViews, while onBind
 * fills data on every createView or refresh call. The inflated root is cached, so later createView
 * calls reuse it and only rebind. applyInset moves a view below the status bar, and
 * setElasticState forwards bottom padding to an ElasticBottomLayout inside the card if one exists.
 */
package com.caldetec.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.views.ElasticBottomLayout;

public abstract class BaseCardView {

    protected Context context;
    /**
     * Null until the first createView; refresh and setElasticState check it before touching views.
     */
    protected View rootView;

    protected abstract int getLayoutResId();
    protected abstract void initViews();
    protected void onBind() { }

    public final View createView(Context ctx) {
        this.context = ctx;
        if (rootView == null) {
            // Inflated with a null parent, so the layout_ attributes of the XML root are not
            // applied until a caller adds the view to a container.
            rootView = LayoutInflater.from(ctx).inflate(getLayoutResId(), null);
            initViews();
        }
        // onBind runs on every call, including the first, after initViews.
        onBind();
        return rootView;
    }

    protected final void applyInset(View parent, boolean floating, int bgColorInt) {
        if (parent == null) return;
        Object flag = parent.getTag();
        // The view's tag records that the inset was applied, so later calls do nothing; this
        // replaces any other tag on parent.
        if (flag instanceof Boolean && (Boolean) flag) return;
        parent.setTag(Boolean.TRUE);

        int statusHeight = statusBarHeight();
        if (statusHeight <= 0) return;

        if (floating) {
            // Floating case: inside a LinearLayout, a spacer in bgColorInt with status-bar height
            // is inserted just before parent; otherwise it falls back to extra top padding.
            ViewGroup vp = (ViewGroup) parent.getParent();
            if (vp instanceof LinearLayout) {
                int idx = -1;
                for (int i = 0; i < vp.getChildCount(); i++) {
                    if (vp.getChildAt(i) == parent) { idx = i; break; }
                }
                if (idx >= 0) {
                    View spacer = new View(context);
                    spacer.setBackgroundColor(bgColorInt);
                    vp.addView(spacer, idx, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight));
                    return;
                }
            }
            parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop() + statusHeight,
                    parent.getPaddingRight(), parent.getPaddingBottom());
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            // Only fixed heights grow; MATCH_PARENT and WRAP_CONTENT are negative and zero is
            // skipped. For example, 56 px with a 72 px bar becomes 128 px, so the padding does not
            // squeeze the content.
            if (lp != null && lp.height > 0) {
                lp.height += statusHeight;
                parent.setLayoutParams(lp);
            }
        } else {
            parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop() + statusHeight,
                    parent.getPaddingRight(), parent.getPaddingBottom());
        }
    }

    private int statusBarHeight() {
        int result = 0;
        try {
            Resources res = context.getResources();
            int id = res.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            if (id > 0) result = res.getDimensionPixelSize(id);
        } catch (Exception ignored) { }
        // Falls back to 24 dp when the lookup fails or gives zero; at density 3.0 this is 72 px.
        if (result <= 0) result = (int) (24 * context.getResources().getDisplayMetrics().density);
        return result;
    }

    /**
     * Rebinds only after the view exists; before createView it does nothing.
     */
    public void refresh() {
        if (rootView != null) {
            onBind();
        }
    }

    public final void setElasticState(boolean active, int barH) {
        if (rootView == null) return;
        // Only takes effect if that id resolves to an ElasticBottomLayout; a missing or different
        // view is ignored.
        View contentArea = rootView.findViewById(R.id.aCZfFm_52);
        if (contentArea instanceof ElasticBottomLayout) {
            ((ElasticBottomLayout) contentArea).applyBottomPadding(active, barH);
        }
    }
}
