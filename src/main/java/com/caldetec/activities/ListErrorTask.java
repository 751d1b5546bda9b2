package com.caldetec.activities;

final class ListErrorTask implements Runnable {
    private final ListCallback outer;

    ListErrorTask(ListCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        SectionDetailActivity.access$3800(ListCallback.getActivity(this.outer));
        SectionDetailActivity.access$4100(ListCallback.getActivity(this.outer));
        SectionDetailActivity.access$4800(ListCallback.getActivity(this.outer));
        if (ListCallback.getActivity(this.outer).pendingRefresh != null) {
            Runnable action = ListCallback.getActivity(this.outer).pendingRefresh;
            SectionDetailActivity.access$3300(ListCallback.getActivity(this.outer));
            action.run();
        }
    }
}
