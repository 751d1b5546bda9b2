/*
 * Action-mode callback for the post editor that refuses every action mode, since
 * onCreateActionMode returns false and the other hooks do nothing.
 */
package com.caldetec.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class PostCreateEmptyActionModeCallback implements ActionMode.Callback {
    private final PostCreateActivity activity;

    PostCreateEmptyActionModeCallback(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode m, MenuItem i) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode m, Menu menu) {
        // Returning false here makes Android abort the action mode before it is shown, so no
        // text-selection menu appears.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode m) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode m, Menu menu) {
        return false;
    }
}
