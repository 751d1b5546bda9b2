/*
 * Main-thread handler for one page of replies. It ends the loading state, then, for status 200,
 * appends every reply to replyList and to the view, advances pageNo and sets hasMore. The scroll
 * listener checks hasMore before asking for another page.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class PostDetailLoadRunnable implements Runnable {
    private final PostDetailLoadCallback owner;
    private final String body;

    PostDetailLoadRunnable(PostDetailLoadCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        PostDetailLoadCallback.getActivity(this.owner).stopLoadingReplies();
        PostDetailLoadCallback.getActivity(this.owner).loadingView.setVisibility(View.GONE);
        try {
            JSONObject obj = new JSONObject(this.body);
            // A status other than 200 or a body that fails to parse adds nothing, and paging stays
            // as it was; exceptions are swallowed.
            if (obj.getInt(StringDecoder.decode("")) == 200) {
                JSONArray array = obj.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reply = array.getJSONObject(i);
                    PostDetailLoadCallback.getActivity(this.owner).replyList.add(reply);
                    PostDetailLoadCallback.getActivity(this.owner).addReply(reply);
                }
                // The empty-state check below expects pageNo to read 2 right after the first page
                // has been applied.
                PostDetailLoadCallback.getActivity(this.owner).pageNo++;
                // A full page of 10 means more replies may follow.
                PostDetailLoadCallback.getActivity(this.owner).hasMore = array.length() == 10;
                // The empty state is only for an empty first page. For 10 replies and then 0, the
                // second pass sets hasMore false with a non-empty list and shows the end hint
                // instead; a first page of 7 also shows the end hint.
                if (PostDetailLoadCallback.getActivity(this.owner).pageNo == 2 && PostDetailLoadCallback.getActivity(this.owner).replyList.isEmpty()) {
                    PostDetailLoadCallback.getActivity(this.owner).showEmptyState();
                } else if (!PostDetailLoadCallback.getActivity(this.owner).hasMore && !PostDetailLoadCallback.getActivity(this.owner).replyList.isEmpty()) {
                    PostDetailLoadCallback.getActivity(this.owner).showEndHint();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
