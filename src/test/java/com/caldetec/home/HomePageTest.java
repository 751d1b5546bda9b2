package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caldetec.R;
import com.caldetec.activities.BlankColorShadow;
import com.caldetec.activities.MainActivity;
import com.caldetec.activities.MainTestHost;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlankColorShadow.class)
public class HomePageTest {

    @Test
    public void loggedOutItShowsTheLoginHintAndItsShortcutsAskForLogin() {
        MainActivity a = MainTestHost.open(2).get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.asIf).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.av_iiwpI).getVisibility());
        int toasts = ShadowToast.shownToastCount();
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aKFFm98h).performClick());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        a.findViewById(R.id.aUxxbC0QOL6).performClick(); // a hint only
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void afterLoginResumeAsksTheListAndThePopupMenuOffersItsItems() throws Exception {
        ActivityController<MainActivity> c = MainTestHost.open(2);
        MainActivity a = c.get();
        HomePage page = (HomePage) MainTestHost.page(a, 2);
        MainTestHost.deliver();
        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.asIf).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.av_iiwpI).getVisibility()); // nothing cached: loading
        assertEquals(2, MainTestHost.deliver()); // the user info and the list
        assertTrue(page.loaded);
        assertEquals(View.GONE, a.findViewById(R.id.av_iiwpI).getVisibility());

        a.findViewById(R.id.aICdblOTYG0).performClick();
        assertTrue(page.popupWindow.isShowing());
        page.popupWindow.getContentView().findViewById(R.id.aYbLv46g6zQ1).performClick();
        assertFalse(page.popupWindow.isShowing());
        a.findViewById(R.id.aICdblOTYG0).performClick();
        assertThrows(NoClassDefFoundError.class,
                () -> page.popupWindow.getContentView().findViewById(R.id.aVJKC9).performClick());
        assertFalse(page.popupWindow.isShowing());
        c.destroy();
    }
}
