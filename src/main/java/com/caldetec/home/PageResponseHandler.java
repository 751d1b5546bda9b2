/*
 * Callback for one page request that keeps its ViewState, tab index and append flag. It posts the
 * outcome to the fragment's mainHandler: PageResultRunnable with the body on success,
 * PageErrorRunnable on failure.
 */
package com.caldetec.home;

import com.caldetec.net.UploadCallback;

/** 分页加载的回调，收到响应后切到主线程渲染。 */
final class PageResponseHandler implements UploadCallback {
    private final HomeFragment2 owner;
    private final ViewState state;
    /**
     * The tab the request was made for; it is compared with currentTab later, so a late response
     * for another tab updates state but not the visible layout.
     */
    private final int requestPage;
    private final boolean append;
    PageResponseHandler(HomeFragment2 owner, ViewState state,
                        int requestPage, boolean append) {
        this.owner       = owner;
        this.state       = state;
        this.requestPage = requestPage;
        this.append      = append;
    }
    static HomeFragment2 getOwner(PageResponseHandler handler) {
        return handler.owner;
    }
    @Override
    public void onSuccess(String responseBody) {
        owner.mainHandler.post(new PageResultRunnable(this, state, requestPage, responseBody, append));
    }
    @Override
    public void onFailure(String error) {
        owner.mainHandler.post(new PageErrorRunnable(this, state, requestPage));
    }
}
