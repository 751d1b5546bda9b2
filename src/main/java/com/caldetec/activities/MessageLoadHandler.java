/*
 * Applies one page of type-four results on the UI thread after TypeFourFetchRunnable has fetched
 * the raw response. It removes the pending header, then either rebuilds the list or prepends an
 * older page. Along the way it updates the activity's page counter, end flag and scroll position.
 * A non-200 status or a parse error ends loading and, on refresh, shows the empty text.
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

// 刷新/加载更多请求的结果处理
final class MessageLoadHandler implements Runnable {

    private final TypeFourFetchRunnable task;
    private final LinearLayout headerView;
    /**
     * The raw response body. A null value means the request produced no body.
     */
    private final String responseBody;
    private final boolean refresh;
    /**
     * The page that was requested. It is stored as the activity's pageStep once the items are
     * applied.
     */
    private final int pageNumber;

    MessageLoadHandler(TypeFourFetchRunnable task, LinearLayout headerView, String responseBody, boolean refresh, int pageNumber) {
        this.task = task;
        this.headerView = headerView;
        this.responseBody = responseBody;
        this.refresh = refresh;
        this.pageNumber = pageNumber;
    }

    @Override
    public final void run() {
        if (headerView != null) {
            try {
                // Any exception from removing the header is swallowed, so the result is still
                // applied.
                TypeFourFetchRunnable.getActivity(task).listView.removeHeaderView(headerView);
            } catch (Exception ignored) {
            }
        }
        if (TypeFourFetchRunnable.getActivity(task).loadingLayout != null) {
            TypeFourFetchRunnable.getActivity(task).loadingLayout.setVisibility(View.GONE);
        }

        if (responseBody == null) {
            // 请求失败：结束加载，刷新时显示空状态
            SystemNotifyActivity.finishLoading(TypeFourFetchRunnable.getActivity(task));
            if (refresh) {
                SystemNotifyActivity.showEmptyText(TypeFourFetchRunnable.getActivity(task), StringDecoder.decode(""));
            }
            return;
        }

        try {
            JSONObject response = new JSONObject(responseBody);
            // Only a status of exactly 200 under the decoded key counts as success. Any other
            // value leaves the list untouched.
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONArray data = response.getJSONArray(StringDecoder.decode(""));

                // A refresh starts over by emptying the list, resetting the page counter to 1 and
                // clearing the end flag before the new page is added.
                if (refresh) {
                    TypeFourFetchRunnable.getActivity(task).typeFourItems.clear();
                    TypeFourFetchRunnable.getActivity(task).pageStep = 1;
                    TypeFourFetchRunnable.getActivity(task).refreshed = false;
                }

                // An empty page sets the end flag. On load-more it adds the end marker header, and
                // on refresh it shows the empty text instead.
                if (data.length() == 0) {
                    TypeFourFetchRunnable.getActivity(task).refreshed = true;
                    if (!refresh) {
                        SystemNotifyActivity.addEndHeader(TypeFourFetchRunnable.getActivity(task));
                    } else {
                        SystemNotifyActivity.showEmptyText(TypeFourFetchRunnable.getActivity(task), StringDecoder.decode(""));
                    }
                } else {
                    List<JSONObject> temp = new ArrayList<JSONObject>();
                    for (int i = 0; i < data.length(); i++) {
                        temp.add(data.getJSONObject(i));
                    }
                    // The page is reversed before being inserted at position 0. For example, a
                    // page [a, b, c] lands at the top as c, b, a, ahead of the existing rows.
                    Collections.reverse(temp);

                    if (refresh) {
                        TypeFourFetchRunnable.getActivity(task).typeFourItems.addAll(0, temp);
                        TypeFourFetchRunnable.getActivity(task).pageStep = pageNumber;
                        // A short page sets the end flag. For example, 7 items is under 10 and
                        // sets it, while exactly 10 leaves it clear.
                        if (data.length() < 10) {
                            TypeFourFetchRunnable.getActivity(task).refreshed = true;
                        }
                        TypeFourFetchRunnable.getActivity(task).emptyView.setVisibility(View.GONE);
                        TypeFourFetchRunnable.getActivity(task).listView.setVisibility(View.VISIBLE);
                        TypeFourFetchRunnable.getActivity(task).typeFourAdapter.notifyDataSetChanged();
                        // After a refresh the list scrolls to its last row.
                        TypeFourFetchRunnable.getActivity(task).listView.setSelection(TypeFourFetchRunnable.getActivity(task).typeFourAdapter.getCount() - 1);
                    } else {
                        TypeFourFetchRunnable.getActivity(task).typeFourItems.addAll(0, temp);
                        TypeFourFetchRunnable.getActivity(task).pageStep = pageNumber;
                        if (data.length() < 10) {
                            TypeFourFetchRunnable.getActivity(task).refreshed = true;
                            SystemNotifyActivity.addEndHeader(TypeFourFetchRunnable.getActivity(task));
                        }
                        TypeFourFetchRunnable.getActivity(task).typeFourAdapter.notifyDataSetChanged();
                        // Without hasMore, the previously selected row is kept in place. Its index
                        // shifts by the number of inserted items, so row 3 with 10 new items
                        // becomes row 13, placed at the saved offset itemCount.
                        if (!TypeFourFetchRunnable.getActivity(task).hasMore) {
                            if (TypeFourFetchRunnable.getActivity(task).selectedIndex >= 0) {
                                TypeFourFetchRunnable.getActivity(task).listView.setSelectionFromTop(TypeFourFetchRunnable.getActivity(task).selectedIndex + temp.size(), TypeFourFetchRunnable.getActivity(task).itemCount);
                            }
                        } else {
                            // With hasMore set, the list jumps to the last row instead.
                            TypeFourFetchRunnable.getActivity(task).listView.setSelection(TypeFourFetchRunnable.getActivity(task).typeFourAdapter.getCount() - 1);
                        }
                    }
                }
            } else {
                if (refresh) {
                    SystemNotifyActivity.showEmptyText(TypeFourFetchRunnable.getActivity(task), StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            // Any JSON or view exception lands here. On refresh, the empty text replaces the list.
            if (refresh) {
                SystemNotifyActivity.showEmptyText(TypeFourFetchRunnable.getActivity(task), StringDecoder.decode(""));
            }
        }
        // Loading ends on every path that reaches this point, including the error paths. The
        // null-body path ends loading earlier and returns.
        SystemNotifyActivity.finishLoading(TypeFourFetchRunnable.getActivity(task));
    }
}
