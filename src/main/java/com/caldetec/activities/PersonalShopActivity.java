/*
 * Runs a two-tab shop: a grid of goods and a list of owned items. switchTab shows the matching
 * views and requests a tab's list only while its loaded flag is false; PersonalShopCallback and
 * PersonalShopListCallback receive the replies. Buying goes from onGoodsClicked through a confirm
 * dialog to loadPage, and wearing or removing goes from onOrderActionClicked to submitAction;
 * onActionSucceeded marks the owned list stale and reloads it. loadImage draws item pictures from
 * bundled assets, switching to a GIF view for the animated format.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.DialogFactory;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.OnTabChangeListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 个人商店：商品（头像框）与仓库两个标签。
 * 商品用积分购买，积分由服务器记账；仓库中已拥有的物品可佩戴或取下。
 */
public class PersonalShopActivity extends Activity {

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 商品列表 */
    final List<JSONObject> productItems = new ArrayList<JSONObject>();
    /** 仓库（已购物品）列表 */
    final List<JSONObject> orderItems = new ArrayList<JSONObject>();
    /**
     * Read by switchTab and refreshEmptyState; this class sets ordersLoaded back to false in
     * onActionSucceeded.
     */
    boolean productsLoaded = false;
    boolean ordersLoaded = false;

    PersonalShopGoodsAdapter gridAdapter;
    PersonalShopOrderAdapter listAdapter;

