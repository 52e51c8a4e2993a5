/*
 * Robolectric tests of the main screen: base video playback and its controls, the vertical volume
 * slider and mute button, and resume after a pause. They also cover the settings and info popups
 * with their share, feedback and rating intents, the rating fallback to the web page, and the
 * store and privacy buttons. Video events are fired by hand through the listeners the activity
 * installed on the VideoView shadow.
 */
package com.telvadex.appmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.telvadex.appmusic.widgets.VerticalSeekBar;
import com.telvadex.jingle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private VideoView video;
    private AudioManager audio;

    @Before
    public void setUp() {
        // 6000 ms is the length the seek bar's maximum is later checked against.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps stream volumes in memory, so the asserts read back what the screen
        // set.
        audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // setup() takes the activity through create, start, resume and visible, so each test
        // begins with a laid-out, resumed screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        video = activity.findViewById(R.id.mVideoView);
    }

    /**
     * Returns a player in the prepared state for the onPrepared and onCompletion listeners; its
     * length is the 6000 ms set in setUp.
     */
    static MediaPlayer preparedPlayer() throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("video.mp4");
        player.prepare();
        return player;
    }

    /**
     * performClick calls the click listener directly, without any touch events.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads which drawable resource the image view was last given, so icons compare by id.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Dispatches a lone ACTION_DOWN at (5, 5) with no matching ACTION_UP; the control toggles
     * below are expected to react to the down alone.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void baseVideoPlaysWithControls() throws Exception {
        assertEquals("android.resource://com.telvadex.jingle/2131361798",
                shadowOf(video).getVideoURIString());
        // After the prepared callback, playback is expected to start and the seek bar's maximum to
        // become 6000.
        shadowOf(video).getOnPreparedListener().onPrepared(preparedPlayer());
        SeekBar seek = activity.findViewById(R.id.layout_seekbar_video);
        assertEquals(6000, seek.getMax());

        ImageView playPause = activity.findViewById(R.id.btn_play_pause);
        assertTrue(video.isPlaying());
        // While the video plays the button shows the stop icon, and after a click it shows play.
        assertEquals(R.drawable.bt_st_stop, iconOf(playPause));
        click(R.id.btn_play_pause);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.bt_st_play, iconOf(playPause));
        click(R.id.btn_play_pause);
        assertTrue(video.isPlaying());

        SeekBar.OnSeekBarChangeListener seeking = shadowOf(seek).getOnSeekBarChangeListener();
        // A full user drag: start, a user-made change to 2500, then stop, after which the video
        // must sit at 2500.
        seeking.onStartTrackingTouch(seek);
        seeking.onProgressChanged(seek, 2500, true);
        seeking.onStopTrackingTouch(seek);
        assertEquals(2500, video.getCurrentPosition());
        // A second of looper time must leave the bar at 2500, the position the fake video reports.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2500, seek.getProgress());

        View controls = activity.findViewById(R.id.layout_control_video);
        // Controls are expected to hide on their own within 5 idle seconds. Taps on the video then
        // toggle them, and the hide after the second tap shows once the main looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, controls.getVisibility());
        tap(video);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(video);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, controls.getVisibility());

        // At the end the interstitial runs, and its close restarts the video.
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(preparedPlayer());
        assertTrue(video.isPlaying());
    }

    @Test
    public void volumeSliderAndMute() {
        // The slider's maximum is the music stream's maximum, so one slider step is one volume
        // step.
        VerticalSeekBar slider = activity.findViewById(R.id.layout_seekbar_volumn);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, slider.getMax());
        long now = SystemClock.uptimeMillis();
        // A press at half height picks a middle level: VerticalSeekBar maps the top to max and the
        // bottom to 0, so with max 15, 15 - (int) 7.5 = 8.
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5,
                slider.getHeight() / 2f, 0));
        int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The slider's listener is expected to push the level to the music stream, strictly
        // between 0 and max, and keep the bar's progress equal to it.
        assertTrue(level > 0 && level < max);
        assertEquals(level, slider.getProgress());

        ImageView mute = activity.findViewById(R.id.btnVolumn);
        // The first click silences the stream and swaps the icon; the second restores the level
        // from before and the sound-on icon.
        click(R.id.btnVolumn);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.bt_st_soundoff, iconOf(mute));
        click(R.id.btnVolumn);
        assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.bt_st_soundon, iconOf(mute));
    }

    @Test
    public void muteWithNothingSavedStaysSilent() {
        // With the stream already at 0, a click on the mute button is expected to leave it at 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        click(R.id.btnVolumn);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pausedVideoStaysPausedOnResume() {
        // A pause made with the button must survive the activity's own pause and resume without
        // playback restarting.
        click(R.id.btn_play_pause);
        controller.pause().resume();
        assertFalse(video.isPlaying());
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Asserts the intent is a chooser and returns the intent it offers.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void settingsAndInfoPopups() {
        // Opening the settings popup is expected to pause the video; closing it at the end resumes
        // it.
        click(R.id.btn_info);
        assertFalse(video.isPlaying());
        // The newest popup is the settings one, and its content view holds every button used
        // below.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View view = popup.getContentView();

        SeekBar volume = view.findViewById(R.id.layout_setting_app_seekbar);
        // The popup's volume bar writes straight to the music stream.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Remove-ads only shows a dialog with the inactive-feature message.
        view.findViewById(R.id.layout_setting_app_btn_remove_ads).performClick();
        assertEquals(app.getString(R.string.lb_inactive_feature),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        view.findViewById(R.id.layout_setting_app_btn_feedback).performClick();
        // Feedback goes through a chooser around an ACTION_SEND mail; the body carries the app
        // name, the version and a device line.
        Intent mail = chosen(nextStarted());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Kids Karaoke") && body.contains("Version: 1.0")
                && body.contains("My device:"));

        view.findViewById(R.id.layout_setting_app_btn_rating).performClick();
        // With activity checks off by default, the market intent is accepted and no fallback
        // happens.
        assertEquals(Uri.parse("market://details?id=com.telvadex.jingle"), nextStarted().getData());

        view.findViewById(R.id.layout_setting_app_btn_share_email).performClick();
        assertEquals("message/rfc822", chosen(nextStarted()).getType());
        view.findViewById(R.id.layout_setting_app_btn_share_fb).performClick();
        // The target share apps are not installed here, so shareText falls back to a chooser whose
        // text carries the store's web link.
        assertTrue(chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.telvadex.jingle"));
        view.findViewById(R.id.layout_setting_app_btn_share_twitter).performClick();
        String tweet = chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT);
        // The tweet must start with the upper-case app name and end with the store's web link.
        assertTrue(tweet, tweet.startsWith("KIDS KARAOKE")
                && tweet.endsWith("https://play.google.com/store/apps/details?id=com.telvadex.jingle"));

        view.findViewById(R.id.layout_setting_app_btn_setting_info).performClick();
        // The info button opens a second popup, which is now the latest one.
        View info = shadowOf(app).getLatestPopupWindow().getContentView();
        String text = ((TextView) info.findViewById(R.id.layout_setting_info_app_tv_info))
                .getText().toString();
        assertTrue(text, text.contains("Version : 1.0") && text.contains("Developer: AppMaker"));

        view.findViewById(R.id.layout_setting_app_btn_close).performClick();
        // Close dismisses the settings popup and restarts the video it paused.
        assertFalse(popup.isShowing());
        assertTrue(video.isPlaying());
    }

    @Test
    public void ratingFallsBackToTheWebPage() {
        // With activity checks on, the market intent has no handler, so startActivity throws
        // ActivityNotFoundException and ratingApps takes its catch branch.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.telvadex.jingle"));
        // A browser entry resolved only for the web URL lets the fallback intent start.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        click(R.id.btn_info);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_setting_app_btn_rating).performClick();
        // The started intent carries the web URL, which shows the fallback ran.
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void storeButtonAndPrivacyLink() {
        click(R.id.btn_store);
        // The store button only shows a toast.
        assertEquals("This feature is being updated.", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_link_privacy);
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy button opens a fixed web page through ACTION_VIEW.
        assertEquals("http://www.appmaker.example/privacy-policy.html", privacy.getDataString());
    }
}
