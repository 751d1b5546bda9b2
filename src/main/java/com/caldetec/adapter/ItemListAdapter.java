/*
 * Adapter that shows a list of Article entries, each row inflated from layout anGWvq8xz7C.
 * setEntries replaces the whole backing list and calls notifyDataSetChanged. getView inflates a
 * row once and keeps its five child views in a ViewHolder stored as the row's tag. On every call
 * it rebinds the title, the optional badge image, the count text and two text fields from the
 * Article at that position.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.model.Article;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表适配器：从 {@link java.util.List}&lt;{@link Article}&gt; 填充列表。
 * 
 * <p>使用 ViewHolder 模式避免重复调用 {@code findViewById()}。
 */
public final class ItemListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getEntry casts to Article on every read.
     */
    private final List entries = new ArrayList();
    private final Context context;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    public final Article getEntry(int position) {
        return (Article) entries.get(position);
    }

    /**
     * Copies the given elements, so later changes to the caller's list are not shown until
     * setEntries runs again; a null list throws in addAll.
     */
    public final void setEntries(List list) {
        entries.clear();
        entries.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are the positions themselves, so an id follows the slot rather than the Article.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched with findViewById; a recycled convertView reuses
        // the ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.anGWvq8xz7C, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.aiseD);
            holder.badgeView = convertView.findViewById(R.id.aKQpRRzmXyO);
            holder.readCountView = convertView.findViewById(R.id.alxsd8caV);
            holder.timeView = convertView.findViewById(R.id.anqdgxbohu);
            holder.bubbleView = convertView.findViewById(R.id.aFXtT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Article entry = getEntry(position);
        holder.titleView.setText(entry.link);
        // A null or empty author hides the badge. Otherwise the author string becomes an image
        // URL, loaded with a corner radius of 10.
        if (entry.author != null && !entry.author.isEmpty()) {
            holder.badgeView.setVisibility(View.VISIBLE);
            String url;
            // An author that starts with either of two decoded prefixes is used as the URL
            // unchanged. Any other author is appended to ApiUrls.getBaseUrl, with a decoded prefix
            // put in front unless the author already starts with a third decoded string.
            if (entry.author.startsWith(StringDecoder.decode("")) ||
                entry.author.startsWith(StringDecoder.decode(""))) {
                url = entry.author;
            } else {
                String authorPath = entry.author.startsWith(StringDecoder.decode(""))
                    ? entry.author
                    : (StringDecoder.decode("") + entry.author);
                url = ApiUrls.getBaseUrl() + authorPath;
            }
            ImageLoader.displayRoundedAsync(url, holder.badgeView, 10.0f);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        // An active entry shows priority and an inactive one shows version, each followed by a
        // decoded suffix.
        holder.readCountView.setText(
            (entry.active ? entry.priority : entry.version) +
            StringDecoder.decode(""));
        // The view held as timeView gets the title, and the one held as bubbleView gets the
        // formatted timestamp.
        holder.timeView.setText(entry.title);
        holder.bubbleView.setText(TimeUtil.formatDate(entry.timestamp));
        return convertView;
    }
}
