/*
 * Starts another screen from AddFriendActivity when clicked, resolving the target class from a
 * decoded name and sending no extras.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenAddFriendListener implements View.OnClickListener {
    private final AddFriendActivity activity;

    OpenAddFriendListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddFriendActivity addFriendActivity = this.activity;
        AddFriendActivity addFriendActivity2 = this.activity;
        // Both locals refer to the same activity; a missing class surfaces as NoClassDefFoundError
        // rather than as the checked exception.
        try {
            addFriendActivity.startActivity(new Intent(addFriendActivity2, Class.forName(StringDecoder.decode(""))));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
