/*
 * Validates the member selection and opens the next screen with the selected ids, expecting a
 * result back under request code 201.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import java.util.ArrayList;

final class SubmitSelectionClickListener implements View.OnClickListener {
    private final CreateGroupActivity activity;

    SubmitSelectionClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // At least two members are needed; with one selected, a toast built around the number 2 is
        // shown and nothing opens.
        if (activity.selectedIds.size() < 2) {
            ToastUtil.showToast(activity, StringDecoder.decode("") + 2 + StringDecoder.decode(""));
            return;
        }
        // Copies the ids into an ArrayList, the type the intent's integer-list extra requires.
        ArrayList<Integer> result = new ArrayList<Integer>(activity.selectedIds);
        Class target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putIntegerArrayListExtra(StringDecoder.decode(""), result);
        activity.startActivityForResult(intent, 201);
        // Zero animation resources disable the transition.
        activity.overridePendingTransition(0, 0);
    }
}
