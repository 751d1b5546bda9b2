/*
 * Applies a member-list response on the main thread: it parses the members into a local list,
 * decides whether more pages exist, then replaces or extends the activity's items and refreshes
 * the list and empty view.
 */
package com.caldetec.activities;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class MemberListParseTask implements Runnable {
    private final MemberListCallback callback;
    private final boolean refresh;
    private final String response;
    private final int page;

    MemberListParseTask(MemberListCallback callback, boolean refresh, String response, int page) {
        this.callback = callback;
        this.refresh = refresh;
        this.response = response;
        this.page = page;
    }

    @Override
    public void run() {
        if (MemberListCallback.getActivity(callback).isFinishing()) {
            return;
        }
        // Stale responses are dropped so they cannot overwrite the results of a newer request.
        if (MemberListCallback.getActivity(callback).loadCallback != callback) {
            return;
        }
        CreateGroupActivity.finishLoading(MemberListCallback.getActivity(callback));
        if (!refresh) {
            CreateGroupActivity.hideFooter(MemberListCallback.getActivity(callback));
        }
        // Members are collected locally, so a parse error partway through adds none of the rows
        // parsed before it.
        List<MemberItem> currentItems = new ArrayList<MemberItem>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt(StringDecoder.decode("")) != HttpURLConnection.HTTP_OK) {
                // A non-200 code stops further paging and shows the server message or a decoded
                // fallback.
                MemberListCallback.getActivity(callback).hasMore = false;
                ToastUtil.showToast(MemberListCallback.getActivity(callback), root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            } else {
                JSONObject payload = root.getJSONObject(StringDecoder.decode(""));
                JSONArray members = payload.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < members.length(); i = i + 1) {
                    JSONObject member = members.getJSONObject(i);
                    // optInt and optString let a member missing a field still produce a row, with
                    // the library's default value in its place.
                    MemberItem item = new MemberItem(member.optInt(StringDecoder.decode("")),
                            member.optString(StringDecoder.decode("")), member.optString(StringDecoder.decode("")));
                    currentItems.add(item);
                }
                // Without an explicit flag, a full page of 10 means more may follow
                MemberListCallback.getActivity(callback).hasMore = payload.has(StringDecoder.decode("")) ? payload.optBoolean(StringDecoder.decode("")) : currentItems.size() == 10;
            }
        } catch (Exception e) {
            // A parse error also stops paging.
            MemberListCallback.getActivity(callback).hasMore = false;
            ToastUtil.showToast(MemberListCallback.getActivity(callback), StringDecoder.decode(""));
        }
        // A refresh clears the list even when the response failed, so a failed refresh leaves it
        // empty.
        if (refresh) {
            MemberListCallback.getActivity(callback).items.clear();
        }
        // A refresh always resets to page 1; otherwise the page this request asked for becomes
        // current.
        MemberListCallback.getActivity(callback).page = refresh ? 1 : page;
        MemberListCallback.getActivity(callback).items.addAll(currentItems);
        MemberListCallback.getActivity(callback).adapter.notifyDataSetChanged();
        CreateGroupActivity.updateEmptyView(MemberListCallback.getActivity(callback));
    }
}
