/*
 * Click listener for one tab of PersonalShopActivity, holding that tab's index. Tapping the tab
 * that is already current does nothing. For any other tab, onIntercept is asked first, and
 * onSelect runs only if it returns true.
 */
package com.caldetec.activities;

import android.view.View;

/**
 * 商店分段标签的点击：先经拦截判断，允许后才切换
 */
final class ShopTabClickListener implements View.OnClickListener {
    private final PersonalShopActivity activity;
    private final int index;

    ShopTabClickListener(PersonalShopActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (index != activity.currentTab && activity.tabListener.onIntercept(index)) {
            activity.tabListener.onSelect(index);
        }
    }
}
