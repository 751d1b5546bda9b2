/*
 * Merges one page of announcements into a detail-screen tab on the UI thread. It resolves the
 * tab's state, clears the loading flag and progress bar, then parses the body. A decoded status of
 * 200 refreshes activity-wide counters, appends entries, advances paging and redraws the tabs,
 * plus the list if that tab is visible. Status 403 hides the member section.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

final class GroupAnnouncementPageLoadTask implements Runnable {
    private final GroupAnnouncementPageCallback callback;
    private final int tabType;
    private final String body;
    private final int page;

    GroupAnnouncementPageLoadTask(GroupAnnouncementPageCallback callback, int tabType, String body,
            int page) {
        this.callback = callback;
        this.tabType = tabType;
        this.body = body;
        this.page = page;
    }

    @Override
    public final void run() {
        if (GroupAnnouncementPageCallback.activityOf(callback).isFinishing()) return;

        // Tab type 1 uses tabOneState and every other value uses tabTwoState, the same choice
        // GroupAnnouncementPageErrorTask makes.
        GroupAnnouncementListState state = tabType == 1
                ? GroupAnnouncementPageCallback.activityOf(callback).tabOneState
                : GroupAnnouncementPageCallback.activityOf(callback).tabTwoState;
        // Clearing the flag before parsing resets it on every outcome, including bodies that fail
        // to parse.
        state.loading = false;
        GroupAnnouncementPageCallback.activityOf(callback).progressBar.setVisibility(View.GONE);

        try {
            JSONObject response = new JSONObject(body);
            int code = response.getInt(StringDecoder.decode(""));
            if (code == 200) {
                JSONObject data = response.getJSONObject(StringDecoder.decode(""));
                // Each counter and the featured flag fall back to their current values, so a page
                // lacking a field keeps what earlier pages set.
                GroupAnnouncementPageCallback.activityOf(callback).likeCount =
                    data.optInt(StringDecoder.decode(""),
                        GroupAnnouncementPageCallback.activityOf(callback).likeCount);
                GroupAnnouncementPageCallback.activityOf(callback).commentCount =
                    data.optInt(StringDecoder.decode(""),
                        GroupAnnouncementPageCallback.activityOf(callback).commentCount);
                GroupAnnouncementPageCallback.activityOf(callback).featured =
                    data.optBoolean(StringDecoder.decode(""),
                        GroupAnnouncementPageCallback.activityOf(callback).featured);
                JSONArray items = data.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject raw = items.getJSONObject(i);
                    GroupAnnouncementEntry item = new GroupAnnouncementEntry();
                    item.index = raw.optInt(StringDecoder.decode(""), 0);
                    item.title = raw.optString(StringDecoder.decode(""), "");
                    item.summary = raw.optString(StringDecoder.decode(""), "");
                    // Entries are appended, not replaced, so state.items accumulates across pages.
                    // A missing index defaults to 0 and missing texts to empty strings.
                    state.items.add(item);
                }
                // A missing flag defaults to false. The page counter becomes the requested page
                // plus one, so loading page 2 sets it to 3.
                state.hasMore = data.optBoolean(StringDecoder.decode(""), false);
                state.page = page + 1;
                state.loaded = true;
                GroupAnnouncementPageCallback.activityOf(callback).updateTabs();
                // Only the currently selected tab redraws its list; the other tab just keeps its
                // new entries in state.
                if (tabType == GroupAnnouncementPageCallback.activityOf(callback).selectedTab) {
                    GroupAnnouncementPageCallback.activityOf(callback).refreshList();
                }
            } else if (code == 403) {
                // Status 403 hides the member section. Any other non-200 status changes nothing
                // beyond the flag and progress bar.
                GroupAnnouncementDetailActivity.hideMemberSection(GroupAnnouncementPageCallback.activityOf(callback));
            }
        } catch (Exception e) {
        }
    }
}
