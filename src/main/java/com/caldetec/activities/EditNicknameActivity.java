/*
 * Screen for changing the user's nickname: onCreate fills a tip chosen by a saved count and wires
 * the close and save listeners, and submit validates the trimmed input before posting it
 * asynchronously. Checks run in order: empty, longer than 16, then a full match against
 * NICKNAME_PATTERN; each failure shows a toast and stops.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.os.Bundle;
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
import java.util.regex.Pattern;

public class EditNicknameActivity extends Activity {
    static final Pattern NICKNAME_PATTERN = Pattern.compile(StringDecoder.decode(""));

    EditText nicknameInput;
    TextView saveButton;
    private TextView tipView;

    // Validates the nickname and sends it to the server
    static void submit(EditNicknameActivity activity) {
        String nickname = activity.nicknameInput.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // Unlike the group name check, this counts UTF-16 units, so a surrogate-pair emoji uses 2
        // of the 16.
        if (nickname.length() > 16) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // matches() requires the whole nickname to fit the pattern, not just a part.
        if (!NICKNAME_PATTERN.matcher(nickname).matches()) {
            ToastUtil.showToast(activity,
                    StringDecoder.decode(""));
            return;
        }
        // Disabled before sending so the request cannot be repeated; nothing in this class enables
        // it again.
        activity.saveButton.setEnabled(false);
        Map params = new HashMap<>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), nickname);
        HttpUtil.submitFormAsync(ApiUrls.EDIT_NICKNAME, params, new EditNicknameCallback(activity, nickname));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.awcdpc);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.alcKN7ojPqR));


        nicknameInput = findViewById(R.id.aJBDT_EC0qC);
        tipView = findViewById(R.id.agBYW7E);
        saveButton = findViewById(R.id.apTmaEmlXRcM);

        ImageView closeBtn = findViewById(R.id.aOHNhg);
        closeBtn.setOnClickListener(new EditNicknameCloseListener(this));

        // Counts 0 to 3 each select their own tip; any other value, including negatives, takes the
        // last one.
        int count = Preferences.getSavedCount(this);
        tipView.setText(StringDecoder.decode(count == 0 ? ""
                : count == 1 ? ""
                : count == 2 ? ""
                : count == 3 ? ""
                : ""));

        saveButton.setOnClickListener(new EditNicknameSaveListener(this));
    }
}
