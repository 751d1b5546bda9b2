/*
 * The deferred action of the under-age dialog. On confirm, it saves the date string and choice
 * captured at confirm time through the activity held by the parent DatePickerConfirmListener.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class DatePickerRetryCallback implements ActionCallback {

    private final DatePickerConfirmListener parent;
    private final String dateStr;
    private final int selectedChoice;

    DatePickerRetryCallback(DatePickerConfirmListener parent, String dateStr, int selectedChoice) {
        this.parent = parent;
        this.dateStr = dateStr;
        this.selectedChoice = selectedChoice;
    }

    @Override
    public final void onConfirm() {
        EditProfileActivity.updateBirthday(DatePickerConfirmListener.getActivity(parent), dateStr, selectedChoice);
    }
}
