/*
 * Lets the user write a group announcement, attach at most one image, set two switch options and
 * post it as a form. Picking an image shows it at once and starts a background upload.
 * uploadingImage blocks both another pick and publishing until finishImageUpload clears it, and
 * submitting blocks repeat posts until finishSubmit clears it. These flag-clearing methods,
 * clearSelectedImage and uploadedImageUrl are package-private, next to the callback and listener
 * classes built with this activity. The group id from the launching intent goes with both the
 * upload and the post.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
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
import com.caldetec.views.SwitchButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布群公告页面：内容输入、添加图片、两个功能开关、发布按钮。
 */
public class WriteGroupAnnouncementActivity extends Activity {

    /**
     * The group-id extra key also serves as the form field name for the group id in both requests.
     */
    public static final String EXTRA_GROUP_ID = StringDecoder.decode("");
    public static final String EXTRA_FROM_PICKER = StringDecoder.decode("");

    /**
     * onActivityResult uses this code to recognize the image picker's reply.
     */
    private static final int REQUEST_PICK_IMAGE = 201;

    EditText contentInput;
    ImageView addImageIcon;
    TextView addImageHint;
    ImageView selectedImageView;
    View removeImageButton;
    SwitchButton firstOptionSwitch;
    SwitchButton secondOptionSwitch;

    private View contentContainer;
    private TextView publishButton;

    int groupId;
    private String draftText = "";
    /**
     * Reset to empty when a new image is picked or the image is removed, and sent unchanged, even
     * when empty, with the post.
     */
    String uploadedImageUrl = "";

    /** 标记图片正在上传中（禁止发布） */
    boolean uploadingImage = false;

    /** 防止重复提交标记 */
    boolean submitting = false;

    /** 图片上传结束 */
    void finishImageUpload() {
        // Lets pickImage and submitAnnouncement act again.
        uploadingImage = false;
    }

    /** 公告提交结束 */
    void finishSubmit() {
        // Allows the next submitAnnouncement call to send a new request.
        submitting = false;
    }

    /** 打开图片选择页（图片上传中时忽略） */
    private void pickImage() {
        // Taps are ignored while an upload runs, so this screen starts at most one image upload at
        // a time.
        if (!uploadingImage) {
            Class<?> pickerClass;
            try {
                // The picker activity is looked up by a decoded class name at runtime; if it is
                // absent, the checked exception is rethrown as an unchecked NoClassDefFoundError.
                pickerClass = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(this, pickerClass);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /** 移除已选图片，恢复占位图标 */
    void clearSelectedImage() {
        // Leaves uploadingImage unchanged, so an upload already in progress still blocks
        // publishing until finishImageUpload runs.
        uploadedImageUrl = "";
        selectedImageView.setVisibility(View.GONE);
        selectedImageView.setImageDrawable(null);
        addImageIcon.setVisibility(View.VISIBLE);
        addImageHint.setVisibility(View.VISIBLE);
    }

    /** 提交公告（提交中或图片上传中时忽略） */
    void submitAnnouncement() {
        // Both flags must be false; submitting is set before the async request, so further taps
        // during the request are ignored.
        if (!submitting && !uploadingImage) {
            submitting = true;
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
            params.put(EXTRA_GROUP_ID, String.valueOf(groupId));
            params.put(StringDecoder.decode(""), contentInput.getText().toString());
            params.put(StringDecoder.decode(""), uploadedImageUrl);
            String firstKey = StringDecoder.decode("");
            SwitchButton first = firstOptionSwitch;
            // Each switch maps to one of two decoded values; a switch that was not found counts as
            // unchecked.
            params.put(firstKey, first != null && first.isChecked()
                    ? StringDecoder.decode("") : StringDecoder.decode(""));
            String secondKey = StringDecoder.decode("");
            SwitchButton second = secondOptionSwitch;
            params.put(secondKey, second != null && second.isChecked()
                    ? StringDecoder.decode("") : StringDecoder.decode(""));
            // submitting stays true after this returns; only finishSubmit sets it back to false.
            HttpUtil.submitFormAsync(ApiUrls.PUBLISH_GROUP_ANNOUNCEMENT, params, new GroupAnnouncementCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful reply to the pick request that carries data; a cancelled pick
        // leaves the current image and flags as they are.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            String imagePath = data.getStringExtra(StringDecoder.decode(""));
            // A reply without a path shows a toast and changes no image state.
            if (imagePath == null) {
                com.caldetec.util.ToastUtil.showToast(this, StringDecoder.decode(""));
                return;
            }

            // 立即更新 UI，显示所选图片并隐藏占位图标
            try {
                // If the file fails to decode, the previous drawable stays, but the steps below
                // still switch the view to the image layout.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    selectedImageView.setImageBitmap(bitmap);
                }
            } catch (Exception ignored) {
            }

            addImageIcon.setVisibility(View.GONE);
            addImageHint.setVisibility(View.GONE);
            selectedImageView.setVisibility(View.VISIBLE);
            // Any earlier upload's URL is dropped, and uploadingImage is raised before the request
            // so publishing waits for this upload.
            uploadedImageUrl = "";
            uploadingImage = true;
            removeImageButton.setVisibility(View.VISIBLE);

            // 后台上传图片
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
            params.put(EXTRA_GROUP_ID, String.valueOf(groupId));
            // Sends the file at imagePath, under a decoded name, with the saved preference string
            // and the group id as form fields.
            HttpUtil.requestAsync(ApiUrls.UPLOAD_IMAGE, StringDecoder.decode(""),
                    imagePath, params, new AnnouncementCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aVKw4G);

        // 应用顶部安全区域 padding
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.azIHwVMoAP3Y));

        // A missing group id defaults to 0, which is then sent unchanged with both requests.
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        draftText = "";

        contentInput = findViewById(R.id.aiEZkCUWt6yD);
        contentContainer = findViewById(R.id.ak5UqY8sbqqO);
        addImageIcon = findViewById(R.id.abFI6669);
        addImageHint = findViewById(R.id.aYIUiu);
        selectedImageView = findViewById(R.id.aH2HMCie3ma);
        removeImageButton = findViewById(R.id.aEHkj);
        publishButton = findViewById(R.id.aO8GY);
        firstOptionSwitch = findViewById(R.id.aEAmYAKWT);
        secondOptionSwitch = findViewById(R.id.anHqK3Hni2);

        // 圆角裁剪
        float radiusDp = 10f;
        float density = getResources().getDisplayMetrics().density;
        // A 10dp radius; at density 3 the container is clipped to a rounded rectangle with 30px
        // corners.
        float radiusPx = radiusDp * density;
        contentContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's size at the moment the outline is requested, so the rounded
                // rectangle fits the container's laid-out size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        // Clipping to the outline keeps the container's children, including the selected image,
        // inside the rounded corners.
        contentContainer.setClipToOutline(true);

        // 返回按钮
        findViewById(R.id.aA29Kcmml).setOnClickListener(v -> finish());

        // 添加图片
        contentContainer.setOnClickListener(v -> pickImage());

        // 发布按钮
        publishButton.setOnClickListener(v -> submitAnnouncement());

        // 移除已选图片
        removeImageButton.setOnClickListener(new WriteAnnouncementClearListener(this));
    }
}
