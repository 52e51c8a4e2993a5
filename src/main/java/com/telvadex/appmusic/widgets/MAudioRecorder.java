package com.telvadex.appmusic.widgets;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;

/**
 * Records either a PCM WAV through AudioRecord (uncompressed) or 3GPP AMR-NB from the mic through
 * MediaRecorder. Call order: construct, setOutputFile, prepare, start, stop; reset returns to
 * INITIALIZING. Most calls made in the wrong state move to ERROR.
 */
public class MAudioRecorder {
    public static final boolean RECORDING_UNCOMPRESSED = true;
    public static final boolean RECORDING_COMPRESSED = false;
    /**
     * Milliseconds between periodic reads; framePeriod is derived from it.
     */
    private static final int TIMER_INTERVAL = 120;
    private AudioRecord audioRecord = null;
    private MediaRecorder mediaRecorder = null;
    private int maxAmplitude = 0;

    private double gain;
    private boolean uncompressed;

    private boolean paused;
    private State state;
    private String filePath = null;
    private short numChannels;
    private short bitsPerSample;

    private int payloadSize;
    private RandomAccessFile fileWriter;
    private FileChannel fileChannel;

    private int framePeriod;
    private int bufferSize;

    private ByteBuffer byteBuffer;
    private ShortBuffer shortBuffer;

