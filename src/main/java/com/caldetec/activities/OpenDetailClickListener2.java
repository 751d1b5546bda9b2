/*
 * On a row click, opens the activity whose class name is decoded at run time and passes the
 * captured feed id as an integer extra.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenDetailClickListener2 implements View.OnClickListener {
    private final ProfileFeedAdapter adapter;
    private final int position;

    OpenDetailClickListener2(ProfileFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void onClick(View v) {
        UserProfileActivity activity = ProfileFeedAdapter.getActivity(adapter);
        Intent intent;
        try {
            intent = new Intent(activity, Class.forName(StringDecoder.decode("")));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, an Error rather than a checked
            // exception, so it is not handled inside the click.
            throw new NoClassDefFoundError(e.getMessage());
        }
        intent.putExtra(StringDecoder.decode(""), position);
        ProfileFeedAdapter.getActivity(adapter).startActivity(intent);
    }
}
