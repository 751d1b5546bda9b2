/*
 * Edits the user's signature: the field is filled with the saved value, and submitting sends a
 * trimmed form request of at most 100 characters together with the saved token. The reply goes to
 * EditSignatureCallback, which gets the activity and the text that was sent.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.os.Bundle;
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

public class EditSignatureActivity extends Activity {
    /**
     * These views are package-visible so the static submit helper and the listener classes built
     * with this activity can reach them.
     */
    EditText contentInput;
    TextView submitButton;

    static void submitSignature(EditSignatureActivity activity) {
        // Trimming happens before the length check, so surrounding spaces do not count; an empty
        // signature passes and is sent.
        String signature = activity.contentInput.getText().toString().trim();
        // Exactly 100 characters is allowed; 101 shows a toast and sends nothing.
        if (signature.length() > 100) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // The button is disabled before the request so a second tap cannot send it again; nothing
        // in this method enables it again.
        activity.submitButton.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), signature);
        HttpUtil.submitFormAsync(ApiUrls.updateSignatureUrl, params, new EditSignatureCallback(activity, signature));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, -855305);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_edit_signature);
        View rootView = findViewById(R.id.edit_signature_root);
        StatusBarPadding.applyTopPadding(this, rootView);

        contentInput = findViewById(R.id.et_signature);
        submitButton = findViewById(R.id.btn_submit);

        ImageView btnClose = findViewById(R.id.btn_back);
        btnClose.setOnClickListener(new EditSignatureCloseListener(this));

        String signature = Preferences.getString2(this, StringDecoder.decode(""), "");
        if (!signature.isEmpty()) {
            contentInput.setText(signature);
            // The cursor is placed after the prefilled text so typing continues at the end.
            contentInput.setSelection(signature.length());
        }

        this.submitButton.setOnClickListener(new EditSignatureSaveListener(this));
    }
}
