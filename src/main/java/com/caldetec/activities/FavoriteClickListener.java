/*
 * Click listener that runs its Runnable and then calls PostDetailActivity.toggleFavorite on the
 * activity; the action always finishes before the toggle starts.
 */
package com.caldetec.activities;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final Runnable action;

    FavoriteClickListener(PostDetailActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
        PostDetailActivity.toggleFavorite(activity);
    }
}
