/*
 * Click handler for ItemListAdapter rows that starts an activity whose class is looked up by name
 * at click time, passing the stored value as an int extra. Values of 0 or below do nothing, and a
 * missing class surfaces as NoClassDefFoundError rather than a checked exception.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenItemListener implements View.OnClickListener {
    private final ItemListAdapter owner;
    private final int position;

    OpenItemListener(ItemListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (position <= 0) return;

        SystemNotifyActivity activity = ItemListAdapter.getActivity(owner);
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), position);
        ItemListAdapter.getActivity(owner).startActivity(intent);
    }
}
