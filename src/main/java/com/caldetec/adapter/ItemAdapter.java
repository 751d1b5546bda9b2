/*
 * BaseAdapter that binds ConfigItem rows: title, footer, a relative time built from the size
 * field, a circular icon loaded from subtitle, an asset image shown either as a GIF or as a
 * decoded bitmap, and a count badge. Child views are cached in ItemViewHolder through the view
 * tag. Each bind attaches a new ItemClickListener, which reads clickCallback and items only when
 * clicked, so setClickCallback may be called after the list is shown.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.model.ConfigItem;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.TimeUtil;

import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * <p>
 * 配置项列表适配器，用于显示配置项列表
 * 支持图片、GIF 动画、标题、副标题等信息显示
 * </p>
 */
public final class ItemAdapter extends BaseAdapter
{
    /** 上下文对象 */
    private Context context;

    /** 配置项数据列表 */
    List items;

    /** 点击回调接口 */
    ItemClickCallback clickCallback;


    /**
     * 构造函数
     * @param context 上下文对象
     * @param items 配置项数据列表
     */
    public ItemAdapter(Context context, List items) {
        // The list is kept by reference; ItemClickListener also reads it directly at click time.
        this.context = context;
        this.items = items;
    }

    /**
     * 设置点击回调
     * @param callback 点击回调接口
     */
    public final void setClickCallback(ItemClickCallback callback) {
        // A null callback makes clicks do nothing.
        clickCallback = callback;
    }

    /**
     * 获取视图项数量
     * @return 配置项数量
     */
    @Override
    public final int getCount() {
        // The count follows the live list, so callers must call notifyDataSetChanged after
        // changing it.
        return items.size();
    }

    /**
     * 获取指定位置的配置项
     * @param position 位置索引
     * @return 配置项对象
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取指定位置的ID
     * @param position 位置索引
     * @return 位置ID
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    /**
     * 获取指定位置的视图
     * 创建或复用视图，并设置配置项数据
     * @param position 位置索引
     * @param convertView 复用视图
     * @param parent 父容器
     * @return 配置列表项视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 视图持有者，用于缓存子视图引用
        ItemViewHolder holder;

        // 检查是否可以复用视图
        if (convertView == null) {
            // 创建新视图并初始化视图持有者
            convertView = LayoutInflater.from(context).inflate(R.layout.aSRC4K6_wXj, parent, false);
            // findViewById runs only when a row is inflated; a reused row gets the same holder
            // back from its tag.
            holder = new ItemViewHolder();
            holder.iconView = convertView.findViewById(R.id.adDRmPWn);
            holder.imageView = convertView.findViewById(R.id.aHLq);
            holder.gifView = convertView.findViewById(R.id.aWw7jn0v);
            holder.titleView = convertView.findViewById(R.id.ayEU6);
            holder.footerView = convertView.findViewById(R.id.asM9uQ_cye);      // 副标题
            holder.sizeView = convertView.findViewById(R.id.agLM);        // 时间文本
            holder.rankView = convertView.findViewById(R.id.aX8Jva4Y_K);        // 计数文本
            convertView.setTag(holder);
        } else {
            // 从视图持有者获取子视图引用
            holder = (ItemViewHolder) convertView.getTag();
        }

        // 获取配置项数据
        ConfigItem item = (ConfigItem) items.get(position);

        // Every field is set on each bind so a recycled row never shows the previous item's text.
        holder.titleView.setText(item.title);
        holder.footerView.setText(item.footer);
        // size is passed to TimeUtil.formatRelativeTime rather than shown as a number.
        holder.sizeView.setText(TimeUtil.formatRelativeTime(item.size));

        // 加载图标
        ImageLoader.displayCircleResource(item.subtitle, holder.iconView, R.drawable.aKc_znMODO);

        // 处理内容显示（资源包中的 GIF 或普通图片）
        ImageView imageView = holder.imageView;
        // Either view may be missing from the layout; the null check below then skips all image
        // handling.
        GifImageView gifView = holder.gifView;
        String summary = item.summary;        // 内容文件名
        // The asset path is a decoded prefix, the summary, a decoded separator and this extension.
        String divider = item.divider;        // 扩展名

        // 检查控件是否有效
        if (imageView != null && gifView != null) {
            // 检查摘要是否存在
            if (summary != null && !summary.isEmpty()) {
                // 扩展名为空时使用解码后的默认值
                if (divider == null || divider.isEmpty()) {
                    // A missing extension is replaced here, so the GIF check below always compares
                    // against a non-empty value.
                    divider = StringDecoder.decode("");
                }
                // 构建完整的文件路径
                String path = StringDecoder.decode("") + summary + StringDecoder.decode("") + divider;

                // 与解码后的扩展名比较，决定使用 GIF 视图还是普通图片视图
                if (StringDecoder.decode("").equalsIgnoreCase(divider)) {
                    // 处理 GIF 动图
                    imageView.setVisibility(View.GONE);
                    // Visibility is switched before loading; if loading throws, the exception is
                    // swallowed and the view keeps the drawable it already held.
                    gifView.setVisibility(View.VISIBLE);
                    try {
                        // 从资源包加载 GIF
                        gifView.setImageDrawable(MediaLoader.loadGifFromAssets(context.getAssets(), path));
                    } catch (Exception ignored) {
                    }
                } else {
                    // 处理普通图片
                    gifView.setVisibility(View.GONE);
                    // Only one of the two image views is visible at a time; the other is set to
                    // GONE.
                    imageView.setVisibility(View.VISIBLE);
                    try {
                        // 从资源包加载图片
                        InputStream stream = context.getAssets().open(path);
                        // decodeStream returns null for data it cannot decode, and
                        // setImageBitmap(null) then clears the image.
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // 无摘要：隐藏两个图片控件
                imageView.setVisibility(View.GONE);
                // With no summary both image views are hidden, so the row shows text and icon
                // only.
                gifView.setVisibility(View.GONE);
            }
        }
        
        // 设置计数（大于0时显示）
        if (item.rank > 0) {
            // For example, rank 5 shows "5", rank 150 shows the decoded overflow text, and rank 0
            // or below hides the badge.
            holder.rankView.setVisibility(View.VISIBLE);
            // 超过99时显示解码后的文本
            holder.rankView.setText(item.rank > 99 ? StringDecoder.decode("") : String.valueOf(item.rank));
        } else {
            holder.rankView.setVisibility(View.GONE);
        }
        
        // 设置整个列表项的点击监听
        convertView.setOnClickListener(new ItemClickListener(this, position));
        
        // The row view is returned with its click listener replaced, so an earlier listener from a
        // recycled row no longer fires.
        return convertView;
    }
}
