/*
 * Click handler for the favorite control that hands off entirely to the activity's toggleFavorite
 * method.
 */
package com.caldetec.activities;

import android.view.View;

final class PostDetailFavoriteListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailFavoriteListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.toggleFavorite();
    }
}
