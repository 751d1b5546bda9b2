/*
 * Applies a search response on the main thread once it is confirmed to belong to the current
 * request. On tab 2, a 200 reply opens another screen with an int from the nested data object, and
 * anything else shows a message in emptyText. On other tabs, a 200 reply carries an array whose
 * entries are appended to resultItems and rendered: tab 1 through renderResult, every other tab
 * through renderHistoryItem. A non-empty page advances page, and hasMore tells ScrollLoadListener3
 * whether to request again.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

// 搜索成功任务
final class SearchResponseTask implements Runnable {
    private final SearchResponseCallback owner;
    private final String response;
    SearchResponseTask(SearchResponseCallback owner, String response) {
        this.owner = owner; this.response = response;
    }
    @Override
    public final void run() {
        // A reply whose callback is no longer the activity's loadCallback is dropped, so an older
        // request cannot overwrite newer results.
        if (SearchResponseCallback.getActivity(owner).loadCallback != owner) {
            return;
        }
        // finishLoading and hideSearchingLayout run before parsing, so they still happen when the
        // body turns out to be malformed.
        SearchActivity.finishLoading(
                SearchResponseCallback.getActivity(owner));
        SearchActivity.hideSearchingLayout(
                SearchResponseCallback.getActivity(owner));

        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt(StringDecoder.decode(
                    ""));

            // Tab 2 never touches resultItems, page or hasMore; it always returns after its single
            // branch.
            if(SearchResponseCallback.getActivity(owner).selectedTab == 2) {
                if(status == 200) {
                    JSONObject data = json.getJSONObject(
                            StringDecoder.decode(""));
                    Class<?> target;
                    try {
                        target = Class.forName(StringDecoder.decode(""));
                    } catch(ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    Intent intent = new Intent(
                            SearchResponseCallback.getActivity(owner),
                            target);
                    intent.putExtra(StringDecoder.decode(""),
                            data.getInt(StringDecoder.decode("")));
                    SearchResponseCallback.getActivity(owner).startActivity(intent);
                } else {
                    SearchResponseCallback.getActivity(owner).emptyText.setText(
                            StringDecoder.decode(""));
                    SearchResponseCallback.getActivity(owner).emptyText.setVisibility(View.VISIBLE);
                }
                return;
            }

            // A failed status shows the empty message only when nothing is listed yet, so an error
            // on a later page leaves earlier results visible.
            if(status != 200) {
                if(SearchResponseCallback.getActivity(owner).resultItems.isEmpty())
                    SearchActivity.showEmptyText( // 显示结果为空
                            SearchResponseCallback.getActivity(owner),
                            StringDecoder.decode(""));
                return;
            }

            JSONArray items = json.getJSONArray(
                    StringDecoder.decode(""));
            // An empty page ends paging by clearing hasMore; the empty message again appears only
            // if no results exist at all.
            if(items.length() == 0) {
                SearchResponseCallback.getActivity(owner).hasMore = false;
                if(SearchResponseCallback.getActivity(owner).resultItems.isEmpty())
                    SearchActivity.showEmptyText(
                            SearchResponseCallback.getActivity(owner),
                            StringDecoder.decode(""));
                return;
            }

            // Only a full page of 10 allows another load. For example, 7 items clears hasMore and
            // the scroll listener stops requesting.
            SearchResponseCallback.getActivity(owner).hasMore =
                    (items.length() == 10); // 有更多
            // page advances only after a non-empty successful page, so an empty or failed reply
            // leaves it unchanged.
            SearchResponseCallback.getActivity(owner).page++;

            for(int i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                SearchResponseCallback.getActivity(owner).resultItems.add(item);
                // The tab is read again for each entry to choose the renderer; every entry is
                // still added to resultItems first.
                if(SearchResponseCallback.getActivity(owner).selectedTab == 1)
                    SearchActivity.renderResult(
                            SearchResponseCallback.getActivity(owner), item);
                else
                    SearchActivity.renderHistoryItem( // 渲染历史项目
                            SearchResponseCallback.getActivity(owner), item);
            }
        } catch(Exception parseError) {
            // A parse failure shows the empty message only when resultItems is empty; any entries
            // added before the failure stay in the list.
            if(SearchResponseCallback.getActivity(owner).resultItems.isEmpty())
                SearchActivity.showEmptyText(
                        SearchResponseCallback.getActivity(owner),
                        StringDecoder.decode(""));
        }
    }
}
