/*
 * Screen for renaming a group: it shows the current name in an edit field with a character counter
 * out of 16, and on save posts the trimmed name to the server asynchronously. onCreate reads the
 * group id and current name from the launching Intent, fills the views and gives each listener
 * object a reference to the activity. submit is guarded by the shared submitting flag so repeated
 * taps cannot start overlapping requests, and nothing in this class clears that flag except
 * resetSubmitting.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.icu.text.BreakIterator;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class EditGroupNameActivity extends Activity {
    public static final String EXTRA_GROUP_ID   = StringDecoder.decode("");
    public static final String EXTRA_GROUP_NAME = StringDecoder.decode("");
    public static final String EXTRA_FLAG   = StringDecoder.decode("");

    /**
     * Stays 0 when the Intent carries no group id extra.
     */
    int groupId;
    String originalName = "";
    EditText nameInput;
    TextView countView;
    TextView saveButton;
    /**
     * True from the moment a request is sent until resetSubmitting is called; while true, submit
     * does nothing.
     */
    boolean submitting = false;


    /**
     * Counts user-perceived characters rather than chars, so "e" followed by a combining accent
     * counts as 1 on API 24+ but as 2 code points below it, and a surrogate-pair emoji counts as 1
     * on both paths.
     */
    static int countCharacters(CharSequence s) {
        if (s == null || s.length() == 0) return 0;
        String str = s.toString();
        if (Build.VERSION.SDK_INT >= 24) {
            BreakIterator bi = BreakIterator.getCharacterInstance();
            bi.setText(str);
            int count = 0;
            // first() puts the iterator on offset 0, and each next() reaches one more boundary, so
            // the count equals the number of segments between boundaries.
            bi.first();
            while (bi.next() != BreakIterator.DONE) count++;
            return count;
        } else {
            // API 24 以下: 降级版
            return str.codePointCount(0, str.length());
        }
    }

    /**
     * Counterpart of the flag set in submit, allowing the next save attempt.
     */
    static void resetSubmitting(EditGroupNameActivity activity) {
        activity.submitting = false;
    }

    // Validates the new name and sends it to the server; closes when unchanged
    static void submit(EditGroupNameActivity activity) {
        // Ignores taps while a request is in flight.
        if (!activity.submitting) {
            String name = activity.nameInput.getText().toString().trim();
            // Comparing the trimmed input means a name changed only by surrounding spaces closes
            // the screen without a request.
            if (name.equals(activity.originalName)) {
                activity.finish();
                return;
            }
            String message;
            if (name.isEmpty()) {
                message = "";
            } else {
                int length = countCharacters(name);
                // A name of, say, 17 characters fails this check and falls through to the toast
                // below.
                if (length > 0 && length <= 16) {
                    // Set before the async call so a second tap during the request is rejected by
                    // the guard above.
                    activity.submitting = true;
                    Map params = new HashMap<>();
                    params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
                    // The Intent extra key is reused as the form field name for the id.
                    params.put(EXTRA_GROUP_ID, String.valueOf(activity.groupId));
                    params.put(StringDecoder.decode(""), name);
                    // The callback receives the new name along with the activity.
                    HttpUtil.submitFormAsync(ApiUrls.EDIT_GROUP_NAME, params, new EditGroupNameCallback(activity, name));
                    return;
                }
                message = "";
            }
            // Reached only for an empty name or one longer than 16 characters.
            ToastUtil.showToast(activity, StringDecoder.decode(message));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.awJIkjBX88d);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aIJ1J4dO33u));

        // Both values come from the launching Intent; a missing name becomes empty so the equals
        // and length calls below never see null.
        groupId   = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        originalName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        if (originalName == null) originalName = "";

        // Close button
        findViewById(R.id.alcheS8).setOnClickListener(new CloseNameClickListener(this));

        // Input
        nameInput = findViewById(R.id.awspZ5nRmp);
        countView = findViewById(R.id.aaOJ);
        saveButton = findViewById(R.id.ayd3uEqiHUs);

        nameInput.setText(originalName);
        // Places the cursor after the existing text.
        if (originalName.length() > 0) nameInput.setSelection(originalName.length());
        // Initial counter text: the current length, a separator, then the fixed limit of 16.
        countView.setText(countCharacters(originalName) + StringDecoder.decode("") + 16);

        // Replaces any filters the layout set on this field with this single one.
        nameInput.setFilters(new InputFilter[]{new NameLengthFilter2()});
        nameInput.addTextChangedListener(new NameCounterWatcher(this));

        saveButton.setOnClickListener(new SaveNameClickListener(this));

        // Keyboard detection
        View rootView = getWindow().getDecorView().getRootView();
        // The listener gets the root view so it can measure the layout each time it changes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new EditGroupNameKeyboardListener(this, rootView));
    }
}
