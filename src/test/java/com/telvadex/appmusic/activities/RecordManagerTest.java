/*
 * Drives the record list screen under Robolectric against a database seeded with two takes whose
 * paths point at two empty temporary .mp4 files. The tests cover listing order and playback,
 * sharing through each icon, the offline error, confirm-before-delete, and leaving through close
 * or back. Each test gets rows by asking the list's adapter for a fresh view and clicks the
 * buttons on it. It then reads what the screen did from the application shadow's queue of started
 * activities and from the latest alert dialog. setUp rebuilds the seeded rows, files and activity
 * before every test.
 */
package com.telvadex.appmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.ads.BH;
import com.telvadex.jingle.R;
import com.telvadex.tvpro.activities.databases.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

    /**
     * The application under test; its shadow keeps the queue of activities the screen starts.
     */
    private Application app;
    /**
     * Real empty files stored as the two records' paths, so playback and deletion act on files
     * that exist.
     */
    private File older;
    private File newer;
    private RecordManager screen;

    /**
     * Seeds record 1, then record 2, and only then builds the screen, so the list it loads already
     * holds both rows.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        older = File.createTempFile("older", ".mp4");
        newer = File.createTempFile("newer", ".mp4");
        MyDatabase db = new MyDatabase(app);
        db.addRecord(1, "Older song", older.getPath());
        // Keeps the two inserts more than a second apart; the newest-first order the tests check
        // relies on that gap.
        Thread.sleep(1100);
        db.addRecord(2, "Newer song", newer.getPath());
        screen = Robolectric.buildActivity(RecordManager.class).setup().get();
    }

    /**
     * Builds a new row view for the position from the list's adapter with no view to reuse, so
     * row(0) reflects the first record of the current data, even after a delete.
     */
    private View row(int position) {
        ListView list = screen.findViewById(R.id.record_manager_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest started-activity intent from the shadow's queue, so each call sees a
     * different start; it gives null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listsNewestFirstAndPlays() {
        // The number column counts positions from one, not record ids: row 0 holds record 2 yet
        // shows "1".
        assertEquals("1", text(row(0), R.id.recordNumber));
        assertEquals("Newer song", text(row(0), R.id.recordName));
        assertEquals("2", text(row(1), R.id.recordNumber));
        assertEquals("Older song", text(row(1), R.id.recordName));

        // Play starts a view intent on the file itself, typed video/mp4, for another app to open.
        row(0).findViewById(R.id.btnPlay).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(newer), play.getData());
        assertEquals("video/mp4", play.getType());
    }

    /**
     * Registers a fake activity that answers ACTION_SEND of type video/mp4, so the share code can
     * find a target package for each icon.
     */
    private void installSharer(String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("video/mp4"), info);
    }

    /**
     * Opens the share dialog for the newest row, clicks one icon and unwraps the chooser's
     * EXTRA_INTENT to get the send intent itself. It returns null when nothing was started, as
     * happens offline.
     */
    private Intent share(int icon) {
        row(0).findViewById(R.id.btnShare).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(icon).performClick();
        Intent chooser = nextStarted();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The device's media store, as it takes a file path from an app of target SDK 22. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The last values passed to insert, kept so the test can read which file path the screen
         * registered.
         */
        static ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        /**
         * Answers with the table URI plus "/1", so the caller gets a content URI back.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            return Uri.withAppendedPath(uri, "1");
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The provider is mounted under the media store authority so the screen's inserts land in it.
     * A sharer that matches no icon is registered first; a screen that took the first resolved
     * activity would pick it and fail every package check.
     */
    @Test
    public void sharesToTheMatchingApp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        installSharer("com.example.notes", "com.example.notes.Send");
        installSharer("com.facebook.katana", "com.facebook.composer.Share");
        installSharer("com.google.android.youtube", "com.google.android.youtube.Upload");
        installSharer("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        installSharer("com.dropbox.android", "com.dropbox.android.Send");

        Intent facebook = share(R.id.share_facebook);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // This target gets the file URI directly and the record name as subject.
        assertEquals(Uri.fromFile(newer), facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Newer song", facebook.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent youtube = share(R.id.share_youtube);
        assertEquals("com.google.android.youtube", youtube.getPackage());
        // This target instead gets a content URI from the media store insert, whose data column
        // holds the file path.
        Uri registered = youtube.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", registered.getScheme());
        assertEquals(newer.getPath(),
                MediaStoreProvider.inserted.getAsString(MediaStore.Video.Media.DATA));

        Intent mail = share(R.id.share_email);
        assertEquals("com.google.android.gm", mail.getPackage());
        // Mail gets the fixed share title string as subject, not the record name.
        assertEquals(app.getString(R.string.title_share_record),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent dropbox = share(R.id.share_dropbox);
        assertEquals("com.dropbox.android", dropbox.getPackage());
    }

    @Test
    public void offlineShareShowsTheNetworkError() {
        // With no active network the device looks offline: no chooser starts, and the latest
        // dialog is now the error rather than the share dialog.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(
                Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(share(R.id.share_email));
        assertEquals("Please check network connection!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deleteAsksFirst() {
        // Cancelling the confirmation keeps the file and both rows. The looper is idled so any
        // work the dialog posted has run before the checks.
        row(0).findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertEquals(2, new MyDatabase(app).getListRecord().size());

        // Confirming removes the newest file and its row and reloads the adapter, leaving only the
        // older record at position 0.
        row(0).findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(1, new MyDatabase(app).getListRecord().size());
        assertEquals("Older song", text(row(0), R.id.recordName));
        ListView list = screen.findViewById(R.id.record_manager_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void closeAndBackGoThroughTheAds() {
        // MainActivity is built first, with media player shadows reporting a 6000 ms clip that
        // prepares with no delay. The ad helper is then taken from the same application.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        BH ads = BH.getInstance(app);
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
        // The interstitial was shown, so its cooldown is closed now.
        assertFalse(ads.showAdsFull());

        // A second screen checks that back finishes the activity just as the close button does.
        RecordManager other = Robolectric.buildActivity(RecordManager.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