    private int audioSource;
    private int sampleRate;
    private int audioFormat;

    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }

    /**
     * Called every framePeriod frames: reads one period, applies gain and appends it to the file.
     */
    private AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener() {
        @Override
        public void onPeriodicNotification(AudioRecord recorder)
        {
            // The read comes before the pause check, so the recorder keeps draining while paused
            // and paused audio is dropped, not written.
            audioRecord.read(byteBuffer, byteBuffer.capacity()); // read
            // audio data to byte buffer

            if (paused)
            {
                return;
            }


            try
            {
                // -------------------------------------
                // ---------- Adjust gain ----------
                if (bitsPerSample == 16)
                {
                    // get(i) reads by index while put writes at the position, so rewinding first
                    // makes the loop rewrite each sample in place.
                    shortBuffer.rewind();
                    int numSamples = shortBuffer.capacity();
                    for (int i = 0; i < numSamples; i++)
                    {
                        short curSample = (short)(shortBuffer.get(i) * gain);
                        // Only positive peaks are tracked.
                        if (curSample > maxAmplitude)
                            maxAmplitude = curSample;

                        shortBuffer.put(curSample);
                    }
                }
                else
                {
                    int numSamples = byteBuffer.capacity();

                    byteBuffer.rewind();
                    for (int i = 0; i < numSamples; i++)
                    {
                        byte curSample = (byte)(byteBuffer.get(i) * gain);
                        if (curSample > maxAmplitude)
                            maxAmplitude = curSample;

                        byteBuffer.put(curSample);
                    }
                }
                // -------------------------------------

                byteBuffer.rewind();
                // payloadSize grows by one full buffer per period; stop() writes it into the
                // header.
                fileChannel.write(byteBuffer); // write audio data
                // to file
                payloadSize += byteBuffer.capacity();
            }
            catch (IOException e)
            {
                // A write failure ends the recording and finalizes the header with what was
                // written so far.
                stop();
            }
        }

        @Override
        public void onMarkerReached(AudioRecord recorder)
        {
            // NOT USED
        }
    };

    public MAudioRecorder(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        try
        {
            this.uncompressed = uncompressed;
            if (this.uncompressed) {
                // Any encoding other than PCM_16BIT counts as 8-bit, and any channel config other
                // than mono counts as stereo.
                if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                    bitsPerSample = 16;
                } else {
                    bitsPerSample = 8;
                }

                if (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO) {
                    numChannels = 1;
                } else {
                    numChannels = 2;
                }


                this.audioSource = audioSource;
                this.sampleRate = sampleRate;
                this.audioFormat = audioFormat;

                // Example: 44100 Hz gives 5292 frames per 120 ms; 16-bit mono makes bufferSize
                // 5292 × 2 × 16 × 1 / 8 = 21168 bytes, two periods.
                framePeriod = sampleRate * TIMER_INTERVAL / 1000;
                bufferSize = framePeriod * 2 * bitsPerSample * numChannels / 8;
                // When the device minimum is larger, framePeriod is derived back from it so the
                // buffer still holds two periods.
                if (bufferSize < AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)) {
                    bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                    // Set frame period and timer interval accordingly
                    framePeriod = bufferSize / (2 * bitsPerSample * numChannels / 8);
                }

                audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

                // The catch turns this into state ERROR; callers must check getState().
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new Exception("AudioRecord initialization failed");
                }
                audioRecord.setRecordPositionUpdateListener(updateListener);
                audioRecord.setPositionNotificationPeriod(framePeriod);
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            maxAmplitude = 0;
            gain = 1.0;
            filePath = null;
            state = State.INITIALIZING;
        }
        catch (Exception e)
        {
            e.getMessage();
            state = State.ERROR;
        }
    }

    /**
     * 
     * @return state
     */
    public State getState() {
        return state;
    }

    /**
     * Sets the value of gain
     * 
     * @param gainDB
     *            Level in decibel (dB) to boost the audio
     */
    public void setGain(double gainDB)
    {
        // dB to linear factor, 10^(dB/20): 6 dB ≈ 1.995, −6 dB ≈ 0.501, 0 dB = 1.
        gain = Math.pow(10., gainDB * 0.05);
        Log.d("Gain", Double.toString(gain));
    }

    /**
     * Sets output file path, call directly after construction/reset.
     * 
     * @param path
     *            output file path
     * 
     */
    public void setOutputFile(String path)
    {
        try
        {
            // Ignored outside INITIALIZING.
            if (state == State.INITIALIZING)
            {
                filePath = path;
                if (!uncompressed)
                {
                    mediaRecorder.setOutputFile(filePath);
                }
            }
        }
        catch (Exception e)
        {
            e.getMessage();
            state = State.ERROR;
        }
    }

    /**
     * Returns the largest amplitude sampled since the last call to this method.
     * 
     * @return returns the largest amplitude since the last call, or 0 when not
     *         in recording state.
     * 
     */
    public int getMaxAmplitude()
    {
        if (state == State.RECORDING)
        {
            if (uncompressed)
            {
                // The uncompressed peak is cleared on every read; compressed mode uses
                // MediaRecorder's own since-last-call value.
                int result = maxAmplitude;
                maxAmplitude = 0;
                return result;
            }
            else
            {
                try
                {
                    return mediaRecorder.getMaxAmplitude();
                }
                catch (IllegalStateException e)
                {
                    return 0;
                }
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * 
     * Prepares the recorder for recording, in case the recorder is not in the
     * INITIALIZING state and the file path was not set the recorder is set to
     * the ERROR state, which makes a reset() necessary. In case of exceptions
     * the state is changed to ERROR
     * 
     */
    public void prepare()
    {
        try
        {
            if (state == State.INITIALIZING)
            {
                if (uncompressed)
                {
                    // & evaluates both sides; a missing path gives ERROR.
                    if ((audioRecord.getState() == AudioRecord.STATE_INITIALIZED) & (filePath != null))
                    {
                        // write file header

                        fileWriter = new RandomAccessFile(filePath, "rw");
                        fileChannel = fileWriter.getChannel();

                        fileWriter.setLength(0); // Set file length to
                        // 0, to prevent unexpected
                        // behavior in case the file
                        // already existed
                        fileWriter.writeBytes("RIFF");
                        // The size fields at offsets 4 (RIFF) and 40 (data) are patched in stop()
                        // once the length is known.
                        fileWriter.writeInt(0); // Final file size not known
                        // yet, write 0
                        fileWriter.writeBytes("WAVE");
                        fileWriter.writeBytes("fmt ");
                        // RandomAccessFile writes big-endian, so multi-byte fields go through
                        // reverseBytes to land little-endian as WAV expects.
                        fileWriter.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
                        fileWriter.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
                        fileWriter.writeShort(Short.reverseBytes(numChannels));// Number of channels, 1 for mono, 2 for stereo
                        fileWriter.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
                        // e.g. 44100 Hz, 16-bit stereo: byte rate 176400, block align 4.
                        fileWriter.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * numChannels / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
                        fileWriter.writeShort(Short.reverseBytes((short) (numChannels * bitsPerSample / 8))); // Block align, NumberOfChannels*BitsPerSample/8
                        fileWriter.writeShort(Short.reverseBytes(bitsPerSample)); // Bits per sample
                        fileWriter.writeBytes("data");
                        fileWriter.writeInt(0); // Data chunk size not known yet, write 0
                        // One period of samples, half of bufferSize.
                        byteBuffer = ByteBuffer.allocateDirect(framePeriod * bitsPerSample / 8 * numChannels);
                        // Must come before asShortBuffer, since the short view takes the byte
                        // order current at its creation.
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        byteBuffer.rewind();

                        shortBuffer = byteBuffer.asShortBuffer();
                        state = State.READY;
                    }
                    else
                    {
                        state = State.ERROR;
                    }
                }
                else
                {
                    mediaRecorder.prepare();
                    state = State.READY;
                }
            }
            else
            {
                // Any other state releases the native recorder and ends in ERROR.
                release();
                state = State.ERROR;
            }
        }
        catch (Exception e)
        {
            e.getMessage();
            if (fileWriter != null)
            {
                try
                {
                    fileWriter.close();
                }
                catch (IOException ignored)
                {
                }
            }
            state = State.ERROR;
        }
    }

    /**
     * 
     * 
     * Releases the resources associated with this class, and removes the
     * unnecessary files, when necessary
     * 
     */
    public void release()
    {
        if (state == State.RECORDING)
        {
            stop();
        }
        else
        {
            // A prepared but unstarted WAV is closed and deleted; a running recording is finalized
            // and kept.
            if ((state == State.READY) & (uncompressed))
            {
                try
                {
                    fileWriter.close(); // Remove prepared file
                }
                catch (IOException e)
                {
                    /*
                     * Ignore
                     */
                }
                (new File(filePath)).delete();
            }
        }

        if (uncompressed)
        {
            if (audioRecord != null)
            {
                audioRecord.release();
            }
        }
        else
        {
            if (mediaRecorder != null)
            {
                mediaRecorder.release();
            }
        }
    }

    /**
     * 
     * 
     * Resets the recorder to the INITIALIZING state, as if it was just created.
     * In case the class was in RECORDING state, the recording is stopped. In
     * case of exceptions the class is set to the ERROR state.
     * 
     */
    public void reset()
    {
        try
        {
            // Does nothing in ERROR state.
            if (state != State.ERROR)
            {
                release();
                filePath = null; // Reset file path
                maxAmplitude = 0; // Reset amplitude
                gain = 1.0; // Reset gain
                if (uncompressed)
                {
                    // numChannels + 1 maps 1 and 2 back to CHANNEL_CONFIGURATION_MONO (2) and
                    // CHANNEL_CONFIGURATION_STEREO (3).
                    audioRecord = new AudioRecord(audioSource, sampleRate, numChannels + 1, audioFormat, bufferSize);
                    audioRecord.setRecordPositionUpdateListener(updateListener);
                    audioRecord.setPositionNotificationPeriod(framePeriod);
                }
                else
                {
                    mediaRecorder = new MediaRecorder();
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                }
                state = State.INITIALIZING;
            }
        }
        catch (Exception e)
        {
            state = State.ERROR;
        }
    }

    /**
     * 
     * 
     * Starts the recording, and sets the state to RECORDING. Call after
     * prepare().
     * 
     */
    public void start()
    {
        if (state == State.READY)
        {
            if (uncompressed)
            {
                // This first read after startRecording is rewound and never written, so that
                // period is left out of the file.
                payloadSize = 0;
                audioRecord.startRecording();
                audioRecord.read(byteBuffer, byteBuffer.capacity());
                byteBuffer.rewind();
            }
            else
            {
                mediaRecorder.start();
            }
            state = State.RECORDING;
        }
        else
        {
            state = State.ERROR;
        }
    }

    /**
     * 
     * 
     * Stops the recording, and sets the state to STOPPED. In case of further
     * usage, a reset is needed. Also finalizes the wave file in case of
     * uncompressed recording.
     * 
     */
    public void stop()
    {
        // Outside RECORDING this only sets ERROR and the file is not finalized.
        if (state == State.RECORDING)
        {
            if (uncompressed)
            {
                audioRecord.stop();
                try
                {
                    // RIFF size is file length minus 8: 44-byte header + payload − 8 = 36 +
                    // payload.
                    fileWriter.seek(4); // Write size to RIFF header
                    fileWriter.writeInt(Integer.reverseBytes(36 + payloadSize));

                    fileWriter.seek(40); // Write size to Subchunk2Size field
                    fileWriter.writeInt(Integer.reverseBytes(payloadSize));

                    fileWriter.close();

                }
                catch (IOException e)
                {
                    state = State.ERROR;
                    try
                    {
                        fileWriter.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            else
            {
                try
                {
                    mediaRecorder.stop();
                }
                catch (RuntimeException e)
                {
                    // Thrown when no data came in since start; the file is not valid.
                    state = State.ERROR;
                }
            }
            // A file that could not be finished stays in ERROR.
            if (state == State.RECORDING)
            {
                state = State.STOPPED;
            }
        }
        else
        {
            state = State.ERROR;
        }
    }

    /**
     * Toggle Pause
     * 
     */
    public void togglePause() {
        // Pausing keeps state RECORDING; reads continue but are not written, so resumed audio
        // follows straight on in the file.
        paused = !paused;
    }

    public boolean isPaused() {
        return paused;
    }
}
