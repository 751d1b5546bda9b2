/*
 * Listener for a friend row's action button. On click it hands the activity, the stored int, the
 * item JSON and the holder's action view to AddFriendActivity.handleAction; FriendListAdapter
 * passes the user id as that int.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONObject;

final class ItemButtonClickListener implements View.OnClickListener {
    private final FriendListAdapter adapter;
    private final int position;
    private final JSONObject json;
    private final QrDetailViewHolder holder;

    ItemButtonClickListener(FriendListAdapter adapter, int position, JSONObject json, QrDetailViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.json = json;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The action view is read from the holder when the click happens, not taken from the click
        // argument.
        AddFriendActivity.handleAction(FriendListAdapter.getActivity(adapter), position, json, holder.actionView);
    }
}
