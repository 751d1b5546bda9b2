/*
 * Group management menu. onCreate reads the group id (0 when absent), pads the header below the
 * status bar, wires a close button and three navigation listeners, and gives six more rows a hint
 * listener through bindClick. The screen finishes itself when a result for request code 301 comes
 * back as RESULT_OK.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

public class GroupManageActivity extends Activity {
	public static final String EXTRA_GROUP_ID = StringDecoder.decode("");

	int groupId;

	/**
	 * Ids missing from the layout are skipped instead of causing a NullPointerException.
	 */
	private void bindClick(int viewId) {
		View view = findViewById(viewId);
		if (view == null) {
			return;
		}
		view.setOnClickListener(new GroupManageHintListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the value of RESULT_OK.
		if (requestCode == 301 && resultCode == -1) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE);
		StatusBarUtil.setLightStatusBar(this);
		setContentView(R.layout.avM89ALw_2);
		groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		StatusBarPadding.applyTopPadding(this, findViewById(R.id.aLZJVFliG));
		findViewById(R.id.av6I2H7).setOnClickListener(new GroupManageCloseListener(this));
		findViewById(R.id.an7jldy).setOnClickListener(new GroupManageOpenListener(this));
		findViewById(R.id.aEd8OXKgJw).setOnClickListener(new GroupManageOpenMembersListener(this));
		findViewById(R.id.aznN).setOnClickListener(new GroupManageOpenForResultListener(this));
		bindClick(R.id.aUY7Ot);
		bindClick(R.id.azVP8LUvv93Z);
		bindClick(R.id.aJEdyuXCKKH);
		bindClick(R.id.aWVqci);
		bindClick(R.id.anLSlwIN);
		bindClick(R.id.ajWPV3I5PKf);
	}
}
