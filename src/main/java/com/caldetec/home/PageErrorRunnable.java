/*
 * Main-thread cleanup after a failed page request: clears the loading flag and hides the loading
 * UI only if the request's tab is still current. It then runs any queued refresh.
 */
package com.caldetec.home;

/** 主线程处理分页加载的网络错误。 */
final class PageErrorRunnable implements Runnable {
    private final PageResponseHandler parent;
    private final ViewState state;
    private final int requestPage;
    PageErrorRunnable(PageResponseHandler parent, ViewState state, int requestPage) {
        this.parent      = parent;
        this.state       = state;
        this.requestPage = requestPage;
    }
    @Override
    public void run() {
        state.loading = false;
        if (requestPage == PageResponseHandler.getOwner(parent).currentTab) {
            PageResponseHandler.getOwner(parent).hideLoading();
        }
        if (PageResponseHandler.getOwner(parent).pendingRefresh != null) {
            // Kept in a local before clearPendingRefresh is called, so it can still run
            // afterwards.
            Runnable pending = PageResponseHandler.getOwner(parent).pendingRefresh;
            PageResponseHandler.getOwner(parent).clearPendingRefresh();
            pending.run();
        }
    }
}
