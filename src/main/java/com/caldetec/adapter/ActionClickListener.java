/*
 * Handles a tap on a result card's action label. It marks the Profile as locked and greys out and
 * detaches the label through ResultListAdapter.disableView. For a positive mode it also submits an
 * asynchronous form to ApiUrls.V with the saved preference string and the mode.
 */
package com.caldetec.adapter;

import android.view.View;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Profile;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作按钮点击监听器：禁用按钮并发送请求。
 * <ol>
 *   <li>将 {@link Profile#locked} 设为 true（禁止重复点击）；</li>
 *   <li>禁用按钮 UI；</li>
 *   <li>若 mode &gt; 0：向 {@code ApiUrls.V} 发送请求，附带保存的字符串和 mode。</li>
 * </ol>
 */
final class ActionClickListener implements View.OnClickListener {
    private final ResultListAdapter adapter;
    private final Profile item;
    private final TextView label;

    ActionClickListener(ResultListAdapter adapter, Profile item, TextView label) {
        this.adapter = adapter;
        this.item = item;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // Set first because ResultListAdapter.bindTextAction reads this flag, so a recycled row
        // keeps showing the disabled label even when no request is sent.
        item.locked = true;
        ResultListAdapter.disableView(label);
        // A mode of zero or below only disables the label and makes no request.
        if (item.mode > 0) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(adapter.context));
            params.put(StringDecoder.decode(""), String.valueOf(item.mode));
            HttpUtil.submitFormAsync(ApiUrls.V, params, new ResponseCallback(this.adapter));
        }
    }
}
