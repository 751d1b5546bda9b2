package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

/**
 * 发表评论结果：成功时评论数加一并提示，返回的新评论直接加入列表；
 * 回复某条评论时加入其楼中楼列表，并标记该列表下次从第一页重新加载
 */
final class ReplySuccessTask implements Runnable {
    private final ReplyCallback owner;
    private final String body;
    private final int position;

    ReplySuccessTask(ReplyCallback owner, String response, int position) {
        this.owner = owner;
        body = response;
        this.position = position;
    }

    @Override
    public final void run() {
        PostDetailActivity activity = ReplyCallback.getActivity(owner);
        try {
            JSONObject resp = new JSONObject(body);
            if (resp.getInt(StringDecoder.decode("")) != 200) {
                activity.showToast(resp.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                return;
            }
            activity.replyCount++;
            PostDetailActivity.refreshList(activity);
            activity.showToast(StringDecoder.decode(""));
            JSONObject reply = resp.optJSONObject(StringDecoder.decode(""));
            if (reply == null) return;
            if (position == 0) {
                activity.replyList.add(reply);
                activity.addReply(reply);
                return;
            }
            View row = activity.itemContainer.findViewWithTag(Integer.valueOf(position));
            if (row != null) {
                LinearLayout list = row.findViewById(R.id.ic_ll_sub_list);
                list.addView(PostDetailActivity.createItemView(activity, reply, position));
                list.setTag(Boolean.TRUE);
                row.findViewById(R.id.ic_ll_sub_area).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            new ReplyFailureTask(owner).run();
        }
    }
}
