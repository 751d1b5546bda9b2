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

    private final FetchListRunnableC fragment;
    private final LinearLayout headerView;
    private final String responseBody;
    private final boolean refresh;
    private final int pageNumber;

    MessageLoadHandler(FetchListRunnableC fragment, LinearLayout headerView, String responseBody, boolean refresh, int pageNumber) {
        this.fragment = fragment;
        this.headerView = headerView;
        this.responseBody = responseBody;
        this.refresh = refresh;
        this.pageNumber = pageNumber;
    }

    @Override
    public final void run() {
        if (headerView != null) {
            try {
                FetchListRunnableC.getActivity(fragment).listView.removeHeaderView(headerView);
            } catch (Exception ignored) {
            }
        }
        if (FetchListRunnableC.getActivity(fragment).loadingLayout != null) {
            FetchListRunnableC.getActivity(fragment).loadingLayout.setVisibility(View.GONE);
        }

        if (responseBody == null) {
            // 请求失败：结束加载，刷新时显示空状态
            SystemNotifyActivity.finishLoading(FetchListRunnableC.getActivity(fragment));
            if (refresh) {
                SystemNotifyActivity.showEmptyText(FetchListRunnableC.getActivity(fragment), StringDecoder.decode(""));
            }
            return;
        }

        try {
            JSONObject response = new JSONObject(responseBody);
            if (response.getInt(StringDecoder.decode("")) == 200) {
                JSONArray data = response.getJSONArray(StringDecoder.decode(""));

                if (refresh) {
                    FetchListRunnableC.getActivity(fragment).typeFourItems.clear();
                    FetchListRunnableC.getActivity(fragment).pageStep = 1;
                    FetchListRunnableC.getActivity(fragment).refreshed = false;
                }

                if (data.length() == 0) {
                    FetchListRunnableC.getActivity(fragment).refreshed = true;
                    if (!refresh) {
                        SystemNotifyActivity.addEndHeader(FetchListRunnableC.getActivity(fragment));
                    } else {
                        SystemNotifyActivity.showEmptyText(FetchListRunnableC.getActivity(fragment), StringDecoder.decode(""));
                    }
                } else {
                    List<JSONObject> temp = new ArrayList<JSONObject>();
                    for (int i = 0; i < data.length(); i++) {
                        temp.add(data.getJSONObject(i));
                    }
                    Collections.reverse(temp);

                    if (refresh) {
                        FetchListRunnableC.getActivity(fragment).typeFourItems.addAll(0, temp);
                        FetchListRunnableC.getActivity(fragment).pageStep = pageNumber;
                        if (data.length() < 10) {
                            FetchListRunnableC.getActivity(fragment).refreshed = true;
                        }
                        FetchListRunnableC.getActivity(fragment).emptyView.setVisibility(View.GONE);
                        FetchListRunnableC.getActivity(fragment).listView.setVisibility(View.VISIBLE);
                        FetchListRunnableC.getActivity(fragment).typeFourAdapter.notifyDataSetChanged();
                        FetchListRunnableC.getActivity(fragment).listView.setSelection(FetchListRunnableC.getActivity(fragment).typeFourAdapter.getCount() - 1);
                    } else {
                        FetchListRunnableC.getActivity(fragment).typeFourItems.addAll(0, temp);
                        FetchListRunnableC.getActivity(fragment).pageStep = pageNumber;
                        if (data.length() < 10) {
                            FetchListRunnableC.getActivity(fragment).refreshed = true;
                            SystemNotifyActivity.addEndHeader(FetchListRunnableC.getActivity(fragment));
                        }
                        FetchListRunnableC.getActivity(fragment).typeFourAdapter.notifyDataSetChanged();
                        if (!FetchListRunnableC.getActivity(fragment).hasMore) {
                            if (FetchListRunnableC.getActivity(fragment).selectedIndex >= 0) {
                                FetchListRunnableC.getActivity(fragment).listView.setSelectionFromTop(FetchListRunnableC.getActivity(fragment).selectedIndex + temp.size(), FetchListRunnableC.getActivity(fragment).itemCount);
                            }
                        } else {
                            FetchListRunnableC.getActivity(fragment).listView.setSelection(FetchListRunnableC.getActivity(fragment).typeFourAdapter.getCount() - 1);
                        }
                    }
                }
            } else {
                if (refresh) {
                    SystemNotifyActivity.showEmptyText(FetchListRunnableC.getActivity(fragment), StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            if (refresh) {
                SystemNotifyActivity.showEmptyText(FetchListRunnableC.getActivity(fragment), StringDecoder.decode(""));
            }
        }
        SystemNotifyActivity.finishLoading(FetchListRunnableC.getActivity(fragment));
    }
}
