package com.caldetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.model.Account;

import java.util.List;

/**
 * <p>
 * 账户列表适配器，用于显示账户信息列表
 * 支持显示账户的键值对信息和状态标签
 * </p>
 */
public final class AccountAdapter extends BaseAdapter
{
    /** 上下文对象 */
    private Context context;

    /** 账户数据列表 */
    private List accounts;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param accounts 账户数据列表
     */
    public AccountAdapter(Context context, List accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * 获取列表项数量
     * @return 账户数量
     */
    @Override
    public final int getCount() {
        return accounts.size();
    }

    /**
     * 获取指定位置的列表项
     * @param position 位置索引
     * @return 账户对象
     */
    @Override
    public final Object getItem(int position) {
        return accounts.get(position);
    }

    /**
     * 获取指定位置的ID
     * @param position 位置索引
     * @return 位置ID
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 获取指定位置的视图
     * 创建或复用视图，并设置账户数据
     * @param position 位置索引
     * @param convertView 复用视图
     * @param parent 父容器
     * @return 账户列表项视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 视图持有者，用于缓存子视图引用
        AccountViewHolder holder;

        // 检查是否可以复用视图
        if (convertView == null) {
            // 创建新视图并初始化视图持有者
            convertView = LayoutInflater.from(context).inflate(R.layout.aDLHLhMHEL, parent, false);
            holder = new AccountViewHolder();
            holder.keyView = convertView.findViewById(R.id.aVlrItQr);    // 键文本视图
            holder.valueView = convertView.findViewById(R.id.aUHbhHtM5e3);  // 值文本视图
            holder.labelView = convertView.findViewById(R.id.aB_xiA);    // 标签文本视图
            convertView.setTag(holder);
        } else {
            // 从视图持有者获取子视图引用
            holder = (AccountViewHolder) convertView.getTag();
        }

        // 获取账户数据
        Account user = (Account) accounts.get(position);

        // 设置账户信息
        holder.keyView.setText(user.key);
        holder.valueView.setText(user.value);

        // 设置标签文本和颜色
        holder.labelView.setText(user.label);

        // 根据标签内容选择解码后的颜色值
        holder.labelView.setTextColor(Color.parseColor(
                StringDecoder.decode("").equals(user.label)
                        ? StringDecoder.decode("") : StringDecoder.decode("")));

        return convertView;
    }
}
