/*
 * Parses a JSON response string and, only when its decoded status field equals 200, writes five
 * integers from its nested data object into five count views of the owner reached through
 * getOwner().
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;

import org.json.JSONObject;

final class PageCountTask implements Runnable {
    private final CouponCountCallback owner;
    private final String json;

    PageCountTask(CouponCountCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            JSONObject response = new JSONObject(json);
            // getInt throws when the status field is missing or non-numeric; the catch below
            // swallows that, so no counts change.
            if (response.getInt(StringDecoder.decode("")) != 200) return;
            JSONObject data = response.getJSONObject(StringDecoder.decode(""));
            owner.getOwner().setCountText( R.id.adA74I7GM9,
                    data.optInt(StringDecoder.decode(""), 0));
            owner.getOwner().setCountText( R.id.ajV2Tthgys,
                    data.optInt(StringDecoder.decode(""), 0));
            owner.getOwner().setCountText( R.id.akAp6b,
                    data.optInt(StringDecoder.decode(""), 0));
            owner.getOwner().setCountText( R.id.aXfAE,
                    data.optInt(StringDecoder.decode(""), 0));
            owner.getOwner().setCountText( R.id.aE5RGMvw,
                    data.optInt(StringDecoder.decode(""), 0));
        } catch (Exception ignored) {}
    }
}
