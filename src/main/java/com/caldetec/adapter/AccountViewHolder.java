package com.caldetec.adapter;

import android.widget.TextView;

/**
 * <p>
 * 账户列表项视图持有者
 * 用于缓存子视图引用，提高 ListView 性能
 * </p>
 */
final class AccountViewHolder {
    /** 键文本视图 */
    TextView keyView;

    /** 值文本视图 */
    TextView valueView;

    /** 标签文本视图（状态标签） */
    TextView labelView;

    public AccountViewHolder() {}
}
