/*
 * Opens a detail activity for a blacklisted user: the class is looked up by name on each click,
 * and the user id, held in the field named position, is put in the Intent.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class BlacklistItemOpenListener implements View.OnClickListener {
    private final BlacklistAdapter adapter;
    private final int position;

    BlacklistItemOpenListener(BlacklistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Class targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as a NoClassDefFoundError, so the click ends with an
            // Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent detail = new Intent(adapter.context, targetClass);
        detail.putExtra(StringDecoder.decode(""), position);
        adapter.context.startActivity(detail);
    }
}
