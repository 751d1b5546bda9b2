/*
 * Applies one type-1 page on the UI thread. It first removes the loading header and hides
 * loadingLayout. With status 200 it merges the page into typeOneItems and updates pageStep, the
 * refreshed end flag and the list position. A null, non-200 or unparsable body only shows the
 * empty text, and only when refreshing. finishLoading runs on every path.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 类型1：刷新/加载更多请求的结果处理，刷新成功后上报已读
final class TypeOneLoadHandler implements Runnable {

    private final TypeOneFetchRunnable task;
    private final LinearLayout headerView;
    private final String responseBody;
    private final boolean refresh;
    private final int pageNumber;

    TypeOneLoadHandler(TypeOneFetchRunnable task, LinearLayout headerView, String responseBody, boolean refresh, int pageNumber) {
        this.task = task;
        this.headerView = headerView;
        this.responseBody = responseBody;
        this.refresh = refresh;
        this.pageNumber = pageNumber;
    }

    @Override
    public final void run() {
        SystemNotifyActivity activity = TypeOneFetchRunnable.getActivity(task);
        if (headerView != null) {
            // Errors from removeHeaderView are swallowed, so a header that is already gone does
            // not stop the update.
            try {
                activity.listView.removeHeaderView(headerView);
            } catch (Exception ignored) {
            }
        }
        if (activity.loadingLayout != null) {
            activity.loadingLayout.setVisibility(View.GONE);
        }

        if (responseBody == null) {
            // 请求失败：结束加载，刷新时显示空状态
            SystemNotifyActivity.finishLoading(activity);
            if (refresh) {
                SystemNotifyActivity.showEmptyText(activity, StringDecoder.decode(""));
            }
            return;
        }

        try {
            JSONObject response = new JSONObject(responseBody);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONArray data = response.getJSONArray(StringDecoder.decode(""));

                if (refresh) {
                    // A refresh starts over: the list is emptied, pageStep goes back to 1 and
                    // refreshed is cleared, so the new page decides it again.
                    activity.typeOneItems.clear();
                    activity.pageStep = 1;
                    activity.refreshed = false;
                }

                if (data.length() == 0) {
                    // An empty page means there is no more data: refreshed is set, a load-more
                    // adds the end header, and a refresh shows the empty text.
                    activity.refreshed = true;
                    if (!refresh) {
                        SystemNotifyActivity.addEndHeader(activity);
                    } else {
                        SystemNotifyActivity.showEmptyText(activity, StringDecoder.decode(""));
                    }
                } else {
                    List<JSONObject> temp = new ArrayList<JSONObject>();
                    for (int i = 0; i < data.length(); i++) {
                        temp.add(data.getJSONObject(i));
                    }
                    // The page is reversed and inserted at index 0. For example, page [a, b, c] in
                    // front of list [x, y] gives [c, b, a, x, y].
                    Collections.reverse(temp);
                    activity.typeOneItems.addAll(0, temp);
                    activity.pageStep = pageNumber;

                    if (refresh) {
                        // Fewer than 10 items marks the last page; a page of exactly 10 leaves
                        // refreshed false.
                        if (data.length() < 10) {
                            activity.refreshed = true;
                        }
                        activity.emptyView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.typeOneAdapter.notifyDataSetChanged();
                        // After a refresh the list jumps to its last row; with 10 items it selects
                        // position 9.
                        activity.listView.setSelection(activity.typeOneAdapter.getCount() - 1);
                        // The follow-up type-1 request is sent only after a refresh that returned
                        // data.
                        SystemNotifyActivity.sendTypeOneRequest(activity);
                    } else {
                        if (data.length() < 10) {
                            activity.refreshed = true;
                            SystemNotifyActivity.addEndHeader(activity);
                        }
                        activity.typeOneAdapter.notifyDataSetChanged();
                        if (!activity.hasMore) {
                            // When hasMore is false and a row was remembered, the view keeps its
                            // place by shifting selectedIndex by the number of inserted rows and
                            // restoring itemCount as the top offset. For example, selectedIndex 2
                            // with 10 new rows becomes 12.
                            if (activity.selectedIndex >= 0) {
                                activity.listView.setSelectionFromTop(activity.selectedIndex + temp.size(), activity.itemCount);
                            }
                        } else {
                            activity.listView.setSelection(activity.typeOneAdapter.getCount() - 1);
                        }
                    }
                }
            } else if (refresh) {
                SystemNotifyActivity.showEmptyText(activity, StringDecoder.decode(""));
            }
        } catch (Exception e) {
            if (refresh) {
                SystemNotifyActivity.showEmptyText(activity, StringDecoder.decode(""));
            }
        }
        SystemNotifyActivity.finishLoading(activity);
    }
}
