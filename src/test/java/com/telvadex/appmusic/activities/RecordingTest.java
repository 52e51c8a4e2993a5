/*
 * Runs the karaoke recording flow on MainActivity under Robolectric. It covers name checks, the
 * countdown, stopping, and the background mix that turns a take into an mp4 with one video and one
 * sound track. Helpers enter a name through the record panel, stop after about 3 s of video and
 * follow the RecordManager that stopping starts. waitForTask then polls the database and the
 * shared MyApp.isWatting flag until the mix ends. Every test shares the activity controller from
 * setUp, so pausing it acts as leaving the screen in the middle of a take.
 */
package com.telvadex.appmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.telvadex.appmusic.dtos.RecordObject;
import com.telvadex.jingle.R;
import com.telvadex.tvpro.activities.databases.MyDatabase;
import com.torridex.bingoforkids.applications.MyApp;

import net.sourceforge.telsavex.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    private Application app;
    /**
     * Kept so tests can pause and resume the activity as the system would.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private VideoView video;

    @Before
    public void setUp() {
        // Media player shadows report a 6000 ms clip with no preparation delay, so the karaoke
        // video can prepare and be seeked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        video = activity.findViewById(R.id.mVideoView);
    }

    /**
     * Opens the name panel with the record button, types the name and confirms it; the name is
     * checked on confirm.
     */
    private void enterName(String name) {
        activity.findViewById(R.id.btn_record).performClick();
        ((EditText) activity.findViewById(R.id.edit_input_record_name)).setText(name);
        activity.findViewById(R.id.btn_input_name_ok).performClick();
    }

    /**
     * Null while no alert dialog has been shown in this test.
     */
    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private View panel() {
        return activity.findViewById(R.id.layout_input_record_name);
    }

    @Test
    public void nameIsCheckedBeforeRecording() {
        enterName("   ");
        assertEquals(app.getString(R.string.lb_require_name), latestDialogMessage());
        assertEquals(View.VISIBLE, panel().getVisibility());

        // With "My Song" stored, "  my   SONG " counts as a duplicate: the check ignores letter
        // case, outer spaces and runs of inner spaces.
        new MyDatabase(app).addRecord(1, "My Song", "/sdcard/a.mp4");
        enterName("  my   SONG ");
        assertEquals(app.getString(R.string.lb_invalidate_name), latestDialogMessage());
        assertEquals(View.VISIBLE, panel().getVisibility());

        activity.findViewById(R.id.btn_input_name_cancel).performClick();
        assertEquals(View.GONE, panel().getVisibility());
    }

    /** Records a take of about 3 s, stops it and opens the record list as the app does. */
    private ActivityController<RecordManager> recordAndStop(String name) {
        // An accepted name hides the panel without any dialog, and the first countdown image
        // starts after the configured offset.
        enterName(name);
        assertEquals(View.GONE, panel().getVisibility());
        assertNull(latestDialogMessage());
        android.view.animation.Animation first =
                activity.findViewById(R.id.img_anim_start3).getAnimation();
        assertEquals(app.getResources().getInteger(R.integer.start_animation_record),
                first.getStartOffset());
        // Two seconds of looper time run the countdown. Seeking to 3000 ms then makes the video
        // report about 3 s played when stop is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        video.seekTo(3000);
        activity.findViewById(R.id.btn_stop_karaoke).performClick();

        // Stopping opens the record list, which is built from that same intent so it receives
        // whatever the player passed.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordManager.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(RecordManager.class, opened).setup();
    }

    /**
     * Polls up to 600 times, 100 ms apart (about 60 s), while MyApp.isWatting stays set. A first
     * row whose path is still a single space counts as unfinished. With rows at 0, an empty table
     * (a null list) counts as done and returns null. The looper is idled once more before
     * returning, so work the task posted back has run, such as dismissing the progress dialog.
     */
    private RecordObject waitForTask(int rows) throws InterruptedException {
        for (int i = 0; i < 600 && MyApp.isWatting; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<RecordObject> list = new MyDatabase(app).getListRecord();
            if (list == null ? rows == 0 : !list.get(0).getRecordPath().equals(" ")) {
                shadowOf(Looper.getMainLooper()).idle();
                return list == null ? null : list.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the recording task did not end");
    }

    @Test
    public void takeBecomesAnMp4WithVideoAndVoice() throws Exception {
        ActivityController<RecordManager> manager = recordAndStop("Take one");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        // The raw voice file is named by a number with a .3gp extension, yet it starts with a RIFF
        // header, so it holds WAV data.
        File[] waves = FileUtils.getParentFile(app).listFiles((d, n) -> n.matches("-?[0-9]+\\.3gp"));
        assertEquals(1, waves.length);
        byte[] riff = new byte[4];
        try (RandomAccessFile in = new RandomAccessFile(waves[0], "r")) {
            in.readFully(riff);
        }
        assertEquals("RIFF", new String(riff, "US-ASCII"));

        // Back on the player while the mix runs, the video plays to its end: no second take.
        controller.pause().resume();
        shadowOf(video).getOnCompletionListener().onCompletion(MainActivityTest.preparedPlayer());
        assertNull(shadowOf(app).getNextStartedActivity());

        RecordObject saved = waitForTask(1);
        assertEquals("Take one", saved.getRecordName());
        assertTrue(saved.getRecordPath().endsWith(".mp4"));
        Movie movie = MovieCreator.build(saved.getRecordPath());
        List<Track> tracks = movie.getTracks();
        assertEquals(2, tracks.size());
        assertEquals("vide", tracks.get(0).getHandler());
        assertEquals("soun", tracks.get(1).getHandler());
        // Sums count times delta over the video's decoding-time entries and divides by the
        // timescale: 90 samples of delta 1000 at timescale 30000 give 3.0 s. The 2.5 to 4.5 s
        // window brackets the 3000 ms seek.
        long units = 0;
        for (TimeToSampleBox.Entry entry : tracks.get(0).getDecodingTimeEntries()) {
            units += entry.getCount() * entry.getDelta();
        }
        double seconds = (double) units / tracks.get(0).getTrackMetaData().getTimescale();
        assertTrue("video lasts " + seconds, seconds >= 2.5 && seconds <= 4.5);

        // Once the mix ends, the progress dialog is dismissed and the open list shows the single
        // saved take.
        assertTrue(shadowOf(progress).hasBeenDismissed());
        ListView list = manager.get().findViewById(R.id.record_manager_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void failedConversionDeletesTheRow() throws Exception {
        // A broken beat conversion left behind: sox can't read it, so the mix fails.
        try (FileOutputStream out = new FileOutputStream(FileUtils.getBaseFile(app, "temp2.wav"))) {
            out.write("not a wave file".getBytes("US-ASCII"));
        }
        recordAndStop("Broken take");
        // Waits for zero rows, because a failed mix removes the placeholder row instead of filling
        // in its path.
        assertNull(waitForTask(0));
        assertFalse(new MyDatabase(app).checkExists("Broken take"));
        assertEquals(app.getString(R.string.lb_record_error), latestDialogMessage());
    }

    @Test
    public void leavingTheScreenCancelsTheTake() {
        enterName("Short take");
        // Runs the work the accepted name posted before pausing, so the take is already under way
        // when the screen is left.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        // Pausing hides the stop button, opens no record list and saves no row; an empty table
        // reads back as null.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_stop_karaoke).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(new MyDatabase(app).getListRecord());
    }
}
