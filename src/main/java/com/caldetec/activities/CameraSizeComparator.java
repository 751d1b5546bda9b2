/*
 * Ranks camera preview sizes for QrScanActivity. Each ratio is taken as long side over short side,
 * so portrait and landscape sizes compare alike.
 */
package com.caldetec.activities;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders preview sizes by closeness to the target aspect ratio, then by
 * closeness of the long side to 1280 pixels.
 */
final class CameraSizeComparator implements Comparator {
    private final QrScanActivity activity;
    private final float ratio;

    CameraSizeComparator(QrScanActivity activity, float ratio) {
        this.activity = activity;
        this.ratio = ratio;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Size l = (Size) lhs;
        Size r = (Size) rhs;
        // Example with a target ratio of about 1.778: 1920x1080 gives a distance near 0, while
        // 1280x960 gives 1.333 and sorts after it whatever its long side.
        float ra = ((float) Math.max(l.getWidth(), l.getHeight())) / Math.min(l.getWidth(), l.getHeight());
        float rb = ((float) Math.max(r.getWidth(), r.getHeight())) / Math.min(r.getWidth(), r.getHeight());
        float da = Math.abs(ra - this.ratio);
        float db = Math.abs(rb - this.ratio);
        if (da != db) {
            return Float.compare(da, db);
        }
        // Tie-break: at equal ratio distance, 1280x720 scores 0 and 1920x1080 scores 640, so the
        // size whose long side is nearer 1280 sorts first.
        int ka = Math.abs(Math.max(l.getWidth(), l.getHeight()) - 1280);
        int kb = Math.abs(Math.max(r.getWidth(), r.getHeight()) - 1280);
        return Integer.compare(ka, kb);
    }
}
