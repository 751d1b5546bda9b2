/*
 * Tests the group profile management screen through an activity instance that never ran onCreate,
 * given a plain TextView and ImageView in place of its inflated views. Each test drives one piece
 * directly: ProfileResponseCallback for the load reply, ManageProfileClickListener for rename,
 * ManageMemberSelectClickListener for the avatar, and ManageSwitchListener with
 * ProfileRequestCallback for the mute switch. Fields such as isLoaded, isAdmin, isUpdatingSwitch
 * and isRequesting are set or read directly to steer and observe each branch.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 群资料管理页的布局含 SwitchButton，本副本中无法构建（颜色字符串被隐藏），页面打不开；
 * 这里用页面实例和普通视图驱动它的回调与监听（回滚开关需要开关本身，无法驱动）。
 */
@RunWith(RobolectricTestRunner.class)
public class GroupProfileManageActivityTest {

    /**
     * The callbacks and onActivityResult write into these two views, so they must exist before any
     * of them runs.
     */
    private GroupProfileManageActivity withViews() {
        GroupProfileManageActivity activity = Robolectric.buildActivity(GroupProfileManageActivity.class).get();
        activity.groupNameView = new TextView(activity);
        activity.avatarView = new ImageView(activity);
        return activity;
    }

    @Test
    public void answersOfTheGroupLoad() {
        GroupProfileManageActivity activity = withViews();
        // A reply carrying code 404 is shown as the toast text "404", and the profile stays
        // unloaded.
        new ProfileResponseCallback(activity).onSuccess("{\"\":404}");
        assertEquals("404", ShadowToast.getTextOfLatestToast());
        new ProfileResponseCallback(activity).onFailure("timeout");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isLoaded);

        // Once the activity is finishing, both callback paths return without a toast, so the count
        // stays at two.
        activity.finish();
        new ProfileResponseCallback(activity).onSuccess("{\"\":404}");
        new ProfileResponseCallback(activity).onFailure("timeout");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void renameIsForTheOwnerAndItsResultShowsTheNewName() {
        GroupProfileManageActivity activity = withViews();
        ManageProfileClickListener rename = new ManageProfileClickListener(activity);
        // Before the load completes, the rename click does nothing at all.
        rename.onClick(null);
        assertEquals(0, ShadowToast.shownToastCount());

        activity.isLoaded = true;
        // Loaded but not admin: the click refuses with one toast.
        rename.onClick(null);
        assertEquals(1, ShadowToast.shownToastCount());

        activity.isAdmin = true;
        // 改名页类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> rename.onClick(null));

        // Request code 502 updates the name only with RESULT_OK; a cancelled result leaves the
        // view empty, while the OK result writes the new name into both the TextView and
        // groupName.
        activity.onActivityResult(502, Activity.RESULT_CANCELED, new Intent().putExtra("", "Walkers"));
        assertEquals("", activity.groupNameView.getText().toString());
        activity.onActivityResult(502, Activity.RESULT_OK, new Intent().putExtra("", "Walkers"));
        assertEquals("Walkers", activity.groupNameView.getText().toString());
        assertEquals("Walkers", activity.groupName);
    }

    @Test
    public void avatarOpensOnlyWhenThereIsOne() {
        GroupProfileManageActivity activity = withViews();
        ManageMemberSelectClickListener avatar = new ManageMemberSelectClickListener(activity);
        // With avatarUrl null, this click returns without opening anything.
        avatar.onClick(null);
        activity.avatarUrl = "https://img.example.org/g.png";
        // 查看页类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> avatar.onClick(null));
    }

    @Test
    public void switchSendsItsStateOnceAtATime() throws Exception {
        GroupProfileManageActivity activity = withViews();
        ManageSwitchListener listener = new ManageSwitchListener(activity);
        // 程序自己设置开关时只记下状态
        activity.isUpdatingSwitch = true;
        listener.onCheckedChanged(true);
        assertTrue(activity.isMuted);
        assertFalse(activity.isRequesting);
        activity.isUpdatingSwitch = false;

        // A user change while no request is running records the new state in isMuted and sends a
        // request, setting isRequesting.
        listener.onCheckedChanged(false);
        assertTrue(activity.isRequesting);
        assertFalse(activity.isMuted);
        // While that request is in flight, a further change is dropped, so isMuted stays false.
        listener.onCheckedChanged(true);
        assertFalse(activity.isMuted);
        // 请求的回应会回滚开关，而开关在本副本中无法构建：等回应入队后留给测试框架清掉
        long end = System.currentTimeMillis() + 10000;
        // The request's reply is posted to the main looper from another thread; this polls for up
        // to 10 s until something is queued, without running it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

        // A success reply with code 200 clears isRequesting and shows one toast.
        new ProfileRequestCallback(activity, false).onSuccess("{\"\":200}");
        assertFalse(activity.isRequesting);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
