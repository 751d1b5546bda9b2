/*
 * Tests ChatActivity against the cached conversation in ChatNotifier's store, covering incremental
 * and older-page loading, the WebSocket lifecycle against StandInServer, text and image sending,
 * the emoji panel and leaving the screen. build and open start the activity for a room id passed
 * as an intent extra. cache writes MediaInfo records straight into the store before the activity
 * opens. Images is a ContentProvider that reports a size for each URI and serves one temp file, so
 * onActivityResult can be fed picked images. Most checks pump the main looper through TestSupport
 * until a flag or a count settles.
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
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.GridView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.home.HomePage;
import com.caldetec.model.MediaInfo;
import com.caldetec.stub.StandInServer;
import com.caldetec.util.ChatNotifier;
import com.caldetec.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.caldetec.stub.StandInServer.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Returns the controller rather than the activity, so callers can still drive pause or
     * destroy.
     */
    private static ActivityController<ChatActivity> build(int roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(StringDecoder.decode(""), roomId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private static ChatActivity open(int roomId) {
        return build(roomId).get();
    }

    // 打开会话并等到本地缓存显示完
    private static ChatActivity openLoaded(int roomId) {
        ChatActivity activity = open(roomId);
        // Waits at most 5 s until the cache has been shown and the list is visible.
        TestSupport.idleUntil(() -> activity.loaded && activity.messageList.getVisibility() == View.VISIBLE, 5000);
        return activity;
    }

    /**
     * Builds one record per id from fromId to toId inclusive; width carries the id and later
     * serves as the message id in assertions, rows carries type, and path carries the text.
     */
    private static void cache(int roomId, int fromId, int toId, int type) {
        List list = new ArrayList();
        for (int id = fromId; id <= toId; id++) {
            MediaInfo m = new MediaInfo();
            m.width = id;
            // Even ids get 0 and odd ids get the room id; in the first test the even row comes
            // back with ready set and the odd row without.
            m.height = id % 2 == 0 ? 0 : roomId;
            m.rows = type;
            m.path = "m" + id;
            m.length = 1000 + id;
            list.add(m);
        }
        // Writes straight into the store singleton, so the activity finds these records when it
        // opens.
        ChatNotifier.getInstance(RuntimeEnvironment.getApplication()).saveRecords(roomId, list);
    }

    @Test
    public void showsTheCachedConversationOldestFirstWithMyOwnMessagesMarked() {
        cache(41, 1, 2, 0);
        ChatActivity activity = openLoaded(41);
        assertEquals(View.VISIBLE, activity.messageList.getVisibility());
        // Ids 1 and 2 give two rows, oldest first, so "m1" is at index 0.
        assertEquals(2, activity.adapter.getCount());
        assertEquals("m1", ((MediaInfo) activity.adapter.getItem(0)).path);
        assertFalse(((MediaInfo) activity.adapter.getItem(0)).ready);
        assertTrue(((MediaInfo) activity.adapter.getItem(1)).ready);
        assertFalse(activity.firstLoad);
    }

    @Test
    public void theCachedConversationIsThereAfterTheAppRestarts() throws Exception {
        cache(44, 1, 2, 0);
        // A new process opens the store again from its file.
        ChatNotifier.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = ChatNotifier.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(2, openLoaded(44).adapter.getCount());
    }

    @Test
    public void aFailedIncrementalFetchClearsTheListAndReloadsTheLatest() {
        cache(42, 1, 3, 0);
        ChatNotifier.getInstance(RuntimeEnvironment.getApplication()).setState(42, 3);
        ChatActivity activity = open(42);
        // 按偏移量的增量请求失败：清掉已有 id 的消息，偏移量归零，重新加载最新消息
        TestSupport.idleUntil(() -> activity.loaded && activity.adapter.getCount() == 0 && !activity.throttled, 5000);
        assertEquals(0, activity.offset);
    }

    @Test
    public void connectsTheSocketTakesItsReadyMessageAndReconnectsAfterItCloses() throws Exception {
        StandInServer.start();
        Preferences.putString2(RuntimeEnvironment.getApplication(), StringDecoder.decode(""), "token");
        ActivityController<ChatActivity> controller = build(0);
        ChatActivity activity = controller.get();
        // Saving a token before building makes the activity open the socket during create; the
        // upgrade request reaching StandInServer proves it.
        assertNotNull(nextSocketRequest());
        TestSupport.idleUntil(() -> activity.socketActive && activity.reconnectAttempts == 0, 5000);

        // The listener is built directly to inject events; a "{}" message sets socketReady once
        // the main looper runs the posted work.
        ChatSocketListener listener = new ChatSocketListener(activity, "token");
        listener.onMessage(null, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.socketReady);

        // 连接关闭：标记不可用，1 秒后重连
        listener.onClosed(null, 1000, "");
        assertFalse(activity.socketReady);
        assertEquals(1, activity.reconnectAttempts);
        // 1100 ms covers the one-second delay, after which a fresh upgrade request arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotNull(nextSocketRequest());
        // Destroying clears socketActive, which stops further reconnects.
        controller.destroy();
        assertFalse(activity.socketActive);
    }

    /**
     * Waits up to 5 s for each request, skips requests without a websocket Upgrade header, and
     * returns null once none arrives in time.
     */
    private static Request nextSocketRequest() throws InterruptedException {
        Request request;
        while ((request = StandInServer.takeRequest(5000)) != null) {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) return request;
        }
        return null;
    }

    @Test
    public void sendsTypedTextAndRefusesAnEmptyInput() {
        ChatActivity activity = open(0);
        View send = activity.findViewById(R.id.aXOOQpa3w);
        // Blank input shows one toast and adds no message.
        activity.inputField.setText("   ");
        send.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, activity.adapter.getCount());

        // The trimmed text is added at once as the user's own message (ready set), and the field
        // is emptied.
        activity.inputField.setText(" hi ");
        send.performClick();
        assertEquals(1, activity.adapter.getCount());
        MediaInfo sent = (MediaInfo) activity.adapter.getItem(0);
        assertEquals("hi", sent.path);
        assertTrue(sent.ready);
        assertEquals("", activity.inputField.getText().toString());
    }

    /** 测试用的图片提供者：按最后一段路径给出大小，内容来自同一个文件。 */
    public static class Images extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the file that picked()
         * wrote.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{StringDecoder.decode("")});
            // "big" reports 6 MiB, over the 5MB limit that the attachment test relies on; every
            // other name reports 100 bytes.
            cursor.addRow(new Object[]{uri.getLastPathSegment().equals("big") ? 6L * 1024 * 1024 : 100L});
            return cursor;
        }
        /**
         * Every URI opens the same file read-only; null is returned if the file cannot be opened.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                return null;
            }
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Registers the provider under chat.images, writes a 3-byte temp file, and builds ClipData
     * holding one URI per name; the first creates the clip and the rest are added with addItem.
     */
    private static Intent picked(String... names) throws IOException {
        Robolectric.setupContentProvider(Images.class, "chat.images");
        Images.file = File.createTempFile("img", ".png");
        Images.file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(Images.file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ClipData clip = null;
        for (String name : names) {
            Uri uri = Uri.parse("content://chat.images/" + name);
            if (clip == null) clip = ClipData.newRawUri("", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    @Test
    public void attachesUpToThreeImagesRefusesLargeOnesAndRetriesAFailedUpload() throws IOException {
        ChatActivity activity = open(0);
        activity.findViewById(R.id.ar5R).performClick();
        // The attach button starts a picker for a result.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        // 一张超过 5MB 被拒，其余四张只留三张
        activity.onActivityResult(ChatActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                picked("big", "a", "b", "c", "d"));
        // The large image gives one toast and dropping the fourth of the remaining four gives a
        // second, leaving three previews.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(3, activity.attachmentsLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.attachmentsScroll.getVisibility());
        activity.findViewById(R.id.ar5R).performClick();
        // With three attached, the button shows a third toast and starts no picker.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // 上传得不到服务器的地址：标记失败；有失败的图片时不发送
        PendingAttachment first = (PendingAttachment) activity.pendingAttachments.get(0);
        // State 2 is where a failed upload ends, with its progress ring hidden; a send with a
        // failed attachment adds no message.
        TestSupport.idleUntil(() -> first.state == 2, 5000);
        assertEquals(View.GONE, first.progressRing.getVisibility());
        activity.findViewById(R.id.aXOOQpa3w).performClick();
        assertEquals(0, activity.adapter.getCount());

        // 点失败的图片重新上传；点 × 移除
        first.imageFrame.performClick();
        // Tapping a failed image sets it back to state 0 and uploads again.
        assertEquals(0, first.state);
        TestSupport.idleUntil(() -> first.state == 2, 5000);
        // Child 2 of the frame is the remove button; removing one leaves two previews and two
        // pending entries.
        first.imageFrame.getChildAt(2).performClick();
        assertEquals(2, activity.attachmentsLayout.getChildCount());
        assertEquals(2, activity.pendingAttachments.size());
    }

    @Test
    public void sendsUploadedImagesAsMessagesAndDropsOneTheServerRefuses() throws IOException {
        ChatActivity activity = open(0);
        activity.onActivityResult(ChatActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK, picked("a"));
        PendingAttachment attachment = (PendingAttachment) activity.pendingAttachments.get(0);
        TestSupport.idleUntil(() -> attachment.state == 2, 5000);
        // Sets state 1 and the text by hand, which the send path accepts as an uploaded image.
        attachment.state = 1;
        attachment.text = "uploaded.png";
        activity.findViewById(R.id.aXOOQpa3w).performClick();
        assertEquals(1, activity.adapter.getCount());
        MediaInfo sent = (MediaInfo) activity.adapter.getItem(0);
        // The image goes out as a type-1 message with the uploaded name as its path, and the
        // attachment strip is cleared and hidden.
        assertEquals(1, sent.rows);
        assertEquals("uploaded.png", sent.path);
        assertEquals(View.GONE, activity.attachmentsScroll.getVisibility());
        assertTrue(activity.pendingAttachments.isEmpty());
        // 发送请求没有成功的答复：提示并移除这条消息
        TestSupport.idleUntil(() -> activity.adapter.getCount() == 0, 5000);
    }

    @Test
    public void theEmojiPanelTogglesInsertsACodeAndClosesWhenTheInputIsTapped() {
        ChatActivity activity = open(0);
        View toggle = activity.findViewById(R.id.awdQm2);
        toggle.performClick();
        // 200 ms lets the panel finish opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        GridView grid = activity.findViewById(R.id.aKegQv2TZBtl);
        TestSupport.pickEmoji(grid, 2, activity.inputField);
        // Picking grid position 2 leaves "3" in the input.
        assertEquals("3", activity.inputField.getText().toString());
        toggle.performClick();
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Tapping the input while the panel is open closes it and clears emojiVisible.
        activity.inputField.performClick();
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        assertFalse(activity.emojiVisible);
    }

    @Test
    public void loadsOlderMessagesFromTheStoreThenAsksTheServer() throws InterruptedException {
        // Forty-five cached messages are more than the 20 shown on open plus one older page.
        cache(43, 1, 45, 0);
        ChatActivity activity = openLoaded(43);
        // 显示最新 20 条；在顶部时先从本地取更早的一页
        activity.messageList.setSelection(0);
        TestSupport.idleUntil(() -> activity.adapter.getCount() == 40, 5000);
        // 20 newest plus 20 older gives 40, so the first row is id 45 − 40 + 1 = 6.
        assertEquals(6, ((MediaInfo) activity.adapter.getItem(0)).width);

        // 本地不足一页且历史未完整：向服务器要，失败时去掉加载提示，不加消息
        activity.messageList.setSelection(0);
        // One header view appears while the older fetch runs.
        TestSupport.stepUntil(() -> activity.messageList.getHeaderViewsCount() == 1);
        activity.messageList.setSelection(39);
        TestSupport.idleUntil(() -> !activity.loadingOlder, 5000);
        assertEquals(0, activity.messageList.getHeaderViewsCount());
        // The failed fetch removes the header and adds no messages.
        assertEquals(40, activity.adapter.getCount());

        // 历史已完整：加上本地剩下的，显示"没有更多"并不再加载
        ChatNotifier.getInstance(activity).enable(43);
        activity.messageList.setSelection(0);
        TestSupport.idleUntil(() -> activity.minMessageId == -1, 5000);
        assertEquals(45, activity.adapter.getCount());
        // The header stays, now showing the "no more" row.
        assertEquals(1, activity.messageList.getHeaderViewsCount());
    }

    @Test
    public void tappingAnImageOpensTheViewerByItsHiddenClassName() {
        cache(44, 1, 1, 1);
        ChatActivity activity = openLoaded(44);
        View row = activity.adapter.getView(0, null, activity.messageList);
        View image = row.findViewById(R.id.msg_image);
        // A type-1 cached message shows its image view.
        assertEquals(View.VISIBLE, image.getVisibility());
        assertThrows(NoClassDefFoundError.class, image::performClick);
    }

    @Test
    public void leavingTellsTheHomePageWhichChatWasOpenAndBackCloses() {
        ActivityController<ChatActivity> controller = build(46);
        // Pause alone records room 46 in HomePage.pendingItemId.
        controller.pause();
        assertEquals(46, HomePage.pendingItemId);
        ChatActivity activity = controller.get();
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
