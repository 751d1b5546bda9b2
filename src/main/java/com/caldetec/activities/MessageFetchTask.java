/*
 * Background fetch for the merged message list. It loads up to five JSON arrays, one per message
 * source, and skips any source the activity already marks as fully loaded. It then hands all five
 * results with their page numbers to MessageMergeTask on the UI thread. The loaded flags are read
 * here on the calling thread and checked again in the merge step.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import org.json.JSONArray;

final class MessageFetchTask implements Runnable {

    private final SystemNotifyActivity activity;
    /**
     * The five URLs are paired by position with the five page numbers below and with the five
     * loaded flags checked in run.
     */
    private final String primaryUrl;
    private final String secondaryUrl;
    private final String thirdUrl;
    private final String fourthUrl;
    private final String fifthUrl;
    /**
     * A header view that the merge step removes from the list once results arrive. A null value
     * means there is nothing to remove.
     */
    private final LinearLayout headerView;
    private final int primaryPage;
    private final int secondaryPage;
    private final int thirdPage;
    private final int fourthPage;
    private final int fifthPage;
    private final boolean refresh;

    MessageFetchTask(SystemNotifyActivity activity, String primaryUrl, String secondaryUrl, String thirdUrl, String fourthUrl, String fifthUrl, LinearLayout headerView, int primaryPage, int secondaryPage, int thirdPage, int fourthPage, int fifthPage, boolean refresh) {
        this.activity = activity;
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
        this.thirdUrl = thirdUrl;
        this.fourthUrl = fourthUrl;
        this.fifthUrl = fifthUrl;
        this.headerView = headerView;
        this.primaryPage = primaryPage;
        this.secondaryPage = secondaryPage;
        this.thirdPage = thirdPage;
        this.fourthPage = fourthPage;
        this.fifthPage = fifthPage;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        // A skipped source yields null, which the merge step handles the same as an empty array.
        // The five loads run one after another, so the total wait is the sum of all of them.
        JSONArray primary = activity.typeOneLoaded ? null : SystemNotifyActivity.loadJsonArray(primaryUrl);
        JSONArray secondary = activity.typeThreeLoaded ? null : SystemNotifyActivity.loadJsonArray(secondaryUrl);
        JSONArray tertiary = activity.typeFourLoaded ? null : SystemNotifyActivity.loadJsonArray(thirdUrl);
        JSONArray quaternary = activity.defaultLoaded ? null : SystemNotifyActivity.loadJsonArray(fourthUrl);
        JSONArray quinary = activity.extraLoaded ? null : SystemNotifyActivity.loadJsonArray(fifthUrl);
        // The merge step touches adapters and views, so it is posted to the main thread instead of
        // running here.
        activity.runOnUiThread(new MessageMergeTask(this,headerView, primary, primaryPage, secondary, secondaryPage, tertiary, thirdPage, quaternary, fourthPage, quinary, fifthPage, refresh));
    }

    /**
     * Static accessor that lets the merge task reach the private activity field.
     */
    static SystemNotifyActivity getActivity(MessageFetchTask task) {
        return task.activity;
    }
}
