/*
 * Shows one user's profile as a ListView: a header with the profile details, a paged feed of
 * posts, and footers for loading, end-of-list and empty states. onCreate builds the header, moves
 * the back button and action icons into a fixed title-bar frame and wires the listeners; when the
 * intent carries a positive user id it requests the profile info and the first feed page. Scroll
 * events go to onListScrolled, which fades in the title-bar background and slides a floating copy
 * of the name into the bar. The static helpers receive the activity as a parameter and work on its
 * package-visible fields: they build dialogs and bottom sheets in code and send form requests that
 * carry the saved token. page, hasMore and isLoading gate loadNextPage, and items with hasMore
 * decide whether updateEmptyState shows the empty view.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

public class UserProfileActivity extends Activity {
    private static final Pattern TEXT_PATTERN = Pattern.compile(StringDecoder.decode(""));
    TextView secondaryButton;
    private View footerRowA;
    private View footerRowB;
    private ListView listView;
    private ScrollView scrollView;
    View loadingFooter;
    LinearLayout emptyView;
    TextView emptyText;
    View endFooter;
    View headerView;
    private View backButton;
    View titleBar;
    ViewGroup headerContainer;
    /**
     * Frame that stays fixed above the list; onCreate moves the back button and the action icons
     * out of the scrolling header into it so they stay put while the header scrolls.
     */
    FrameLayout titleBarFrame;
    /**
     * Background of the title bar, sized in onCreate to statusBarHeight plus 44dp; onListScrolled
     * drives its alpha and visibility from the scroll position.
     */
    View statusBarOverlay;
    /**
     * Created in onCreate, and only when both the frame and the name view exist; onListScrolled
     * moves this copy of the name from the header into the title bar while the real name view is
     * hidden.
     */
    TextView floatingTitle;
    ImageView shareButton;
    ProfileFeedAdapter adapter;
    ImageView moreButton;
    ImageView levelIcon;
    ImageView verifyIcon;
    ImageView vipIcon;
    ImageView genderIcon;
    ImageView avatarIcon;
    GifImageView avatarGif;
    TextView nameView;
    TextView bioView;
    TextView postCountText;
    TextView followCountText;
    TextView fanCountText;
    /**
     * The three label views mirror the count texts: syncCounts copies the texts into them and
     * addFanCount adjusts the fan label together with the fan count.
     */
    TextView postCountLabel;
    TextView followCountLabel;
    TextView fanCountLabel;
    TextView locationView;
    TextView ageView;
    TextView statusView;
    TextView signatureView;
    private ImageView backgroundImage;
    private TextView editButton;
    private TextView chatButton;
    private View tabPostsView;
    private View tabLikesView;
    TextView primaryButton;

    String token = null;
    /**
     * Status bar height plus 44dp in pixels, set in onCreate; onListScrolled subtracts it from the
     * header height to get the scroll range of the collapse animation.
     */
    int titleBarHeight = 0;
    int statusBarHeight = 0;
    /**
     * Read from the intent extra in onCreate; 0 or less means no profile was requested, and
     * showAmountDialog does nothing in that case.
     */
    int userId = 0;
    String nickname = "";
    String bio = "";
    /**
     * updateFollowButton combines this flag with following to pick one of four looks for the
     * primary button when the profile is not the user's own.
     */
    boolean isFollow = false;
    boolean following = false;
    /**
     * When true, updateFollowButton turns the primary button into an edit button and hides the
     * secondary one.
     */
    boolean selfProfile = false;
    /**
     * Picks the text variant in both bottom sheets; showConfirmSheet copies it at build time and
     * hands it to the confirm listener.
     */
    boolean genderMale = false;
    boolean blocked = false;
    /**
     * Page number sent with each feed request, starting at 1.
     */
    int page = 1;
    boolean hasMore = true;
    /**
     * Set by loadNextPage before its request; while it stays true, further loadNextPage calls
     * return at once, so it must be cleared (resetLoading does this) before another page can load.
     */
    boolean isLoading = false;
    /**
     * Backing list of the feed; empty together with hasMore false is the only case in which
     * updateEmptyState shows the empty view.
     */
    final List items = new ArrayList();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, where views
     * may be touched.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears the flag that loadNextPage sets; without this step the feed stops paging after the
     * first request.
     */
    static void resetLoading(UserProfileActivity activity) {
        activity.isLoading = false;
    }

    /**
     * An empty saved token stops the call with a toast before any request is built; otherwise the
     * token and the profile's user id go as a form to the user action endpoint, and the result is
     * handed to the callback.
     */
    static void sendUserAction(UserProfileActivity activity) {
        String savedToken = Preferences.getSavedString(activity);
        if (savedToken.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), savedToken);
        map.put(StringDecoder.decode(""), String.valueOf(activity.userId));
        HttpUtil.submitFormAsync(ApiUrls.USER_ACTION_URL, map, new UserActionCallback(activity));
    }

    /**
     * Builds the amount dialog entirely in code and returns early, without a dialog, when the user
     * id is not positive or the saved token is empty. Sizes scale with density: at 3.0 the padding
     * is 72px, the corner radius and bottom padding 48px, and the window 900px wide.
     */
    static void showAmountDialog(UserProfileActivity activity) {
        if (activity.userId <= 0) {
            return;
        }
        String savedToken = Preferences.getSavedString(activity);
        if (savedToken.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
        // which comes further down.
        dialog.requestWindowFeature(1);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24.0F * density);
        float radius = density * 16.0F;
        root.setPadding(padding, padding, padding, (int) radius);
        TextView nameView = activity.nameView;
        String name;
        // The name is read from the header view and falls back to an empty string, which picks the
        // title without a name.
        if (nameView != null) {
            name = nameView.getText().toString();
        } else {
            name = "";
        }
        TextView titleView = new TextView(activity);
        titleView.setText(name.isEmpty() ? StringDecoder.decode("")
                : (StringDecoder.decode("") + name));
        titleView.setTextSize(17.0F);
        titleView.setTextColor(-15066598);
        titleView.setTypeface(null, Typeface.BOLD);
        root.addView(titleView);
        TextView hintView = new TextView(activity);
        hintView.setText(StringDecoder.decode(""));
        hintView.setTextSize(13.0F);
        hintView.setTextColor(Color.GRAY);
        int verticalPadding = (int) (10.0F * density);
        hintView.setPadding(0, verticalPadding, 0, verticalPadding);
        root.addView(hintView);
        EditText input = new EditText(activity);
        input.setText(StringDecoder.decode(""));
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits only.
        input.setInputType(2);
        input.setTextSize(22.0F);
        input.setTextColor(-15066598);
        input.setGravity(Gravity.CENTER);
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setColor(-657931);
        inputBackground.setCornerRadius(8.0F * density);
        input.setBackground(inputBackground);
        int inputPadding = (int) (12.0F * density);
        input.setPadding(inputPadding, verticalPadding, inputPadding, verticalPadding);
        ViewGroup.MarginLayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputParams.bottomMargin = (int) (density * 18.0F);
        input.setLayoutParams(inputParams);
        // Puts the cursor after the prefilled text so typing appends to it.
        input.setSelection(input.getText().length());
        input.addTextChangedListener(new AmountTextWatcher(activity));
        root.addView(input);
        LinearLayout buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        TextView cancelButton = new TextView(activity);
        cancelButton.setText(StringDecoder.decode(""));
        cancelButton.setTextSize(15.0F);
        cancelButton.setTextColor(Color.GRAY);
        cancelButton.setPadding(padding, verticalPadding, padding, verticalPadding);
        cancelButton.setOnClickListener(new DialogCancelListener(activity, dialog));
        TextView confirmButton = new TextView(activity);
        confirmButton.setText(StringDecoder.decode(""));
        confirmButton.setTextSize(15.0F);
        confirmButton.setTextColor(-15040678);
        confirmButton.setTypeface(null, Typeface.BOLD);
        confirmButton.setPadding(padding, verticalPadding, 0, verticalPadding);
        // The confirm listener gets the input, its own button, the token read above and the
        // dialog, so it can read the amount and close the dialog itself.
        confirmButton.setOnClickListener(new AmountConfirmListener(activity, input, confirmButton, savedToken, dialog));
        buttonRow.addView(cancelButton);
        buttonRow.addView(confirmButton);
        root.addView(buttonRow);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The window background is made fully transparent and the white rounded drawable goes on
        // the root view, so the rounded corners show instead of a rectangular window; -2 is
        // WRAP_CONTENT for the height.
        if (window != null) {
            window.setLayout((int) (density * 300.0F), -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(radius);
            root.setBackgroundDrawable(background);
        }
        dialog.show();
    }

    /**
     * On the user's own profile the primary button becomes an outlined edit button that starts an
     * activity, and the secondary one is hidden. Otherwise both buttons show, and the two flags
     * pick one of four looks; each branch returns, so only one applies. The non-own branches
     * change only text and style, so the primary button keeps whichever click listener it last
     * had.
     */
    static void updateFollowButton(UserProfileActivity activity) {
        if (activity.selfProfile) {
            activity.primaryButton.setVisibility(View.VISIBLE);
            activity.primaryButton.setText(StringDecoder.decode(""));
            activity.primaryButton.setBackgroundResource(R.drawable.button_outline);
            activity.primaryButton.setTextColor(-15040678);
            activity.primaryButton.setOnClickListener(new StartActivityOnClick(activity));
            activity.secondaryButton.setVisibility(View.GONE);
            return;
        }
        activity.primaryButton.setVisibility(View.VISIBLE);
        activity.secondaryButton.setVisibility(View.VISIBLE);
        boolean isFollow = activity.isFollow;
        // Both flags set: outlined with accent text. isFollow alone: outlined with gray text.
        // following alone, or neither: filled with white text, each with its own label.
        if (isFollow && activity.following) {
            activity.primaryButton.setText(StringDecoder.decode(""));
            activity.primaryButton.setBackgroundResource(R.drawable.button_outline);
            activity.primaryButton.setTextColor(-15040678);
            return;
        }
        if (isFollow) {
            activity.primaryButton.setText(StringDecoder.decode(""));
            activity.primaryButton.setBackgroundResource(R.drawable.button_outline);
            activity.primaryButton.setTextColor(Color.GRAY);
            return;
        }
        if (activity.following) {
            activity.primaryButton.setText(StringDecoder.decode(""));
            activity.primaryButton.setBackgroundResource(R.drawable.button_filled);
            activity.primaryButton.setTextColor(Color.WHITE);
            return;
        }
        activity.primaryButton.setText(StringDecoder.decode(""));
        activity.primaryButton.setBackgroundResource(R.drawable.button_filled);
        activity.primaryButton.setTextColor(Color.WHITE);
    }

    /**
     * Copies the three count texts into their label views, for example a post count text of "12"
     * makes the post label read "12". It does nothing unless all three source views exist, and
     * each label is null-checked on its own.
     */
    static void syncCounts(UserProfileActivity activity) {
        TextView postCountText = activity.postCountText;
        if (postCountText != null && activity.followCountText != null && activity.fanCountText != null) {
            String posts = postCountText.getText().toString();
            String follows = activity.followCountText.getText().toString();
            String fans = activity.fanCountText.getText().toString();
            TextView postCountLabel = activity.postCountLabel;
            if (postCountLabel != null) {
                postCountLabel.setText(posts);
            }
            TextView followCountLabel = activity.followCountLabel;
            if (followCountLabel != null) {
                followCountLabel.setText(follows);
            }
            TextView fanCountLabel = activity.fanCountLabel;
            if (fanCountLabel != null) {
                fanCountLabel.setText(fans);
            }
        }
    }

    /**
     * 4dp rounded to pixels; at density 2.75 this is round(11.0) = 11.
     */
    static int smallSpacing(UserProfileActivity activity) {
        return activity.dp(4);
    }

    /**
     * Adds a translucent full-screen overlay on top of the activity content through addContentView
     * and anchors a white sheet at its bottom. The sheet holds the name, an id row with a copy
     * icon, a close icon and three action tiles. One dismisser instance is shared by the close
     * icon, the first and third tiles and taps on the overlay.
     */
    static void showMoreSheet(UserProfileActivity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(1711276032);
        activity.addContentView(overlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable sheetBackground = new GradientDrawable();
        sheetBackground.setColor(Color.WHITE);
        int padding = (int) (20.0F * density);
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first four entries round the top corners by 20dp and the bottom
        // stays square.
        float[] radii = new float[8];
        float corner = padding;
        radii[0] = corner;
        radii[1] = corner;
        radii[2] = corner;
        radii[3] = corner;
        radii[4] = 0.0F;
        radii[5] = 0.0F;
        radii[6] = 0.0F;
        radii[7] = 0.0F;
        sheetBackground.setCornerRadii(radii);
        sheet.setBackground(sheetBackground);
        // Looks up a dimension resource by name; when it exists (id above 0), its pixel size is
        // added to the 16dp bottom padding, otherwise only the 16dp is used.
        int identifier = activity.getResources()
                .getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""));
        sheet.setPadding(padding, padding, padding,
                (identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0)
                + (int) (density * 16.0F));
        MoreSheetDismisser dismisser = new MoreSheetDismisser(activity, overlay);
        LinearLayout headerRow = new LinearLayout(activity);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        sheet.addView(headerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout infoColumn = new LinearLayout(activity);
        infoColumn.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the name column take all the row width left beside the
        // close icon; gravity 16 is CENTER_VERTICAL.
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.weight = 1.0F;
        infoParams.gravity = 16;
        infoParams.rightMargin = activity.dp(10);
        headerRow.addView(infoColumn, infoParams);
        TextView nameText = new TextView(activity);
        TextView nameView = activity.nameView;
        nameText.setText(nameView != null ? nameView.getText().toString() : "");
        nameText.setTextSize(16.0F);
        nameText.setTextColor(-15066598);
        nameText.setTypeface(null, Typeface.BOLD);
        infoColumn.addView(nameText);
        LinearLayout idRow = new LinearLayout(activity);
        idRow.setOrientation(LinearLayout.HORIZONTAL);
        idRow.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.MarginLayoutParams idRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        idRowParams.topMargin = activity.dp(3);
        infoColumn.addView(idRow, idRowParams);
        TextView idText = new TextView(activity);
        idText.setText(StringDecoder.decode("") + activity.userId);
        idText.setTextSize(12.0F);
        idText.setTextColor(-5592406);
        idRow.addView(idText);
        ImageView idIcon = new ImageView(activity);
        idIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int idIconSize = activity.dp(22);
        ViewGroup.MarginLayoutParams idIconParams = new LinearLayout.LayoutParams(idIconSize, idIconSize);
        idIconParams.leftMargin = activity.dp(4);
        idIcon.setPadding(activity.dp(3), activity.dp(3), activity.dp(3), activity.dp(3));
        idRow.addView(idIcon, idIconParams);
        // A missing or unreadable asset is ignored, so the icon stays empty but the sheet still
        // opens.
        try {
            InputStream stream = activity.getAssets().open(StringDecoder.decode(""));
            idIcon.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (Exception e) {
        }
        idIcon.setOnClickListener(new CopyToClipboardListener(activity));
        ImageView closeIcon = new ImageView(activity);
        closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int closeSize = activity.dp(26);
        closeIcon.setPadding(activity.dp(3), activity.dp(3), activity.dp(3), activity.dp(3));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        // Gravity 48 is TOP, and the negative margin lifts the close icon 4dp to line up with the
        // name.
        closeParams.gravity = 48;
        closeParams.topMargin = activity.dp(-4);
        headerRow.addView(closeIcon, closeParams);
        try {
            InputStream stream = activity.getAssets().open(StringDecoder.decode(""));
            closeIcon.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (Exception e) {
        }
        closeIcon.setOnClickListener(new RunAfterClickListener(activity, dismisser));
        LinearLayout actionRow = new LinearLayout(activity);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.MarginLayoutParams actionRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionRowParams.topMargin = activity.dp(22);
        sheet.addView(actionRow, actionRowParams);
        actionRow.addView(activity.createActionItem(StringDecoder.decode(""), StringDecoder.decode(""),
                new RunAndOpenActivityListener(activity, dismisser)));
        actionRow.addView(activity.createActionItem(StringDecoder.decode(""), StringDecoder.decode(""),
                new ShowMessageOnClickListener(activity)));
        // The label of the third tile depends on genderMale at the moment the sheet is built.
        actionRow.addView(activity.createActionItem(StringDecoder.decode(""),
                StringDecoder.decode(activity.genderMale ? "" : ""), new LoginCheckClickListener(activity, dismisser)));
        FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity 80 is BOTTOM, which keeps the sheet against the lower edge of the overlay.
        sheetParams.gravity = 80;
        overlay.addView(sheet, sheetParams);
        overlay.setOnClickListener(new RunOnTapListener(activity, dismisser));
        // Giving the sheet a click listener makes it clickable, so taps inside it are consumed
        // there and do not fall through to the overlay listener that dismisses.
        sheet.setOnClickListener(new NoOpClickListener2(activity));
    }

    /**
     * Same overlay and bottom-sheet setup as showMoreSheet, built here as a message, a 1px
     * divider, a confirm row, a gap and a cancel row, each row 52dp high. genderMale is read once
     * and picks both the message and the confirm label; the confirm listener receives that same
     * value.
     */
    static void showConfirmSheet(UserProfileActivity activity) {
        boolean genderMale = activity.genderMale;
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(1711276032);
        activity.addContentView(overlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable sheetBackground = new GradientDrawable();
        sheetBackground.setColor(Color.WHITE);
        float[] radii = new float[8];
        // The cast drops the fraction, so the corner radius is a whole number of pixels: at
        // density 2.625, 52.5 becomes 52.
        float corner = (int) (20.0F * density);
        radii[0] = corner;
        radii[1] = corner;
        radii[2] = corner;
        radii[3] = corner;
        radii[4] = 0.0F;
        radii[5] = 0.0F;
        radii[6] = 0.0F;
        radii[7] = 0.0F;
        sheetBackground.setCornerRadii(radii);
        sheet.setBackground(sheetBackground);
        int identifier = activity.getResources()
                .getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""));
        // Same optional dimension lookup as in showMoreSheet; the 8dp gap is added below it, so
        // the rows clear the bottom edge.
        int bottomInset = identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
        int gap = (int) (8.0F * density);
        sheet.setPadding(0, gap, 0, bottomInset + gap);
        int rowHeight = (int) (52.0F * density);
        MoreSheetDismisser dismisser = new MoreSheetDismisser(activity, overlay);
        TextView messageView = new TextView(activity);
        messageView.setText(StringDecoder.decode(genderMale
                ? ""
                : ""));
        messageView.setTextSize(12.0F);
        messageView.setTextColor(-4473925);
        messageView.setGravity(Gravity.CENTER);
        int sidePadding = activity.dp(24);
        int verticalPadding = (int) (density * 10.0F);
        messageView.setPadding(sidePadding, verticalPadding, activity.dp(24), verticalPadding);
        sheet.addView(messageView);
        // A height of 1 selects the divider color in addSpacer; the later spacer uses the 8dp gap
        // and the other color.
        activity.addSpacer(sheet, 1);
        TextView confirmRow = activity.addTextRow(sheet, StringDecoder.decode(genderMale ? "" : ""), rowHeight);
        confirmRow.setTextColor(-1754827);
        activity.addSpacer(sheet, gap);
        TextView cancelRow = activity.addTextRow(sheet, StringDecoder.decode(""), rowHeight);
        cancelRow.setTextColor(-11184811);
        FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sheetParams.gravity = 80;
        overlay.addView(sheet, sheetParams);
        overlay.setOnClickListener(new RunOnPressListener(activity, dismisser));
        sheet.setOnClickListener(new NoOpTapListener(activity));
        cancelRow.setOnClickListener(new RunOnClickListener2(activity, dismisser));
        confirmRow.setOnClickListener(new RunAndNotifyClickListener(activity, dismisser, genderMale));
    }

    /**
     * Limits a value to [0, 1], for example -0.2 becomes 0 and 1.7 becomes 1.
     */
    private static float clamp01(float f) {
        if (f < 0.0F) {
            return 0.0F;
        }
        return f > 1.0f ? 1.0f : f;
    }

    /**
     * The order matters: the header and all footers are added before setAdapter, and views are
     * moved into the title-bar frame before listeners that refer to them are set. The early return
     * for a missing user id comes after the list is fully set up, so the screen still lays out
     * with an empty header.
     */
    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A transparent status bar lets the header draw behind it, which is why the title-bar
        // pieces are offset by statusBarHeight below.
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_user_profile);
        this.listView = findViewById(R.id.profile_list);
        // Inflating with the list as parent but without attaching gives the header list layout
        // params; addHeaderView with isSelectable false keeps it from being clicked as a list row.
        this.headerView = LayoutInflater.from(this).inflate(R.layout.user_profile_header, this.listView, false);
        this.listView.addHeaderView(this.headerView, null, false);
        this.backButton = this.headerView.findViewById(R.id.back_button);
        this.headerContainer = this.headerView.findViewById(R.id.header_container);
        this.titleBarFrame = findViewById(R.id.title_bar_frame);
        this.statusBarOverlay = findViewById(R.id.title_bar_background);
        this.statusBarHeight = StatusBarPadding.getStatusBarHeight(this);
        float f = getResources().getDisplayMetrics().density;
        // For example, a 63px status bar at density 2.625 gives 63 + 115 = 178px.
        this.titleBarHeight = this.statusBarHeight + ((int) (44.0f * f));
        if (this.statusBarOverlay != null) {
            this.statusBarOverlay.getLayoutParams().height = this.titleBarHeight;
            this.statusBarOverlay.setElevation(f * 2.0f);
        }
        // A view can have only one parent, so the back button is removed from the header before
        // being added to the frame as a 40dp square at the top left, just below the status bar;
        // its 4dp elevation sits above the overlay's 2dp.
        if (this.backButton != null && this.titleBarFrame != null) {
            ((ViewGroup) this.backButton.getParent()).removeView(this.backButton);
            int i = (int) (f * 40.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, i, Gravity.TOP | Gravity.LEFT);
            layoutParams.topMargin = this.statusBarHeight;
            this.titleBarFrame.addView(this.backButton, layoutParams);
            this.backButton.setElevation(f * 4.0f);
        }
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.titleBar = this.headerView.findViewById(R.id.top_actions);
        // The action icon group is moved the same way to the top right and set to GONE;
        // onListScrolled counts its width only while it is visible.
        if (this.titleBar != null && this.titleBarFrame != null) {
            this.titleBar.setVisibility(View.GONE);
            ((ViewGroup) this.titleBar.getParent()).removeView(this.titleBar);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (40.0f * f), Gravity.TOP | Gravity.RIGHT);
            layoutParams2.topMargin = this.statusBarHeight;
            this.titleBarFrame.addView(this.titleBar, layoutParams2);
            this.titleBar.setElevation(f * 4.0f);
        }
        ImageView imageView = this.titleBar.findViewById(R.id.top_action_primary);
        // Each of the three action icons loads its bitmap from assets; a failed load leaves that
        // icon blank and the listener is still attached.
        try {
            if (imageView != null) {
                InputStream stream = getAssets().open(StringDecoder.decode(""));
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }
        if (imageView != null) {
            imageView.setOnClickListener(new TopPrimaryActionListener(this));
        }
        ImageView imageView2 = this.titleBar.findViewById(R.id.top_action_secondary);
        try {
            if (imageView2 != null) {
                InputStream stream = getAssets().open(StringDecoder.decode(""));
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                imageView2.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }
        if (imageView2 != null) {
            imageView2.setOnClickListener(new TopSecondaryActionListener(this));
        }
        ImageView imageView3 = this.titleBar.findViewById(R.id.top_action_tertiary);
        try {
            if (imageView3 != null) {
                InputStream stream = getAssets().open(StringDecoder.decode(""));
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                imageView3.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }
        if (imageView3 != null) {
            imageView3.setOnClickListener(new TopTertiaryActionListener(this));
        }
        this.shareButton = this.headerView.findViewById(R.id.share_button);
        this.avatarIcon = this.headerView.findViewById(R.id.avatar_icon);
        this.avatarGif = this.headerView.findViewById(R.id.avatar_gif);
        this.moreButton = this.headerView.findViewById(R.id.more_button);
        this.levelIcon = this.headerView.findViewById(R.id.level_icon);
        this.vipIcon = this.headerView.findViewById(R.id.vip_icon);
        this.genderIcon = this.headerView.findViewById(R.id.gender_icon);
        this.verifyIcon = this.headerView.findViewById(R.id.verify_icon);
        this.nameView = this.headerView.findViewById(R.id.name_text);
        // The floating title copies the name's pixel text size so it matches when it starts at the
        // name's position; it starts INVISIBLE and sits at the top left so that translation alone
        // positions it.
        if (this.titleBarFrame != null && this.nameView != null) {
            this.floatingTitle = new TextView(this);
            this.floatingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.nameView.getTextSize());
            this.floatingTitle.setTypeface(null, Typeface.BOLD);
            this.floatingTitle.setSingleLine(true);
            this.floatingTitle.setEllipsize(TextUtils.TruncateAt.END);
            this.floatingTitle.setTextColor(Color.WHITE);
            this.floatingTitle.setVisibility(View.INVISIBLE);
            ViewGroup viewGroup = (ViewGroup) this.titleBarFrame.getParent();
            // It goes into the frame's parent when that parent is a FrameLayout; otherwise it goes
            // into the frame itself, with child clipping turned off so it can be drawn outside the
            // frame's bounds.
            if (viewGroup instanceof FrameLayout) {
                viewGroup.addView(this.floatingTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            } else {
                this.titleBarFrame.setClipChildren(false);
                this.titleBarFrame.addView(this.floatingTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            }
            // 8dp elevation puts it above the back button and the action icons (4dp) and the
            // overlay (2dp).
            this.floatingTitle.setElevation(getResources().getDisplayMetrics().density * 8.0f);
        }
        this.bioView = this.headerView.findViewById(R.id.bio_text);
        this.locationView = this.headerView.findViewById(R.id.location_text);
        this.backgroundImage = this.headerView.findViewById(R.id.background_image);
        this.postCountText = this.headerView.findViewById(R.id.post_count_text);
        this.followCountText = this.headerView.findViewById(R.id.follow_count_text);
        this.fanCountText = this.headerView.findViewById(R.id.fan_count_text);
        this.postCountLabel = this.headerView.findViewById(R.id.post_count_label);
        this.followCountLabel = this.headerView.findViewById(R.id.follow_count_label);
        this.fanCountLabel = this.headerView.findViewById(R.id.fan_count_label);
        View postsStat = this.headerView.findViewById(R.id.posts_stat);
        View followsStat = this.headerView.findViewById(R.id.follows_stat);
        View fansStat = this.headerView.findViewById(R.id.fans_stat);
        this.shareButton.setOnClickListener(new ShareButtonClickListener(this));
        this.moreButton.setOnClickListener(new MoreButtonClickListener(this));
        this.ageView = this.headerView.findViewById(R.id.age_text);
        this.signatureView = this.headerView.findViewById(R.id.signature_text);
        this.statusView = this.headerView.findViewById(R.id.status_text);
        this.backgroundImage = this.headerView.findViewById(R.id.background_image);
        this.editButton = findViewById(R.id.edit_button);
        this.chatButton = findViewById(R.id.chat_button);
        this.tabPostsView = findViewById(R.id.tab_posts);
        this.tabLikesView = findViewById(R.id.tab_likes);
        this.footerRowA = this.headerView.findViewById(R.id.header_row_top);
        this.footerRowB = this.headerView.findViewById(R.id.header_row_bottom);
        this.primaryButton = this.headerView.findViewById(R.id.primary_button);
        this.secondaryButton = this.headerView.findViewById(R.id.secondary_button);
        this.scrollView = findViewById(R.id.empty_scroll);
        if (this.backgroundImage != null) {
            try {
                InputStream stream = getAssets().open(StringDecoder.decode(""));
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                this.backgroundImage.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
            this.backgroundImage.setOnClickListener(new BackgroundClickListener(this));
        }
        if (postsStat != null) {
            postsStat.setOnClickListener(new PostsStatClickListener(this));
        }
        if (followsStat != null) {
            followsStat.setOnClickListener(new FollowsStatClickListener(this));
        }
        if (fansStat != null) {
            fansStat.setOnClickListener(new FansStatClickListener(this));
        }
        this.editButton.setOnClickListener(new StartActivityOnClick(this));
        this.chatButton.setOnClickListener(new ChatButtonClickListener(this));
        this.primaryButton.setOnClickListener(new PrimaryButtonClickListener(this));
        this.secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));
        // The loading and end footers are hidden, non-clickable and non-selectable; loadNextPage
        // shows the loading footer while a request is running.
        this.loadingFooter = LayoutInflater.from(this).inflate(R.layout.list_loading_footer, this.listView, false);
        this.loadingFooter.setVisibility(View.GONE);
        this.loadingFooter.setClickable(false);
        this.loadingFooter.setFocusable(false);
        this.loadingFooter.setBackgroundColor(Color.TRANSPARENT);
        this.listView.addFooterView(this.loadingFooter, null, false);
        this.endFooter = LayoutInflater.from(this).inflate(R.layout.list_end_footer, this.listView, false);
        ((TextView) this.endFooter.findViewById(R.id.footer_text)).setText(StringDecoder.decode(""));
        this.endFooter.setVisibility(View.GONE);
        this.endFooter.setClickable(false);
        this.endFooter.setFocusable(false);
        this.endFooter.setBackgroundColor(Color.TRANSPARENT);
        this.listView.addFooterView(this.endFooter, null, false);
        // The empty view is built in code with AbsListView params because it is added to the list
        // as a footer; it starts GONE and updateEmptyState toggles it.
        this.emptyView = new LinearLayout(this);
        this.emptyView.setOrientation(LinearLayout.VERTICAL);
        this.emptyView.setGravity(Gravity.CENTER);
        this.emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.emptyView.setPadding(dp(20), dp(40), dp(20), dp(16));
        this.emptyView.setVisibility(View.GONE);
        TextView textView3 = new TextView(this);
        this.emptyText = textView3;
        textView3.setTextSize(13.0f);
        this.emptyText.setTextColor(-5592406);
        this.emptyText.setGravity(Gravity.CENTER);
        this.emptyText.setVisibility(View.GONE);
        this.emptyView.addView(this.emptyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.listView.addFooterView(this.emptyView);
        this.adapter = new ProfileFeedAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new ProfileScrollListener(this));
        // A missing extra yields 0, which takes the early return, so no network request is made.
        this.userId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        if (this.userId <= 0) {
            return;
        }
        this.primaryButton.setVisibility(View.VISIBLE);
        this.secondaryButton.setVisibility(View.VISIBLE);
        this.primaryButton.setText(StringDecoder.decode(""));
        // At this point items is empty but hasMore is still true, so the empty view stays GONE
        // while the first page loads.
        updateEmptyState();
        String savedString = Preferences.getSavedString(this);
        // The profile request URL joins the user id and the saved token with decoded separators;
        // the callback receives the response.
        HttpUtil.fetchAsync(ApiUrls.USER_INFO_URL + StringDecoder.decode("") + this.userId + StringDecoder.decode("") + savedString, new ProfileInfoCallback(this));
        loadNextPage();
    }

    /**
     * Rounds rather than truncates: at density 1.5, dp(5) is round(7.5) = 8.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds one equal-width action tile (weight 1, 78dp high, 5dp side margins) with an asset
     * icon and a label. str is the asset path and str2 the label text.
     */
    private View createActionItem(String str, String str2, View.OnClickListener onClickListener) {
        float f = getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, dp(78));
        layoutParams.weight = 1.0f;
        layoutParams.leftMargin = dp(5);
        layoutParams.rightMargin = dp(5);
        linearLayout.setLayoutParams(layoutParams);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-657672);
        gradientDrawable.setCornerRadius(f * 12.0f);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(-1644309);
        gradientDrawable2.setCornerRadius(12.0f * f);
        // 16842919 is android.R.attr.state_pressed. The empty state set matches every state, so it
        // has to be added last; StateListDrawable uses the first entry that matches.
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable2);
        stateListDrawable.addState(new int[0], gradientDrawable);
        linearLayout.setBackground(stateListDrawable);
        linearLayout.setClickable(true);
        ImageView imageView = new ImageView(this);
        int dp = dp(28);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dp, dp));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        linearLayout.addView(imageView);
        // An asset that fails to open or decode leaves the icon empty without stopping the tile
        // from being built.
        try {
            InputStream open = getAssets().open(str);
            imageView.setImageBitmap(BitmapFactory.decodeStream(open));
            open.close();
        } catch (Exception e) {
        }
        TextView textView = new TextView(this);
        textView.setText(str2);
        textView.setTextSize(12.0f);
        textView.setTextColor(-11184811);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = dp(6);
        linearLayout.addView(textView, layoutParams2);
        linearLayout.setOnClickListener(onClickListener);
        return linearLayout;
    }

    /**
     * Adds a full-width centered text row of fixed pixel height i and returns it, so the caller
     * can recolor it and attach its click listener.
     */
    private TextView addTextRow(LinearLayout linearLayout, String str, int i) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextSize(16.0f);
        textView.setTextColor(-13421773);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i));
        linearLayout.addView(textView);
        return textView;
    }

    // Seconds-based timestamp to a relative time text, or a date once a year has passed.
    static String formatRelativeTime(long seconds) {
        // Zero or negative timestamps give an empty string. Integer division truncates, so 119
        // seconds counts as 1 minute and 5400 seconds as 1 hour; a timestamp in the future gives a
        // negative elapsed value and lands in the seconds branch.
        if (seconds <= 0L) {
            return "";
        }
        long elapsed = System.currentTimeMillis() / 1000L - seconds;
        if (elapsed < 60L) {
            return elapsed + StringDecoder.decode("");
        }
        if (elapsed < 3600L) {
            return (elapsed / 60L) + StringDecoder.decode("");
        }
        if (elapsed < 86400L) {
            return (elapsed / 3600L) + StringDecoder.decode("");
        }
        // 2592000 seconds is 30 days and 31536000 is 365 days; months are counted as 30-day
        // blocks, so 70 days gives 2.
        if (elapsed < 2592000L) {
            return (elapsed / 86400L) + StringDecoder.decode("");
        }
        if (elapsed < 31536000L) {
            return (elapsed / 2592000L) + StringDecoder.decode("");
        }
        // Anything a year or older shows an absolute date, with the pattern formatted for
        // Locale.CHINA.
        return new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * The empty view shows only when no items were loaded and no pages remain; the empty-state
     * scroll view is hidden in both cases.
     */
    final void updateEmptyState() {
        if (this.items.isEmpty() && !this.hasMore) {
            LinearLayout linearLayout = this.emptyView;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout linearLayout = this.emptyView;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
        }
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a full-width bar i pixels tall; heights of 1 or less get the divider color and taller
     * ones the gap color.
     */
    final void addSpacer(LinearLayout linearLayout, int i) {
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i));
        view.setBackgroundColor(i <= 1 ? -986896 : -657931);
        linearLayout.addView(view);
    }

    /**
     * Same token check and form request as sendUserAction but keyed by the post id; the post JSON,
     * the icon and the count view go to the callback together with the request.
     */
    static void sendPostAction(UserProfileActivity activity, int postId, JSONObject post, ImageView icon, TextView countView) {
        String savedToken = Preferences.getSavedString(activity);
        if (savedToken.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), savedToken);
        map.put(StringDecoder.decode(""), String.valueOf(postId));
        HttpUtil.submitFormAsync(ApiUrls.POST_ACTION_URL, map, new LikeStateCallback(activity, post, icon, countView));
    }

    // Fades in the title bar background and moves the name into it as the header scrolls away.
    static void onListScrolled(UserProfileActivity activity, AbsListView listView, int firstVisibleItem) {
        // Does nothing until both the overlay and the header container exist. scrollY is the
        // header's upward offset while it is the first visible item; once it has scrolled off, ten
        // times the header height is used so that the progress and the alpha are both clamped to
        // 1.
        if (activity.statusBarOverlay != null && activity.headerContainer != null) {
            float density = activity.getResources().getDisplayMetrics().density;
            float scrollY;
            if (firstVisibleItem == 0) {
                View firstChild = listView.getChildAt(0);
                if (firstChild == null) {
                    scrollY = 0.0F;
                } else {
                    scrollY = Math.max(0.0F, -firstChild.getTop());
                }
            } else {
                scrollY = activity.headerContainer.getHeight() * 10.0F;
            }
            // The range is at least 1 so the division cannot be by zero. Example at density 3:
            // header 900px and title bar 178px give a range of 722 and a fade distance of 168; the
            // overlay alpha is 0 up to scrollY 554, 0.5 at 638 and 1 from 722 on.
            float range = Math.max(1.0F, activity.headerContainer.getHeight() - activity.titleBarHeight);
            float progress = clamp01(scrollY / range);
            float fadeDistance = 56.0F * density;
            float overlayAlpha = smoothStep((scrollY - (range - fadeDistance)) / fadeDistance);
            if (overlayAlpha <= 0.0F) {
                // Visibility 4 is INVISIBLE and 0 is VISIBLE; comparing first skips calls that
                // would not change anything.
                if (activity.statusBarOverlay.getVisibility() != 4) {
                    activity.statusBarOverlay.setVisibility(View.INVISIBLE);
                }
            } else {
                if (activity.statusBarOverlay.getVisibility() != 0) {
                    activity.statusBarOverlay.setVisibility(View.VISIBLE);
                }
                activity.statusBarOverlay.setAlpha(overlayAlpha);
            }
            if (activity.floatingTitle != null) {
                TextView nameView = activity.nameView;
                if (nameView != null && activity.titleBarFrame != null) {
                    String name = nameView.getText().toString();
                    // The floating title is used only after a real scroll, with a non-empty name,
                    // and once both views have been laid out (widths above 0).
                    if (scrollY > 0.5F && name.length() > 0 && activity.nameView.getWidth() > 0 && activity.titleBarFrame.getWidth() > 0) {
                        if (!name.equals(activity.floatingTitle.getText().toString())) {
                            activity.floatingTitle.setText(name);
                        }
                        View parent = (View) activity.nameView.getParent();
                        float nameWidth = activity.nameView.getWidth();
                        float nameHeight = activity.nameView.getHeight();
                        int frameWidth = activity.titleBarFrame.getWidth();
                        // The start point is the name's offset within its parent plus the parent's
                        // offset in the header, moved up by scrollY so it follows the header as it
                        // scrolls.
                        float startX = parent.getLeft() + activity.nameView.getLeft();
                        float startY = -scrollY + parent.getTop() + activity.nameView.getTop();
                        View titleBar = activity.titleBar;
                        // The side inset reserves at least 40dp for the back button, or the width
                        // of the visible action icons if that is larger, plus 8dp. Example: frame
                        // 1080px at density 3 with the icons hidden gives an inset of 144, room
                        // for 792, and endX of 144 for a 900px name.
                        float sideInset = Math.max(40.0F * density,
                                titleBar != null && titleBar.getVisibility() == 0 ? activity.titleBar.getWidth() : 0.0F)
                                + 8.0F * density;
                        float availableWidth = frameWidth;
                        float targetWidth = Math.min(nameWidth, Math.max(1.0F, availableWidth - sideInset * 2.0F));
                        float endX = (availableWidth - targetWidth) / 2.0F;
                        // Centers the title vertically on the 40dp bar below the status bar:
                        // statusBarHeight plus 20dp, minus half the name height.
                        float endY = activity.statusBarHeight + density * 20.0F - nameHeight / 2.0F;
                        if (targetWidth < nameWidth) {
                            // When the name is too wide, the width shrinks in step with progress,
                            // for example 900 down to 792 gives 846 at progress 0.5; otherwise the
                            // width goes back to WRAP_CONTENT (-2).
                            int width = (int) (nameWidth + (targetWidth - nameWidth) * progress);
                            ViewGroup.LayoutParams layoutParams = activity.floatingTitle.getLayoutParams();
                            if (layoutParams.width != width) {
                                layoutParams.width = width;
                                activity.floatingTitle.setLayoutParams(layoutParams);
                            }
                        } else if (activity.floatingTitle.getLayoutParams().width != -2) {
                            ViewGroup.LayoutParams layoutParams = activity.floatingTitle.getLayoutParams();
                            layoutParams.width = -2;
                            activity.floatingTitle.setLayoutParams(layoutParams);
                        }
                        TextView floatingTitle = activity.floatingTitle;
                        float remaining = 1.0F - progress;
                        floatingTitle.setTranslationX(startX * remaining + endX * progress);
                        activity.floatingTitle.setTranslationY(startY * remaining + endY * progress);
                        // The text stays white while the overlay alpha is at most 0.35 and becomes
                        // gray 26 from 0.65 on. Each channel is 255 times (1 - c) plus 26 times c,
                        // packed into an opaque ARGB value; c = 0.5 gives 140, or 0xFF8C8C8C.
                        float colorProgress = smoothStep((overlayAlpha - 0.35F) / 0.3F);
                        int gray = (int) ((1.0F - colorProgress) * 255.0F + colorProgress * 26.0F);
                        activity.floatingTitle.setTextColor(gray | (gray << 16 | 0xff000000 | gray << 8));
                        if (activity.floatingTitle.getVisibility() != 0) {
                            activity.floatingTitle.setVisibility(View.VISIBLE);
                        }
                        if (activity.nameView.getVisibility() != 4) {
                            // The real name is hidden while the copy is shown, so the name never
                            // appears twice.
                            activity.nameView.setVisibility(View.INVISIBLE);
                        }
                        // The badges fade out over the first 30% of progress: at progress 0.15
                        // their alpha is 0.5.
                        activity.setBadgeAlpha(1.0F - clamp01(progress / 0.3F));
                        return;
                    }
                    // Below the threshold, or before layout, the real name and full badge alpha
                    // come back and the copy is hidden.
                    if (activity.floatingTitle.getVisibility() != 4) {
                        activity.floatingTitle.setVisibility(View.INVISIBLE);
                    }
                    if (activity.nameView.getVisibility() != 0) {
                        activity.nameView.setVisibility(View.VISIBLE);
                    }
                    activity.setBadgeAlpha(1.0F);
                }
            }
        }
    }

    // Shows an asset decoration either as a still image or, for the animated format, as a GIF.
    static void showDecoration(UserProfileActivity activity, ImageView imageView, GifImageView gifView, String name, String format) {
        // Both views must exist, otherwise nothing changes. An empty or null name hides both; an
        // empty format is replaced by a default before the asset path is built from a prefix, the
        // name, a separator and the format.
        if (imageView != null && gifView != null) {
            if (name != null && !name.isEmpty()) {
                if (format == null || format.isEmpty()) {
                    format = StringDecoder.decode("");
                }
                String path = StringDecoder.decode("") + name + StringDecoder.decode("") + format;
                // The comparison ignores case. On a load failure the method returns quietly,
                // leaving the chosen view visible with whatever it showed before.
                if (StringDecoder.decode("").equalsIgnoreCase(format)) {
                    imageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    try {
                        gifView.setImageDrawable(MediaLoader.loadGifFromAssets(activity.getAssets(), path));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                try {
                    InputStream stream = activity.getAssets().open(path);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    imageView.setImageBitmap(bitmap);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * Smoothstep 3c² − 2c³ on the clamped input, with zero slope at both ends: 0.25 gives 0.15625
     * and 0.5 gives 0.5.
     */
    static float smoothStep(float v) {
        float c = clamp01(v);
        return c * c * (3f - 2f * c);
    }

    /**
     * Does nothing while a request is running or after the last page. Otherwise it marks loading,
     * shows the loading footer and requests the current page for this user with the saved token;
     * the callback receives the response.
     */
    final void loadNextPage() {
        if (this.isLoading || !this.hasMore) {
            return;
        }
        this.isLoading = true;
        this.loadingFooter.setVisibility(View.VISIBLE);
        String savedString = Preferences.getSavedString(this);
        HttpUtil.fetchAsync(ApiUrls.USER_POSTS_URL
                + StringDecoder.decode("")
                + this.userId
                + StringDecoder.decode("")
                + this.page
                + StringDecoder.decode("")
                + savedString, new ProfileFeedCallback(this));
    }

    /**
     * Adds delta to the fan count text and to the fan label, for example "12" with delta -1
     * becomes "11". Text that does not parse as an integer throws and is swallowed; if the count
     * text fails, the label is skipped as well because the exception leaves the block.
     */
    static void addFanCount(UserProfileActivity activity, int delta) {
        try {
            TextView fanCountText = activity.fanCountText;
            if (fanCountText != null) {
                int count = Integer.parseInt(fanCountText.getText().toString().trim());
                activity.fanCountText.setText(String.valueOf(count + delta));
            }
            TextView fanCountLabel = activity.fanCountLabel;
            if (fanCountLabel != null) {
                int count = Integer.parseInt(fanCountLabel.getText().toString().trim());
                activity.fanCountLabel.setText(String.valueOf(count + delta));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sets the same alpha on the gender, vip and level icons, skipping null views and views
     * already at that value.
     */
    final void setBadgeAlpha(float alpha) {
        ImageView genderIcon = this.genderIcon;
        if (genderIcon != null && genderIcon.getAlpha() != alpha) {
            this.genderIcon.setAlpha(alpha);
        }
        if (this.vipIcon != null && this.vipIcon.getAlpha() != alpha) {
            this.vipIcon.setAlpha(alpha);
        }
        if (this.levelIcon != null && this.levelIcon.getAlpha() != alpha) {
            this.levelIcon.setAlpha(alpha);
        }
    }

    /**
     * Sends the saved token, the profile's user id and the given text as a form. Unlike the other
     * senders it has no empty-token check, so the request goes out in every case; the text is also
     * passed to the callback.
     */
    static void submitUserText(UserProfileActivity activity, String text) {
        String savedToken = Preferences.getSavedString(activity);
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), savedToken);
        map.put(StringDecoder.decode(""), String.valueOf(activity.userId));
        map.put(StringDecoder.decode(""), text);
        HttpUtil.submitFormAsync(ApiUrls.USER_TEXT_URL, map, new ProfileLoadCallback(activity, text));
    }
}
