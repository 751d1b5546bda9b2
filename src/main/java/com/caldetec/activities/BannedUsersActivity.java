/*
 * Shows the banned-users list. onCreate binds the list view to an AccountAdapter over the
 * activity's users list and gives the back control a BannedUsersCloseListener. It then starts one
 * asynchronous fetch whose callback, BannedUsersResponseCallback, receives this activity.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldetec.R;
import com.caldetec.adapter.AccountAdapter;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class BannedUsersActivity extends Activity {
    private ListView listView;
    AccountAdapter adapter;
    /**
     * Starts empty and is passed to the adapter in onCreate.
     */
    List users = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aDdJBdhro43c);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.az2tBnH4));
        this.listView = findViewById(R.id.asUm7);
        findViewById(R.id.aOHNhg).setOnClickListener(new BannedUsersCloseListener(this));
        this.adapter = new AccountAdapter(this, this.users);
        this.listView.setAdapter(this.adapter);
        // The request starts only after the adapter is attached, so the callback always finds an
        // existing adapter.
        HttpUtil.fetchAsync(ApiUrls.bannedUsersUrl, new BannedUsersResponseCallback(this));
    }
}
