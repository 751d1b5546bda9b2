/*
 * Keeps the month and day pickers of a birthday dialog within bounds each time a picker value
 * changes. In the year equal to initialYear, the month range is capped at initialMonth. In every
 * case the day range and its labels are rebuilt for the chosen year and month. The listener reads
 * all three pickers but writes only to month and day.
 */
package com.caldetec.activities;

import android.widget.NumberPicker;

final class BirthdayPickerListener implements NumberPicker.OnValueChangeListener {

    private final EditProfileActivity activity;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final int initialYear;
    private final int initialMonth;
    private final int minYear;
    private final NumberPicker dayPicker;

    BirthdayPickerListener(EditProfileActivity activity,
                           NumberPicker yearPicker,
                           NumberPicker monthPicker,
                           int initialYear, int initialMonth, int minYear,
                           NumberPicker dayPicker) {
        this.activity = activity;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.initialYear = initialYear;
        this.initialMonth = initialMonth;
        this.minYear = minYear;
        this.dayPicker = dayPicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int currentYear = yearPicker.getValue();
        int currentMonth = monthPicker.getValue();

        // Example: with initialMonth 5, choosing the year equal to initialYear caps the months at
        // 5 and pulls a month of 8 down to 5. Any other year allows all 12 months.
        int maxMonth = (currentYear == initialYear) ? initialMonth : 12;
        monthPicker.setMaxValue(maxMonth);
        if (monthPicker.getValue() > maxMonth) {
            monthPicker.setValue(maxMonth);
        }
        // The month is read again after the clamp so that the day range is computed from the month
        // actually shown.
        currentMonth = monthPicker.getValue();

        int maxDay = EditProfileActivity.getDaysInMonth(currentYear, currentMonth);

        // In the initial year and month, the day cap is taken from minYear instead of the month
        // length.
        if (currentYear == initialYear && currentMonth == initialMonth) {
            maxDay = minYear;
        }

        String[] dayNames = EditProfileActivity.buildNumberLabels(maxDay);
        // The old labels are cleared before the range changes and the new ones are set after it,
        // so the label array matches the range when it is installed.
        dayPicker.setDisplayedValues(null);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setDisplayedValues(dayNames);

        // Keeps the selected day within the new range; for example, day 31 becomes 30 in a 30-day
        // month.
        if (dayPicker.getValue() > maxDay) {
            dayPicker.setValue(maxDay);
        }
    }
}
