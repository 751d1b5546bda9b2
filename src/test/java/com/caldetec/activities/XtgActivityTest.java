package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XtgActivityTest {

    /** Opens the ledger and waits for the first page's answer (an error text, no JSON, in this copy). */
    private static XtgActivity open() {
        XtgActivity activity = Robolectric.buildActivity(XtgActivity.class).setup().get();
        // No answer here can mark the last page, and an empty list (only its footers) asks again on every
        // layout; stand in the mark a short page would set, so the list comes to rest.
        activity.noMore = true;
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return activity;
    }

    /** Rows with the given amounts (every hidden key is ""), list at the top. */
    private static ListView withRows(XtgActivity activity, int... amounts) throws Exception {
        for (int a : amounts) {
            activity.items.add(new JSONObject().put("", a));
        }
        activity.adapter.notifyDataSetChanged();
        ListView list = activity.findViewById(R.id.list_view);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void showsTheOwnerAndFirstPageAndSignsTheAmounts() throws Exception {
        // the nickname shares the blank key
        Preferences.putString2(RuntimeEnvironment.getApplication(), "", "Mia");
        XtgActivity activity = open();
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.nickname_text)).getText().toString());
        assertEquals(View.GONE, activity.loadingFooter.getVisibility());
        assertEquals(View.GONE, activity.emptyFooter.getVisibility());
        assertEquals(1, activity.page);
        // the count and the list fail quietly
        assertEquals("", activity.headerView.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        ListView list = withRows(activity, -5, 7);
        View spent = list.getChildAt(0);
        View earned = list.getChildAt(1);
        assertEquals("-5 -5", ((TextView) spent.findViewById(R.id.aNgLDX2J)).getText().toString());
        assertEquals(0xFFE53935, ((TextView) spent.findViewById(R.id.aNgLDX2J)).getCurrentTextColor());
        assertEquals("-5", ((TextView) spent.findViewById(R.id.aFse7VJIX)).getText().toString());
        assertEquals("7 7", ((TextView) earned.findViewById(R.id.aNgLDX2J)).getText().toString());
        assertEquals(0xFF1A7F5A, ((TextView) earned.findViewById(R.id.aFse7VJIX)).getCurrentTextColor());
        assertEquals("7", ((TextView) earned.findViewById(R.id.aFse7VJIX)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        XtgActivity activity = open();
        ListView list = withRows(activity, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20);
        activity.noMore = false;
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loading);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.loadingFooter.getVisibility());
        assertEquals(20, activity.items.size());
    }

    @Test
    public void filterSheetReloadsOnlyWhenTheChoiceChanges() throws Exception {
        XtgActivity activity = open();
        withRows(activity, 1, 2);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int base = content.getChildCount();
        View sortText = activity.findViewById(R.id.sort_text);

        // first option is the current one: the sheet closes, nothing reloads
        sortText.performClick();
        assertEquals(base + 1, content.getChildCount());
        ViewGroup sheet = (ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0);
        sheet.getChildAt(2).performClick();
        assertEquals(base, content.getChildCount());
        assertEquals(2, activity.items.size());
        assertFalse(activity.loading);

        // cancel and the dim overlay only close it
        sortText.performClick();
        ((ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0)).getChildAt(8).performClick();
        assertEquals(base, content.getChildCount());
        sortText.performClick();
        content.getChildAt(base).performClick();
        assertEquals(base, content.getChildCount());

        // third option is another filter: the list empties and page 1 loads again
        sortText.performClick();
        ((ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0)).getChildAt(6).performClick();
        assertEquals(base, content.getChildCount());
        assertNotEquals("", activity.currentTab);
        assertEquals(0, activity.items.size());
        assertTrue(activity.loading);
        assertEquals(1, activity.page);
    }

    @Test
    public void anotherFilterWhileAPageLoadsStartsOverAndDropsTheEarlierAnswer() throws Exception {
        XtgActivity activity = open();
        withRows(activity, 1, 2);
        // two pages were loaded before, the third is on its way
        activity.noMore = false;
        activity.page = 3;
        XtgActivity.loadNextPage(activity);
        ListLoadCallback earlier = activity.listCallback;

        ViewGroup content = activity.findViewById(android.R.id.content);
        int base = content.getChildCount();
        activity.findViewById(R.id.sort_text).performClick();
        ((ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0)).getChildAt(6).performClick();
        assertEquals(0, activity.items.size());
        assertEquals(1, activity.page);

        // the third page's answer comes late: the new filter's page 1 is still loading
        new ListLoadFailureTask(earlier).run();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.loadingFooter.getVisibility());
    }

    @Test
    public void helpShowsTheServerTextAndCloseFinishes() {
        XtgActivity activity = open();
        // the help dialog's colours are hidden: Color.parseColor("") fails
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> activity.findViewById(R.id.compose_button).performClick());

        TextView body = new TextView(activity);
        TextCallback callback = new TextCallback(activity, body);
        callback.onSuccess("{\"\":\"Points are earned by posting.\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Points are earned by posting.", body.getText().toString());
        callback.onSuccess("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", body.getText().toString());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
