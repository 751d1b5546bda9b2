/*
 * Tests AccountManagerActivity fed an account list as a JSON array in its intent: the rows and
 * adapter count, login through AccountManagerItemListener with AccountManagerCallback's handling
 * of answers, and closing. findList locates the list by type in the decor tree, so the tests need
 * no view id. Each test opens its own activity with the same three accounts.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldetec.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

    private AccountManagerActivity open() {
        // The three objects carry the values 7, 8 and 9, giving three rows; the second value, 8,
        // is read back in the first test and used for login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManagerActivity.class)
                .putExtra("", "[{\"\":7},{\"\":8},{\"\":9}]");
        return Robolectric.buildActivity(AccountManagerActivity.class, intent).setup().get();
    }

    /**
     * The search is depth-first and returns the first ListView in child order, or null when the
     * tree has none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) return (ListView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheAccountsFromItsIntent() {
        AccountManagerActivity activity = open();
        assertEquals(3, activity.items.size());
        ListView list = findList((ViewGroup) activity.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(8, activity.items.get(1).optInt(""));
    }

    @Test
    public void choosingAnAccountLogsInAndTheAnswerIsHandled() {
        AccountManagerActivity activity = open();
        AccountListAdapter adapter = new AccountListAdapter(activity);
        // 8 is the second account's value. The listener gets its own adapter built on the same
        // activity.
        new AccountManagerItemListener(adapter, 8).onClick(null);
        // no server answers: the response task tells it and the screen stays
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1, 10000);
        assertFalse(activity.isFinishing());

        AccountManagerCallback callback = new AccountManagerCallback(activity);
        // The number 500 in the success answer is expected back as toast text, and the failure
        // message appears as given; idleUntil is needed because the toasts arrive through the main
        // looper.
        callback.onSuccess("{\"\":500}");
        TestSupport.idleUntil(() -> "500".equals(ShadowToast.getTextOfLatestToast()), 5000);
        callback.onFailure("down");
        TestSupport.idleUntil(() -> "down".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void closeFinishes() {
        AccountManagerActivity activity = open();
        ListView list = findList((ViewGroup) activity.getWindow().getDecorView());
        ViewGroup root = (ViewGroup) list.getParent();
        // the title bar sits right above the list; its first view is the close button
        ((ViewGroup) root.getChildAt(root.indexOfChild(list) - 1)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
