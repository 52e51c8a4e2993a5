/*
 * Runs the activity named Test in this package, which shows a progress dialog while it works on
 * two MP3 files in an external-storage folder named Testing and writes a WAV file there. The tests
 * then check that file's header and length, or its absence. runMix opens the activity and waits
 * for the dialog to be dismissed, so both tests look at the result only after the work has ended.
 */
package net.sourceforge.telsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MixActivityTest {

    private static File testing() {
        // mkdirs does nothing when the folder already exists, so any caller may use this.
        File dir = new File(Environment.getExternalStorageDirectory(), "Testing");
        dir.mkdirs();
        return dir;
    }

    /** Opens the activity and waits until its task closes the progress dialog. */
    private static void runMix() throws InterruptedException {
        // Named in full because org.junit.Test is imported under the same simple name.
        Robolectric.buildActivity(net.sourceforge.telsavex.Test.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // Up to 300 tries 100 ms apart, about 30 s, idling the main looper so the task's result
        // reaches the dialog.
        for (int i = 0; i < 300 && !shadowOf(dialog).hasBeenDismissed(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void mixesTheTwoFilesIntoOneWave() throws Exception {
        Files.copy(Paths.get("src/main/res/raw/beat.mp3"), new File(testing(), "anhaaa.mp3").toPath());
        Files.copy(Paths.get("src/main/res/raw/store_bg.mp3"), new File(testing(), "anhbbb.mp3").toPath());
        runMix();
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(testing(), "zzzz.wav").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        // In the WAV header the short at byte 22 is the channel count and the int at byte 24 the
        // sample rate: one channel at 22050 Hz.
        assertEquals(1, wav.getShort(22));
        assertEquals(22050, wav.getInt(24));
        // as long as the longer input, 6 s of 16-bit samples
        assertTrue(wav.capacity() > 22050 * 2 * 5);
    }

    @Test
    public void missingFileStillClosesTheDialog() throws Exception {
        // With no input files the activity still dismisses its dialog and writes no output.
        runMix();
        assertFalse(new File(testing(), "zzzz.wav").exists());
    }
}
