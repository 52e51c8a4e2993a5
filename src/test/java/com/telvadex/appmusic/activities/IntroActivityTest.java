/*
 * Checks startup end to end. The application has set the analytics tracking id and started
 * NotificationService, and the launcher intent resolves to IntroActivity. IntroActivity plays its
 * intro video from the app's raw resources and ignores back. When the video completes, it finishes
 * and starts MainActivity.
 */
package com.telvadex.appmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.telvadex.appmusic.services.NotificationService;
import com.telvadex.jingle.R;
import com.torridex.bingoforkids.applications.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void launcherPlaysIntroThenOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "&tid" is the tracking-id field of the analytics tracker, expected to equal the ga_id
        // string resource.
        assertEquals(app.getString(R.string.ga_id), MyApp.tracker().get("&tid"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<IntroActivity> controller =
                Robolectric.buildActivity(IntroActivity.class, launch).setup();
        IntroActivity intro = controller.get();
        VideoView video = intro.findViewById(R.id.mVideo);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.bh_dance5,
                shadowOf(video).getVideoURIString());

        // Back is expected to be swallowed while the intro plays, so the activity keeps running.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());

        // Completion is fired by hand through the listener the activity installed on the
        // VideoView.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Waits up to 100 × 20 ms, about 2 s, for a started activity to be recorded.
        for (int i = 0; i < 100 && shadowOf(intro).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
        }
        // Runs the tasks waiting on the main looper so their effects are visible to the asserts
        // below.
        ShadowLooper.idleMainLooper();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
