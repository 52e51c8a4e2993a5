/*
 * Exercises MAudioRecorder, which writes 16-bit PCM from an AudioRecord into a WAV file, through
 * its states. It moves from INITIALIZING to READY after prepare, then to RECORDING and STOPPED,
 * and to ERROR when calls come out of order. In these tests the periodic callback that makes the
 * recorder write data is fired only by deliverPeriod, through reflection. The first test reads the
 * 44-byte header back and checks each field against the byte count recorded.
 */
package com.telvadex.appmusic.widgets;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MAudioRecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Microphone input at 22050 Hz, mono, 16-bit PCM; each header value checked below follows from
     * these settings.
     */
    private static MAudioRecorder newRecorder() {
        return new MAudioRecorder(true, MediaRecorder.AudioSource.MIC, 22050,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /** What the audio system does every period: calls the listener set on the AudioRecord. */
    private static void deliverPeriod(MAudioRecorder recorder) throws Exception {
        // Reads the recorder's private audioRecord and the listener registered on it. Renaming
        // either private field makes getDeclaredField throw NoSuchFieldException.
        Field field = MAudioRecorder.class.getDeclaredField("audioRecord");
        field.setAccessible(true);
        AudioRecord audioRecord = (AudioRecord) field.get(recorder);
        Field listener = AudioRecord.class.getDeclaredField("mPositionListener");
        listener.setAccessible(true);
        ((AudioRecord.OnRecordPositionUpdateListener) listener.get(audioRecord))
                .onPeriodicNotification(audioRecord);
    }

    @Test
    public void writesAWavHeaderWithTheRecordedSizes() throws Exception {
        File wav = folder.newFile("take.wav");
        MAudioRecorder recorder = newRecorder();
        assertEquals(MAudioRecorder.State.INITIALIZING, recorder.getState());
        recorder.setOutputFile(wav.getPath());
        recorder.prepare();
        assertEquals(MAudioRecorder.State.READY, recorder.getState());
        recorder.start();
        assertEquals(MAudioRecorder.State.RECORDING, recorder.getState());
        deliverPeriod(recorder);
        deliverPeriod(recorder);
        recorder.stop();
        assertEquals(MAudioRecorder.State.STOPPED, recorder.getState());

        // WAV header fields are little-endian, so the buffer order must match before ints and
        // shorts are read.
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        // Everything after the 44-byte header is sample data.
        int payload = bytes.capacity() - 44;
        // 120 ms periods of 22050 Hz mono 16-bit samples, or the platform's larger minimum buffer
        assertEquals(0, payload % 2);
        // One 120 ms period is 22050 × 0.12 = 2646 samples of 2 bytes each, so two delivered
        // periods give at least 10,584 bytes.
        assertEquals(true, payload >= 2 * 2646 * 2);
        assertEquals("RIFF", new String(bytes.array(), 0, 4, "US-ASCII"));
        // The RIFF size counts the file minus its first 8 bytes: the 36 remaining header bytes
        // plus the payload.
        assertEquals(36 + payload, bytes.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes.array(), 8, 8, "US-ASCII"));
        assertEquals(16, bytes.getInt(16));
        // Format 1 is uncompressed PCM, here with 1 channel.
        assertEquals(1, bytes.getShort(20));
        assertEquals(1, bytes.getShort(22));
        assertEquals(22050, bytes.getInt(24));
        // Byte rate is 22050 samples × 1 channel × 2 bytes = 44100, and block align is 1 × 2 = 2
        // bytes per frame.
        assertEquals(44100, bytes.getInt(28));
        assertEquals(2, bytes.getShort(32));
        assertEquals(16, bytes.getShort(34));
        assertEquals("data", new String(bytes.array(), 36, 4, "US-ASCII"));
        assertEquals(payload, bytes.getInt(40));
    }

    @Test
    public void recordsAgainAfterReset() throws Exception {
        MAudioRecorder recorder = newRecorder();
        // After reset on a new recorder it can still prepare and record; a file longer than the 44
        // header bytes shows that a period was written.
        recorder.reset();
        File wav = folder.newFile("again.wav");
        recorder.setOutputFile(wav.getPath());
        recorder.prepare();
        recorder.start();
        deliverPeriod(recorder);
        recorder.stop();
        assertEquals(MAudioRecorder.State.STOPPED, recorder.getState());
        assertEquals(true, wav.length() > 44);
    }

    @Test
    public void callsOutOfOrderEndInError() throws Exception {
        // Each case breaks one precondition: start needs prepare, prepare needs an output file,
        // prepare runs once, and stop needs a recording in progress. Breaking any of them puts the
        // recorder in ERROR.
        MAudioRecorder unprepared = newRecorder();
        unprepared.start();
        assertEquals(MAudioRecorder.State.ERROR, unprepared.getState());

        MAudioRecorder noFile = newRecorder();
        noFile.prepare();
        assertEquals(MAudioRecorder.State.ERROR, noFile.getState());

        MAudioRecorder twice = newRecorder();
        twice.setOutputFile(folder.newFile("twice.wav").getPath());
        twice.prepare();
        twice.prepare();
        assertEquals(MAudioRecorder.State.ERROR, twice.getState());

        MAudioRecorder notRecording = newRecorder();
        notRecording.stop();
        assertEquals(MAudioRecorder.State.ERROR, notRecording.getState());
    }
}
