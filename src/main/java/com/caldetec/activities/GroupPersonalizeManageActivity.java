/*
 * Group personalization menu. onCreate reads the group id, pads the header below the status bar,
 * wires the close button and gives two rows a hint listener through bindClick, which skips any id
 * the layout lacks.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

public class GroupPersonalizeManageActivity extends Activity {
	public static final String EXTRA_GROUP_ID = StringDecoder.decode("");
	private int groupId = 0;

	private void bindClick(int viewId) {
		View view = findViewById(viewId);
		if (view == null) {
			return;
		}
		view.setOnClickListener(new GroupPersonalizeManageHintListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE);
		StatusBarUtil.setLightStatusBar(this);
		setContentView(R.layout.aBqq);
		groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		StatusBarPadding.applyTopPadding(this, findViewById(R.id.aBue_));
		findViewById(R.id.aFQGp)
		    .setOnClickListener(new GroupPersonalizeManageCloseListener(this));
		bindClick(R.id.ardcS);
		bindClick(R.id.adnH);
	}
}
