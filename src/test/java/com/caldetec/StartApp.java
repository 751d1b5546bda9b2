/*
 * The run moves through a chain of activities and hands the last one, held in shown, to the
 * screenshot and text dump. start resolves the first intent, then repeats create, lifecycle,
 * settle and next-intent until no activity is started or one closes without a successor. settle
 * and collectTexts share one text fingerprint of the view tree, so what counts as stable is
 * exactly what gets printed. Any throwable raised inside the chain becomes a single stackless
 * AssertionError, so the run fails with a short message.
 */
package com.caldetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.stub.StandInServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动命令（不属于测试集，README“Start the app”）：像宿主一样启动应用。
 * 启动替身服务器，从清单解析入口页面（或按 -Dstart 指定页面与附加参数，如 am start），
 * 运行主线程直到画面稳定，保存截图，打印当前页面与可见文字。
 * mvn -q test -Dtest=StartApp [-Dstart="CLASS [--es KEY=VALUE] [--ei KEY=N]"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // An unset property splits into one empty token, which selects the manifest launch intent.
        // Otherwise token 0 is the class and later tokens come in flag/value pairs; for example
        // ".Main --ei id=3" gives the package name followed by .Main and an int extra id=3.
        String[] args = System.getProperty("start", "").trim().split("\\s+");
        Intent intent;
        if (args[0].isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            intent = new Intent().setClassName(pkg, args[0].startsWith(".") ? pkg + args[0] : args[0]);
        }
        // Tokens are read two at a time, so a trailing flag without a value is ignored. Any flag
        // other than --ei, --es included, adds a string extra, and kv is split only at the first
        // '=', so values may contain '='.
        for (int i = 1; i + 1 < args.length; i += 2) {
            String[] kv = args[i + 1].split("=", 2);
            if (args[i].equals("--ei")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }

        Activity shown = null;
        try {
            // Like the host: start the activity, then any activity it starts, until the screen settles.
            while (intent != null && intent.getComponent() != null) {
                System.out.println("start: " + intent.getComponent().getClassName());
                // Only create runs here, so an activity that calls finish() in onCreate can be
                // detected before the rest of its lifecycle is driven.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
                shown = controller.get();
                // Like the host: an activity that finished in onCreate is not started or resumed.
                if (!shown.isFinishing()) controller.start().postCreate(null).resume().visible();
                settle(shown);
                // getNextStartedActivity removes the intent it returns; null ends the loop after
                // this activity, leaving it in shown for the capture below.
                intent = shadowOf(shown).getNextStartedActivity();
                // An activity that finished and started nothing leaves no screen to capture, so
                // the run reports the latest toast text, if any, and stops.
                if (shown.isFinishing() && intent == null) {
                    System.out.println("closed: " + shown.getClass().getName()
                            + (ShadowToast.getLatestToast() != null ? " (showed a message: \"" + ShadowToast.getTextOfLatestToast() + "\")" : ""));
                    return;
                }
            }
        } catch (Throwable t) {
            // Walks to the innermost cause so the output names the exception that began the
            // failure, for example an IllegalStateException wrapped in a RuntimeException.
            Throwable root = t;
            while (root.getCause() != null) root = root.getCause();
            System.out.println("activity threw: " + t + (root != t ? "\n  caused by: " + root : ""));
            // A failure without a stack: the command ends with a non-zero status and no trace.
            AssertionError failed = new AssertionError("the started activity threw");
            failed.setStackTrace(new StackTraceElement[0]);
            throw failed;
        }

        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        // Only the latest dialog is drawn, over a dimmed layer and centred by half the size
        // difference; a 1080x1920 window with an 800x600 dialog shifts the canvas by (140, 660).
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            texts.append("  [dialog]\n");
            collectTexts(top, texts);
        }
        String png = System.getProperty("start.png", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shown: " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        System.out.print(texts);
        System.out.println("screenshot: " + png);
    }

    /** Runs the main looper in step with the clock until nothing is due soon and the texts stay the same for a second. */
    private static void settle(Activity activity) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = null;
        long stableSince = System.currentTimeMillis();
        // This is a 30-second wall-clock cap: if the texts keep changing, settle returns anyway
        // and the screenshot shows whatever state was reached.
        long end = stableSince + 30000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper clock by 100 ms and runs the tasks that come due, while
            // the real sleep gives background threads time to post their results.
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // The fingerprint starts with the latest dialog's toString, so a new or replaced
            // dialog counts as a change even when the texts match.
            StringBuilder now = new StringBuilder(String.valueOf(ShadowDialog.getLatestDialog()));
            collectTexts(activity.getWindow().getDecorView(), now);
            long next = looper.getNextScheduledTaskTime().toMillis();
            // A next-task time of 0 means nothing is scheduled; otherwise a task due within 1000
            // ms of the current uptime blocks the return, for example a runnable posted 500 ms
            // ahead.
            boolean dueSoon = next != 0 && next - SystemClock.uptimeMillis() < 1000;
            if (!now.toString().equals(last)) {
                last = now.toString();
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 1000 && !dueSoon) {
                return;
            }
        }
    }

    /**
     * The walk is depth-first in child order and skips hidden subtrees, because isShown also
     * checks ancestors; each non-empty TextView, Buttons and EditTexts included, adds one indented
     * line.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
