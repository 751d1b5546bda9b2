/*
 * Collects a group name and an uploaded avatar for a member-id list passed in the intent, then
 * submits them to create the group. Picking an image starts an upload, and the submit control is
 * styled enabled only when the name is valid, an avatar path is set and no upload is running.
 * Names are measured in user-perceived characters and must be 1 to 16 long. The avatarUploading
 * and submitting flags are cleared through static helpers, and the replies go to GroupInfoCallback
 * and CreateGroupCallback.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.BreakIterator;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateGroupInfoActivity extends Activity {

    private static final int REQ_AVATAR = 101;
    /**
     * The same key is used to read the member ids from the intent and to send them in the create
     * form.
     */
    public static final String EXTRA_MEMBER_IDS = StringDecoder.decode("");

    private ImageView avatarView;
    EditText nameInput;
    TextView tipView;
    private TextView submitButton;
    View uploadingView;

    ArrayList memberIds;
    String avatarPath;
    boolean avatarUploading = false;
    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aC_LnmlH61);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.adyLvs));

        memberIds = getIntent().getIntegerArrayListExtra(EXTRA_MEMBER_IDS);
        // A missing extra becomes an empty list, so the size check in submitGroup rejects it
        // instead of throwing.
        if (memberIds == null) memberIds = new ArrayList<>();

        findViewById(R.id.aNkzvv8).setOnClickListener(new CloseClickListener5(this));
        avatarView = findViewById(R.id.aI1K);
        uploadingView = findViewById(R.id.aJh65Pa);
        FrameLayout avatarFrame = findViewById(R.id.aB3CP);
        // Clipping to the outline makes the image follow the shape from AvatarOutlineProvider.
        avatarView.setOutlineProvider(new AvatarOutlineProvider(this));
        avatarView.setClipToOutline(true);
        avatarFrame.setOnClickListener(new SubmitClickListener(this));

        nameInput = findViewById(R.id.atBoH);
        tipView = findViewById(R.id.aDFX2uRfjrk);
        submitButton = findViewById(R.id.aDzc);

        nameInput.setFilters(new InputFilter[]{new NameLengthFilter()});
        nameInput.addTextChangedListener(new NameCountWatcher(this));
        submitButton.setOnClickListener(new ConfirmClickListener2(this));

        // At start avatarPath is null, so the button always begins in its disabled style.
        updateSubmitButton();
    }

    final boolean isNameValid() {
        int len = countCharacters(nameInput.getText());
        // Counts are in grapheme clusters, so 16 emoji pass while 17 letters fail.
        return len > 0 && len <= 16;
    }

    // Counts user-perceived characters (grapheme clusters) where supported
    static int countCharacters(CharSequence cs) {
        if (cs == null || cs.length() == 0) return 0;
        String text = cs.toString();
        // ICU's BreakIterator exists only from API 24, which is why older devices use the
        // code-point branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BreakIterator iterator = BreakIterator.getCharacterInstance();
            iterator.setText(text);
            int count = 0;
            // Each next() moves to the following boundary until DONE, e.g. "ab" gives boundaries 1
            // and 2, so the count is 2.
            iterator.first();
            while (iterator.next() != BreakIterator.DONE) count++;
            return count;
        }
        // Older devices count code points instead, so a flag emoji built from two regional
        // indicators counts as 2 here but 1 above.
        return text.codePointCount(0, text.length());
    }

    final void updateSubmitButton() {
        // This only changes the look and never disables the button, so submitGroup repeats every
        // check itself.
        boolean enabled = isNameValid() && avatarPath != null && !avatarUploading;
        submitButton.setBackgroundResource(enabled ? R.drawable.aRnpvmLtCy : R.drawable.afmaEdPmT);
        submitButton.setTextColor(enabled ? 0xFFFFFFFF : 0xFFBBBBBB);
    }

    static void finishAvatarUpload(CreateGroupInfoActivity activity) {
        activity.avatarUploading = false;
    }

    static void finishSubmit(CreateGroupInfoActivity activity) {
        activity.submitting = false;
    }

    static void pickAvatar(CreateGroupInfoActivity activity) {
        // Picking again during an upload is ignored so a second upload cannot overlap the first.
        if (activity.avatarUploading) return;
        Class pickerClass;
        try {
            pickerClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an unchecked error, so a missing class crashes
            // instead of failing quietly.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, pickerClass);
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivityForResult(intent, REQ_AVATAR);
    }

    static void submitGroup(CreateGroupInfoActivity activity) {
        // Repeated taps while a submit or upload is running are dropped without a toast.
        if (activity.submitting || activity.avatarUploading) return;
        if (activity.avatarPath == null) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        if (!activity.isNameValid()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // Fewer than two member ids, an empty list included, stops the submit with a toast.
        if (activity.memberIds.size() < 2) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // The flag is raised before the request and is cleared only through finishSubmit.
        activity.submitting = true;
        ToastUtil.showToast(activity, StringDecoder.decode(""));

        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < activity.memberIds.size(); i++) {
            // Ids are joined with commas and no spaces, e.g. [3, 7, 12] becomes "3,7,12"; each
            // element is cast to Integer.
            if (i > 0) ids.append(',');
            ids.append((Integer) activity.memberIds.get(i));
        }

        Map params = new HashMap();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), activity.nameInput.getText().toString().trim());
        params.put(EXTRA_MEMBER_IDS, ids.toString());
        params.put(StringDecoder.decode(""), activity.avatarPath);
        HttpUtil.submitFormAsync(ApiUrls.CREATE_GROUP, params, new CreateGroupCallback(activity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without data are ignored.
        if (requestCode != REQ_AVATAR || resultCode != RESULT_OK || data == null) return;

        String path = data.getStringExtra(StringDecoder.decode(""));
        if (path == null) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            return;
        }

        // The preview is best effort; a failed decode leaves the old image and the upload still
        // goes ahead.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) avatarView.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }

        // The old path is cleared and the upload flag raised first, so submitting stays blocked
        // until the upload callback finishes.
        avatarPath = null;
        avatarUploading = true;
        uploadingView.setVisibility(View.VISIBLE);
        updateSubmitButton();

        Map params = new HashMap();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        HttpUtil.requestAsync(ApiUrls.UPLOAD_IMAGE, StringDecoder.decode(""), path, params,
                new GroupInfoCallback(this));
    }
}
