/*
 * Runs a member search on the search field's current text, trimmed so that leading or trailing
 * spaces do not change the query.
 */
package com.caldetec.activities;

final class TransferSearchRunnable implements Runnable {
    private final GroupTransferActivity activity;

    TransferSearchRunnable(GroupTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.search(activity.searchInput.getText().toString().trim());
    }
}
