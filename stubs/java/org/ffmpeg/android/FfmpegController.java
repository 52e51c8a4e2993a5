/*
 * Stand-in for the ffmpeg wrapper (stubs/): runs the ffmpeg program on the PATH (Debian's), each
 * line it prints going to the callback's shellOut and its exit code to processComplete.
 */
package org.ffmpeg.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegController {

    public FfmpegController(Context context, File fileTemp) {
    }

    /** Converts the clip's audio to a PCM wav file of the given rate and channel count. */
    public int convertToWaveAudio(Clip in, String out, int sampleRate, int channels,
            ShellUtils.ShellCallback callback) throws IOException, InterruptedException {
        List<String> cmd = start(in);
        cmd.addAll(Arrays.asList("-vn", "-acodec", "pcm_s16le", "-ar", "" + sampleRate, "-ac",
                "" + channels, out));
        return execute(cmd, callback);
    }

    /** Encodes the clip's audio with out's codec and bitrate into the 3gp file out.path. */
    public int convertTo3GPAudio(Clip in, Clip out, ShellUtils.ShellCallback callback)
            throws IOException, InterruptedException {
        List<String> cmd = start(in);
        cmd.add("-vn");
        if (out.audioCodec != null) {
            cmd.addAll(Arrays.asList("-acodec", out.audioCodec));
        }
        if (out.audioBitrate > 0) {
            cmd.addAll(Arrays.asList("-b:a", out.audioBitrate + "k"));
        }
        cmd.addAll(Arrays.asList("-f", "3gp", out.path));
        return execute(cmd, callback);
    }

    private List<String> start(Clip in) {
        List<String> cmd = new ArrayList<String>(
                Arrays.asList("ffmpeg", "-nostdin", "-y", "-i", in.path));
        if (in.audioVolume > 0) {
            cmd.addAll(Arrays.asList("-af", "volume=" + (in.audioVolume / 256.0)));
        }
        return cmd;
    }

    private int execute(List<String> cmd, ShellUtils.ShellCallback callback)
            throws IOException, InterruptedException {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            callback.shellOut(line);
        }
        int exitValue = process.waitFor();
        callback.processComplete(exitValue);
        return exitValue;
    }
}
