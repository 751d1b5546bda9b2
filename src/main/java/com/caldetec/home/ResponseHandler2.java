/*
 * On success, stores the raw response in CacheManager under a decoded key and then hands it to
 * owner.applyMarquee. Failures are ignored entirely.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.CacheManager;

/** 请求成功后缓存响应并交给 owner.applyMarquee() 处理。 */
final class ResponseHandler2 implements UploadCallback {
    private final HomeFragment2 owner;
    ResponseHandler2(HomeFragment2 owner) {
        this.owner = owner;
    }
    @Override public void onSuccess(String resp) {
        // The cache write comes before applyMarquee, so the saved copy survives even if applying
        // it throws.
        CacheManager.putCached(owner.context, StringDecoder.decode(""), resp);
        owner.applyMarquee(resp);
    }
    @Override public void onFailure(String err) { }
}
