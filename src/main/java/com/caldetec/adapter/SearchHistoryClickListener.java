/*
 * Opens a screen, loaded by class name from a decoded string, when a history entry is tapped. It
 * first collects titles from ChatNotifier for the host's selectedId, when that id is positive. It
 * then adds each non-empty, not yet present path of a MediaInfo in host.items whose rows is 1. If
 * the keyword is in that list, the list and its index are sent; otherwise the keyword, or failing
 * that the URI string, is sent alone.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.MediaInfo;
import com.caldetec.util.ChatNotifier;

import java.util.ArrayList;

/**
 * 点击监听器：点击后打开目标界面。
 *
 * <p>先从本地数据库取得标题列表，并补入条目中的路径；若关键词在列表中，
 * 传递列表和对应位置；否则传递关键词或 URI。
 */
final class SearchHistoryClickListener implements View.OnClickListener {
    private final MessageListAdapter host;
    private final String keyword;
    private final Uri uri;

    SearchHistoryClickListener(MessageListAdapter host, String keyword, Uri uri) {
        this.host = host;
        this.keyword = keyword;
        this.uri = uri;
    }

    @Override
    public final void onClick(View view) {
        Context context = host.context;
        String className = StringDecoder.decode("");
        try {
            Class<?> targetClass = Class.forName(className);
            Intent intent = new Intent(context, targetClass);
            
            ArrayList<String> titles = new ArrayList<>();
            // Any error from the notifier is ignored, and titles then hold only the paths from
            // host.items.
            if (host.selectedId > 0) {
                try {
                    titles.addAll(ChatNotifier.getInstance(host.context).getTitles(host.selectedId));
                } catch (Throwable ignored) {}
            }
            
            for (int i = 0; i < host.items.size(); i++) {
                MediaInfo info = (MediaInfo) host.items.get(i);
                // The contains check keeps each path once, so indexOf finds a single position. For
                // example, titles a and b plus item paths b and c give a, b, c.
                if (info.rows == 1 && info.path != null && !info.path.isEmpty() && !titles.contains(info.path)) {
                    titles.add(info.path);
                }
            }
            
            // The position stays -1 for a null, empty or unlisted keyword. With neither a keyword
            // nor a URI, the Intent carries no extras.
            int position = -1;
            if (keyword != null && !keyword.isEmpty()) {
                position = titles.indexOf(keyword);
            }
            
            if (position >= 0) {
                intent.putStringArrayListExtra(StringDecoder.decode(""), titles);
                intent.putExtra(StringDecoder.decode(""), position);
            } else {
                if (keyword != null && !keyword.isEmpty()) {
                    intent.putExtra(StringDecoder.decode(""), keyword);
                } else if (uri != null) {
                    intent.putExtra(StringDecoder.decode(""), uri.toString());
                }
            }
            host.context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
