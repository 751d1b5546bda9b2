/*
 * Home screen card that fills the profile, avatar, logo, banner and coupon views and wires their
 * click listeners. BaseCardView supplies rootView and context. initViews looks up the views and
 * attaches listeners that call back into this fragment through context, showAvatarOptions and
 * showLogoOptions. onBind then fills the views from Preferences, so initViews must have run before
 * it. While logged in, onBind starts two async requests once per load cycle, guarded by
 * dataLoaded, and refresh clears that guard so the next bind fetches again.
 */
package com.caldetec.home;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.Preferences;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class HomeFragment extends BaseCardView {

    /**
     * These view references are assigned in initViews and stay null until it runs.
     */
    ImageView avatarView;
    ImageView logoView;
    ImageView bannerView;
    GifImageView bannerGifView;
    TextView nameView;
    TextView phoneView;
    TextView levelView;
    TextView pointsView;
    TextView badgeView;

    private View couponView;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first bind after creation or refresh so the requests in onBind run once per cycle
     * rather than on every bind.
     */
    private boolean dataLoaded = false;

    /**
     * Writes a count into the TextView with this id under rootView. A count of zero or less clears
     * the text, so 3 shows "3" and 0 shows nothing. It does nothing if rootView or the view is
     * absent.
     */
    void setCountText(int viewId, int count) {
        if (rootView != null) {
            TextView view = rootView.findViewById(viewId);
            if (view != null) {
                view.setText(count > 0 ? String.valueOf(count) : "");
            }
        }
    }

    // Loads the banner from assets; the GIF view is used when the type matches, the image view otherwise.
    void showAssetImage(String name, String type) {
        // A null or empty name skips both branches and hides both banner views.
        if (name != null && !name.isEmpty()) {
            // The asset path is a decoded prefix, then the name, a decoded separator and the type
            // string.
            String path = StringDecoder.decode("") + name + StringDecoder.decode("") + type;
            // The type is compared without regard to case.
            if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                bannerView.setVisibility(View.GONE);
                bannerGifView.setVisibility(View.VISIBLE);
                try {
                    GifDrawable drawable = MediaLoader.loadGifFromAssets(context.getAssets(), path);
                    bannerGifView.setImageDrawable(drawable);
                    return;
                } catch (Exception e) {
                    // On any load error it returns with the GIF view shown and the image view
                    // hidden.
                    return;
                }
            }
            bannerGifView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            try {
                InputStream stream = context.getAssets().open(path);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                bannerView.setImageBitmap(bitmap);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // Reached only for a null or empty name, since every other path returns earlier.
        bannerView.setVisibility(View.GONE);
        bannerGifView.setVisibility(View.GONE);
    }

    /**
     * Shows a list dialog of four decoded labels. Android passes the tapped item's index to
     * AvatarOptionsListener, which also holds this fragment.
     */
    void showAvatarOptions() {
        String[] options = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        new AlertDialog.Builder(context)
                .setItems(options, new AvatarOptionsListener(this))
                .show();
    }

    /**
     * Works like showAvatarOptions but with three decoded labels, which LogoOptionsListener
     * handles.
     */
    void showLogoOptions() {
        String[] options = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        new AlertDialog.Builder(context)
                .setItems(options, new LogoOptionsListener(this))
                .show();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.aY0426;
    }

    @Override
    protected final void initViews() {
        View scrollContent = rootView.findViewById(R.id.aIwU1I);
        applyInset(scrollContent, false, 0);

        avatarView = rootView.findViewById(R.id.adDRmPWn);
        bannerView = rootView.findViewById(R.id.aHLq);
        bannerGifView = rootView.findViewById(R.id.aWw7jn0v);
        logoView = rootView.findViewById(R.id.aIGFH);
        nameView = rootView.findViewById(R.id.aVlrItQr);
        phoneView = rootView.findViewById(R.id.akKpxse8Jh);
        levelView = rootView.findViewById(R.id.ajMj);
        pointsView = rootView.findViewById(R.id.az9HBvO);
        badgeView = rootView.findViewById(R.id.ae97YX9);

        // Each listener keeps this fragment as its owner and reads its context or calls its
        // helpers when clicked.
        avatarView.setOnClickListener(new AvatarClickListener(this));
        logoView.setOnClickListener(new LogoClickListener(this));

        rootView.findViewById(R.id.alh2I9Tb5Do).setOnClickListener(new LoggedInNavigateListener(this));
        rootView.findViewById(R.id.abcZ).setOnClickListener(new SimpleNavigateListener(this));
        rootView.findViewById(R.id.atnrcdIw).setOnClickListener(new AltNavigateListener(this));

        nameView.setOnClickListener(new PointsClickListener(this));

        couponView = rootView.findViewById(R.id.apKc4AJqq);
        // The coupon view may be absent from the layout. When present, it is shown only for a
        // stored count above zero, so 2 shows it while 0, or a missing key with its default 0,
        // hides it.
        if (couponView != null) {
            int couponCount = Preferences.getInt2(context, StringDecoder.decode(""), 0);
            couponView.setVisibility(couponCount <= 0 ? View.GONE : View.VISIBLE);
            couponView.setOnClickListener(new ExtraNavigateListener(this));
        }

        rootView.findViewById(R.id.aRMASBq5Xd).setOnClickListener(new ExtraIndexNavigateListener(this));
        rootView.findViewById(R.id.aHu3BuqKK5v).setOnClickListener(new LaunchClickListenerA(this));
        rootView.findViewById(R.id.aH09Xgqt3sd).setOnClickListener(new LaunchClickListenerB(this));
        rootView.findViewById(R.id.aIkd5Og).setOnClickListener(new LaunchClickListenerD(this));
        rootView.findViewById(R.id.apbYuJE).setOnClickListener(new LaunchClickListenerE(this));
        rootView.findViewById(R.id.ahU25kiSWe).setOnClickListener(new LaunchClickListenerF(this));
        rootView.findViewById(R.id.ajKIj7Um).setOnClickListener(new LaunchClickListenerG(this));
        rootView.findViewById(R.id.aVlK4132dyu8).setOnClickListener(new LaunchClickListenerH(this));
        rootView.findViewById(R.id.aq8f7).setOnClickListener(new LaunchClickListenerI(this));
    }

    @Override
    protected final void onBind() {
        // Without a stored account, each profile text gets a decoded placeholder and the avatar
        // and logo get default drawables. Nothing is fetched and dataLoaded is left unchanged.
        if (!Preferences.hasAccount(context)) {
            nameView.setText(StringDecoder.decode(""));
            phoneView.setText(StringDecoder.decode(""));
            levelView.setText(StringDecoder.decode(""));
            pointsView.setText(StringDecoder.decode(""));
            badgeView.setText(StringDecoder.decode(""));
            ImageLoader.displayCircleResource("", avatarView,
                    R.drawable.aKc_znMODO);
            logoView.setImageResource(R.drawable.aaohJKJrPz);
            return;
        }
        // Coupon visibility is recomputed here too, so a count stored after initViews takes effect
        // on the next bind.
        if (couponView != null) {
            int couponCount = Preferences.getInt2(context, StringDecoder.decode(""), 0);
            couponView.setVisibility(couponCount > 0 ? View.VISIBLE : View.GONE);
        }
        nameView.setText(Preferences.getSavedText(context));
        String phone = Preferences.getString2(context, StringDecoder.decode(""), "");
        // An empty stored phone is replaced by a decoded placeholder.
        phoneView.setText(phone.isEmpty() ? StringDecoder.decode("") : phone);
        String avatarUrl = Preferences.getString2(context, StringDecoder.decode(""), "");
        // The avatar and logo each fall back to their default drawables when the stored URL is
        // empty.
        if (!avatarUrl.isEmpty()) {
            ImageLoader.displayCircleResource(avatarUrl, avatarView,
                    R.drawable.aKc_znMODO);
        } else {
            ImageLoader.displayCircleResource("", avatarView,
                    R.drawable.aKc_znMODO);
        }
        String logoUrl = Preferences.getString2(context, StringDecoder.decode(""), "");
        if (!logoUrl.isEmpty()) {
            ImageLoader.displayWithPlaceholder(logoUrl, logoView,
                    R.drawable.aaohJKJrPz);
        } else {
            logoView.setImageResource(R.drawable.aaohJKJrPz);
        }
        if (!dataLoaded) {
            // The flag is set before the calls, so a second bind before the responses arrive does
            // not send duplicate requests.
            dataLoaded = true;
            if (Preferences.hasAccount(context)) {
                // The URL is ApiUrls.userInfoUrl plus a decoded separator and the saved string,
                // and UserInfoCallback receives this fragment.
                HttpUtil.fetchAsync(ApiUrls.userInfoUrl + StringDecoder.decode("") + Preferences.getSavedString(context),
                        new UserInfoCallback(this));
            }
            if (Preferences.hasAccount(context)) {
                int userIdForCoupon = Preferences.getInt2(context, StringDecoder.decode(""), 0);
                // The coupon request is skipped when the stored id is zero or less, which includes
                // a missing key returning its default 0.
                if (userIdForCoupon > 0) {
                    HttpUtil.fetchAsync(ApiUrls.couponUrl + StringDecoder.decode("") + userIdForCoupon + StringDecoder.decode("")
                            + Preferences.getSavedString(context), new CouponCountCallback(this));
                }
            }
        }
    }

    @Override
    public final void refresh() {
        // Clearing the flag before super.refresh makes the next onBind send both requests again.
        dataLoaded = false;
        super.refresh();
    }
}
