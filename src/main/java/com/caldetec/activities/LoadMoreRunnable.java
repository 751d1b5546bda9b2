/*
 * Runnable that closes the create-group activity through its closeWithoutAnimation method when
 * run.
 */
package com.caldetec.activities;

final class LoadMoreRunnable implements Runnable {
    private final CreateGroupActivity activity;

    LoadMoreRunnable(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateGroupActivity.closeWithoutAnimation(activity);
    }
}
