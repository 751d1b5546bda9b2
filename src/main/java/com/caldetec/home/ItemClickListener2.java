/*
 * Handles taps on HomePage list items by opening one of two activities, chosen by the item's
 * enabled flag. It passes the title and subtitle, plus retries or count as the identifying number.
 */
package com.caldetec.home;

import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.adapter.ItemClickCallback;
import com.caldetec.model.ConfigItem;

final class ItemClickListener2 implements ItemClickCallback {
    private final HomePage homePage;

    ItemClickListener2(HomePage page) {
        this.homePage = page;
    }

    @Override
    public final void onItemClick(ConfigItem item) {
        // Enabled items send retries, the field onBind matches against pendingGroupId; other items
        // send count, which is matched against pendingItemId.
        if (item.enabled) {
            Class<?> targetClass;
            try {
                targetClass = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // A missing target class is rethrown as NoClassDefFoundError, so the tap crashes
                // instead of doing nothing.
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent i = new Intent(homePage.context, targetClass);
            i.putExtra(StringDecoder.decode(""), item.retries);
            i.putExtra(StringDecoder.decode(""), item.title);
            i.putExtra(StringDecoder.decode(""), item.subtitle);
            homePage.context.startActivity(i);
        } else {
            Class<?> targetClass;
            try {
                targetClass = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent i = new Intent(homePage.context, targetClass);
            i.putExtra(StringDecoder.decode(""), item.count);
            i.putExtra(StringDecoder.decode(""), item.title);
            i.putExtra(StringDecoder.decode(""), item.subtitle);
            homePage.context.startActivity(i);
        }
    }
}
