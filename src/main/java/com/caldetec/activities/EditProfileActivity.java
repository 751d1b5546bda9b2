/*
 * Shows the signed-in user's profile for editing. Fields are filled first from values saved in
 * Preferences, then a profile request is sent and its result goes to EditProfileInfoCallback. Taps
 * on rows and images go to listener classes built with this activity, while static package-visible
 * helpers take the activity as an argument to send region and birthday forms, open the
 * bottom-sheet birthday picker or show choice dialogs. Avatar and cover changes start another
 * activity with request codes 301 and 302, and onActivityResult uploads the returned local file to
 * the matching URL.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.TimeUtil;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.SwitchButton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditProfileActivity extends Activity {
    /**
     * View fields are bound in onCreate and left package-visible, so the helpers and listener
     * classes built with this activity can reach them; refreshInfo writes to them, so it must not
     * run before they are bound.
     */
    ImageView avatarView;
    ImageView coverView;
    TextView levelText;
    TextView nicknameText;
    private TextView idText;
    TextView birthdayText;
    private TextView signatureText;
    TextView regionText;
    TextView genderText;

    /**
     * 刷新页面信息（本地存储 + 异步获取最新资料）
     */
    private void refreshInfo() {
        // The level comes from a saved int and is shown as plain decimal text.
        levelText.setText(String.valueOf(Preferences.getSavedInt(this)));

        String nickname = Preferences.getString2(this, StringDecoder.decode(""), StringDecoder.decode(""));
        nicknameText.setText(nickname);

        String accountId = Preferences.getSavedText(this);
        idText.setText(accountId);

        String birthday = Preferences.getString2(this, StringDecoder.decode(""), "");
        // An empty saved birthday shows a fallback label rather than a blank field; region below
        // follows the same rule.
        birthdayText.setText(birthday.isEmpty() ? StringDecoder.decode("") : birthday);

        String signature = Preferences.getString2(this, StringDecoder.decode(""), "");
        signatureText.setText(signature);

        String region = Preferences.getString2(this, StringDecoder.decode(""), "");
        regionText.setText(region.isEmpty() ? StringDecoder.decode("") : region);

        // A missing gender value reads as 0, which takes the same branch as any value other than
        // 1.
        int gender = Preferences.getInt2(this, StringDecoder.decode(""), 0);
        genderText.setText(StringDecoder.decode(gender == 1 ? "" : ""));

        // Local values are shown at once and may later be replaced by the network result that
        // fetchProfile requests.
        fetchProfile();
    }

    /**
     * Sends the saved token and the chosen region as a form; RegionUpdateCallback gets the
     * activity and the region that was sent.
     */
    static void updateRegion(EditProfileActivity activity, String region) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), region);
        HttpUtil.submitFormAsync(ApiUrls.updateRegionUrl, params, new RegionUpdateCallback(activity, region));
    }

    /**
     * Like updateRegion, but the form carries the birthday and the visibility flag as decimal
     * text, for example 1 or 0, and both go to BirthdayUpdateCallback.
     */
    static void updateBirthday(EditProfileActivity activity, String birthday, int visibility) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), birthday);
        params.put(StringDecoder.decode(""), String.valueOf(visibility));
        HttpUtil.submitFormAsync(ApiUrls.updateBirthdayUrl, params, new BirthdayUpdateCallback(activity, birthday, visibility));
    }

    static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so month is reduced by one; for month 4 the calendar is set
        // to April 1, and the actual maximum is 30, while month 2 gives 29 in a leap year and 28
        // otherwise.
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void fetchProfile() {
        String token = Preferences.getSavedString(this);
        // Without a saved token no request is made, so the fields keep their locally stored
        // values.
        if (token.isEmpty()) return;

        HttpUtil.fetchAsync(
                ApiUrls.userInfoUrl + StringDecoder.decode("") + token,
                new EditProfileInfoCallback(this)
        );
    }

    /**
     * Labels are 1-based: count 3 fills indexes 0 to 2 with "1", "2" and "3", each followed by the
     * same decoded suffix; a count of 0 gives an empty array.
     */
    static String[] buildNumberLabels(int count) {
        String[] result = new String[count];
        for (int i = 1; i <= count; i++) {
            result[i - 1] = String.valueOf(i).concat(StringDecoder.decode(""));
        }
        return result;
    }

    final int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.0, 8 dp gives 16 px, and at density 1.5, 1 dp
        // gives round(1.5) = 2 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    final void openRequestActivity(int requestCode) {
        Class<?> targetClass;
        try {
            // The target class is looked up by name at run time; if it is absent, the checked
            // exception is turned into an Error that escapes the caller.
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(this, targetClass);
        // The boolean extra is true only for code 301 and false for 302, so the started activity
        // can tell an avatar request from a cover request.
        intent.putExtra(StringDecoder.decode(""), requestCode == 301);
        startActivityForResult(intent, requestCode);
    }

    static void showBirthdayPicker(EditProfileActivity activity) {
        Calendar now;
        // The server-based calendar is used once time is synced; otherwise a sync is started and
        // the device clock is used for this dialog.
        if (TimeUtil.isSynced()) {
            now = TimeUtil.getServerCalendar();
        } else {
            TimeUtil.syncServerTime();
            now = Calendar.getInstance();
        }
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);

        String birthday = Preferences.getString2(activity, StringDecoder.decode(""), "");
        int year = 0;
        int month = 1;
        int day = 1;
        if (!birthday.isEmpty()) {
            try {
                // Parsing stops at the first failure and keeps the parts already read: a stored
                // value with a bad month keeps its year, and month and day stay 1.
                String[] parts = birthday.split(StringDecoder.decode(""));
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
                day = Integer.parseInt(parts[2]);
            } catch (Exception e) {
                // 解析失败时保留已解析出的部分，其余使用默认值
            }
        }
        // A year of 0 (nothing stored) or one outside 1900 to the current year becomes twenty
        // years before the current year.
        if (year < 1900 || year > currentYear) {
            year = currentYear - 20;
        }
        if (month <= 0 || month > 12) {
            month = 1;
        }
        // Only the range 1 to 31 is checked here; the day is clamped to the real month length when
        // the day picker is set.
        if (day <= 0 || day > 31) {
            day = 1;
        }

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundResource(R.drawable.bg_bottom_sheet);
        sheet.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(16));

        View handle = new View(activity);
        // Each color in this dialog is a packed ARGB int written as a signed decimal.
        handle.setBackgroundColor(-2236963);
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(activity.dpToPx(40), activity.dpToPx(4));
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleParams.topMargin = activity.dpToPx(8);
        handleParams.bottomMargin = activity.dpToPx(12);
        sheet.addView(handle, handleParams);

        TextView title = new TextView(activity);
        title.setText(StringDecoder.decode(""));
        title.setTextSize(16.0f);
        title.setTextColor(-15066598);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = activity.dpToPx(4);
        sheet.addView(title, titleParams);

        View topDivider = new View(activity);
        topDivider.setBackgroundColor(-986896);
        sheet.addView(topDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(1)));

        LinearLayout pickerRow = new LinearLayout(activity);
        pickerRow.setOrientation(LinearLayout.HORIZONTAL);
        pickerRow.setGravity(Gravity.CENTER);
        pickerRow.setPadding(activity.dpToPx(8), activity.dpToPx(8), activity.dpToPx(8), activity.dpToPx(8));
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        NumberPicker yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(currentYear);
        // The picker spans every year from 1900 to currentYear inclusive, so it needs yearCount +
        // 1 labels: a current year Y gives Y − 1899 labels.
        int yearCount = currentYear - 1900;
        String[] yearLabels = new String[yearCount + 1];
        for (int i = 0; i <= yearCount; i++) {
            yearLabels[i] = String.valueOf(i + 1900).concat(StringDecoder.decode(""));
        }
        yearPicker.setDisplayedValues(yearLabels);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);

        NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        // In the current year the month wheel stops at the current month, so no future month can
        // be picked.
        monthPicker.setMaxValue(year == currentYear ? currentMonth : 12);
        monthPicker.setDisplayedValues(new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")});
        monthPicker.setValue(month);
        monthPicker.setWrapSelectorWheel(false);

        NumberPicker dayPicker = new NumberPicker(activity);
        // The day range follows the chosen month: month 2 in a non-leap year gives 28 days.
        int dayCount = getDaysInMonth(year, month);
        // 当前年月只能选到今天
        if (year == currentYear && month == currentMonth) {
            dayCount = currentDay;
        }
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(dayCount);
        dayPicker.setDisplayedValues(buildNumberLabels(dayCount));
        // A stored day 31 in a 30-day month is shown as 30.
        dayPicker.setValue(Math.min(day, dayCount));
        dayPicker.setWrapSelectorWheel(false);

        // One listener serves both year and month and is given the day picker and today's limits;
        // the day picker itself has no listener.
        BirthdayPickerListener pickerListener = new BirthdayPickerListener(
                activity, yearPicker, monthPicker, currentYear, currentMonth, currentDay, dayPicker);
        yearPicker.setOnValueChangedListener(pickerListener);
        monthPicker.setOnValueChangedListener(pickerListener);
        pickerRow.addView(yearPicker, pickerParams);
        pickerRow.addView(monthPicker, pickerParams);
        pickerRow.addView(dayPicker, pickerParams);
        sheet.addView(pickerRow);

        View bottomDivider = new View(activity);
        bottomDivider.setBackgroundColor(-986896);
        sheet.addView(bottomDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(1)));

        // The one-element array is a mutable holder shared by the switch listener and the confirm
        // listener, so both see the same visibility value; with no stored value it starts at 1 and
        // the switch starts checked.
        int[] switchState = {Preferences.getInt2(activity, StringDecoder.decode(""), 1)};
        LinearLayout bottomRow = new LinearLayout(activity);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomRow.setPadding(activity.dpToPx(16), activity.dpToPx(12), activity.dpToPx(16), activity.dpToPx(16));

        SwitchButton visibilitySwitch = new SwitchButton(activity);
        int switchWidth = activity.dpToPx(34);
        int switchHeight = activity.dpToPx(20);
        visibilitySwitch.setLayoutParams(new LinearLayout.LayoutParams(switchWidth, switchHeight));
        // The initial state is applied before any listener is attached.
        visibilitySwitch.applyChecked(switchState[0] == 1, false);

        TextView switchLabel = new TextView(activity);
        switchLabel.setText(StringDecoder.decode(""));
        switchLabel.setTextSize(14.0f);
        switchLabel.setTextColor(-13421773);
        ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        labelParams.leftMargin = activity.dpToPx(8);
        switchLabel.setLayoutParams(labelParams);

        TextView confirmButton = new TextView(activity);
        confirmButton.setText(StringDecoder.decode(""));
        confirmButton.setTextSize(15.0f);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTypeface(null, Typeface.BOLD);
        confirmButton.setPadding(activity.dpToPx(24), activity.dpToPx(10), activity.dpToPx(24), activity.dpToPx(10));
        confirmButton.setBackgroundResource(R.drawable.bg_confirm_button);

        bottomRow.addView(visibilitySwitch);
        bottomRow.addView(switchLabel);
        bottomRow.addView(confirmButton);
        sheet.addView(bottomRow);

        visibilitySwitch.setOnCheckedChangeListener(new ToggleFlagCallback(activity, switchState));
        // Tapping the label is handed to a listener that holds the switch, so the text acts as
        // part of the switch's tap target.
        switchLabel.setOnClickListener(new SwitchToggleListener(activity, visibilitySwitch));

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog.setContentView(sheet);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the sheet's own drawable show, and the window
            // fills the width and sits at the bottom of the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The confirm listener gets all three pickers, the shared switch state, the dialog and
        // today's date, so the chosen date can be checked against today when confirming.
        confirmButton.setOnClickListener(new DatePickerConfirmListener(activity, yearPicker, monthPicker, dayPicker,
                switchState, dialog, currentYear, currentMonth, currentDay));
        dialog.show();
    }

    static void showRegionDialog(EditProfileActivity activity) {
        String[] options = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        // ChoiceDialogListener gets the same options array, so the tapped index can be mapped back
        // to its label.
        new AlertDialog.Builder(activity).setItems(options, new ChoiceDialogListener(activity, options)).show();
    }

    static void showGenderDialog(EditProfileActivity activity) {
        String[] options = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        new AlertDialog.Builder(activity).setItems(options, new ProfileDialogClickListener(activity)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored silently.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        String localPath = data.getStringExtra(StringDecoder.decode(""));
        // A result with no path extra shows a toast and stops before any upload.
        if (localPath == null) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            return;
        }

        // Only 301 (avatar) and 302 (cover) lead to an upload; any other request code does nothing
        // after the path check.
        if (requestCode == 301) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
            // A toast is shown first, then the file at localPath is sent with the saved token, and
            // AvatarUploadCallback handles the reply.
            HttpUtil.requestAsync(
                    ApiUrls.uploadAvatarUrl,
                    StringDecoder.decode(""),
                    localPath,
                    params,
                    new AvatarUploadCallback(this)
            );
        } else if (requestCode == 302) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
            // Same flow as the avatar branch, but it uses the cover URL and CoverUploadCallback.
            HttpUtil.requestAsync(
                    ApiUrls.uploadCoverUrl,
                    StringDecoder.decode(""),
                    localPath,
                    params,
                    new CoverUploadCallback(this)
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, -855305);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_edit_profile);

        // Without an account, the activity finishes and returns before binding any views, so
        // refreshInfo never runs with unbound fields.
        if (!Preferences.hasAccount(this)) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            finish();
            return;
        }

        View rootView = findViewById(R.id.edit_profile_root);
        StatusBarPadding.applyTopPadding(this, rootView);

        levelText = findViewById(R.id.tv_level);
        avatarView = findViewById(R.id.iv_avatar);
        coverView = findViewById(R.id.iv_cover);

        // The cover is only loaded when a URL is saved; otherwise the view keeps its layout
        // content.
        if (coverView != null) {
            String coverUrl = Preferences.getString2(this, StringDecoder.decode(""), "");
            if (!coverUrl.isEmpty()) {
                ImageLoader.displayWithPlaceholder(coverUrl, coverView, R.drawable.cover_placeholder);
            }
        }

        View avatarRow = findViewById(R.id.row_avatar);
        if (avatarRow != null) avatarRow.setOnClickListener(new EditProfilePickListener(this));

        if (avatarView != null) {
            String avatarUrl = Preferences.getString2(this, StringDecoder.decode(""), "");
            if (!avatarUrl.isEmpty()) {
                // Both branches load into a circle image with the same placeholder, so an empty
                // URL still gets the placeholder drawn.
                ImageLoader.displayCircleResource(
                        avatarUrl, avatarView, R.drawable.avatar_placeholder);
            } else {
                ImageLoader.displayCircleResource(
                        "", avatarView, R.drawable.avatar_placeholder);
            }
            avatarView.setOnClickListener(new EditProfileSecondaryClickListener(this));
        }

        if (coverView != null) coverView.setOnClickListener(new EditProfileOpenActivityListener(this));

        // An action extra in the launching intent can open the avatar or cover picker right away,
        // before the remaining views are bound.
        String action = getIntent().getStringExtra(StringDecoder.decode(""));
        if (StringDecoder.decode("").equals(action)) {
            openRequestActivity(301);
        } else if (StringDecoder.decode("").equals(action)) {
            openRequestActivity(302);
        }

        nicknameText = findViewById(R.id.tv_nickname);
        idText = findViewById(R.id.tv_id);
        birthdayText = findViewById(R.id.tv_birthday);
        signatureText = findViewById(R.id.tv_signature);

        ImageView btnClose = findViewById(R.id.btn_back);
        // Unlike the avatar and cover views, these views are used without a null check, so the
        // layout must contain them.
        btnClose.setOnClickListener(new EditProfileCloseListener(this));

        View btnCopy = findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(new EditProfileCopyListener(this));

        View btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new EditProfileSaveListener(this));

        View btnNickname = findViewById(R.id.row_nickname);
        btnNickname.setOnClickListener(new EditProfileNavigateListener(this));

        View btnSignature = findViewById(R.id.row_signature);
        btnSignature.setOnClickListener(new EditProfileLaunchListener(this));

        regionText = findViewById(R.id.tv_region);
        genderText = findViewById(R.id.tv_gender);

        View btnBirthday = findViewById(R.id.row_birthday);
        btnBirthday.setOnClickListener(new EditProfileSubmitListener(this));

        // On first start refreshInfo runs here and again from onResume, so two profile requests
        // can be sent.
        refreshInfo();
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate, so the view fields are already bound when refreshInfo runs
        // here.
        super.onResume();
        // 返回页面时刷新信息
        refreshInfo();
    }
}
