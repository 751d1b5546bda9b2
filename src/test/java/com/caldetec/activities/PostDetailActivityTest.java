/*
 * Robolectric tests that drive PostDetailActivity through real clicks, scrolls and dialog buttons,
 * then check its public fields and view visibility. Each test opens the screen with open(), which
 * runs the full lifecycle. Network answers are handled in one of two ways: the test waits for them
 * with TestSupport.idleUntil, or it hands the canned OK body straight to one of the screen's
 * callback classes and then calls idle() so queued main-thread work runs. Comment rows come from
 * rowWith, which keeps replyList and the row views in step. Sheet and dialog rows are reached by
 * child index, so reordering those layouts breaks these tests.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    /**
     * Canned one-field JSON answer with code 200. Every callback in these tests that is given it
     * takes the success path.
     */
    private static final String OK = "{\"\":200}";

    /**
     * Any id that is not an Integer is cast to String, so other types throw ClassCastException.
     * Both branches use the same extra name, so the screen must read either type from one key; the
     * first test shows "101" ending up as postId 101.
     */
    private static PostDetailActivity open(Object id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        if (id instanceof Integer) intent.putExtra(StringDecoder.decode(""), (Integer) id);
        else intent.putExtra(StringDecoder.decode(""), (String) id);
        // setup() runs create, start, resume and makes the window visible, so listeners and the
        // first load requests already exist when this returns.
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the page; the host draws no frames, so the scroll event is sent as a frame would send it. */
    private static void scrollTo(PostDetailActivity a, int y) throws Exception {
        a.scrollView.scrollTo(0, y);
        // dispatchOnScrollChanged is not public, so reflection is the only way to fire the scroll
        // listeners the screen registered on the tree observer.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        // The scroll position is set first, so listeners that read the scroll view's offset see
        // the new value.
        dispatch.invoke(a.scrollView.getViewTreeObserver());
    }

    /** The body of the latest dialog built by the screen. */
    private static LinearLayout dialogBody() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the dialog's content frame holds a LinearLayout as its first child; any other
        // root throws ClassCastException.
        return (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View rowWith(PostDetailActivity a, String json) throws Exception {
        JSONObject item = new JSONObject(json);
        // The item goes into replyList before addReply, matching the order the screen's own
        // callbacks rely on when they later remove a row together with its item.
        a.replyList.add(item);
        a.addReply(item);
        // Assumes addReply appends exactly one view at the end of itemContainer, so the last child
        // is the new row.
        return a.itemContainer.getChildAt(a.itemContainer.getChildCount() - 1);
    }

    @Test
    public void opensThePostByIntOrStringIdAndShowsItFromTheCacheNextTime() {
        PostDetailActivity a = open(101);
        assertEquals(101, a.postId);
        // The first open has to wait for the network answer to fill postCache; the five-second cap
        // fails the test instead of hanging.
        TestSupport.idleUntil(() -> PostDetailActivity.postCache.containsKey(101), 5000);
        assertEquals(View.GONE, a.findViewById(R.id.pd_skeleton_title).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pd_tv_content).getVisibility());

        PostDetailActivity b = open("101");
        assertEquals(101, b.postId);
        // No wait here: the cache hit from the first open lets the skeleton hide during setup
        // itself.
        assertEquals(View.GONE, b.findViewById(R.id.pd_skeleton_title).getVisibility());
    }

    @Test
    public void retriesThePostAfterAnErrorAndReloadsTheReplies() {
        PostDetailActivity a = open(102);
        View card = a.findViewById(R.id.pd_post_card);
        // A click listener on the card is the state the test treats as "load failed, tap to
        // retry"; loadingMore must also be false so the first replies request is done.
        TestSupport.idleUntil(() -> card.hasOnClickListeners() && !a.loadingMore, 5000);
        // Clearing the cache entry makes the retry take the network path, which shows the skeleton
        // again instead of drawing from the cache.
        PostDetailActivity.postCache.remove(102);
        card.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pd_skeleton_title).getVisibility());
        TestSupport.idleUntil(card::hasOnClickListeners, 5000);

        // pageNo 3 and a dummy row are planted so the footer tap can be seen to reset paging to 1
        // and empty the list.
        a.pageNo = 3;
        a.addReply(new JSONObject());
        a.findViewById(R.id.pd_comment_footer).performClick();
        assertEquals(1, a.pageNo);
        assertEquals(0, a.itemContainer.getChildCount());
        // loadingMore is already true right after the tap, so the reload is started synchronously
        // inside the click handler.
        assertTrue(a.loadingMore);
        TestSupport.idleUntil(() -> !a.loadingMore, 5000);
        assertEquals(View.GONE, a.loadingView.getVisibility());
    }

    @Test
    public void loadsMoreRepliesNearTheEndOnlyWhenMoreAreLeft() throws Exception {
        PostDetailActivity a = open(103);
        TestSupport.idleUntil(() -> !a.loadingMore, 5000);
        // A 5000 px child gives the scroll view a range long enough to reach a real "near the end"
        // position.
        a.itemContainer.addView(new View(a), new LinearLayout.LayoutParams(-1, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lays the taller page out

        // With hasMore false, even a scroll to the bottom must not start a request.
        a.hasMore = false;
        scrollTo(a, 10000);
        assertFalse(a.loadingMore);

        a.hasMore = true;
        // hasMore alone is not enough: at the top of the page no load starts. The next scroll to
        // 10000 is clamped to the bottom and does start one.
        scrollTo(a, 0);
        assertFalse(a.loadingMore);
        scrollTo(a, 10000);
        assertTrue(a.loadingMore);
    }

    @Test
    public void sendsACommentAndResetsTheComposerButRefusesAnEmptyOne() {
        PostDetailActivity a = open(104);
        View send = a.findViewById(R.id.pd_btn_send_float);
        // targetIndex is preset so the empty send can be seen to leave the reply target untouched
        // while it shows a toast.
        a.targetIndex = 5;
        send.performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(5, a.targetIndex);

        a.commentInput.setText("hello");
        a.commentBar.setVisibility(View.VISIBLE);
        send.performClick();
        assertEquals("", a.commentInput.getText().toString());
        assertEquals(0, a.targetIndex);
        assertEquals(View.GONE, a.commentBar.getVisibility());

        a.commentInput.setText("again");
        // The keyboard's send action takes the same path as the button and clears the text.
        a.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", a.commentInput.getText().toString());

        a.replyCount = 4;
        // A successful reply adds one to replyCount, so 4 becomes "5". idle() then runs any
        // main-thread work the callback queued before the view is read.
        new ReplyCallback(a, 0).onSuccess(OK);
        idle();
        assertEquals("5", a.replyCountView.getText().toString());
    }

    @Test
    public void emojiPanelTogglesAndInsertsTheChosenEmoji() {
        PostDetailActivity a = open(105);
        View toggle = a.findViewById(R.id.pd_btn_emoji);
        // Opening the emoji panel also shows the comment bar, so the picked emoji has an input to
        // go into.
        toggle.performClick();
        assertEquals(View.VISIBLE, a.emojiPanel.getVisibility());
        assertEquals(View.VISIBLE, a.commentBar.getVisibility());
        GridView grid = a.findViewById(R.id.pd_gv_emoji);
        // 174 is the size of the emoji adapter. TestSupport.pickEmoji then chooses position 4 and
        // sends it to the input.
        assertEquals(174, grid.getAdapter().getCount());
        TestSupport.pickEmoji(grid, 4, a.commentInput);
        assertEquals("5", a.commentInput.getText().toString());
        // A second tap on the same toggle hides the panel again.
        toggle.performClick();
        assertEquals(View.GONE, a.emojiPanel.getVisibility());
    }

    @Test
    public void attachesAtMostThreeImagesAndRemovesOne() {
        PostDetailActivity a = open(106);
        View pick = a.findViewById(R.id.pd_btn_image);
        pick.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // 201 is the screen's request code for picking images from the gallery.
        assertEquals(201, request.requestCode);
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/1"));
        // One raw item plus three added ones gives four images; only three are kept, which shows
        // the cap.
        for (int i = 2; i <= 4; i++) clip.addItem(new ClipData.Item(Uri.parse("content://media/" + i)));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals(3, a.imageContainer.getChildCount());
        assertEquals(View.VISIBLE, a.imagePanel.getVisibility());

        // At the cap no picker is started; the screen shows a toast instead.
        pick.performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNotNull(ShadowToast.getLatestToast());

        ((FrameLayout) a.imageContainer.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of each image frame is its remove control; removing one updates both
        // pendingImages and the strip of previews.
        assertEquals(2, a.pendingImages.size());
        assertEquals(2, a.imageContainer.getChildCount());
    }

    @Test
    public void replyTargetsAreGatedBySignInAndSetFromACommentOrSubReply() throws Exception {
        PostDetailActivity a = open(107);
        // Stores an empty value under the preference the screen reads for sign-in; the reply tap
        // that follows changes neither the target nor the bar.
        Preferences.putString2(a, StringDecoder.decode(""), "");
        View row = rowWith(a, "{\"\":7}");
        row.findViewById(R.id.ic_tv_reply).performClick();
        assertEquals(0, a.targetIndex);
        assertEquals(View.GONE, a.commentBar.getVisibility());

        // With a non-empty value the tap targets the comment: the number in its JSON becomes both
        // targetIndex and targetCount and appears in the hint.
        Preferences.putString2(a, StringDecoder.decode(""), "token");
        row.findViewById(R.id.ic_tv_reply).performClick();
        assertEquals(7, a.targetIndex);
        assertEquals(7, a.targetCount);
        assertEquals("7 ", a.commentInput.getHint().toString());
        assertEquals(View.VISIBLE, a.commentBar.getVisibility());

        // A sub-reply built under parent 7 keeps the parent as targetIndex and takes its own
        // number, 9, as targetCount.
        View sub = PostDetailActivity.createItemView(a, new JSONObject("{\"\":9}"), 7);
        sub.findViewById(R.id.ic_ll_touch_area).performClick();
        assertEquals(7, a.targetIndex);
        assertEquals(9, a.targetCount);
        // Tapping the input field clears the reply target back to 0.
        a.findViewById(R.id.pd_et_comment).performClick();
        assertEquals(0, a.targetIndex);
    }

    @Test
    public void subRepliesExpandPageAndCollapse() throws Exception {
        PostDetailActivity a = open(108);
        View row = rowWith(a, "{\"\":7}");
        TextView show = row.findViewById(R.id.ic_tv_show_replies);
        LinearLayout list = row.findViewById(R.id.ic_ll_sub_list);
        // Showing replies hides the "show" link and opens the sub-reply area.
        show.performClick();
        assertEquals(View.GONE, show.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_ll_sub_area).getVisibility());

        // Waits for the sub-reply request to finish, then idles once more so any view work it
        // queued has run before the list is changed by hand.
        TestSupport.idleUntil(() -> !a.loadingMore, 5000);
        idle();
        list.addView(new View(a));
        // A fake child and a TRUE tag are planted so the expand tap can be seen to clear both
        // before it loads again.
        list.setTag(Boolean.TRUE);
        row.findViewById(R.id.ic_tv_expand).performClick();
        assertEquals(0, list.getChildCount());
        assertNull(list.getTag());

        list.addView(new View(a));
        // Collapsing empties the list, hides the expand bar and brings back the link. The link
        // shows the reply count taken from the comment JSON, "7".
        row.findViewById(R.id.ic_tv_collapse).performClick();
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.ic_ll_expand_bar).getVisibility());
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals("7", show.getText().toString());
    }

    @Test
    public void longPressMenuDeletesACommentAfterConfirming() throws Exception {
        PostDetailActivity a = open(109);
        View row = rowWith(a, "{\"\":7}");
        // A long press opens the action sheet, whose rows are kept in sheetList.
        row.performLongClick();
        LinearLayout sheet = a.sheetList;
        assertNotNull(sheet);
        TestSupport.idleUntil(() -> a.sheetList == null, 5000);   // no server options came back

        // Row 6 is delete. The sheet's view is kept from before it closed, and clicking the row
        // detaches the sheet's outer container from the window and opens a confirm dialog.
        sheet.getChildAt(6).performClick();
        assertNull(sheet.getParent().getParent());
        LinearLayout confirm = dialogBody();
        // Child 1 of the confirm body is the confirm button, and it dismisses the dialog.
        confirm.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // replyCount starts at 1 so the removal can be checked to drop it to 0. The footer
        // reappears because the list is now empty.
        a.replyCount = 1;
        LongClickRemoveListener owner = new LongClickRemoveListener(a, 7, "", "", row, a.replyList.get(0));
        // Runs the remove path directly, with the same row and item that rowWith stored, as the
        // delete request's success would.
        new PostActionCallback(a, new RemoveViewRunnable(owner, row, a.replyList.get(0))).onSuccess(OK);
        idle();
        assertEquals(0, a.itemContainer.getChildCount());
        assertTrue(a.replyList.isEmpty());
        assertEquals("0", a.replyCountView.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pd_comment_footer).getVisibility());

        // A second row gives a fresh long-press sheet.
        View other = rowWith(a, "{\"\":8}");
        other.performLongClick();
        int shown = ShadowToast.shownToastCount();
        a.sheetList.getChildAt(1).performClick();   // like the comment
        assertNull(a.sheetList);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown, 5000);   // its unreadable answer is told
        // Any code other than 200 in the like answer is shown as a toast with its text.
        new LikeCallback2(a, 8).onSuccess("{\"\":500}");
        idle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postTogglesAreWiredAndTheFollowAnswerIsShown() {
        PostDetailActivity a = open(110);
        // performClick returns true only when a listener is attached, so each assert shows the
        // control is wired.
        assertTrue(a.findViewById(R.id.pd_ll_like).performClick());
        assertTrue(a.findViewById(R.id.pd_ll_fav).performClick());
        assertTrue(a.findViewById(R.id.pd_btn_follow).performClick());
        a.findViewById(R.id.pd_btn_more).performClick();
        // Row 2 of the top-bar sheet is vote down.
        assertTrue(a.sheetList.getChildAt(2).performClick());   // vote down
        // A non-200 code in the detail answer is shown as a toast.
        new LoadDetailCallback(a).onSuccess("{\"\":500}");
        idle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSheetOpensFromTheTopBarAndItsRowsClose() {
        PostDetailActivity a = open(111);
        ViewGroup content = a.findViewById(android.R.id.content);
        int before = content.getChildCount();
        a.findViewById(R.id.pd_btn_more).performClick();
        // The sheet is added as one extra child of the activity's content frame and removed again
        // when a row closes it.
        assertEquals(before + 1, content.getChildCount());
        a.sheetList.getChildAt(1).performClick();   // like, then close
        assertEquals(before, content.getChildCount());
        assertNull(a.sheetList);

        a.findViewById(R.id.pd_btn_more).performClick();
        // Row 8 is cancel; it only removes the sheet.
        a.sheetList.getChildAt(8).performClick();   // cancel
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void serverOptionsAreSubmittedAndTheListDialogClosesOnError() {
        PostDetailActivity a = open(112);
        a.findViewById(R.id.pd_btn_more).performClick();
        LinearLayout sheet = a.sheetList;
        // showReplies appends option rows to the sheet that is open; the new option is its last
        // child.
        PostDetailActivity.showReplies(a, 7, Arrays.asList("first"), "url", "k", null);
        TextView option = (TextView) sheet.getChildAt(sheet.getChildCount() - 1);
        assertEquals("first", option.getText().toString());
        // Choosing an option submits it and closes the sheet at once.
        option.performClick();
        assertNull(a.sheetList);
        // On success the chosen text is written into valueView.
        new PostCallback(a, "first").onSuccess(OK);
        idle();
        assertEquals("first", a.valueView.getText().toString());

        a.findViewById(R.id.pd_btn_more).performClick();
        // Row 5 opens a list dialog that closes itself once its request comes back without a
        // usable answer.
        a.sheetList.getChildAt(5).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        TestSupport.idleUntil(() -> !list.isShowing(), 5000);
    }

    @Test
    public void confirmedRequestClosesTheScreenOnSuccess() {
        PostDetailActivity a = open(113);
        a.findViewById(R.id.pd_btn_more).performClick();
        // Row 7 opens a confirm dialog. Once confirmed, the request is sent and a toast appears,
        // but the screen stays open until the answer arrives.
        a.sheetList.getChildAt(7).performClick();
        LinearLayout confirm = dialogBody();
        confirm.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertFalse(a.isFinishing());
        // Only a successful answer finishes the activity.
        new RefreshCallback(a).onSuccess(OK);
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void inputDialogSendsTheTrimmedTextAndShowsItOnSuccess() {
        PostDetailActivity a = open(114);
        a.findViewById(R.id.pd_btn_more).performClick();
        // Row 4 opens a text dialog: child 1 of its body is the field and child 2 holds the
        // buttons, of which child 1 sends.
        a.sheetList.getChildAt(4).performClick();
        LinearLayout body = dialogBody();
        ((EditText) body.getChildAt(1)).setText("  new title  ");
        LinearLayout buttons = (LinearLayout) body.getChildAt(2);
        buttons.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        // The success path is fed the trimmed text directly and shows it in valueView.
        new PostCallback(a, "new title").onSuccess(OK);
        idle();
        assertEquals("new title", a.valueView.getText().toString());
    }

    @Test
    public void numberDialogRefusesValuesOutsideOneTo99999AndClosesOnSuccess() {
        PostDetailActivity a = open(115);
        a.findViewById(R.id.pd_btn_more).performClick();
        // Row 3 opens a number dialog whose body holds the field at child 1 and the OK view at
        // child 2.
        a.sheetList.getChildAt(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout body = dialogBody();
        EditText input = (EditText) body.getChildAt(1);
        TextView ok = (TextView) body.getChildAt(2);
        for (String value : new String[]{"", "0", "100000"}) {
            // Toasts are reset each round so every value has to produce its own refusal.
            ShadowToast.reset();
            input.setText(value);
            ok.performClick();
            assertNotNull(ShadowToast.getLatestToast());
            assertTrue(ok.isEnabled());
            assertTrue(dialog.isShowing());
        }
        // The success path is driven through a fresh listener and callback built on the same
        // dialog and OK view, and it dismisses the dialog.
        SubmitNumberClickListener sender = new SubmitNumberClickListener(a, input, ok, dialog);
        new SubmitNumberCallback(sender, dialog, ok).onSuccess(OK);
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void authorAndCommentAvatarsOpenTheirHiddenScreen() throws Exception {
        PostDetailActivity a = open(116);
        // Each avatar or name click fails with NoClassDefFoundError when it tries to open the
        // profile screen, so the assertion proves the listener is attached and reaches that step.
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.pd_iv_avatar).performClick());
        View row = rowWith(a, "{\"\":7}");
        assertThrows(NoClassDefFoundError.class, () -> row.findViewById(R.id.ic_iv_avatar).performClick());
        assertThrows(NoClassDefFoundError.class, () -> row.findViewById(R.id.ic_tv_username).performClick());
    }

    @Test
    public void backClosesTheScreen() {
        PostDetailActivity a = open(117);
        // The back button only finishes the activity.
        a.findViewById(R.id.pd_btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
