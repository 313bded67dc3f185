/*
 * Robolectric tests for AppStatusChecker, which watches a named process once started and reports
 * foreground and background changes through IGGomaAppStatusChecker callbacks. They also cover
 * isTargetAppActive, which judges the process list on the shadow ActivityManager. Callbacks arrive
 * on the checker's timer thread, so they are collected in a blocking queue and awaited with
 * timeouts.
 */
package sshot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStatusCheckerTest {
    private static final String TARGET = "com.target";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowActivityManager activityManager =
            shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

    @Test
    public void watchTellsEachChangeOnceUntilStopped() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        AppStatusChecker checker = new AppStatusChecker(context);
        checker.setInterface(new AppStatusChecker.IGGomaAppStatusChecker() {
            @Override
            public void onTargetAppForgroundEvent() {
                events.add("foreground");
            }

            @Override
            public void onTargetAppBackgroundEvent() {
                events.add("background");
            }
        });
        // Importance changes in place: setProcesses empties the shared list before refilling it,
        // which the timer thread could read in between.
        RunningAppProcessInfo target = process(TARGET, 400);
        activityManager.setProcesses(Arrays.asList(process("com.other", 100), target));
        checker.start(TARGET);
        // The target starts at importance 400, neither foreground nor visible, so starting the
        // watch must report nothing within three seconds.
        assertNull(events.poll(3, TimeUnit.SECONDS));

        target.importance = 200;
        // Dropping to 200 (visible) yields exactly one foreground event; the empty poll after it
        // shows that an unchanged state is not reported again on later checks.
        assertEquals("foreground", events.poll(5, TimeUnit.SECONDS));
        assertNull(events.poll(2, TimeUnit.SECONDS));

        target.importance = 300;
        assertEquals("background", events.poll(5, TimeUnit.SECONDS));

        // Repeated stop and start calls must neither throw nor leave a second watcher running;
        // after the final stop, moving the target to 100 must produce no event.
        checker.stop();
        checker.stop();
        checker.start(TARGET);
        checker.start(TARGET);
        checker.stop();
        target.importance = 100;
        assertNull(events.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void targetCountsFirstAtAnyImportanceLaterOnlyWhenForegroundOrVisible() {
        AppStatusChecker checker = new AppStatusChecker(context);
        // With the target first in the list it counts as active even at importance 400.
        activityManager.setProcesses(Arrays.asList(process(TARGET, 400), process("com.other", 100)));
        assertTrue(checker.isTargetAppActive(context, TARGET));
        setSecond(TARGET, 100);
        assertTrue(checker.isTargetAppActive(context, TARGET));
        setSecond(TARGET, 200);
        assertTrue(checker.isTargetAppActive(context, TARGET));
        // Once the target is second, only 100 (foreground) or 200 (visible) count, so 300 is
        // inactive.
        setSecond(TARGET, 300);
        assertFalse(checker.isTargetAppActive(context, TARGET));
        // Process names match case-sensitively: "COM.Target" is not "com.target", unlike the
        // package check in ApplicationUtil.
        activityManager.setProcesses(Arrays.asList(process("COM.Target", 100)));
        assertFalse(checker.isTargetAppActive(context, TARGET));
    }

    private void setSecond(String name, int importance) {
        activityManager.setProcesses(Arrays.asList(process("com.other", 100), process(name, importance)));
    }

    private static RunningAppProcessInfo process(String name, int importance) {
        // The pid is fixed at 1 and the package list holds only the process name, since the tests
        // vary only name and importance.
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, 1, new String[] {name});
        info.importance = importance;
        return info;
    }
}
