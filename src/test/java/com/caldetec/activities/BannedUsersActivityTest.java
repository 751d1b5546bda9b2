/*
 * Checks that BannedUsersActivity binds its ListView to an AccountAdapter, that a non-200 reply
 * leaves the rows it already shows untouched, and that the back button finishes it.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.caldetec.R;
import com.caldetec.adapter.AccountAdapter;
import com.caldetec.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannedUsersActivityTest {

    @Test
    public void showsTheAccountListAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannedUsersActivity.class);
        BannedUsersActivity activity = Robolectric.buildActivity(BannedUsersActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.asUm7);
        assertTrue(list.getAdapter() instanceof AccountAdapter);

        // 非 200 的回复不动已有列表
        Account shown = new Account();
        // Adding straight to users makes the row appear in the adapter, which shows the adapter
        // reads this same list.
        activity.users.add(shown);
        new BannedUsersResponseCallback(activity).onSuccess("{\"\":500}");
        assertEquals(1, list.getAdapter().getCount());
        // assertSame shows the reply neither replaced nor copied the shown account.
        assertSame(shown, list.getAdapter().getItem(0));

        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
