/*
 * List adapter over the activity's items list that shows each member's avatar, name and id, marks
 * members whose id is in selectedIds, and attaches a listener that toggles that selection.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.ImageLoader;

final class MemberAdapter extends BaseAdapter {
    private final CreateGroupActivity activity;

    public MemberAdapter(CreateGroupActivity activity) {
        this.activity = activity;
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
        // Row ids come from the member id rather than the position.
        return activity.items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // Inflates and looks up child views only for a new row; recycled rows reuse the holder
        // stored in the view tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.aR28vqNl45ba, parent, false);
            holder = new MemberViewHolder(this);
            holder.avatar = convertView.findViewById(R.id.aZ1Sbw);
            holder.nameView = convertView.findViewById(R.id.aA6Lu);
            holder.idView = convertView.findViewById(R.id.aOTEnIt);
            holder.selectedBackground = convertView.findViewById(R.id.alJ779);
            holder.checkView = convertView.findViewById(R.id.aRpU_G);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        MemberItem item = activity.items.get(position);
        holder.nameView.setText(item.name);
        holder.idView.setText(StringDecoder.decode("") + item.id);
        ImageLoader.displayCircleResource(item.avatarUrl, holder.avatar, R.drawable.aKc_znMODO);
        // Boxing to Integer matches the boxed ids the toggle listener adds to and removes from
        // selectedIds.
        boolean selected = activity.selectedIds.contains(new Integer(item.id));
        holder.selectedBackground.setBackgroundResource(selected ? R.drawable.aSQCy8Bkx8 : R.drawable.aS6aFm);
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A fresh listener per bind captures the current selection; toggling calls
        // notifyDataSetChanged, so rows are rebound and the captured flag stays current.
        convertView.setOnClickListener(new MemberToggleClickListener(this, selected, item));
        return convertView;
    }

    /**
     * Static accessor the row listeners use to reach the activity.
     */
    static CreateGroupActivity getActivity(MemberAdapter instance) {
        return instance.activity;
    }
}
