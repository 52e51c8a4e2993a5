/*
 * Stand-in for the ffmpeg wrapper's shell callback (stubs/).
 */
package org.ffmpeg.android;

public class ShellUtils {

    public interface ShellCallback {
        void shellOut(String msg);

        void processComplete(int exitValue);
    }
}
