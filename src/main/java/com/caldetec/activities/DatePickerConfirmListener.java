/*
 * Confirms the birthday dialog. It reads the three pickers, closes the dialog and works out an age
 * from the chosen date. It then saves the birthday through EditProfileActivity.updateBirthday, or,
 * for an age under 18, shows an info dialog whose confirm action (DatePickerRetryCallback) saves
 * the same date and choice.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class DatePickerConfirmListener implements View.OnClickListener {

    private final EditProfileActivity activity;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * A shared one-element array whose first slot holds the current choice. It is read at click
     * time, so writes made to it after construction are seen.
     */
    private final int[] choiceHolder;
    private final Dialog dialog;
    private final int minYear;
    private final int birthYear;
    private final int birthMonth;

    DatePickerConfirmListener(EditProfileActivity activity,
                              NumberPicker yearPicker,
                              NumberPicker monthPicker,
                              NumberPicker dayPicker,
                              int[] choiceHolder,
                              Dialog dialog,
                              int minYear, int birthYear, int birthMonth) {
        this.activity = activity;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.choiceHolder = choiceHolder;
        this.dialog = dialog;
        this.minYear = minYear;
        this.birthYear = birthYear;
        this.birthMonth = birthMonth;
    }

    /**
     * Lets DatePickerRetryCallback reach the activity for its deferred save.
     */
    static EditProfileActivity getActivity(DatePickerConfirmListener listener) {
        return listener.activity;
    }

    @Override
    public final void onClick(View v) {
        int y = yearPicker.getValue();
        int m = monthPicker.getValue();
        int d = dayPicker.getValue();

        String dateStr = String.format(StringDecoder.decode(""), y, m, d);
        // The choice is read when the user confirms and is passed by value, so later writes to
        // choiceHolder do not change what the retry callback saves.
        int selectedChoice = choiceHolder[0];
        dialog.dismiss();

        // Age verification: must be 18+
        int edge = minYear - y;
        // Both strings come from decoded format patterns, and they are compared lexicographically
        // rather than as numbers.
        String birthThreshold = String.format(StringDecoder.decode(""), birthYear, birthMonth);
        String mmdd = String.format(StringDecoder.decode(""), m, d);
        // The difference minYear - y drops by one when the threshold string sorts below the
        // month-day string; for example, 18 becomes 17, which then opens the dialog.
        if (birthThreshold.compareTo(mmdd) < 0) {
            edge--;
        }
        if (edge < 18) {
            DialogFactory.showInfoDialog(activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                new DatePickerRetryCallback(this, dateStr, selectedChoice));
            // The early return means that an age under 18 is saved only through the dialog's
            // confirm callback.
            return;
        }

        // An age of 18 or more is saved at once, with no dialog.
        EditProfileActivity.updateBirthday(activity, dateStr, selectedChoice);
    }
}
