/*
 * Toggles a dropdown menu anchored under the menu button. A tap while the popup is showing
 * dismisses it; otherwise it inflates the menu layout, loads three icons, sets three item handlers
 * and shows a new popup stored on HomePage. The popup's width comes from measuring the inflated
 * view with no limits, and the bubble's arrow is placed relative to the anchor's width.
 */
package com.caldetec.home;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.views.BubbleArrowLayout;

final class MenuButtonListener implements View.OnClickListener {
    private final HomePage homePage;
    private final ImageView imageView;

    MenuButtonListener(HomePage page, ImageView imageView) {
        this.homePage = page;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        // The popup reference is kept on HomePage, so the next tap can find this popup and close
        // it.
        if (homePage.popupWindow != null && homePage.popupWindow.isShowing()) {
            homePage.popupWindow.dismiss();
            return;
        }

        View menuView = LayoutInflater.from(homePage.context).inflate(R.layout.addmsNjwI_, null);
        ImageView menuIcon1 = menuView.findViewById(R.id.axb3cfgbw);
        ImageView menuIcon2 = menuView.findViewById(R.id.areIqMAf7);
        ImageView menuIcon3 = menuView.findViewById(R.id.acRVl);
        homePage.loadAsset(menuIcon1, StringDecoder.decode(""));
        homePage.loadAsset(menuIcon2, StringDecoder.decode(""));
        homePage.loadAsset(menuIcon3, StringDecoder.decode(""));
        menuView.findViewById(R.id.aYbLv46g6zQ1).setOnClickListener(new DismissClickListener(homePage));
        menuView.findViewById(R.id.acZ9Jx3vQmQ).setOnClickListener(new NavigateClickListener(homePage));
        menuView.findViewById(R.id.aVJKC9).setOnClickListener(new DismissNavigateClickListener(homePage));
        // Measuring with UNSPECIFIED specs makes getMeasuredWidth return the content's natural
        // width before the popup exists.
        menuView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));

        int menuWidth = menuView.getMeasuredWidth();
        homePage.popupWindow = new PopupWindow(menuView, menuWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        homePage.popupWindow.setOutsideTouchable(true);
        // A transparent background drawable lets touches outside the popup dismiss it on older
        // Android versions.
        homePage.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        float density = homePage.context.getResources().getDisplayMetrics().density;
        // Align the popup's right edge with the anchor's, shifted by 6dp
        int totalOffX = imageView.getWidth() - menuWidth + (int) (density * 6);
        // For example, at density 2 a 48 px anchor and a 200 px menu give 48 - 200 + 12 = -140 px
        // across, with a vertical gap of 4 px.
        int totalOffY = (int) (density * 2);
        homePage.popupWindow.showAsDropDown(this.imageView, totalOffX, totalOffY);

        View arrowLayout = menuView.findViewById(R.id.aFZpti0uuhmf);
        // The arrow is placed half the anchor's width in from the bubble's right edge.
        if (arrowLayout instanceof BubbleArrowLayout) {
            ((BubbleArrowLayout) arrowLayout).setArrowOffsetFromRight(imageView.getWidth() / 2.0f);
        }
    }
}
