/*
 * Handles taps in a three-item options dialog for the host fragment. Each recognised item index
 * looks up an activity class by name at runtime, builds an Intent from the host's context, adds
 * extras and starts it. Item 0 passes a saved preference string, a fixed string and a true flag.
 * Item 1 passes a saved integer, and item 2 passes one fixed string. Any other index does nothing.
 */
package com.caldetec.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

final class AvatarOptionsListener implements DialogInterface.OnClickListener {
    private final HomeFragment host;

    AvatarOptionsListener(HomeFragment host) { this.host = host; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // `which` is the position of the tapped dialog entry, so these branches must stay in the
        // same order as the dialog's items.
        if (which == 0) {
            Class<?> target;
            try {
                // The class is resolved by name. A missing class is rethrown as the unchecked
                // NoClassDefFoundError because onClick cannot declare ClassNotFoundException.
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(host.context, target);
            intent.putExtra(StringDecoder.decode(""),
                    Preferences.getString2(host.context, StringDecoder.decode(""), ""));
            intent.putExtra(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), true);
            host.context.startActivity(intent);
        } else if (which == 1) {
            int taskId = Preferences.getSavedInt(host.context);
            // A saved value of zero or below starts nothing, and the tap is silently dropped.
            if (taskId > 0) {
                Class<?> target;
                try {
                    target = Class.forName(StringDecoder.decode(""));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                Intent intent = new Intent(host.context, target);
                intent.putExtra(StringDecoder.decode(""), taskId);
                host.context.startActivity(intent);
            }
        } else if (which == 2) {
            Class<?> target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(host.context, target);
            intent.putExtra(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            host.context.startActivity(intent);
        }
    }
}
