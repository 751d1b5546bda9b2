/*
 * After a failed page load, ends the loading state, marks that no more data remains and re-renders
 * the items already held.
 */
package com.caldetec.activities;

final class ListErrorTask implements Runnable {
    private final ListCallback outer;

    ListErrorTask(ListCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Only the callback still stored as listCallback may act; replies to older requests are
        // dropped.
        if (ListCallback.getActivity(this.outer).listCallback != this.outer) return;
        SectionDetailActivity.clearLoading(ListCallback.getActivity(this.outer));
        SectionDetailActivity.markNoMoreData(ListCallback.getActivity(this.outer));
        SectionDetailActivity.renderItems(ListCallback.getActivity(this.outer));
        // The queued refresh is cleared from the field before it runs, so the field is empty if
        // that action queues again.
        if (ListCallback.getActivity(this.outer).pendingRefresh != null) {
            Runnable action = ListCallback.getActivity(this.outer).pendingRefresh;
            SectionDetailActivity.clearPendingRefresh(ListCallback.getActivity(this.outer));
            action.run();
        }
    }
}
