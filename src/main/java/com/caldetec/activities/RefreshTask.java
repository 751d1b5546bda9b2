/*
 * Runnable that calls PostDetailActivity.resetState on the activity reached through its
 * JsonRefreshCallback owner.
 */
package com.caldetec.activities;

final class RefreshTask implements Runnable {
    private final JsonRefreshCallback owner;

    RefreshTask(JsonRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PostDetailActivity.resetState(JsonRefreshCallback.activityOf(owner));
    }
}
