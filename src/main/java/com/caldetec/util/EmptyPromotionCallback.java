/*
 * Callback that ignores both outcomes, used where the result of a promotion report is not needed.
 */
package com.caldetec.util;

import com.caldetec.net.UploadCallback;

final class EmptyPromotionCallback implements UploadCallback {
    @Override
    public final void onSuccess(String body) {
    }

    @Override
    public final void onFailure(String error) {
    }
}
