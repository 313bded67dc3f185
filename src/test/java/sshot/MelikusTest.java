/*
 * Robolectric tests that the app starts as Melikus with its manifest package and C2D_MESSAGE
 * permission. They also check that ApplicationUtil.isApplicationForeground reads the top activity
 * of the task list set on the shadow ActivityManager.
 */
package sshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import net.garrebex.android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MelikusTest {

    @Test
    public void hostStartsTheAppFromItsManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Melikus);
        assertEquals("net.garrebex.android", app.getPackageName());
        // getPermissionInfo throws NameNotFoundException for an undeclared permission, so reaching
        // this assert already shows the manifest declares it.
        assertEquals(Manifest.permission.C2D_MESSAGE,
                app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).name);
    }

    @Test
    public void applicationForegroundWhenAnyTaskHasThisPackageOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The second task's package differs from the app package only in case, yet the check must
        // report foreground, so the comparison ignores case; the unrelated first task shows that a
        // match in any position counts, not just the first.
        shadowOf(am).setTasks(Arrays.asList(task("com.other"), task("NET.Garrebex.Android")));
        assertTrue(ApplicationUtil.isApplicationForeground(context));
        shadowOf(am).setTasks(Arrays.asList(task("com.other")));
        assertFalse(ApplicationUtil.isApplicationForeground(context));
    }

    private static ActivityManager.RunningTaskInfo task(String packageName) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        // Only topActivity matters to the check; the class name is just built from the package.
        info.topActivity = new ComponentName(packageName, packageName + ".Main");
        return info;
    }
}
