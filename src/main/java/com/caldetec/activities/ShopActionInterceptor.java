/*
 * Tab listener for PersonalShopActivity: onIntercept returns false for index 1 when Preferences
 * reports no account, after starting an activity whose class name is decoded at runtime, and
 * returns true otherwise; onSelect forwards the index to switchTab.
 */
package com.caldetec.activities;

import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.views.OnTabChangeListener;

final class ShopActionInterceptor implements OnTabChangeListener {

    private final PersonalShopActivity activity;

    ShopActionInterceptor(PersonalShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onIntercept(int index) {
        if (index == 1 && !Preferences.hasAccount(ShopActionInterceptor.this.activity)) {
            Class<?> targetClass;
            try {
                targetClass = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // A missing class surfaces as NoClassDefFoundError thrown from onIntercept.
                throw new NoClassDefFoundError(e.getMessage());
            }
            ShopActionInterceptor.this.activity.startActivity(new Intent(
                    ShopActionInterceptor.this.activity,
                    targetClass));
            return false;
        }
        return true;
    }

    @Override
    public final void onSelect(int index) {
        ShopActionInterceptor.this.activity.switchTab(index);
    }
}
