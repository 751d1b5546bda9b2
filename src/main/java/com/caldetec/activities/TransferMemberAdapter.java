/*
 * Binds GroupTransferActivity's list of MemberItem objects to a list view. Each row is inflated
 * from R.layout.aGJX8nzIj9DP, and its child views are cached in an ImageTextViewHolder stored in
 * the row's tag. Each row shows the member's name, a prefixed id and an avatar loaded through
 * ImageLoader. A click on a row hands that member to TransferMemberClickListener, which calls
 * showTransferDialog on the activity.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;

final class TransferMemberAdapter extends BaseAdapter {
    private final GroupTransferActivity activity;

    public TransferMemberAdapter(GroupTransferActivity activity) {
        this.activity = activity;
    }

    static GroupTransferActivity getActivity(TransferMemberAdapter adapter) {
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
        // The member id serves as the row id, so the id stays tied to the member rather than to
        // the position.
        return activity.items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextViewHolder holder;
        // A new row is inflated with attachToRoot false, as adapter rows require, and its three
        // children are cached so that recycled rows skip findViewById.
        if (convertView == null){
            convertView = activity.getLayoutInflater().inflate(R.layout.aGJX8nzIj9DP, parent, false);
            holder = new ImageTextViewHolder(this);
            holder.iconView = convertView.findViewById(R.id.aNK7dd_9xacw);
            holder.titleView = convertView.findViewById(R.id.afFqZ9l);
            holder.subtitleView = convertView.findViewById(R.id.aRd24l4t1Psh);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextViewHolder) convertView.getTag();
        }
        MemberItem item = activity.items.get(position);
        holder.titleView.setText(item.name);
        holder.subtitleView.setText(StringDecoder.decode("") + item.id);
        ImageLoader.displayCircleResource(item.avatarUrl, holder.iconView, R.drawable.ah_AV_N);
        // A new listener is set on every bind so that a recycled row opens the dialog for the
        // member it now shows.
        convertView.setOnClickListener(new TransferMemberClickListener(this, item));
        return convertView;
    }
}
