/*
 * Robolectric tests of the ad wiring. The main screen gets a banner and a touch listener on its
 * record button, and a screen given zero ids gets no full-screen ad. A stored switch turns
 * full-screen ads off, and getInstance keeps one object until onDestroy, with a new one writing
 * FIRST_START back to 1. Each test starts from a newly created instance and a fixed fake media
 * length.
 */
package com.telvadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.telvadex.appmusic.activities.MainActivity;
import com.telvadex.appmusic.activities.RecordManager;
import com.telvadex.frame.utils.Utils;
import com.telvadex.jingle.R;
import com.torridex.bingoforkids.applications.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BHTest {

    private Application app;

    @Before
    public void setUp() {
        // Every data source gets a fake 6000 ms media info, so the screens' players can prepare
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        app = RuntimeEnvironment.getApplication();
        // Drops any instance an earlier test left, so each test begins with a new one.
        BH.getInstance(app).onDestroy();
    }

    /**
     * Gives a runnable that counts its runs; assigned to the runnable field, it shows how often
     * that field is called.
     */
    private static Runnable counting(AtomicInteger runs) {
        return () -> runs.incrementAndGet();
    }

    @Test
    public void mainScreenGetsBannerAndClickTracking() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = main.findViewById(R.id.adBanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof PublisherAdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());

        View record = main.findViewById(R.id.btn_record);
        // Lets 200 ms of posted work run before checking that the record button has a touch
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertNotNull(shadowOf(record).getOnTouchListener());

        AtomicInteger runs = new AtomicInteger();
        BH.getInstance(main).runnable = counting(runs);
        // The first call is expected to return true and run the runnable exactly once.
        assertTrue(BH.getInstance(main).showAdsFull());
        assertEquals(1, runs.get());
        // The cooldown is closed after an ad: the caller carries on by itself.
        assertFalse(BH.getInstance(main).showAdsFull());
        assertEquals(1, runs.get());
    }

    @Test
    public void screenWithoutAdIdsGetsNoAds() {
        Activity screen = Robolectric.buildActivity(RecordManager.class).setup().get();
        // Zero ad and parent ids, which BaseActivity returns by default, must leave no full-screen
        // ad to show.
        MyApp.setupAds(screen, 0, 0);
        assertFalse(BH.getInstance(screen).showAdsFull());
    }

    @Test
    public void adsSwitchedOffShowNothing() {
        assertTrue(BHUtils.getAdsState(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saved off after the screen is up; the call below is then expected not to run the
        // runnable at all.
        BHUtils.saveAdsState(false, app);
        assertFalse(BHUtils.getAdsState(app));
        AtomicInteger runs = new AtomicInteger();
        BH.getInstance(main).runnable = counting(runs);
        BH.getInstance(main).showLoadedAdFull(main, "");
        assertEquals(0, runs.get());

        // Switched on again, the same call runs the runnable once.
        BHUtils.saveAdsState(true, app);
        BH.getInstance(main).showLoadedAdFull(main, "");
        assertEquals(1, runs.get());
    }

    @Test
    public void newInstanceResetsTheStoredCounters() {
        BH first = BH.getInstance(app);
        // A newly created instance is expected to have stored 1 under FIRST_START.
        assertEquals(1, Utils.getIntSPR(BH.FIRST_START, app));
        Utils.saveIntSPR(BH.FIRST_START, 0, app);
        // The same object comes back and the stored 0 stays, so getInstance leaves the counter
        // alone for an existing instance.
        assertSame(first, BH.getInstance(app));
        assertEquals(0, Utils.getIntSPR(BH.FIRST_START, app));

        first.onDestroy();
        // After onDestroy a new object is built and the counter is back to 1.
        assertNotSame(first, BH.getInstance(app));
        assertEquals(1, Utils.getIntSPR(BH.FIRST_START, app));
    }
}
