/*
 * Binds AddFriendActivity.resultItems, a list of JSON user objects, to list rows. getView recycles
 * rows through a QrDetailViewHolder kept in the view tag. It fills in the name, description, id
 * text, level image and avatar for each row. It then wires two listeners: the action button calls
 * AddFriendActivity.handleAction through ItemButtonClickListener, and the whole row opens another
 * activity through ItemClickListener2. The static getActivity accessor lets those listeners reach
 * the activity.
 */
package com.caldetec.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.LevelImageSetter;
import com.caldetec.util.Preferences;

import org.json.JSONObject;

final class FriendListAdapter extends BaseAdapter {
    private final AddFriendActivity activity;

    public FriendListAdapter(AddFriendActivity activity) {
        this.activity = activity;
    }

    static AddFriendActivity getActivity(FriendListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        return activity.resultItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.resultItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are list positions, not user ids.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QrDetailViewHolder holder;
        // A new row is inflated and its child views are looked up once and cached in the holder.
        // Recycled rows read the holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.arLpgOQSA, parent, false);
            holder = new QrDetailViewHolder(this);
            holder.avatarView = convertView.findViewById(R.id.adDRmPWn);
            holder.nameView = convertView.findViewById(R.id.aVlrItQr);
            holder.descView = convertView.findViewById(R.id.akKpxse8Jh);
            holder.qrView = convertView.findViewById(R.id.awah);
            holder.statusView = convertView.findViewById(R.id.aGOrIYEPN8Zj);
            holder.actionView = convertView.findViewById(R.id.aUH9XyMk9do);
            convertView.setTag(holder);
        } else {
            holder = (QrDetailViewHolder) convertView.getTag();
        }
        // Any exception while binding is caught, and the row is returned with whatever had been
        // set on it up to that point.
        try {
            JSONObject item = activity.resultItems.get(position);
            int userId = item.optInt(StringDecoder.decode(""));
            String userName = item.optString(StringDecoder.decode(""), "");
            String userDesc = item.optString(StringDecoder.decode(""), "");
            String avatarUrl = item.optString(StringDecoder.decode(""), "");
            // A missing level defaults to 1. A missing id reads as 0, and the check below then
            // hides the action button for that row.
            int level = item.optInt(StringDecoder.decode(""), 1);
            holder.nameView.setText(userName);
            // An empty description is replaced by a decoded placeholder.
            holder.descView.setText(TextUtils.isEmpty(userDesc) ? StringDecoder.decode("") : userDesc);
            holder.statusView.setText(StringDecoder.decode("") + userId);
            LevelImageSetter.setLevelImage(activity, level, holder.qrView);
            ImageLoader.displayCircleResource(avatarUrl, holder.avatarView, R.drawable.aKc_znMODO);
            // This saved int is read again for every bound row and compared with the row's id.
            int currId = Preferences.getSavedInt(activity);
            // The action button is hidden for the current user and for invalid ids
            if (userId > 0 && userId != currId) {
                holder.actionView.setVisibility(View.VISIBLE);
                // Two boolean fields of the item, each defaulting to false, decide how the button
                // looks.
                AddFriendActivity.updateFollowButton(holder.actionView, item.optBoolean(StringDecoder.decode(""), false), item.optBoolean(StringDecoder.decode(""), false));
                // Both listeners are replaced on every bind, so a recycled row never keeps the
                // previous item's id or JSON.
                holder.actionView.setOnClickListener(new ItemButtonClickListener(this, userId, item, holder));
            } else {
                holder.actionView.setVisibility(View.GONE);
            }
            // The row click receives the user id, including for rows whose action button is
            // hidden.
            convertView.setOnClickListener(new ItemClickListener2(this, userId));
        } catch (Exception e) {
        }
        return convertView;
    }
}
