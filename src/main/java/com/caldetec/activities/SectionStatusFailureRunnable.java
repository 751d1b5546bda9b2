/*
 * Shows a fixed message through SectionDetailActivity.showMessage after SectionStatusCallback
 * reports that a status request failed.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class SectionStatusFailureRunnable implements Runnable {
    private final SectionStatusCallback parent;

    SectionStatusFailureRunnable(SectionStatusCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SectionDetailActivity.showMessage(parent.getActivity(), StringDecoder.decode(""));
    }
}
