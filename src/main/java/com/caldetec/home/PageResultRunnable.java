/*
 * Applies one page response on the main thread. It always clears the loading flag first. On code
 * 200 it stores each JSON item in state.items and the card built for it in state.sections, and
 * adds cards to contentLayout only when the request's tab is current. When append is true, state
 * and layout are reset first, and a centred message appears if the list is empty or the code is
 * not 200. Any queued refresh runs at the end, whether or not parsing succeeded.
 */
package com.caldetec.home;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** 主线程渲染分页加载的网络结果（解析 + 创建 View + 追加到容器）。 */
final class PageResultRunnable implements Runnable {
    private final PageResponseHandler parent;
    private final ViewState state;
    private final int requestPage;
    private final String body;
    private final boolean append;
    PageResultRunnable(PageResponseHandler parent, ViewState state,
                       int requestPage, String body, boolean append) {
        this.parent       = parent;
        this.state        = state;
        this.requestPage  = requestPage;
        this.body         = body;
        this.append       = append;
    }
    @Override
    public void run() {
        // Cleared before parsing, so a parse failure cannot leave the state marked as loading.
        state.loading = false;
        // A response for a tab that is no longer shown still updates ViewState but skips every
        // view change that depends on this flag.
        boolean isCurrentTab = (requestPage == PageResponseHandler.getOwner(parent).currentTab);
        if (isCurrentTab) {
            PageResponseHandler.getOwner(parent).hideLoading();
        }
        try {
            JSONObject json = new JSONObject(body);
            int code = json.getInt(StringDecoder.decode(""));
            if (code == 200) {
                JSONArray arr = json.getJSONArray(StringDecoder.decode(""));
                // With append true, the earlier items, cards and layout children are dropped and
                // this page replaces them; with false, new items follow the existing ones.
                if (append) {
                    state.items.clear();
                    state.sections.clear();
                    if (isCurrentTab && PageResponseHandler.getOwner(parent).contentLayout != null) {
                        PageResponseHandler.getOwner(parent).contentLayout.removeAllViews();
                    }
                    // An empty batch on the visible tab gets a centred 14sp text, 200 px tall, in
                    // place of cards.
                    if (arr.length() == 0 && isCurrentTab
                            && PageResponseHandler.getOwner(parent).contentLayout != null
                            && PageResponseHandler.getOwner(parent).context != null) {
                        TextView tv = new TextView(PageResponseHandler.getOwner(parent).context);
                        tv.setText(StringDecoder.decode(""));
                        tv.setTextColor(Color.parseColor(StringDecoder.decode("")));
                        tv.setTextSize(14);
                        tv.setGravity(Gravity.CENTER);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
                        PageResponseHandler.getOwner(parent).contentLayout.addView(tv);
                    }
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Each item is stored even when buildCard returns null, so state.items can
                    // hold more entries than state.sections.
                    state.items.add(obj);
                    View card = PageResponseHandler.getOwner(parent).buildCard(obj);
                    if (card != null) {
                        state.sections.add(card);
                        if (isCurrentTab && PageResponseHandler.getOwner(parent).contentLayout != null) {
                            // The loading view is detached from its parent before the first card
                            // is added; on later passes it has no parent and this is skipped.
                            if (PageResponseHandler.getOwner(parent).loadingView != null
                                    && PageResponseHandler.getOwner(parent).loadingView.getParent() != null) {
                                ((ViewGroup) PageResponseHandler.getOwner(parent).loadingView.getParent())
                                        .removeView(PageResponseHandler.getOwner(parent).loadingView);
                            }
                            PageResponseHandler.getOwner(parent).contentLayout.addView(card);
                        }
                    }
                }
                // Incremented once for each 200 response, whatever the item count.
                state.columns++;
                // True only for a full page of exactly 10 items; for example, 7 items sets it
                // false and shows the no-more hint on the current tab.
                state.visible = (arr.length() == 10);
                state.dirty = true;
                if (isCurrentTab && !state.visible) {
                    PageResponseHandler.getOwner(parent).showNoMoreHint();
                }
            } else {
                // A non-200 code with append true resets the state and shows the response's
                // message field, or a decoded default, in place of the list; with append false
                // nothing changes.
                if (append) {
                    state.items.clear();
                    state.sections.clear();
                    state.visible = false;
                    if (isCurrentTab && PageResponseHandler.getOwner(parent).contentLayout != null
                            && PageResponseHandler.getOwner(parent).context != null) {
                        PageResponseHandler.getOwner(parent).contentLayout.removeAllViews();
                        TextView tv = new TextView(PageResponseHandler.getOwner(parent).context);
                        String msg = json.optString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        tv.setText(msg);
                        tv.setTextColor(Color.parseColor(StringDecoder.decode("")));
                        tv.setTextSize(14);
                        tv.setGravity(Gravity.CENTER);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
                        PageResponseHandler.getOwner(parent).contentLayout.addView(tv);
                    }
                }
            }
        } catch (Exception ignored) { }
        // Placed after the catch so a queued refresh still runs when the body could not be parsed.
        if (PageResponseHandler.getOwner(parent).pendingRefresh != null) {
            Runnable pending = PageResponseHandler.getOwner(parent).pendingRefresh;
            PageResponseHandler.getOwner(parent).clearPendingRefresh();
            pending.run();
        }
    }
}
