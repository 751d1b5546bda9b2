/*
 * Click handler that captures a banner's position, its JSON and its image and title views when it
 * is built, then passes them all to the page's openArticle on each tap.
 */
package com.caldetec.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class BannerClickListener implements View.OnClickListener {
    private final HomeFragment2 page;
    private final int position;
    private final JSONObject json;
    private final ImageView image;
    private final TextView title;

    BannerClickListener(HomeFragment2 page, int position, JSONObject json, ImageView image, TextView title) {
        this.page = page;
        this.position = position;
        this.json = json;
        this.image = image;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        page.openArticle(position, json, image, title);
    }
}
