/*
 * Drives the home activity end to end under Robolectric, in an 800x600 dp landscape configuration
 * unless a test overrides it, against a StoreServer that setUp starts on port 80 and tearDown
 * stops around every test. Most tests open the activity through open(), which waits until the
 * grid's adapter holds at least one catalogue item. They then work the UI through clicks, radio
 * buttons and text. Results come back through the helpers: names() gives the grid's item ids in
 * order, popup() the newest popup window and nextStarted() the intents the activity fired. The two
 * alert tests build the activity directly, since they expect an alert rather than a filled grid.
 */
package com.torridex.bingoforkids.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.telvadex.stubs.StoreServer;
import com.torridex.bingoforkids.R;
import com.torridex.bingoforkids.dtos.YoutubeJson;
import com.torridex.bingoforkids.shareprefs.SharePrefConfigCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land")
public class HomeActivityTwoTest {

    private Application app;
    private StoreServer server;
    /**
     * open() and the alert tests fill these; controller keeps the lifecycle handle for pause and
     * resume, and the helpers below read home and grid, so they work only after open().
     */
    private ActivityController<HomeActivityTwo> controller;
    private HomeActivityTwo home;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // Reports a 3000 ms duration and no preparation delay for any data source the player is
        // given, so the shadow MediaPlayer can prepare the activity's music;
        // catalogueFiltersSearchAndPopups asserts that it is playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own running server; the two alert tests stop it and assign a new one,
        // and that new one is the server tearDown stops.
        server = StoreServer.start(80);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition up to 200 times, 50 ms apart, so about 10 s in all, and idles the main
     * looper after each sleep so results posted by background work get delivered; a condition
     * already true returns without sleeping.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check makes a timeout fail the test here instead of letting it go on with the
        // condition still false.
        assertTrue(done.getAsBoolean());
    }

    private void open() throws InterruptedException {
        // setup() runs the activity through create, start and resume, so it is on screen before
        // the grid is looked up.
        controller = Robolectric.buildActivity(HomeActivityTwo.class).setup();
        home = controller.get();
        grid = home.findViewById(R.id.layout_home_activity_pull_refresh_grid);
        // The catalogue arrives asynchronously, so the grid is still empty right after setup; this
        // waits for at least one item.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
    }

    /**
     * Joins the grid's item ids in adapter order; each id here is a single character, so "6314"
     * means four items in exactly that order.
     */
    private String names() {
        ListAdapter adapter = grid.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(((YoutubeJson) adapter.getItem(i)).getId());
        }
        return out.toString();
    }

    private View item(int position) {
        // A null convertView makes the adapter build a new row view for that position on each
        // call, so clicks act on a fresh view bound to that item, not on a row taken from the
        // screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    private View popup() {
        // Content of the newest popup window the application has seen, so call it only after the
        // click that opens the popup.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private Intent nextStarted() {
        // Takes the next started activity intent off the shadow application's queue, so each call
        // returns a different intent, and null once none is left, as after the get_app click on
        // item 4.
        return shadowOf(app).getNextStartedActivity();
    }

    private MediaPlayer music() throws Exception {
        // mPlayer is a private field of HomeActivityTwo read by reflection; renaming it breaks
        // these tests with NoSuchFieldException.
        Field field = HomeActivityTwo.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(home);
    }

    @Test
    public void catalogueFiltersSearchAndPopups() throws Exception {
        open();
        View root = home.getWindow().getDecorView();
        // The banner container's first child must be the ad view the activity adds.
        assertTrue(((ViewGroup) home.findViewById(R.id.adBanner)).getChildAt(0)
                instanceof PublisherAdView);
        // This class's 800x600 dp landscape configuration gives three columns;
        // shortScreenShowsTwoColumns checks that 600x400 gives two.
        assertEquals(3, grid.getNumColumns());
        // With all music and all languages the grid holds the whole catalogue, items 1 to 6, in
        // catalogue order.
        assertEquals("123456", names());
        assertTrue(music().isPlaying());

        ((RadioButton) home.findViewById(R.id.layout_home_activity_btn_music_new)).setChecked(true);
        // Checking a category radio button refilters synchronously, so the ids can be read without
        // waiting.
        assertEquals("145", names());
        ((RadioButton) home.findViewById(R.id.layout_home_activity_btn_music_top_view))
                .setChecked(true);
        // Top-view order is not id order: 6, 3, 1, 4 are the head of the order
        // StoreRulesTest.mostViewedComeFirst expects.
        assertEquals("6314", names());
        ((RadioButton) home.findViewById(R.id.layout_home_activity_btn_music_all)).setChecked(true);
        ((RadioButton) home.findViewById(R.id.layout_home_activity_btn_music_top_rate))
                .setChecked(true);
        assertEquals("235", names());
        // The chosen category is also saved; a new SharePrefConfigCategory instance reads it back.
        assertEquals(SharePrefConfigCategory.TOPRATE_MUSIC,
                new SharePrefConfigCategory(app).getCurrentMusicType());

        click(root, R.id.layout_home_activity_btn_group_lang);
        click(popup(), R.id.layout_menu_select_lang_vi);
        // Language combines with the category: top rate in Vietnamese leaves only item 2, as
        // StoreRulesTest finds with the adapter alone.
        assertEquals("2", names());
        assertEquals(R.drawable.ic_lang_vi, shadowOf(((ImageView) home.findViewById(
                R.id.layout_home_activity_btn_group_lang)).getDrawable()).getCreatedFromResId());
        // Labels follow the chosen language: in Vietnamese the all button reads Tất cả, and after
        // switching back to all languages it reads All.
        assertEquals("Tất cả", ((TextView) home.findViewById(
                R.id.layout_home_activity_btn_music_all)).getText().toString());
        assertEquals(SharePrefConfigCategory.LANG_VI,
                new SharePrefConfigCategory(app).getCurrentLangugage());

        click(root, R.id.layout_home_activity_btn_info);
        WebView page = popup().findViewById(R.id.layout_info_app_web_info);
        // The info popup loads the HTML asset for the current language.
        assertEquals("file:///android_asset/htmls/description_content_vi.html",
                shadowOf(page).getLastLoadedUrl());
        click(popup(), R.id.layout_info_app_btn_close);

        click(root, R.id.layout_home_activity_btn_group_lang);
        // Returns to all languages and all music so the search below runs over the whole
        // catalogue.
        click(popup(), R.id.layout_menu_select_lang_all);
        ((RadioButton) home.findViewById(R.id.layout_home_activity_btn_music_all)).setChecked(true);
        assertEquals("All", ((TextView) home.findViewById(
                R.id.layout_home_activity_btn_music_all)).getText().toString());
        ((EditText) home.findViewById(R.id.layout_home_activity_ed_search)).setText("  DAN  ga ");
        // Name search goes through the adapter's filter, which publishes its results later, hence
        // the wait; the query, with extra spaces, upper case and no accents, still finds only item
        // 2, named Đàn gà con in the catalogue.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("2", names());
        ((EditText) home.findViewById(R.id.layout_home_activity_ed_search)).setText("");
        // An empty query brings back all six items.
        waitFor(() -> grid.getAdapter().getCount() == 6);

        // The per-item buttons open a market link for items 2 and 3, the like button included,
        // while item 4's get_app button starts nothing.
        click(item(2), R.id.items_grid_youtube_btn_get_app);
        assertEquals(Uri.parse("market://details?id=com.example.kids.twinkle"),
                nextStarted().getData());
        click(item(3), R.id.items_grid_youtube_btn_like);
        assertEquals(Uri.parse("market://details?id=com.example.kids.abc"),
                nextStarted().getData());
        click(item(4), R.id.items_grid_youtube_btn_get_app);
        assertNull(nextStarted());

        ImageView banner = home.findViewById(R.id.layout_home_activity_image);
        // The banner image arrives asynchronously; waiting for a 960-pixel-wide bitmap makes sure
        // it is in place before the scroll check.
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 960);
        // idleFor moves the looper clock 6 s ahead and runs the delayed messages due in that time,
        // so the banner's scrolling happens without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(home.findViewById(R.id.layout_home_activity_scroll_image).getScrollX() > 0);

        controller.pause();
        // Pausing the activity stops the music, and resuming starts it again.
        assertFalse(music().isPlaying());
        controller.resume();
        assertTrue(music().isPlaying());

        // Opening item 0 finishes the home activity.
        click(item(0), R.id.items_grid_youtube_btn_open);
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsSharesAndPlayerPanels() throws Exception {
        open();
        View root = home.getWindow().getDecorView();
        // The settings popup stays usable across its buttons, so one popup() reference serves all
        // four clicks.
        click(root, R.id.layout_home_activity_btn_settings);
        View settings = popup();
        click(settings, R.id.layout_setting_app_btn_share_email);
        // Share buttons start a chooser; the intent being offered travels in EXTRA_INTENT, here
        // typed for email.
        assertEquals("message/rfc822", ((Intent) nextStarted()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        click(settings, R.id.layout_setting_app_btn_share_twitter);
        String tweet = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        // The tweet text starts with the app's title and ends with its Play Store page, the same
        // package the rating link opens.
        assertTrue(tweet, tweet.startsWith("KIDS KARAOKE")
                && tweet.endsWith("https://play.google.com/store/apps/details?id=com.telvadex.jingle"));
        click(settings, R.id.layout_setting_app_btn_rating);
        assertEquals(Uri.parse("market://details?id=com.telvadex.jingle"), nextStarted().getData());
        click(settings, R.id.layout_setting_app_btn_setting_info);
        // The info text appears after a delay; idling 300 ms of looper time lets it arrive before
        // it is read, and its id is taken from the R class named in full.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String info = ((TextView) popup().findViewById(
                com.telvadex.jingle.R.id.layout_setting_info_app_tv_info)).getText().toString();
        assertTrue(info, info.contains("Version : 1.0") && info.contains("AppStudio"));

        // The share video button shows the share panel; sharing through Facebook hides it again
        // and sends ACTION_SEND through a chooser.
        click(root, R.id.layout_home_activity_btn_share_video);
        View panel = home.findViewById(R.id.layout_home_activity_share_video);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(root, R.id.btn_player_share_facebook);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Intent.ACTION_SEND, ((Intent) nextStarted()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Back from the home screen finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "w600dp-h400dp-land")
    public void shortScreenShowsTwoColumns() throws Exception {
        open();
        // The 600x400 dp override on this test gives two grid columns.
        assertEquals(2, grid.getNumColumns());
    }

    @Test
    public void serverDownShowsTheNetworkAlert() throws Exception {
        // With the server stopped before the activity starts, loading fails and the activity shows
        // the network alert.
        server.stop();
        controller = Robolectric.buildActivity(HomeActivityTwo.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please check network connection!", shadowOf(
                ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A new server is started so tearDown has a running one to stop.
        server = StoreServer.start(80);
    }

    @Test
    public void emptyCatalogueOfflineShowsTheNetworkAlert() throws Exception {
        server.stop();
        // The server is restarted over a data directory whose catalogue has an empty result array.
        File data = Files.createTempDirectory("store").toFile();
        Files.write(new File(data, "catalogue.json").toPath(),
                "{\"result\":[]}".getBytes("UTF-8"));
        // store.data is set only around start and cleared in finally, even if start throws, so it
        // does not reach later StoreServer.start calls in the same JVM.
        System.setProperty("store.data", data.getPath());
        try {
            server = StoreServer.start(80);
        } finally {
            System.clearProperty("store.data");
        }
        // There is no active network either: with an empty catalogue and no connection the alert
        // shows and the grid stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(
                Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(HomeActivityTwo.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(0, ((GridView) controller.get().findViewById(
                R.id.layout_home_activity_pull_refresh_grid)).getAdapter().getCount());
    }
}
