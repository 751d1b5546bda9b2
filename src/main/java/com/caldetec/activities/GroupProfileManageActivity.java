/*
 * Shows a group's profile settings and lets the mute flag be changed. onCreate binds the views and
 * fetches the group info once, and its response callback hands the reply to onProfileLoaded to
 * fill in the name, avatar and switch. updateMuted posts a new mute value, with isRequesting
 * blocking overlapping posts until finishRequest clears it. onToggleFailed shows a message and
 * flips the switch back. isUpdatingSwitch is raised around every programmatic switch change.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupProfileManageActivity extends Activity {
	public static final String EXTRA_GROUP_ID = StringDecoder.decode("");

	int groupId = 0;

	String groupName = "";

	String avatarUrl = "";

	boolean isAdmin = false;

	boolean isLoaded = false;

	boolean isMuted = false;

	boolean isRequesting = false;

	boolean isUpdatingSwitch = false;

	TextView groupNameView;

	ImageView avatarView;

	SwitchButton muteSwitch;

	/**
	 * Shows the message and flips the switch back. updateMuted has already stored the requested
	 * value in isMuted, so its negation is the state before the toggle: a request to mute leaves
	 * isMuted true, and the switch goes back to unchecked.
	 */
	void onToggleFailed(String message) {
		ToastUtil.showToast(this, message);
		boolean previous = !isMuted;
		// revert the switch without triggering its listener
		isUpdatingSwitch = true;
		muteSwitch.applyChecked(previous, true);
		isUpdatingSwitch = false;
	}

	/**
	 * Ownership needs a nonzero owner id equal to the int saved in Preferences; only a mute value
	 * of exactly 1 counts as muted.
	 */
	void onProfileLoaded(JSONObject profile) {
		isLoaded = true;
		String name = profile.optString(StringDecoder.decode(""), "");
		String avatar = profile.optString(StringDecoder.decode(""), "");
		int ownerId = profile.optInt(StringDecoder.decode(""), 0);
		groupName = name;
		avatarUrl = avatar;
		isAdmin = ownerId != 0 && ownerId == Preferences.getSavedInt(this);
		isMuted = profile.optInt(StringDecoder.decode(""), 0) == 1;
		groupNameView.setText(name);
		ImageLoader.displayCircleResource(avatar, avatarView, R.drawable.aKc_znMODO);
		// The flag is raised around setChecked so the switch's listener can tell this change came
		// from loaded data.
		isUpdatingSwitch = true;
		muteSwitch.setChecked(isMuted);
		isUpdatingSwitch = false;
	}

	/**
	 * Calls made while a request is in flight are dropped. isMuted takes the requested value
	 * before the reply arrives, which is what lets onToggleFailed derive the previous state.
	 */
	void updateMuted(boolean muted) {
		if (!isRequesting) {
			isRequesting = true;
			isMuted = muted;
			Map<String, String> params = new HashMap<>();
			params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
			// The group id goes in under the same key string used for the intent extra.
			params.put(EXTRA_GROUP_ID, String.valueOf(groupId));
			params.put(StringDecoder.decode(""), StringDecoder.decode(muted ? "" : ""));
			HttpUtil.submitFormAsync(ApiUrls.GROUP_SETTING_URL, params, new ProfileRequestCallback(this, muted));
		}
	}

	/**
	 * Must run once the request ends, or every later updateMuted call is ignored.
	 */
	void finishRequest() {
		isRequesting = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 502 returns a new name and 501 a new avatar; any other code is ignored.
		if (requestCode == 502) {
			if (resultCode == RESULT_OK && data != null) {
				String name = data.getStringExtra(StringDecoder.decode(""));
				if (name == null) {
					return;
				}
				groupName = name;
				groupNameView.setText(name);
			}
			return;
		}
		if (requestCode != 501) {
			return;
		}
		if (resultCode == RESULT_OK && data != null) {
			boolean updated = false;
			// The avatar is replaced only when this flag is true and a non-null avatar string is
			// present.
			updated = data.getBooleanExtra(StringDecoder.decode(""), false);
			if (!updated) {
				return;
			}
			String avatar = data.getStringExtra(StringDecoder.decode(""));
			if (avatar == null) {
				return;
			}
			avatarUrl = avatar;
			ImageLoader.displayCircleResource(avatar, avatarView, R.drawable.aKc_znMODO);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE);
		StatusBarUtil.setLightStatusBar(this);
		setContentView(R.layout.ap7BtZU);
		groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		StatusBarPadding.applyTopPadding(this, findViewById(R.id.aBue_));
		findViewById(R.id.aFQGp).setOnClickListener(new GroupProfileManageCloseListener(this));
		groupNameView = findViewById(R.id.akUEkI3cpG);
		avatarView = findViewById(R.id.afIjhty);
		findViewById(R.id.akqN5c).setOnClickListener(new ManageProfileClickListener(this));
		ManageMemberSelectClickListener memberListener = new ManageMemberSelectClickListener(this);
		findViewById(R.id.asbjOGQUvy7).setOnClickListener(memberListener);
		avatarView.setOnClickListener(memberListener);
		muteSwitch = findViewById(R.id.aW3bg7Xw4K);
		muteSwitch.setOnCheckedChangeListener(new ManageSwitchListener(this));
		findViewById(R.id.aRhrJ8).setOnClickListener(new ManageRefreshClickListener(this));
		// The URL joins the base URL, the string saved in Preferences and groupId. It is fetched
		// only here, so the screen does not reload when it resumes.
		String url = ApiUrls.GROUP_INFO_URL + StringDecoder.decode("") + Preferences.getSavedString(this) + StringDecoder.decode("") + groupId;
		HttpUtil.fetchAsync(url, new ProfileResponseCallback(this));
	}
}
