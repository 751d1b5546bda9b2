/*
 * Handles a tap on a choice dialog item by passing the string at that index in choices to
 * EditProfileActivity.updateRegion.
 */
package com.caldetec.activities;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    private final EditProfileActivity activity;
    private final String[] choices;

    ChoiceDialogListener(EditProfileActivity activity, String... choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 3 updates nothing. Every other index must lie inside choices, or the array
            // lookup throws.
            case 3:
                break;
            default:
                String selected = choices[which];
                EditProfileActivity.updateRegion(activity, selected);
                break;
        }
    }
}
