/*
 * Shows a group chat's details screen. onCreate binds the views, hides three rows (nameEditRow,
 * noticeEditRow, manageRow), starts shimmer placeholders and draws five fake member slots; every
 * onResume then fetches the group info, and its callback ends in onGroupInfoLoaded. That method
 * stores the reply's name, avatar, introduction, owner flag and mute flag in fields, reveals the
 * three rows when the reply's owner id matches the int saved in Preferences, stops the shimmers
 * and rebuilds the member grid. onActivityResult patches the avatar or name in place when a picker
 * screen returns.
 */
package com.caldetec.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.views.ShimmerLoadingView;
import com.caldetec.views.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupChatInfoActivity extends Activity {
	public static final String EXTRA_GROUP_ID = StringDecoder.decode("");

	public static final String EXTRA_GROUP_NAME = StringDecoder.decode("");

	/**
	 * Request code for the avatar screen's result; onActivityResult reads the avatar extras only
	 * under this code.
	 */
	private static final int REQUEST_CODE_PICK_AVATAR = 401;

	/**
	 * Request code for the name screen's result; onActivityResult reads the name extra only under
	 * this code.
	 */
	private static final int REQUEST_CODE_PICK_NAME = 402;

	TextView idView;

	TextView nameView;

	TextView createTimeView;

	TextView countView;

	TextView nicknameView;

	TextView introView;

	ImageView avatarView;

	private View nameRow;

	private LinearLayout membersRowTop;

	private LinearLayout membersRowBottom;

	View nameEditRow;

	View noticeEditRow;

	View manageRow;

	private ShimmerLoadingView loadingView;

	ShimmerLoadingView nameLoading;

	ShimmerLoadingView countLoading;

	ShimmerLoadingView createTimeLoading;

	ShimmerLoadingView nicknameLoading;

	ShimmerLoadingView introLoading;

	ShimmerLoadingView avatarLoading;

	/**
	 * Height of expandableView is animated between 0 and expandedHeight; heightAnimator is kept so
	 * a running animation can be cancelled by the next call or by onDestroy.
	 */
	View expandableView;

	int expandedHeight;

	ValueAnimator heightAnimator;

	/**
	 * Empty strings and false flags mean code that runs before the first server reply sees no
	 * owner rights, no mute and no introduction.
	 */
	public GroupChatInfoActivity() {
		avatarUrl = "";
		isAdmin = false;
		isMuted = false;
		introduction = "";
		isUpdatingUi = false;
	}

	/**
	 * Rounds rather than truncates, so at density 2.75 a value of 44 dp gives 121 px.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * Items with index below 5 go to the top row, the rest to the bottom row. Returning index + 1
	 * lets callers chain calls: after 8 members the index is 8, so both action items land in the
	 * bottom row.
	 */
	private int addActionItem(LayoutInflater inflater, int index, String label, int iconRes, String desc, View.OnClickListener clickListener) {
		LinearLayout parent = index < 5 ? membersRowTop : membersRowBottom;
		View item = inflater.inflate(R.layout.atYVh, parent, false);
		TextView labelView = item.findViewById(R.id.aUNeD);
		TextView descView = item.findViewById(R.id.awpu);
		labelView.setText(label);
		labelView.setBackgroundResource(iconRes);
		descView.setText(desc);
		item.setOnClickListener(clickListener);
		parent.addView(item);
		return index + 1;
	}

	/**
	 * Only the main loadingView is null-checked, because findViewById gives null when the layout
	 * has no such id.
	 */
	final void stopShimmer() {
		if (loadingView != null) {
			loadingView.stopShimmer();
		}
	}

	/**
	 * Any key missing from the reply falls back to a default: the name to the current groupName
	 * (or "" if that is null), numbers to 0, strings to "".
	 */
	void onGroupInfoLoaded(JSONObject info) {
		isUpdatingUi = true;
		String nameKey = StringDecoder.decode("");
		String currentName = groupName;
		String name = info.optString(nameKey, currentName == null ? "" : currentName);
		String number = info.optString(StringDecoder.decode(""), "");
		String avatar = info.optString(StringDecoder.decode(""), "");
		int memberCount = info.optInt(StringDecoder.decode(""), 0);
		int ownerId = info.optInt(StringDecoder.decode(""), 0);
		long createTime = info.optLong(StringDecoder.decode(""), 0L);
		introduction = info.optString(StringDecoder.decode(""), "");
		avatarUrl = avatar;
		// A missing owner id reads as 0 and is excluded up front, so it never matches even if the
		// saved int is also 0.
		isAdmin = ownerId != 0 && ownerId == Preferences.getSavedInt(this);
		// Only the value 1 counts as muted; 0, a missing key or any other number leaves it false.
		isMuted = info.optInt(StringDecoder.decode(""), 0) == 1;
		groupName = name;
		// 0 is View.VISIBLE and 8 is View.GONE, so non-owners never see these rows.
		int ownerVisibility = isAdmin ? 0 : 8;
		nameEditRow.setVisibility(ownerVisibility);
		noticeEditRow.setVisibility(ownerVisibility);
		manageRow.setVisibility(isAdmin ? 0 : 8);
		nameView.setText(name);
		nicknameView.setText(name);
		boolean hasIntro = !TextUtils.isEmpty(introduction);
		// A placeholder text stands in for an empty or missing introduction.
		introView.setText(hasIntro ? introduction : StringDecoder.decode(""));
		// getSmallIcon may return null, in which case the view gets no end icon.
		introView.setCompoundDrawables(null, null, getSmallIcon(), null);
		idView.setText(StringDecoder.decode("") + number);
		// Multiplying by 1000 turns seconds into the milliseconds Date expects, e.g. 1 becomes
		// 1000. A time of 0 or below shows only the prefix.
		if (createTimeView != null) {
			// the creation time is given in seconds
			createTimeView.setText(StringDecoder.decode("") + (createTime > 0L
					? new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(new Date(createTime * 1000L))
					: ""));
		}
		countView.setText(memberCount + StringDecoder.decode(""));
		nameView.setVisibility(View.VISIBLE);
		nameLoading.stopShimmer();
		idView.setVisibility(View.VISIBLE);
		countLoading.stopShimmer();
		createTimeView.setVisibility(View.VISIBLE);
		createTimeLoading.stopShimmer();
		countView.setVisibility(View.VISIBLE);
		nicknameLoading.stopShimmer();
		nicknameView.setVisibility(View.VISIBLE);
		introLoading.stopShimmer();
		introView.setVisibility(View.VISIBLE);
		avatarLoading.stopShimmer();
		// The avatar is loaded into a circle; the callback is handed this activity.
		ImageLoader.displayCircle(avatar, avatarView, new GroupChatInfoRefreshCallback(this));
		// If the reply has no member array, optJSONArray gives null and only the two action items
		// are drawn.
		populateMembers(info.optJSONArray(StringDecoder.decode("")));
	}

	/**
	 * A running animation is cancelled first so two animators never drive the same height. The new
	 * one starts from the view's current height, so a reversal mid-way continues from where it
	 * stopped, and it reaches expandedHeight or 0 over 220 ms. The listener gets the layout params
	 * to apply each frame's value.
	 */
	void animateExpandable(boolean expand) {
		if (expandableView != null) {
			if (heightAnimator != null && heightAnimator.isRunning()) {
				heightAnimator.cancel();
			}
			ViewGroup.LayoutParams layoutParams = expandableView.getLayoutParams();
			heightAnimator = ValueAnimator.ofInt(expandableView.getHeight(), expand ? expandedHeight : 0);
			heightAnimator.setDuration(220L);
			heightAnimator.setInterpolator(new DecelerateInterpolator(1.6F));
			heightAnimator.addUpdateListener(new GroupChatInfoAnimationListener(this, layoutParams));
			heightAnimator.start();
		}
	}

	/**
	 * Both rows are cleared first, which also removes the placeholder slots from onCreate. At most
	 * 8 members are shown. Null entries are skipped without using a slot, because idx counts only
	 * added items. With 6 members, 5 go on top and 1 below, and the two action items take idx 6
	 * and 7 in the bottom row. With 3 members everything stays in the top row.
	 */
	private void populateMembers(JSONArray members) {
		membersRowTop.removeAllViews();
		membersRowBottom.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		int maxCount = members == null ? 0 : Math.min(members.length(), 8);
		int idx = 0;
		for (int i = 0; i < maxCount; i++) {
			JSONObject member = members.optJSONObject(i);
			if (member != null) {
				LinearLayout parent = idx < 5 ? membersRowTop : membersRowBottom;
				View item = inflater.inflate(R.layout.ai7nUSsfw, parent, false);
				ImageView avatar = item.findViewById(R.id.aC8NPej);
				TextView name = item.findViewById(R.id.akR27MFEr);
				name.setText(member.optString(StringDecoder.decode(""), ""));
				ImageLoader.displayCircleResource(member.optString(StringDecoder.decode(""), ""), avatar, R.drawable.aKc_znMODO);
				parent.addView(item);
				idx++;
			}
		}
		idx = addActionItem(inflater, idx, StringDecoder.decode(""), R.drawable.az45NfvS, StringDecoder.decode(""), new GroupChatInfoErrorListener(this));
		addActionItem(inflater, idx, StringDecoder.decode(""), R.drawable.av4Xp, StringDecoder.decode(""), new GroupChatInfoMessageListener(this));
	}

	String avatarUrl;

	String groupName;

	int groupId;

	boolean isAdmin;

	boolean isMuted;

	String introduction;

	boolean isUpdatingUi;

	/**
	 * Returns null when the resource can't be loaded. Bounds must be set because
	 * setCompoundDrawables draws a drawable at its own bounds; the size is 12 dp truncated to
	 * whole pixels.
	 */
	final Drawable getSmallIcon() {
		Drawable drawable;
		try {
			drawable = getResources().getDrawable(R.drawable.akUw4QLww);
		}
		catch (Exception e) {
			return null;
		}
		if (drawable == null) {
			return null;
		}
		int size = (int) (getResources().getDisplayMetrics().density * 12.0F);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	boolean canEdit() {
		return isAdmin || isMuted;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data neither branch can read anything, so both are skipped.
		if (data == null) {
			return;
		}
		if (requestCode == REQUEST_CODE_PICK_AVATAR) {
			if (resultCode == RESULT_OK) {
				boolean updated = false;
				// The avatar is replaced only when this flag is true and a non-null avatar string
				// comes back.
				updated = data.getBooleanExtra(StringDecoder.decode(""), false);
				if (updated) {
					String avatar = data.getStringExtra(StringDecoder.decode(""));
					if (avatar == null) {
						return;
					}
					avatarUrl = avatar;
					ImageLoader.displayCircleResource(avatar, avatarView, R.drawable.aKc_znMODO);
					return;
				}
			}
		}
		else if (requestCode == REQUEST_CODE_PICK_NAME) {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra(StringDecoder.decode(""));
				if (name == null) {
					return;
				}
				// Name and nickname views both show the group name, so both are updated together.
				groupName = name;
				nameView.setText(name);
				nicknameView.setText(name);
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE);
		StatusBarUtil.setLightStatusBar(this);
		setContentView(R.layout.aHsMV29CHV);
		// groupId defaults to 0 and groupName may be null when the intent lacks these extras.
		groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
		StatusBarPadding.applyTopPadding(this, findViewById(R.id.aH5X2V));
		findViewById(R.id.abyiH).setOnClickListener(new GroupChatInfoCloseListener(this));
		avatarView = findViewById(R.id.aqp1Ke0B2ND);
		nameView = findViewById(R.id.ab_0FmG);
		idView = findViewById(R.id.ab5kAl);
		createTimeView = findViewById(R.id.aBrqAsCHm);
		countView = findViewById(R.id.awQMR);
		nicknameView = findViewById(R.id.aG4ssDHN8);
		introView = findViewById(R.id.arFcH9);
		nameRow = findViewById(R.id.ahJbil4oR);
		membersRowTop = findViewById(R.id.aSzg);
		membersRowBottom = findViewById(R.id.aWKVWoLqCF);
		nameEditRow = findViewById(R.id.aAmICcWx_7);
		noticeEditRow = findViewById(R.id.aVqFYjWomV);
		// Hidden until onGroupInfoLoaded confirms ownership.
		nameEditRow.setVisibility(View.GONE);
		noticeEditRow.setVisibility(View.GONE);
		manageRow = findViewById(R.id.aNpMzWd7Tr);
		manageRow.setVisibility(View.GONE);
		findViewById(R.id.aaIQ).setOnClickListener(new GroupChatInfoToastListener(this));
		loadingView = findViewById(R.id.at050K_);
		nameLoading = findViewById(R.id.aI6m);
		countLoading = findViewById(R.id.adPtDARsx9Hl);
		createTimeLoading = findViewById(R.id.aGzQLw8Vz_No);
		nicknameLoading = findViewById(R.id.aw8gMLVB6GTV);
		introLoading = findViewById(R.id.asSq);
		avatarLoading = findViewById(R.id.aEyqFbCX);
		nameRow.setOnClickListener(new GroupChatInfoPickForResultListener(this));
		findViewById(R.id.aAKw1nmY).setOnClickListener(new GroupChatInfoOpenListener(this));
		nameEditRow.setOnClickListener(new GroupChatInfoOpenOwnerListener(this));
		findViewById(R.id.aYHKXPmb2r).setOnClickListener(new GroupChatInfoNoticeListener(this));
		findViewById(R.id.altAGGjlCc).setOnClickListener(new GroupChatInfoHintListener(this));
		SwitchButton chatSwitch = findViewById(R.id.atkJGyxb4M);
		findViewById(R.id.aDKV9knUL).setOnClickListener(new GroupChatSwitchClickListener(this, chatSwitch));
		SwitchButton noticeSwitch = findViewById(R.id.aQD95xw);
		expandableView = findViewById(R.id.axQFcyDPuxew);
		// Expanded height is one 44 dp row plus a 1 dp divider; at density 3 that is 132 + 3 = 135
		// px.
		int collapsedHeight = dpToPx(44);
		int dividerHeight = dpToPx(1);
		expandedHeight = dividerHeight + collapsedHeight;
		noticeSwitch.setOnCheckedChangeListener(new GroupChatInfoSwitchCallback(this));
		findViewById(R.id.aj23tPh22oeB).setOnClickListener(new GroupChatInfoToggleListener(this, noticeSwitch));
		findViewById(R.id.aD85gMhBv).setOnClickListener(new GroupChatInfoCopyListener(this));
		if (loadingView != null) {
			loadingView.startShimmer();
		}
		nameLoading.startShimmer();
		countLoading.startShimmer();
		createTimeLoading.startShimmer();
		nicknameLoading.startShimmer();
		introLoading.startShimmer();
		avatarLoading.startShimmer();
		membersRowTop.removeAllViews();
		membersRowBottom.removeAllViews();
		// placeholder member items shown until the group info arrives
		for (int i = 0; i < 5; i++) {
			LinearLayout parent = membersRowTop;
			LinearLayout item = new LinearLayout(this);
			item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			ShimmerLoadingView avatarShimmer = new ShimmerLoadingView(this);
			avatarShimmer.setOval(true);
			int avatarSize = dpToPx(48);
			avatarShimmer.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
			avatarShimmer.startShimmer();
			item.addView(avatarShimmer);
			ShimmerLoadingView nameShimmer = new ShimmerLoadingView(this);
			nameShimmer.setCornerRadiusDp(3.0F);
			android.view.ViewGroup.MarginLayoutParams nameParams = new LinearLayout.LayoutParams(dpToPx(32), dpToPx(10));
			nameParams.topMargin = dpToPx(4);
			nameShimmer.setLayoutParams(nameParams);
			nameShimmer.startShimmer();
			item.addView(nameShimmer);
			parent.addView(item);
		}
		avatarView.setOnClickListener(new GroupChatInfoAvatarListener(this));
		// When the caller passed a name, it is shown at once and its shimmers stop without waiting
		// for the server.
		String name = groupName;
		if (name != null) {
			nameView.setText(name);
			nicknameView.setText(groupName);
			nameView.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.VISIBLE);
			nameLoading.stopShimmer();
			introLoading.stopShimmer();
		}
	}

	/**
	 * Every shimmer is stopped and the animator cancelled so none keep running after the screen is
	 * gone. Each field is null-checked because findViewById may have returned null.
	 */
	@Override
	protected void onDestroy() {
		stopShimmer();
		ShimmerLoadingView shimmer = nameLoading;
		if (shimmer != null) {
			shimmer.stopShimmer();
		}
		ShimmerLoadingView shimmer2 = countLoading;
		if (shimmer2 != null) {
			shimmer2.stopShimmer();
		}
		ShimmerLoadingView shimmer3 = createTimeLoading;
		if (shimmer3 != null) {
			shimmer3.stopShimmer();
		}
		ShimmerLoadingView shimmer4 = nicknameLoading;
		if (shimmer4 != null) {
			shimmer4.stopShimmer();
		}
		ShimmerLoadingView shimmer5 = introLoading;
		if (shimmer5 != null) {
			shimmer5.stopShimmer();
		}
		ShimmerLoadingView shimmer6 = avatarLoading;
		if (shimmer6 != null) {
			shimmer6.stopShimmer();
		}
		if (heightAnimator != null && heightAnimator.isRunning()) {
			heightAnimator.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume reloads the info after any screen opened from here returns. The
		// URL joins the base URL, the string saved in Preferences and groupId.
		String url = ApiUrls.GROUP_INFO_URL + StringDecoder.decode("") + Preferences.getSavedString(this) + StringDecoder.decode("") + groupId;
		HttpUtil.fetchAsync(url, new GroupChatInfoLoadCallback(this));
	}
}
