/*
 * Row click listener that opens another activity for a user. It resolves the target class from a
 * decoded class name, builds an explicit Intent and adds the stored int as an extra.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ItemClickListener2 implements View.OnClickListener {
    private final FriendListAdapter adapter;
    private final int position;

    ItemClickListener2(FriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AddFriendActivity activity = FriendListAdapter.getActivity(adapter);
        // The target activity class is resolved from an encoded class name
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is rethrown as a NoClassDefFoundError, so the click
            // fails loudly instead of doing nothing.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        // FriendListAdapter passes the row's user id, so this extra carries that id rather than a
        // list position.
        intent.putExtra(StringDecoder.decode(""), position);
        FriendListAdapter.getActivity(adapter).startActivity(intent);
    }
}
