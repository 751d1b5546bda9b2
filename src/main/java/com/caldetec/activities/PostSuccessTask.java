/*
 * Runs on the activity's handler and hands the raw success body to
 * SectionDetailActivity.applySectionInfo; no status is checked here.
 */
package com.caldetec.activities;

final class PostSuccessTask implements Runnable {
    private final QuietCallback outer;
    private final String message;

    PostSuccessTask(QuietCallback outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public final void run() {
        SectionDetailActivity.applySectionInfo(QuietCallback.getActivity(this.outer), this.message);
    }
}
