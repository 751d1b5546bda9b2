/*
 * Shows the task center screen. onCreate sets a white, light status bar, binds the package-visible
 * views and starts one async request whose URL ends with the string saved in Preferences.
 * TaskCenterCallback receives that response with a reference to this activity, so it can reach
 * every bound view.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

/**
 * 任务中心：从服务器加载等级、经验与每日任务进度。
 */
public class TaskCenterActivity extends Activity {

    /** 等级图标 */
    ImageView avatarImage;
    /** 头像 */
    ImageView bannerImage;
    /** 经验值文本 */
    TextView pointsText;
    /** 每日任务：签到 */
    TextView rewardText;
    /** 每日任务：评论 */
    TextView levelText;
    /** 每日任务：发帖 */
    TextView coinsText;
    /** 每日任务：广告 */
    TextView signText;
    /** 用户 ID */
    TextView userIdText;
    /** 经验进度条的填充部分，宽度按进度设置 */
    View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.activity_task_center);
        // The title bar exists only after setContentView, so the padding is applied here.
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.task_center_titlebar));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener2(this));

        // The field names do not match the layout IDs: bannerImage holds the avatar, userIdText
        // the username, avatarImage the level icon, and rewardText, levelText, coinsText and
        // signText the remaining check-in, comment, post and ad counts. All of them are bound
        // before the request is issued.
        bannerImage = findViewById(R.id.iv_avatar);
        userIdText = findViewById(R.id.tv_username);
        avatarImage = findViewById(R.id.iv_level);
        pointsText = findViewById(R.id.tv_exp_label);
        divider = findViewById(R.id.v_exp_progress);
        rewardText = findViewById(R.id.tv_checkin_remain);
        levelText = findViewById(R.id.tv_comment_remain);
        coinsText = findViewById(R.id.tv_post_remain);
        signText = findViewById(R.id.tv_ad_remain);

        // 加载任务中心数据
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + Preferences.getSavedString(this),
                new TaskCenterCallback(this));
    }
}
