package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.NoticeDialogs;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

/**
 * 关于社区页。
 * 功能：
 * 1. 显示当前版本号
 * 2. 检查更新：以当前版本号向服务器查询更新公告，有则弹出公告框
 * 3. 打开官网、联系方式、免责声明等链接
 * 4. 显示服务器下发的一行说明文字
 */
public class AboutCommunityActivity extends Activity {

    /** 版本号文本 */
    TextView versionText;
    /** 服务器下发的说明文字 */
    TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.activity_about_community);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.about_titlebar));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));

        versionText = findViewById(R.id.about_version);
        infoText = findViewById(R.id.about_info);

        // 读取当前版本
        String versionName = null;
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        versionText.setText(StringDecoder.decode("") + (versionName != null ? versionName : ""));

        // 检查更新：以版本号查询更新公告
        findViewById(R.id.item_check_update).setOnClickListener(new AboutCommunityItemListener(this, versionCode));
        // 官网：内置浏览器打开
        findViewById(R.id.item_official_site).setOnClickListener(new CommunityLinkClickListener2(this));
        // 联系方式：交给系统打开社区链接
        findViewById(R.id.item_contact).setOnClickListener(new CommunityLinkClickListener(this));
        // 免责声明
        findViewById(R.id.item_disclaimer).setOnClickListener(new AboutClickListener(this));

        // 加载说明文字
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), new AboutCommunityTextCallback(this, infoText));
    }

    /**
     * 查询更新公告，结果由 AboutCommunityCallback 处理。
     *
     * @param tag 查询标识（当前版本号）
     */
    private void checkNotice(int tag) {
        NoticeDialogs.fetchNotice(this, tag, new AboutCommunityCallback(this));
    }

    static void runNoticeCheck(AboutCommunityActivity activity, int tag) {
        activity.checkNotice(tag);
    }

    /**
     * 在内置浏览器中打开网址。
     */
    void openUrl(String url) {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra(StringDecoder.decode(""), url);
        startActivity(intent);
    }

    /**
     * 先尝试交给系统应用打开链接，无法打开时改用内置浏览器打开网页地址。
     */
    static void openLink(AboutCommunityActivity activity, String appLink, String webUrl) {
        try {
            activity.startActivity(new Intent(StringDecoder.decode(""), Uri.parse(appLink)));
        } catch (Exception e) {
            activity.openUrl(webUrl);
        }
    }

    /**
     * 交给系统打开社区链接，失败时提示。
     */
    static void openCommunityLink(AboutCommunityActivity activity, String link) {
        try {
            activity.startActivity(new Intent(StringDecoder.decode(""), Uri.parse(link)));
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }
}
