/*
 * ListView adapter that renders the audit activity's shared items list of JSON objects; it keeps
 * no copy, so counts and rows read the activity's list at call time. getView inflates a row only
 * when no recycled view is given, fills it from the item and attaches three click listeners that
 * carry the post id, with the position also given to the two buttons. getActivity lets those
 * listeners reach the activity.
 */
package com.caldetec.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.TimeUtil;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

final class AuditListAdapter extends BaseAdapter {
    private final AuditActivity activity;

    public AuditListAdapter(AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is just the position, so ids shift when an earlier row is removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a view holder, so every findViewById runs again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.apeCMKjtcl, parent, false);
        }

        // Any exception during binding is swallowed; views set before the failure keep their new
        // values and the rest keep whatever the view held before.
        try {
            JSONObject item = activity.items.get(position);
            // The post id defaults to 0 when the key is missing; this is the id handed to all
            // three listeners.
            int postId = item.optInt(StringDecoder.decode(""), 0);
            ImageView avatarImage = convertView.findViewById(R.id.adDRmPWn);
            ImageView levelIcon = convertView.findViewById(R.id.aHLq);
            GifImageView avatarBoxView = convertView.findViewById(R.id.aWw7jn0v);
            TextView userNameText = convertView.findViewById(R.id.aVlrItQr);
            TextView timeText = convertView.findViewById(R.id.agLM);
            TextView sectionText = convertView.findViewById(R.id.aRma4kO2);
            TextView titleText = convertView.findViewById(R.id.aecXxt9uMS);
            TextView hintText = convertView.findViewById(R.id.aaia);
            TextView publishButton = convertView.findViewById(R.id.aWC2ab0KbO);
            TextView discardButton = convertView.findViewById(R.id.afa5i);
            String avatarUrl = item.optString(StringDecoder.decode(""), "");
            // An empty avatar URL is passed as null rather than as an empty string, together with
            // the drawable resource.
            ImageLoader.displayCircleResource(avatarUrl.isEmpty() ? null : avatarUrl, avatarImage, R.drawable.aKc_znMODO);
            AuditActivity.showAssetImage(activity, levelIcon, avatarBoxView, item.optString(StringDecoder.decode(""), ""), item.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            userNameText.setText(item.optString(StringDecoder.decode(""), ""));
            // A missing timestamp defaults to 0 before TimeUtil formats it.
            timeText.setText(TimeUtil.formatRelativeTime(item.optLong(StringDecoder.decode(""), 0L)));
            String sectionName = item.optString(StringDecoder.decode(""), "");
            // The section name is wrapped between two decoded strings, one before it and one
            // after.
            sectionText.setText(StringDecoder.decode("") + sectionName + StringDecoder.decode(""));
            titleText.setText(item.optString(StringDecoder.decode(""), ""));
            String contentPreview = item.optString(StringDecoder.decode(""), "");
            hintText.setText(contentPreview);
            // Listeners are created on each bind, so a recycled view always carries the current
            // row's id and position.
            publishButton.setOnClickListener(new AuditItemActionListener(this, postId, position));
            discardButton.setOnClickListener(new AuditItemAltActionListener(this, postId, position));
            convertView.setOnClickListener(new AuditItemOpenListener(this, postId));
        } catch (Exception ignored) {
        }

        return convertView;
    }

    static AuditActivity getActivity(AuditListAdapter adapter) {
        return adapter.activity;
    }
}
