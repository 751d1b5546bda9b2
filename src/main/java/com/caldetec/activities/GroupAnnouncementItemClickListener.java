/*
 * Opens the detail screen for a tapped announcement. The adapter's entry at the clicked position
 * is looked up, and the target class is resolved from a decoded name. The article's code, active
 * flag, level, title, body, link, author and timestamp are then passed as intent extras under
 * decoded keys.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Article;

final class GroupAnnouncementItemClickListener implements AdapterView.OnItemClickListener {

    private final GroupAnnouncementActivity activity;

    GroupAnnouncementItemClickListener(GroupAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Article article = activity.adapter.getEntry(position);
        // When getEntry returns null there is no article at that position, so nothing opens.
        if (article == null) {
            return;
        }

        // The target activity is resolved by its class name
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError from inside the click.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), article.code);
        intent.putExtra(StringDecoder.decode(""), article.active);
        intent.putExtra(StringDecoder.decode(""), article.level);
        intent.putExtra(StringDecoder.decode(""), article.title);
        intent.putExtra(StringDecoder.decode(""), article.body);
        intent.putExtra(StringDecoder.decode(""), article.link);
        intent.putExtra(StringDecoder.decode(""), article.author);
        intent.putExtra(StringDecoder.decode(""), article.timestamp);
        activity.startActivity(intent);
    }
}
