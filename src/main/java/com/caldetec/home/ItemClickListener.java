/*
 * Click handler that keeps an announcement's position, JSON and title view, and passes them to the
 * page's onAnnouncementClick.
 */
package com.caldetec.home;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

final class ItemClickListener implements View.OnClickListener {
    private final HomeFragment2 page;
    private final int position;
    private final JSONObject json;
    private final TextView title;

    ItemClickListener(HomeFragment2 page, int position, JSONObject json, TextView title) {
        this.page = page;
        this.position = position;
        this.json = json;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        page.onAnnouncementClick(position, json, title);
    }
}
