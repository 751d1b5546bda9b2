package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

// 用户帖子搜索：点赞成功处理
final class UserPostLikeTask implements Runnable {
    private final UserPostLikeCallback owner;
    private final String body;
    private final JSONObject item;
    private final ImageView icon;
    private final TextView label;
    UserPostLikeTask(UserPostLikeCallback owner, String body, JSONObject item, ImageView icon, TextView label) {
        this.owner = owner; this.body = body; this.item = item;
        this.icon = icon; this.label = label;
    }
    @Override
    public final void run() { // 解析点赞状态更新UI
        try {
            JSONObject resp = new JSONObject(body);
            if(resp.getInt(StringDecoder.decode("")) != 200) return;
            JSONObject data = resp.getJSONObject(StringDecoder.decode(""));
            boolean liked = data.optBoolean(StringDecoder.decode(""), false);
            int likes = data.optInt(StringDecoder.decode(""), item.optInt(StringDecoder.decode(""), 0));
            item.put(StringDecoder.decode(""), liked);
            item.put(StringDecoder.decode(""), likes);
            ImageLoader2.setLikeStateWithBurst(liked, icon);
            label.setText(String.valueOf(likes));
            label.setTextColor(liked ? 0xFFE53935 : 0xFFAAAAAA);
            ToastUtil.showToast(UserPostLikeCallback.getActivity(owner), liked ?
                    StringDecoder.decode("") : StringDecoder.decode(""));
        } catch(Exception ignored) {}
    }
}
