/*
 * Checks that CrashActivity shows the stack trace it is started with: the trace string goes into
 * the launch intent under the key returned by StringDecoder.decode, the activity is set up, and
 * the test reads the displayed text.
 */
package com.caldetec;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void showsTheStackTraceFromItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class)
                .putExtra(StringDecoder.decode(""), "java.lang.IllegalStateException: boom");
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This walk assumes the TextView is the first child of the root layout placed in
        // android.R.id.content; if that layout changes, the cast fails.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().contains("IllegalStateException: boom"));
    }
}
