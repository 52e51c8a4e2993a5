/*
 * Stand-in for the ffmpeg wrapper's media clip (stubs/): the file and the audio settings that
 * FfmpegController applies.
 */
package org.ffmpeg.android;

public class Clip {

    public String path;
    /** 256 keeps the level; 0 or less leaves it unset. */
    public int audioVolume = -1;
    public String audioCodec;
    /** In kbit/s; 0 or less leaves it to ffmpeg. */
    public int audioBitrate = -1;

    public Clip() {
    }

    public Clip(String path) {
        this.path = path;
    }
}
