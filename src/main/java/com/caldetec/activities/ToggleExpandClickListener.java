/*
 * Flips the activity's loadedOnce flag and uses it as the expanded state of descriptionView: true
 * shows all lines, false shows two lines ending in an ellipsis.
 */
package com.caldetec.activities;

import android.text.TextUtils;
import android.view.View;

/** 展开/收起按钮的点击处理。 */
final class ToggleExpandClickListener implements View.OnClickListener {

    private final SectionDetailActivity activity;

    ToggleExpandClickListener(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadedOnce = !activity.loadedOnce;
        activity.descriptionView.setMaxLines(activity.loadedOnce ? Integer.MAX_VALUE : 2);
        activity.descriptionView.setEllipsize(activity.loadedOnce ? null : TextUtils.TruncateAt.END);
        // The order button is updated with the same new state so it matches the description view.
        activity.updateOrderButton(activity.loadedOnce);
    }
}
