/*
 * Runs on the UI thread with the arrays fetched by MessageFetchTask and merges them into the
 * activity's default list. Each non-empty source that is not yet marked loaded has its items
 * tagged and added to one batch and its page number saved. Such a source is marked loaded if it
 * returned a short page, and an empty or null source is marked loaded at once. The batch is sorted
 * by time and then either fills the list on refresh, which also starts parallel requests, or is
 * prepended on load-more. When all five sources are marked loaded, the end flag is set and an end
 * header is added.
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

final class MessageMergeTask implements Runnable {

    private final MessageFetchTask task;
    private final LinearLayout headerView;
    /**
     * Arrays and page numbers come in pairs, one pair per source. A null array is handled like an
     * empty one.
     */
    private final JSONArray primaryArray;
    private final int primaryPage;
    private final JSONArray secondaryArray;
    private final int secondaryPage;
    private final JSONArray thirdArray;
    private final int thirdPage;
    private final JSONArray fourthArray;
    private final int fourthPage;
    private final JSONArray fifthArray;
    private final int fifthPage;
    private final boolean refresh;

    MessageMergeTask(MessageFetchTask task, LinearLayout headerView, JSONArray primaryArray, int primaryPage, JSONArray secondaryArray, int secondaryPage, JSONArray thirdArray, int thirdPage, JSONArray fourthArray, int fourthPage, JSONArray fifthArray, int fifthPage, boolean refresh) {
        this.task = task;
        this.headerView = headerView;
        this.primaryArray = primaryArray;
        this.primaryPage = primaryPage;
        this.secondaryArray = secondaryArray;
        this.secondaryPage = secondaryPage;
        this.thirdArray = thirdArray;
        this.thirdPage = thirdPage;
        this.fourthArray = fourthArray;
        this.fourthPage = fourthPage;
        this.fifthArray = fifthArray;
        this.fifthPage = fifthPage;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        // Loading is ended first, so it is cleared even when the method returns early on an empty
        // batch.
        SystemNotifyActivity.finishLoading(MessageFetchTask.getActivity(task));
        if (headerView != null) {
            try {
                MessageFetchTask.getActivity(task).listView.removeHeaderView(headerView);
            } catch (Exception ignored) {
            }
        }
        if (MessageFetchTask.getActivity(task).loadingLayout != null) {
            MessageFetchTask.getActivity(task).loadingLayout.setVisibility(View.GONE);
        }

        // Items from all sources are collected before sorting, so rows from different sources
        // interleave by time.
        List<JSONObject> batch = new ArrayList<JSONObject>();

        // An empty or null array falls to the else branch, which marks the source loaded because
        // nothing more came back.
        if (!MessageFetchTask.getActivity(task).typeOneLoaded && primaryArray != null && primaryArray.length() != 0) {
            MessageFetchTask.getActivity(task).page1 = primaryPage;
            for (int i = 0; i < primaryArray.length(); i++) {
                try {
                    JSONObject item = primaryArray.getJSONObject(i);
                    // Each item gets a decoded tag under a decoded key. A long field is also
                    // stored under another key, with 0 used when it is absent. An item that throws
                    // is dropped on its own without stopping the loop.
                    item.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    item.put(StringDecoder.decode(""), item.optLong(StringDecoder.decode(""), 0));
                    batch.add(item);
                } catch (Exception ignored) {
                }
            }
            // The first source uses a threshold of 20 while the others use 10. For example, 15
            // items mark this source loaded, but 15 from any other source would not.
            if (primaryArray.length() < 20) {
                SystemNotifyActivity.markTypeOneLoaded(MessageFetchTask.getActivity(task));
            }
        } else if (!MessageFetchTask.getActivity(task).typeOneLoaded) {
            SystemNotifyActivity.markTypeOneLoaded(MessageFetchTask.getActivity(task));
        }

        if (!MessageFetchTask.getActivity(task).typeThreeLoaded && secondaryArray != null && secondaryArray.length() != 0) {
            MessageFetchTask.getActivity(task).page2 = secondaryPage;
            for (int i = 0; i < secondaryArray.length(); i++) {
                try {
                    JSONObject item = secondaryArray.getJSONObject(i);
                    item.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    item.put(StringDecoder.decode(""), item.optLong(StringDecoder.decode(""), 0));
                    batch.add(item);
                } catch (Exception ignored) {
                }
            }
            if (secondaryArray.length() < 10) {
                SystemNotifyActivity.markTypeThreeLoaded(MessageFetchTask.getActivity(task));
            }
        } else if (!MessageFetchTask.getActivity(task).typeThreeLoaded) {
            SystemNotifyActivity.markTypeThreeLoaded(MessageFetchTask.getActivity(task));
        }

        // The third array is governed by typeFourLoaded and page3. This pairing must match the
        // order used in MessageFetchTask.
        if (!MessageFetchTask.getActivity(task).typeFourLoaded && thirdArray != null && thirdArray.length() != 0) {
            MessageFetchTask.getActivity(task).page3 = thirdPage;
            for (int i = 0; i < thirdArray.length(); i++) {
                try {
                    JSONObject item = thirdArray.getJSONObject(i);
                    item.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    item.put(StringDecoder.decode(""), item.optLong(StringDecoder.decode(""), 0));
                    batch.add(item);
                } catch (Exception ignored) {
                }
            }
            if (thirdArray.length() < 10) {
                SystemNotifyActivity.markTypeFourLoaded(MessageFetchTask.getActivity(task));
            }
        } else if (!MessageFetchTask.getActivity(task).typeFourLoaded) {
            SystemNotifyActivity.markTypeFourLoaded(MessageFetchTask.getActivity(task));
        }

        // The fourth array pairs with defaultLoaded and page4.
        if (!MessageFetchTask.getActivity(task).defaultLoaded && fourthArray != null && fourthArray.length() != 0) {
            MessageFetchTask.getActivity(task).page4 = fourthPage;
            for (int i = 0; i < fourthArray.length(); i++) {
                try {
                    JSONObject item = fourthArray.getJSONObject(i);
                    item.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    item.put(StringDecoder.decode(""), item.optLong(StringDecoder.decode(""), 0));
                    batch.add(item);
                } catch (Exception ignored) {
                }
            }
            if (fourthArray.length() < 10) {
                SystemNotifyActivity.markDefaultLoaded(MessageFetchTask.getActivity(task));
            }
        } else if (!MessageFetchTask.getActivity(task).defaultLoaded) {
            SystemNotifyActivity.markDefaultLoaded(MessageFetchTask.getActivity(task));
        }

        // The fifth array pairs with extraLoaded and page5.
        if (!MessageFetchTask.getActivity(task).extraLoaded && fifthArray != null && fifthArray.length() != 0) {
            MessageFetchTask.getActivity(task).page5 = fifthPage;
            for (int i = 0; i < fifthArray.length(); i++) {
                try {
                    JSONObject item = fifthArray.getJSONObject(i);
                    item.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    item.put(StringDecoder.decode(""), item.optLong(StringDecoder.decode(""), 0));
                    batch.add(item);
                } catch (Exception ignored) {
                }
            }
            if (fifthArray.length() < 10) {
                SystemNotifyActivity.markExtraLoaded(MessageFetchTask.getActivity(task));
            }
        } else if (!MessageFetchTask.getActivity(task).extraLoaded) {
            SystemNotifyActivity.markExtraLoaded(MessageFetchTask.getActivity(task));
        }

        // The comparator sorts newest first, and the reverse then leaves the batch oldest first.
        // For example, times 30, 10, 20 sort to 30, 20, 10 and end as 10, 20, 30.
        Collections.sort(batch, new MessageTimeComparator(this));
        Collections.reverse(batch);

        // On refresh the old rows are cleared even when the batch is empty, so the empty text
        // appears over an empty list.
        if (refresh) {
            MessageFetchTask.getActivity(task).defaultItems.clear();
        }

        if (batch.isEmpty()) {
            if (refresh) {
                SystemNotifyActivity.showEmptyText(MessageFetchTask.getActivity(task), StringDecoder.decode(""));
            } else if (MessageFetchTask.getActivity(task).typeOneLoaded && MessageFetchTask.getActivity(task).typeThreeLoaded && MessageFetchTask.getActivity(task).typeFourLoaded && MessageFetchTask.getActivity(task).defaultLoaded && MessageFetchTask.getActivity(task).extraLoaded) {
                MessageFetchTask.getActivity(task).refreshed = true;
                SystemNotifyActivity.addEndHeader(MessageFetchTask.getActivity(task));
            }
            return;
        }

        // Load-more inserts the older batch at the top, while a refresh appends into the list that
        // was just cleared.
        if (!refresh) {
            int addedCount = batch.size();
            MessageFetchTask.getActivity(task).defaultItems.addAll(0, batch);
            MessageFetchTask.getActivity(task).defaultAdapter.notifyDataSetChanged();
            // Adding items can also complete the last source, so all five flags are checked again
            // here.
            if (MessageFetchTask.getActivity(task).typeOneLoaded && MessageFetchTask.getActivity(task).typeThreeLoaded && MessageFetchTask.getActivity(task).typeFourLoaded && MessageFetchTask.getActivity(task).defaultLoaded && MessageFetchTask.getActivity(task).extraLoaded) {
                MessageFetchTask.getActivity(task).refreshed = true;
                SystemNotifyActivity.addEndHeader(MessageFetchTask.getActivity(task));
            }
            if (!MessageFetchTask.getActivity(task).hasMore) {
                // The selected index moves down by the number of added rows, so the same row stays
                // at the saved offset itemCount.
                if (MessageFetchTask.getActivity(task).selectedIndex >= 0) {
                    // 新条目插在顶部后，保持原先可见的条目位置不变
                    MessageFetchTask.getActivity(task).listView.setSelectionFromTop(MessageFetchTask.getActivity(task).selectedIndex + addedCount, MessageFetchTask.getActivity(task).itemCount);
                }
            } else {
                // With hasMore set, the list jumps to its last row instead.
                MessageFetchTask.getActivity(task).listView.setSelection(MessageFetchTask.getActivity(task).defaultAdapter.getCount() - 1);
            }
        } else {
            MessageFetchTask.getActivity(task).defaultItems.addAll(batch);
            MessageFetchTask.getActivity(task).emptyView.setVisibility(View.GONE);
            MessageFetchTask.getActivity(task).listView.setVisibility(View.VISIBLE);
            MessageFetchTask.getActivity(task).defaultAdapter.notifyDataSetChanged();
            MessageFetchTask.getActivity(task).listView.setSelection(MessageFetchTask.getActivity(task).defaultAdapter.getCount() - 1);
            // Only a refresh with a non-empty batch starts the activity's parallel requests.
            SystemNotifyActivity.startParallelRequests(MessageFetchTask.getActivity(task));
        }
    }
}
