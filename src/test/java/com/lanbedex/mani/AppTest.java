/*
 * Robolectric tests of app-wide behaviour, plus waitFor, the polling helper that other test
 * classes import. The tests check that both launcher activities host a UnityPlayer and leave the
 * stored UUID alone, that version facts are read, and that ActivityHelper.showToast shows its
 * text.
 */
package com.lanbedex.mani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanbedex.common.helper.ActivityHelper;
import com.lanbedex.common.helper.ApplicationHelper;
import com.lanbedex.mani.full.UnityPlayerActivity_Full;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Polls the condition, idling the main looper, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the ten-second cap. The condition is tested before each round,
        // so one that already holds returns at once. Idling the main looper runs callbacks posted
        // from background threads.
        for (int k = 0; k < 200 && !condition.getAsBoolean(); k++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The final check turns a timeout into an assertion failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void launcherAndFullEditionHostUnityAndKeepTheStartUuid() {
        // The UUID is read before any activity is built here, so it must already be set when the
        // app starts.
        String assigned = ApplicationHelper.getSharedPreferences().getString("UUID", null);
        assertNotNull(assigned);
        for (Class<? extends Activity> type : new Class[] {UnityPlayerActivity.class, UnityPlayerActivity_Full.class}) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The first child of the content frame must be the player that setContentView
            // installed.
            assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        }
        // Building both activities must not replace the UUID stored at start.
        assertEquals(assigned, ApplicationHelper.getUUID());
    }

    @Test
    public void appFactsComeFromTheManifest() throws Exception {
        assertEquals("1.0", ApplicationHelper.getApplicationVersionName());
        assertEquals(1, ApplicationHelper.getApplicationVersionCode());
    }

    @Test
    public void showToastShowsItsText() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ActivityHelper.showToast(activity, "hello");
        waitFor(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));
    }
}
