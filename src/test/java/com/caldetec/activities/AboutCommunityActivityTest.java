/*
 * Covers AboutCommunityActivity's version label and back button, its update check sent to
 * StandInServer, the notice dialog, and the three link rows. Each test opens a fresh activity
 * through open(). The update test starts StandInServer first because the click sends a real
 * request. The notice test drives AboutCommunityCallback directly, so no network is involved.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.stub.StandInServer;

import com.caldetec.stub.StandInServer.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutCommunityActivityTest {

    /** Opens About with the app's own version (the manifest's 1.0, code 1). */
    private static AboutCommunityActivity open() {
        return Robolectric.buildActivity(AboutCommunityActivity.class).setup().get();
    }

    @Test
    public void showsTheVersionAndCloses() {
        AboutCommunityActivity activity = open();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkUpdateAsksTheServerWithTheVersionAndToastsWhatItCannotRead() throws Exception {
        StandInServer.start();
        AboutCommunityActivity activity = open();
        // Clears any toast raised while opening the screen, so the later wait sees only the one
        // caused by the update check.
        ShadowToast.reset();
        activity.findViewById(R.id.item_check_update).performClick();

        Request request;
        // Other requests may reach the server first, so requests are taken until one has path /1;
        // a null result fails the test.
        do {
            request = StandInServer.takeRequest(5000);
            assertNotNull(request);
        } while (!"/1".equals(request.getPath()));
        assertEquals("GET", request.getMethod());
        // The stand-in's status object has none of the hidden ("") keys, so the notice is an error.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
    }

    @Test
    public void aReceivedNoticeShowsItsDialog() {
        AboutCommunityActivity activity = open();
        // The callback is called directly with fixed arguments, so the dialog appears without any
        // request; only the title and message are checked.
        new AboutCommunityCallback(activity).onNoticeReceived("New version", "unused", "Fixes and speed", true, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("Fixes and speed", ((TextView) dialog.findViewById(R.id.notice_message)).getText().toString());
        // The close view must dismiss the dialog, which turns isShowing false.
        dialog.findViewById(R.id.notice_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensItsLinks() {
        AboutCommunityActivity activity = open();
        activity.findViewById(R.id.item_official_site).performClick();
        // Each click is checked at once against the intent it produced, because
        // getNextStartedActivity hands out started intents in order.
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), site.getComponent().getClassName());
        assertTrue(site.hasExtra(""));

        activity.findViewById(R.id.item_contact).performClick();
        // The contact and disclaimer rows start intents that carry a data URI instead of naming a
        // screen class.
        assertNotNull(shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.item_disclaimer).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity().getData());
    }
}
