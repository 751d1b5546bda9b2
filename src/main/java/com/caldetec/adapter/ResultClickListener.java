/*
 * Opens a detail screen when a result card is tapped. The target class is loaded by name from a
 * decoded string. The Intent carries eight Profile fields (mode, fresh, index, url, host, token,
 * note and expires) under decoded extra names and is started from the adapter's context.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.Profile;

/**
 * 卡片点击监听器：通过 {@code Class.forName} 取得目标界面，并传入条目字段。
 */
final class ResultClickListener implements View.OnClickListener {
    private final ResultListAdapter adapter;
    private final Profile item;

    ResultClickListener(ResultListAdapter adapter, Profile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Context context = adapter.context;
        String className = StringDecoder.decode("");
        try {
            // A class that cannot be found is rethrown as NoClassDefFoundError, an unchecked Error
            // that propagates out of onClick.
            Class<?> targetClass = Class.forName(className);
            Intent intent = new Intent(context, targetClass);
            intent.putExtra(StringDecoder.decode(""), item.mode);
            intent.putExtra(StringDecoder.decode(""), item.fresh);
            intent.putExtra(StringDecoder.decode(""), item.index);
            intent.putExtra(StringDecoder.decode(""), item.url);
            intent.putExtra(StringDecoder.decode(""), item.host);
            intent.putExtra(StringDecoder.decode(""), item.token);
            intent.putExtra(StringDecoder.decode(""), item.note);
            intent.putExtra(StringDecoder.decode(""), item.expires);
            adapter.context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
