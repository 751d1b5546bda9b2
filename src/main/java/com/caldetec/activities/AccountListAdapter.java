/*
 * Supplies the rows of AccountManagerActivity's items list, whose entries are JSONObjects, to a
 * list view. Rows are built in code rather than inflated from a layout: an avatar, a column
 * holding a nickname and a uid, and an action button. Each child gets a tag so the bind step can
 * find it again. Binding reads the fields with opt defaults, shows the avatar through ImageLoader
 * and attaches an AccountManagerItemListener that carries the row's uid. The adapter keeps no copy
 * of the data and reads activity.items on every call, so the activity must call
 * notifyDataSetChanged after changing that list.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;

import org.json.JSONObject;

final class AccountListAdapter extends BaseAdapter {
    /**
     * Owning activity, whose items list is read on every call.
     */
    private final AccountManagerActivity activity;

    public AccountListAdapter(AccountManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that gives classes holding the adapter a way to reach the activity.
     */
    static AccountManagerActivity getActivity(AccountListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the account when items
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is built only when there is no recycled view; a recycled row keeps its children
        // and tags, so the binding below works the same for both.
        if (view == null) {
            // 外层卡片容器：横向排列，垂直居中（不作为行视图返回）
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.HORIZONTAL);
            card.setGravity(android.view.Gravity.CENTER_VERTICAL);
            card.setBackgroundColor(0xFFFFFFFF);
            card.setPadding(activity.dpToPx(16), activity.dpToPx(12), activity.dpToPx(16), activity.dpToPx(12));

            // 行视图：横向排列，头像在左，文字居中，按钮在右
            LinearLayout inner = new LinearLayout(activity);
            inner.setOrientation(LinearLayout.VERTICAL);
            // The row spans the full width with a content-sized height, 12dp side margins and a
            // 6dp top margin.
            LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            innerParams.leftMargin = activity.dpToPx(12);
            innerParams.rightMargin = activity.dpToPx(12);
            innerParams.topMargin = activity.dpToPx(6);
            innerParams.bottomMargin = activity.dpToPx(0);
            inner.setLayoutParams(innerParams);
            inner.setBackgroundResource(R.drawable.abAD);
            inner.setPadding(activity.dpToPx(12), activity.dpToPx(12), activity.dpToPx(12), activity.dpToPx(12));
            inner.setOrientation(LinearLayout.HORIZONTAL);
            inner.setGravity(android.view.Gravity.CENTER_VERTICAL);

            // 头像
            ImageView avatarView = new ImageView(activity);
            // The avatar side is 44dp converted to pixels from the screen density; for example,
            // density 3.0 gives 132 px square.
            int size = (int) (44 * activity.getResources().getDisplayMetrics().density);
            avatarView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            inner.addView(avatarView);
            // Tagged so findViewWithTag can locate this view during binding, on fresh and recycled
            // rows alike.
            avatarView.setTag(StringDecoder.decode(""));

            // 昵称和Uid纵向排列
            LinearLayout textCol = new LinearLayout(activity);
            textCol.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 lets the text column take all width left over by the avatar
            // and the button, which pushes the button to the right edge.
            LinearLayout.LayoutParams textColParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1);
            textColParams.leftMargin = activity.dpToPx(12);
            textCol.setLayoutParams(textColParams);

            TextView nicknameView = new TextView(activity);
            nicknameView.setTextSize(15);
            nicknameView.setTextColor(0xFF1A1A1A);
            nicknameView.setTypeface(null, android.graphics.Typeface.BOLD);
            textCol.addView(nicknameView);
            nicknameView.setTag(StringDecoder.decode(""));

            TextView uidView = new TextView(activity);
            uidView.setTextSize(12);
            uidView.setTextColor(0xFF888888);
            textCol.addView(uidView);
            uidView.setTag(StringDecoder.decode(""));

            inner.addView(textCol);

            // 操作按钮
            TextView btn = new TextView(activity);
            btn.setText(StringDecoder.decode(""));
            btn.setTextSize(13);
            btn.setTextColor(0xFFFFFFFF);
            btn.setPadding(activity.dpToPx(16), activity.dpToPx(6), activity.dpToPx(16), activity.dpToPx(6));
            btn.setBackgroundResource(R.drawable.aFjobACiUpXL);
            inner.addView(btn);
            btn.setTag(StringDecoder.decode(""));

            // The inner layout is the view returned as the row.
            view = inner;
        }

        // Binding runs inside a try block, so any exception, such as a child that is not found by
        // its tag, stops binding and the row is returned as far as it got.
        try {
            JSONObject item = activity.items.get(position);
            // The opt defaults mean a missing URL or nickname becomes an empty string and a
            // missing uid becomes 0, which is then shown after the prefix.
            String headUrl = item.optString(StringDecoder.decode(""), "");
            String nickname = item.optString(StringDecoder.decode(""), "");
            int uid = item.optInt(StringDecoder.decode(""), 0);

            // 查找子View
            ImageView avatar = view.findViewWithTag(StringDecoder.decode(""));
            TextView nicknameText = view.findViewWithTag(StringDecoder.decode(""));
            TextView uidText = view.findViewWithTag(StringDecoder.decode(""));
            TextView actionBtn = view.findViewWithTag(StringDecoder.decode(""));

            nicknameText.setText(nickname);
            uidText.setText(StringDecoder.decode("") + uid);
            ImageLoader.displayCircleResource(headUrl, avatar, R.drawable.aKc_znMODO);

            // A new listener is set on every bind so that a recycled row's button carries this
            // row's uid and not the uid of the account it showed before.
            actionBtn.setOnClickListener(new AccountManagerItemListener(this, uid));
        } catch (Exception e) {
            // ignored
        }

        return view;
    }
}
