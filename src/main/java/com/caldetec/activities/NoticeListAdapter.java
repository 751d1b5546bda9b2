/*
 * Adapter over the activity's typeFourItems that shows each notice with a fixed logo from the app
 * assets, a composed title line, a relative time and a separator. Views are looked up with
 * findViewById on every bind because no holder is kept. A click on a row goes to a
 * DetailDialogListener, which may show the notice's extra text.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.util.TimeUtil;

import java.io.InputStream;

import org.json.JSONObject;

final class NoticeListAdapter extends BaseAdapter {
    private final SystemNotifyActivity activity;

    public NoticeListAdapter(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    static SystemNotifyActivity getActivity(NoticeListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public final int getCount() {
        return activity.typeFourItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.typeFourItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a null convertView inflates the message layout.
        View contentView = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_notify_message, parent, false);

        // Exceptions are swallowed, so a bad item yields a partly bound row rather than a crash.
        try {
            JSONObject item = activity.typeFourItems.get(position);

            // The flag defaults to 1, so an item without the field counts as text-only, and its
            // click shows no dialog.
            boolean isTextOnly = item.optInt(StringDecoder.decode(""), 1) == 1;
            String title = item.optString(StringDecoder.decode(""), "");
            String creator = item.optString(StringDecoder.decode(""), "");
            String sendTime = item.optString(StringDecoder.decode(""), "");
            long timestamp = item.optLong(StringDecoder.decode(""), 0);

            ImageView logo = contentView.findViewById(R.id.notify_icon);
            TextView titleView = contentView.findViewById(R.id.notify_content);
            TextView timeView = contentView.findViewById(R.id.notify_time);
            View separator = contentView.findViewById(R.id.notify_indicator);

            try {
                // The same asset is opened and decoded on every bind; a null bitmap or any
                // exception shows the placeholder drawable instead.
                InputStream inputStream = activity.getAssets().open(StringDecoder.decode(""));
                Bitmap icon = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                if (icon != null) logo.setImageBitmap(icon);
                else logo.setImageResource(R.drawable.ic_notify_placeholder);
            } catch (Exception e) {
                logo.setImageResource(R.drawable.ic_notify_placeholder);
            }

            StringBuffer displayText;
            // Both branches join decoded fragments around the title and creator; isTextOnly
            // chooses which branch runs.
            if (isTextOnly) {
                displayText = new StringBuffer().append(StringDecoder.decode("")).append(title)
                        .append(StringDecoder.decode(""))
                        .append(creator)
                        .append(StringDecoder.decode(""));
            } else {
                displayText = new StringBuffer().append(StringDecoder.decode("")).append(title)
                        .append(StringDecoder.decode(""))
                        .append(creator)
                        .append(StringDecoder.decode(""));
            }

            titleView.setText(displayText.toString());
            timeView.setText(TimeUtil.formatRelativeTime(timestamp));
            // The separator shows when the field is 0 or missing and is removed with GONE
            // otherwise.
            separator.setVisibility(item.optInt(StringDecoder.decode(""), 0) == 0 ? View.VISIBLE : View.GONE);
            // The string read into sendTime is what the dialog shows, and only items that are not
            // text-only can show it.
            contentView.setOnClickListener(new DetailDialogListener(this, isTextOnly, sendTime));
        } catch (Exception ignored) {
        }

        return contentView;
    }
}
