/*
 * Tests the in-app browser by opening it on a fixed local URL and inspecting its WebView through
 * Robolectric's ShadowWebView: the last loaded URL, the goBack and reload counts, and the chrome
 * and view clients the activity registered. The shadow loads nothing, so client callbacks such as
 * onProgressChanged, onPageFinished and onJsConfirm are invoked by hand. Toolbar buttons are
 * clicked by view id, and the activities they start are read back from the activity's shadow.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    /**
     * The URL is only ever compared as a string; the shadow records loads without fetching
     * anything.
     */
    private static final String PAGE = "http://127.0.0.1:8686/page";

    private static WebBrowserActivity open() {
        // The URL extra's key is hidden (""), as every hidden string in this copy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("", PAGE);
        return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
    }

    /**
     * The shadow records loadUrl, goBack and reload calls and lets a test set canGoBack.
     */
    private static ShadowWebView web(WebBrowserActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.aS7G1V2A));
    }

    /** Finds a TextView showing the given text under the view. */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        // Searches depth-first through the children in order and returns the first exact match, or
        // null when none matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void loadsTheUrlFromItsIntentWithProgressAndTitle() {
        WebBrowserActivity activity = open();
        WebView webView = activity.findViewById(R.id.aS7G1V2A);
        TextView title = activity.findViewById(R.id.aXh0l5);
        ProgressBar progress = activity.findViewById(R.id.aKSWNn80v47);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // Before any page has finished loading, the bar shows the URL itself.
        assertEquals(PAGE, title.getText().toString());

        // A partial value shows the bar with that progress; a value of 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A finished page becomes the current URL; with the hidden prefix ("") every title counts as
        // an address, so the bar shows the page's URL.
        String next = "http://127.0.0.1:8686/next";
        shadowOf(webView).getWebViewClient().onPageFinished(webView, next);
        assertEquals(next, activity.url);
        assertEquals(next, title.getText().toString());
    }

    @Test
    public void backGoesThroughHistoryThenCloses() {
        WebBrowserActivity activity = open();
        ShadowWebView web = web(activity);
        // With history available, both the back button and system back go back instead of
        // finishing.
        web.setCanGoBack(true);
        activity.findViewById(R.id.aOHNhg).performClick();
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Without history, the back button finishes the activity.
        web.setCanGoBack(false);
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsThePage() {
        WebBrowserActivity activity = open();
        activity.findViewById(R.id.awK8U).performClick();
        assertEquals(1, web(activity).getReloadInvocations());
    }

    @Test
    public void jsConfirmShowsTheMessageAndOkConfirms() {
        WebBrowserActivity activity = open();
        WebView webView = activity.findViewById(R.id.aS7G1V2A);
        boolean[] confirmed = {false};
        // The result's receiver records the confirmation; onJsConfirm has to return true to tell
        // the WebView the dialog is handled.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(web(activity).getWebChromeClient().onJsConfirm(webView, PAGE, "Sure?", result));

        View root = activity.getWindow().getDecorView();
        // The dialog's message is found by its text in the window's decor view.
        TextView message = findText(root, "Sure?");
        assertNotNull(message);
        // The message's parent holds the button row as its third child, and OK is the row's first
        // button.
        ViewGroup buttonRow = (ViewGroup) ((ViewGroup) message.getParent()).getChildAt(2);
        buttonRow.getChildAt(0).performClick();
        assertTrue(confirmed[0]);
        // Confirming removes the dialog's views from the window.
        assertNull(findText(root, "Sure?"));
    }

    @Test
    public void aDownloadItCannotNameGoesToTheSystem() {
        WebBrowserActivity activity = open();
        String file = "http://127.0.0.1:8686/files/app.apk";
        // The content disposition is empty, so it gives no file name, and the listener passes the
        // URL to the system as intent data.
        web(activity).getDownloadListener().onDownloadStart(file, "agent", "", "application/octet-stream", 10);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(file), started.getData());
    }

    @Test
    public void moreMenuSharesReloadsAndOpensOutside() {
        WebBrowserActivity activity = open();
        activity.findViewById(R.id.btn_more).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The menu has four entries: share at 0, reload at 2, and open outside at 3; entry 1 is
        // not exercised.
        assertEquals(4, menu.getItems().length);

        // Share wraps a send intent in a chooser, with the page URL in one of its extras.
        menu.clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PAGE, share.getStringExtra(""));

        activity.findViewById(R.id.btn_more).performClick();
        // Reload loads the current URL again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(PAGE, web(activity).getLastLoadedUrl());

        activity.findViewById(R.id.btn_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Open outside starts an intent whose data is the page's URI.
        assertEquals(Uri.parse(PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }
}
