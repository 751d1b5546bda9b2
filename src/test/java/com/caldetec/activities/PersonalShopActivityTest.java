/*
 * Robolectric tests for PersonalShopActivity's two segments: the goods grid with its sub tabs, and
 * the warehouse list, plus buying and wearing through confirm dialogs. Every request here ends
 * with a toast, so tests wait on the toast count to know a request has finished. Rows are put
 * straight into productItems or orderItems and both adapters are notified. Server answers are fed
 * by constructing PersonalShopUpdateCallback and PersonalShopDetailSuccess directly.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalShopActivityTest {

    /** Opens the shop and waits for the goods request's answer (an error text, no JSON, in this copy). */
    private static PersonalShopActivity open() {
        PersonalShopActivity activity = Robolectric.buildActivity(PersonalShopActivity.class).setup().get();
        // One toast marks the end of the goods request, and by then the progress bar must be
        // hidden.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1, 10000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        return activity;
    }

    /**
     * Saves a token so the warehouse segment opens instead of heading to login.
     */
    private static void signIn(PersonalShopActivity activity) {
        // the account and the token share the blank key
        Preferences.putString2(activity, "", "tok");
    }

    /** Fills a list with rows (every hidden key is "") and lays it out. */
    private static AbsListView withRows(PersonalShopActivity activity, java.util.List<JSONObject> items,
                                        int listId, Object... values) throws Exception {
        // Each value becomes one row's single field, in order.
        for (Object v : values) {
            items.add(new JSONObject().put("", v));
        }
        // Both adapters are notified because the caller may have filled either list. The idle
        // below lets the AbsListView lay out its children for getChildAt.
        activity.gridAdapter.notifyDataSetChanged();
        activity.listAdapter.notifyDataSetChanged();
        AbsListView list = activity.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The colored confirm dialog's confirm button: last view of its button row. */
    private static View confirmButton(Dialog dialog) {
        // The root's last child is the button row, and index 1 in it is the confirm button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        return buttons.getChildAt(1);
    }

    @Test
    public void goodsFirstWarehouseNeedsAnAccountAndCloseFinishes() {
        PersonalShopActivity activity = open();
        ViewGroup segment = activity.findViewById(R.id.seg_main);
        // The screen starts on goods, with the grid and its sub tabs shown and the warehouse
        // hidden. productsLoaded stays false because the load failed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_shop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sub_tabs_shop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_warehouse).getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.productsLoaded);

        // no account: the login screen's hidden class name can't be loaded, the tab stays
        assertThrows(NoClassDefFoundError.class, () -> segment.getChildAt(1).performClick());
        // The thrown click leaves currentTab at 0 and the warehouse sub tabs hidden, so the switch
        // only happens after the account check passes.
        assertEquals(0, activity.currentTab);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sub_tabs_warehouse).getVisibility());

        signIn(activity);
        // With a token, the second segment swaps every view and marks itself selected. It then
        // requests the warehouse, whose end is the second toast.
        segment.getChildAt(1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.gv_shop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_warehouse).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sub_tabs_warehouse).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sub_tabs_shop).getVisibility());
        assertTrue(segment.getChildAt(1).isSelected());
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Returning to segment 0 restores the grid and hides the warehouse.
        segment.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_shop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_warehouse).getVisibility());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyingAsksFirstAndLeavesTheVerdictToTheServer() throws Exception {
        PersonalShopActivity activity = open();
        // Two products: the first row's value is true, treated as owned; the second is false.
        AbsListView grid = withRows(activity, activity.productItems, R.id.gv_shop, true, false);
        View owned = grid.getChildAt(0);
        View forSale = grid.getChildAt(1);
        // The row text shows the raw value. The two action texts use different colours, which the
        // test fixes exactly.
        assertEquals("true", ((TextView) owned.findViewById(R.id.auracgy6_X)).getText().toString());
        assertEquals(0xFF8E8E93, ((TextView) owned.findViewById(R.id.aabH8zjN3py0)).getCurrentTextColor());
        assertEquals(0xFF1A7F5A, ((TextView) forSale.findViewById(R.id.aabH8zjN3py0)).getCurrentTextColor());

        // an owned item is not offered again
        owned.findViewById(R.id.aabH8zjN3py0).performClick();
        // An owned item opens no dialog, only a toast (the second).
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());

        // Tapping the for-sale row itself opens the confirm dialog.
        forSale.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirmButton(confirm).performClick();
        assertFalse(confirm.isShowing());
        // the order goes out; its answer here is the request's error text, shown as a toast
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 3, 10000);
        // The order fails, and the product list is left unchanged.
        assertEquals(2, activity.productItems.size());

        // a refusal from the server (e.g. too few points) is shown and nothing reloads
        new PersonalShopUpdateCallback(activity).onSuccess("{\"\":402}");
        shadowOf(Looper.getMainLooper()).idle();
        // A non-success status is toasted and the progress bar stays hidden, so nothing reloads.
        assertEquals("402", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void wearingAsksFirstAndReloadsTheWarehouseOnSuccess() throws Exception {
        PersonalShopActivity activity = open();
        signIn(activity);
        ((ViewGroup) activity.findViewById(R.id.seg_main)).getChildAt(1).performClick();
        // Waits for the warehouse load's toast, so that load is handled before rows are added.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
        AbsListView list = withRows(activity, activity.orderItems, R.id.lv_warehouse, true, false);
        TextView worn = list.getChildAt(0).findViewById(R.id.aRJ5);
        TextView notWorn = list.getChildAt(1).findViewById(R.id.aRJ5);
        // A worn row's action text uses a different colour from a wearable one.
        assertEquals(0xFFFF3B30, worn.getCurrentTextColor());
        assertEquals(0xFF1A7F5A, notWorn.getCurrentTextColor());

        // Later waits count from here, because earlier requests have already added toasts.
        int toasts = ShadowToast.shownToastCount();
        notWorn.performClick();
        confirmButton(ShadowDialog.getLatestDialog()).performClick();
        // The confirmed wear request fails and adds one toast.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1, 10000);

        // The success runnable runs on the test thread with status 200. It toasts its message,
        // clears ordersLoaded and shows the progress bar as the reload starts.
        new PersonalShopDetailSuccess(new PersonalShopDetailCallback(activity, "done"), "{\"\":200}", "done").run();
        assertEquals("done", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.ordersLoaded);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // the warehouse is asked for again
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 3, 10000);
        // toasts + 3 is the wear failure, the "done" toast and the reload's failure. After the
        // third, the bar is hidden again.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
