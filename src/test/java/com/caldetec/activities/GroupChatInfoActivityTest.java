/*
 * Tests the group info screen without inflating its layout. One test checks that full setup fails
 * inside SwitchButton code. The rest build a bare activity instance, set its fields directly, and
 * call the listener and callback classes the screen wires up. The loaded helper gives each case
 * the state a finished load would leave, and assertions read toasts, finishing state and layout
 * params after idling the main looper. Toast counts accumulate within a test, so each count
 * includes every toast shown so far in it.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.caldetec.views.SwitchButton;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 群资料页的布局含 SwitchButton，其颜色取自隐藏串，本副本里无法构建，页面打不开；
 * 其余各项按程序接入的方式直接驱动它的监听器和回调（页面实例未创建视图）。
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInfoActivityTest {

    /**
     * Returns an activity that never ran onCreate, with isUpdatingUi true and groupId 5 so the
     * listeners act as if the group's details had arrived; callers choose admin, muted and
     * introduction for each case.
     */
    private static GroupChatInfoActivity loaded(boolean admin, boolean muted, String intro) {
        GroupChatInfoActivity activity = Robolectric.buildActivity(GroupChatInfoActivity.class).get();
        activity.isUpdatingUi = true;
        activity.isAdmin = admin;
        activity.isMuted = muted;
        activity.introduction = intro;
        activity.groupId = 5;
        return activity;
    }

    @Test
    public void itsSwitchesCannotBeBuiltWhileTheirColoursAreHidden() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(GroupChatInfoActivity.class).setup());
        // The activity controller wraps setup errors, so the loop walks getCause to the innermost
        // throwable before its type is checked.
        Throwable root = e;
        while (root.getCause() != null) root = root.getCause();
        assertTrue(root instanceof StringIndexOutOfBoundsException);
        // Confirms that the failure starts in a SwitchButton frame rather than elsewhere in the
        // layout.
        assertTrue(Arrays.stream(root.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(SwitchButton.class.getName())));
    }

    @Test
    public void loadingTheInfoShowsTheServersRefusalOrAnError() {
        GroupChatInfoActivity activity = Robolectric.buildActivity(GroupChatInfoActivity.class).get();
        // A reply carrying code 404 is shown as the toast text "404"; idling the main looper lets
        // the posted toast run.
        new GroupChatInfoLoadCallback(activity).onSuccess("{\"\":404}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("404", ShadowToast.getTextOfLatestToast());
        new GroupChatInfoLoadCallback(activity).onFailure("down");
        shadowOf(Looper.getMainLooper()).idle();
        // The failure path adds a second toast, so two have been shown in total.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void renameIntroAndOwnerPageAreForAdminsOnly() {
        View v = null;
        GroupChatInfoActivity notLoaded = loaded(false, false, "");
        // With isUpdatingUi cleared, none of the three listeners reacts, not even with a toast.
        notLoaded.isUpdatingUi = false;
        new GroupChatInfoPickForResultListener(notLoaded).onClick(v);
        new GroupChatInfoOpenListener(notLoaded).onClick(v);
        new GroupChatInfoOpenOwnerListener(notLoaded).onClick(v);
        assertEquals(0, ShadowToast.shownToastCount());

        GroupChatInfoActivity member = loaded(false, false, "");
        new GroupChatInfoPickForResultListener(member).onClick(v);
        new GroupChatInfoOpenListener(member).onClick(v);
        new GroupChatInfoOpenOwnerListener(member).onClick(v);
        // A plain member gets one refusal toast from each listener, three in all.
        assertEquals(3, ShadowToast.shownToastCount());

        // 放行后去各自的页面，其类名被隐藏
        GroupChatInfoActivity withIntro = loaded(false, true, "hello");
        // This instance has isMuted set and a non-empty introduction; here the rename and intro
        // listeners pass their checks and go on to open a screen.
        assertThrows(NoClassDefFoundError.class, () -> new GroupChatInfoPickForResultListener(withIntro).onClick(v));
        assertThrows(NoClassDefFoundError.class, () -> new GroupChatInfoOpenListener(withIntro).onClick(v));
        GroupChatInfoActivity admin = loaded(true, false, "");
        assertThrows(NoClassDefFoundError.class, () -> new GroupChatInfoPickForResultListener(admin).onClick(v));
        assertThrows(NoClassDefFoundError.class, () -> new GroupChatInfoOpenListener(admin).onClick(v));
        assertThrows(NoClassDefFoundError.class, () -> new GroupChatInfoOpenOwnerListener(admin).onClick(v));
        // None of the permitted clicks added a toast, so the count stays at three.
        assertEquals(3, ShadowToast.shownToastCount());

        // 头像：有地址才去看大图
        new GroupChatInfoAvatarListener(admin).onClick(v);
        // With avatarUrl null, the click above did nothing; once a URL is set, the same click goes
        // on to open the viewer.
        admin.avatarUrl = "https://img/g.png";
        assertThrows(NoClassDefFoundError.class, () -> new GroupChatInfoAvatarListener(admin).onClick(v));
    }

    @Test
    public void noticeSwitchOpensAndClosesItsRow() {
        GroupChatInfoActivity activity = loaded(true, false, "");
        // The row starts at height 0 and expandedHeight 45 is the target; the switch callback
        // animates between the two.
        activity.expandableView = new View(activity);
        activity.expandableView.setLayoutParams(new ViewGroup.LayoutParams(-1, 0));
        activity.expandedHeight = 45;
        new GroupChatInfoSwitchCallback(activity).onCheckedChanged(true);
        // 300 ms of looper time lets the expand animation finish at height 45; the unchecked call
        // then brings it back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(45, activity.expandableView.getLayoutParams().height);
        new GroupChatInfoSwitchCallback(activity).onCheckedChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, activity.expandableView.getLayoutParams().height);
    }

    @Test
    public void copyShowsItsMessageAndCloseFinishes() {
        GroupChatInfoActivity activity = loaded(false, false, "");
        View v = null;
        new GroupChatInfoCopyListener(activity).onClick(v);
        assertEquals(1, ShadowToast.shownToastCount());
        new GroupChatInfoCloseListener(activity).onClick(v);
        // The close listener finishes the activity directly.
        assertTrue(activity.isFinishing());
    }
}
