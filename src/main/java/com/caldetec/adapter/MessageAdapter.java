/*
 * Chat-style BaseAdapter over Settings records where enabled marks a message as the user's own,
 * choosing the right or left avatar container, bubble background and bubble alignment. One layout
 * serves both view types, and each bind builds fresh RelativeLayout params for the bubble, so a
 * recycled view never keeps the other side's alignment rules. A time label appears for the first
 * message or when the timestamp gap to the previous message exceeds 300. The left avatar is a
 * circular bitmap drawn once and then reused.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.model.Settings;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.TimeUtil;

import java.util.List;

/**
 * <p>
 * 消息列表适配器，用于显示消息界面中的消息列表
 * 支持区分本人消息和他人消息，使用不同的视图类型和布局
 * </p>
 */
public final class MessageAdapter extends BaseAdapter {

    // 上下文，用于加载布局和资源
    private final Context context;

    /**
     * 消息数据列表
     * 使用 Settings 对象存储消息属性（enabled标识是否为本人消息）
     */
    private final List items;

    /**
     * 他人头像的圆形位图
     * 在多个消息项间复用，减少重复绘制
     */
    private Bitmap placeholderBitmap;

    /**
     * The list is kept by reference; changes to it show after notifyDataSetChanged.
     */
    public MessageAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * dp转像素转换方法
     * 将dp单位的长度转换为当前屏幕对应的像素值
     * 
     * @param dp dp单位的长度值
     * @return 转换后的像素值
     */
    private int dpToPx(int dp) {
        // For example, density 2.75 and 6 dp give 16.5, which rounds to 17 px.
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * 获取消息项总数
     * @return 消息列表的大小
     */
    @Override
    public final int getCount() {
        // Counts all messages of both sides together.
        return items.size();
    }

    /**
     * 获取指定位置的消息项
     * @param position 消息项位置索引
     * @return 对应位置的 Settings 对象
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取指定位置消息项的ID
     * @param position 消息项位置索引
     * @return 消息项的ID（即position索引）
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids change if messages are inserted earlier in the
        // list.
        return position;
    }

    /**
     * 获取指定位置的视图类型
     * 用于区分本人消息(type 1)和他人消息(type 0)
     * 
     * @param position 消息项位置索引
     * @return 视图类型：1表示本人消息，0表示他人消息
     */
    @Override
    public final int getItemViewType(int position) {
        // enabled=true 表示本人消息，enabled=false 表示他人消息
        return ((Settings) items.get(position)).enabled ? 1 : 0;
    }

    /**
     * 获取消息项视图实例
     * 支持视图复用，缓存头像位图
     * 
     * @param position 消息项位置索引
     * @param convertView 可复用的视图实例
     * @param parent 父容器
     * @return 填充好数据的消息项视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 获取对应位置的消息数据对象
        Settings item = (Settings) getItem(position);

        // 创建或复用视图实例
        View view = convertView;
        // Both view types inflate the same layout; getView sets every side-dependent property on
        // each call, so reused views are fully rebound.
        if (view == null) {
            // 视图不存在时，从布局文件加载视图
            view = LayoutInflater.from(context).inflate(R.layout.aUV8vzpk25d, parent, false);
        }

        // 绑定各消息项控件引用
        TextView tvTime = view.findViewById(R.id.agLM);                                     // 时间文本
        // All six views are looked up on every bind because this adapter keeps no view holder.
        TextView tvContent = view.findViewById(R.id.akdJH_LP6);                             // 消息内容气泡
        FrameLayout contentLeft = view.findViewById(R.id.aWg_oE1med7);                      // 他人消息容器
        FrameLayout contentRight = view.findViewById(R.id.aKCiwahi9Wj4);             // 本人消息容器
        ImageView ivAvatarLeft = view.findViewById(R.id.aVAQ7);                        // 他人头像视图
        ImageView ivAvatarRight = view.findViewById(R.id.aaJb);           // 本人头像视图

        // 创建消息气泡的布局参数（用于动态调整气泡对齐方式）
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 将气泡垂直居中对齐
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // 根据enabled标识判断是否为本人消息
        boolean isSelf = item.enabled;
        // 第一项或与上一条消息时间间隔超过300时才显示时间标签
        boolean showTime = position == 0 || (item.timestamp - ((Settings) items.get(position - 1)).timestamp > 300L);

        // 显示或隐藏时间标签
        tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // Position 0 short-circuits, so items.get(-1) is never reached; for example, timestamps
        // 1000 then 1200 give a gap of 200 and hide the label, while 1000 then 1400 give 400 and
        // show it.
        if (showTime) {
            // 格式化并显示时间
            tvTime.setText(TimeUtil.formatRelativeTime(item.timestamp));
        }

        // 根据消息类型调整气泡对齐和样式
        if (isSelf) {
            // 本人消息：显示右侧头像容器
            contentLeft.setVisibility(View.GONE);
            // The left container is hidden so only one avatar shows per row.
            contentRight.setVisibility(View.VISIBLE);
            // 加载本人头像（以URL形式存储）
            ImageLoader.displayCircleResource(item.url, ivAvatarRight, R.drawable.aKc_znMODO);
            // 将气泡设置在R.id.aKCiwahi9Wj4的左侧
            contentParams.addRule(RelativeLayout.LEFT_OF, R.id.aKCiwahi9Wj4);
            // 设置气泡距离R.id.aKCiwahi9Wj4的右边距
            contentParams.rightMargin = dpToPx(6);
            // 设置气泡背景为本人消息样式
            tvContent.setBackgroundResource(R.drawable.aIjuCdz);
        } else {
            // 他人消息：显示左侧头像容器
            contentRight.setVisibility(View.GONE);
            contentLeft.setVisibility(View.VISIBLE);
            // 为他人消息创建并缓存圆形头像
            if (placeholderBitmap == null) {
                // Twice the 36 dp avatar size; at density 2 this gives 72 * 2 = 144, a 144 x 144
                // px bitmap.
                int size = dpToPx(36) * 2;
                Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.mipmap.aTcCzmJFrD2D);
                // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay
                // transparent.
                Bitmap canvas = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas cvs = new Canvas(canvas);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                float r = size / 2f;
                // The opaque circle is drawn first; SRC_IN then keeps source pixels only where
                // that circle already has coverage, giving a round crop.
                cvs.drawCircle(r, r, r, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // The whole source is scaled into the square, so a non-square source is stretched
                // rather than cropped.
                cvs.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, size, size), paint);
                // The bitmap is cached on the adapter, so every other-person row shows the same
                // image and it is drawn only once.
                placeholderBitmap = canvas;
            }
            // Reused on every left-side bind instead of loading per message.
            ivAvatarLeft.setImageBitmap(placeholderBitmap);
            // 将气泡设置在R.id.aWg_oE1med7的右侧
            contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.aWg_oE1med7);
            // 设置气泡距离R.id.aWg_oE1med7的左边距
            contentParams.leftMargin = dpToPx(6);
            // 设置气泡背景为他人消息样式
            tvContent.setBackgroundResource(R.drawable.abAD);
        }

        // 应用布局参数并显示气泡
        tvContent.setLayoutParams(contentParams);
        // The bubble is forced visible in case the layout starts it hidden.
        tvContent.setVisibility(View.VISIBLE);

        // 设置消息内容文本
        tvContent.setText(item.title);

        // 隐藏其余控件
        view.findViewById(R.id.aRHkAQ9pfYD).setVisibility(View.GONE);
        // These three views are hidden on every bind and never shown by this adapter.
        view.findViewById(R.id.aWqkLs).setVisibility(View.GONE);
        view.findViewById(R.id.aHvTv9Wunqs2).setVisibility(View.GONE);

        // The returned view now carries this message's side, time label and text.
        return view;
    }

    /**
     * 获取视图类型数量
     * 本人消息和他人消息是两种不同的视图类型
     * @return 视图类型数量：2
     */
    @Override
    public final int getViewTypeCount() {
        // Must be 2 because getItemViewType returns only 0 or 1, and types must lie in the range 0
        // to count minus 1.
        return 2;
    }
}
