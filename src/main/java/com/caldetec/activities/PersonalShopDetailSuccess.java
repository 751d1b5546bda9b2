/*
 * Parses a shop action reply on the handler thread and reports the outcome by toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class PersonalShopDetailSuccess implements Runnable {

    private final PersonalShopDetailCallback owner;

    private final String body;

    /**
     * Success toast text, filled by PersonalShopDetailCallback from its id argument.
     */
    private final String content;

    PersonalShopDetailSuccess(PersonalShopDetailCallback owner, String body, String content) {
        this.owner = owner;
        this.body = body;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(body);
            // getInt throws on a missing or non-numeric key, as new JSONObject does on non-JSON
            // text; both reach the catch's generic toast.
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(PersonalShopDetailCallback.getActivity(owner), content);
                PersonalShopDetailCallback.getActivity(owner).onActionSucceeded();
            } else {
                // Any code other than 200 shows the reply's message field, or a decoded default if
                // that field is absent.
                ToastUtil.showToast(PersonalShopDetailCallback.getActivity(owner),
                        json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(
                    PersonalShopDetailCallback.getActivity(owner),
                    StringDecoder.decode(""));
        }
    }
}