    /** 分段标签：0 商品，1 仓库 */
    ViewGroup segment;
    /** 分段标签的切换回调 */
    OnTabChangeListener tabListener;
    View shopSubTabs;
    View warehouseSubTabs;
    GridView gridView;
    ListView listView;
    View emptyView;
    View progressBar;
    /**
     * -1 until the first switchTab, which onCreate calls with 0.
     */
    int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_personal_shop);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.shop_titlebar));

        findViewById(R.id.btn_back).setOnClickListener(new FinishActivityListener(this));

        segment = findViewById(R.id.seg_main);
        shopSubTabs = findViewById(R.id.ll_sub_tabs_shop);
        warehouseSubTabs = findViewById(R.id.ll_sub_tabs_warehouse);
        gridView = findViewById(R.id.gv_shop);
        listView = findViewById(R.id.lv_warehouse);
        emptyView = findViewById(R.id.ll_empty);
        progressBar = findViewById(R.id.pb_loading);

        // Adapters are attached before switchTab, so replies arriving for the first load already
        // have a view to fill.
        gridAdapter = new PersonalShopGoodsAdapter(this);
        gridView.setAdapter(gridAdapter);
        listAdapter = new PersonalShopOrderAdapter(this);
        listView.setAdapter(listAdapter);

        // 分段标签：点击先经拦截判断（仓库需登录），通过后切换
        tabListener = new ShopActionInterceptor(this);
        // Each segment child gets a listener that remembers its own index.
        for (int i = 0; i < segment.getChildCount(); i++) {
            segment.getChildAt(i).setOnClickListener(new ShopTabClickListener(this, i));
        }

        switchTab(0);
    }

    /**
     * 切换标签：显示对应的子标签与列表，未加载过的列表此时加载
     */
    final void switchTab(int index) {
        // currentTab is set first because refreshEmptyState at the end reads it.
        currentTab = index;
        for (int i = 0; i < segment.getChildCount(); i++) {
            // Every segment child is cast to TextView, so the segment may hold only text views.
            TextView tab = (TextView) segment.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? 0xFF222222 : 0xFF999999);
        }
        shopSubTabs.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        warehouseSubTabs.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        gridView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // This method only reads the loaded flags; switching to a tab whose flag is still false
        // sends its request again.
        if (index == 0 && !productsLoaded) {
            loadProducts();
        } else if (index == 1 && !ordersLoaded) {
            loadOrders();
        }
        refreshEmptyState();
    }

    /**
     * 当前标签已加载且没有内容时显示空状态
     */
    final void refreshEmptyState() {
        // Tab 0 checks goods and any other value checks owned items; either list counts as empty
        // only after it has loaded, so the view stays hidden during a load.
        boolean empty = currentTab == 0
                ? productsLoaded && productItems.isEmpty()
                : ordersLoaded && orderItems.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** 加载商品列表 */
    final void loadProducts() {
        // The spinner is shown before the request; both list loads append the saved preference
        // string to their URL.
        progressBar.setVisibility(View.VISIBLE);
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + Preferences.getSavedString(this),
                new PersonalShopCallback(this));
    }

    /** 加载仓库列表 */
    final void loadOrders() {
        progressBar.setVisibility(View.VISIBLE);
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + Preferences.getSavedString(this),
                new PersonalShopListCallback(this));
    }

    /**
     * 购买商品：积分由服务器扣除并校验，结果由 PersonalShopUpdateCallback 处理
     *
     * @param id 商品 ID
     */
    final void loadPage(int id) {
        // Sends the saved preference string and the goods id as a form.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        params.put(StringDecoder.decode(""), String.valueOf(id));
        HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params,
                new PersonalShopUpdateCallback(this));
    }

    /**
     * 佩戴或取下仓库中的物品
     *
     * @param id          物品 ID
     * @param action      操作类型
     * @param successText 成功后的提示
     */
    final void submitAction(int id, String action, String successText) {
        // Sends the saved preference string, the item id and the action string; successText goes
        // to the callback.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        params.put(StringDecoder.decode(""), String.valueOf(id));
        params.put(StringDecoder.decode(""), action);
        HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params,
                new PersonalShopDetailCallback(this, successText));
    }

    /** 佩戴/取下成功：重新加载仓库 */
    final void onActionSucceeded() {
        // The flag is cleared before reloading, so the owned list counts as not loaded until the
        // reply arrives.
        ordersLoaded = false;
        loadOrders();
    }

    /** 点击商品：已拥有时提示，否则确认后购买 */
    final void onGoodsClicked(JSONObject item) {
        // Owned goods only get a toast and no dialog.
        if (item.optBoolean(StringDecoder.decode(""), false)) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            return;
        }
        // The confirm button is green 0xFF1A7F5A and the action carries the goods id, 0 if
        // missing.
        DialogFactory.showColoredButtonDialog(this, StringDecoder.decode(""),
                item.optString(StringDecoder.decode(""), ""),
                StringDecoder.decode(""), StringDecoder.decode(""), 0xFF1A7F5A,
                new PersonalShopRefreshAction(this, item.optInt(StringDecoder.decode(""), 0)));
    }

    /** 点击仓库物品的佩戴/取下按钮：确认后提交 */
    final void onOrderActionClicked(JSONObject item) {
        boolean worn = item.optBoolean(StringDecoder.decode(""), false);
        // The button is red 0xFFFF3B30 when the item is worn and green otherwise.
        DialogFactory.showColoredButtonDialog(this, StringDecoder.decode(""),
                item.optString(StringDecoder.decode(""), ""),
                StringDecoder.decode(""), StringDecoder.decode(""), worn ? 0xFFFF3B30 : 0xFF1A7F5A,
                new PersonalShopLoadPageAction(this, item.optInt(StringDecoder.decode(""), 0)));
    }

    /**
     * 显示资源目录中的物品图片，动图格式用 GifImageView 显示
     */
    final void loadImage(String name, String format, ImageView imageView, GifImageView gifView) {
        // Both views are required; if either is null nothing changes.
        if (imageView == null || gifView == null) {
            return;
        }
        if (name == null || name.isEmpty()) {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            return;
        }
        // A missing format falls back to a fixed default before the asset path is built from
        // prefix, name, separator and format.
        if (format == null || format.isEmpty()) {
            format = StringDecoder.decode("");
        }
        String path = StringDecoder.decode("") + name + StringDecoder.decode("") + format;
        // The format is compared without regard to case; a match hides the bitmap view and shows
        // the GIF view before loading.
        if (StringDecoder.decode("").equalsIgnoreCase(format)) {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            try {
                gifView.setImageDrawable(MediaLoader.loadGifFromAssets(getAssets(), path));
            } catch (Exception e) {
            }
            return;
        }
        gifView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Any read or decode error is swallowed, leaving the view visible without a new picture.
        try {
            InputStream stream = getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /** 秒级时间戳转日期文本 */
    static String formatTime(long timestamp) {
        // Zero or negative input gives an empty string.
        if (timestamp <= 0) {
            return "";
        }
        try {
            // Seconds are multiplied by 1000 for Date, so 90 becomes 90000 ms; any formatting
            // error also gives an empty string.
            return new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date(timestamp * 1000));
        } catch (Exception e) {
            return "";
        }
    }
}
