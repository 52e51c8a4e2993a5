/*
 * Runs a one-off audio mix when the activity starts: a background task shows a blocking progress
 * dialog, converts two MP3 files from a Testing folder on external storage into WAV files with
 * ffmpeg, then mixes the two WAVs into one output file with sox, and dismisses the dialog when
 * finished. Shell output from both tools goes to standard output through one shared callback.
 */
package net.sourceforge.telsavex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ffmpeg.android.Clip;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

public class Test extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each onCreate starts a new task, so a recreated activity runs the whole mix again.
        new MixFile().execute();

    }

    private class MixFile extends AsyncTask<Void, Void, String>{

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(Test.this);
            // Not cancelable, so the user cannot dismiss it before the mix finishes.
            dialog.setCancelable(false);
            dialog.setMessage("Mixing two wav files");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {

            // The app's private data directory is handed to the sox controller below.
            File fileAssets = new File(getApplicationInfo().dataDir);

            ShellUtils.ShellCallback shellCallback = new ShellUtils.ShellCallback() {

                @Override
                public void shellOut(String msg) {
                    System.out.println(msg);
                }

                @Override
                public void processComplete(int exitValue) {
                    System.out.println("hello");
                }
            };

            SoxController soxController = new SoxController(Test.this, fileAssets,shellCallback);



            String input = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Testing/anhaaa.mp3";
            String output = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Testing/anhaaa222.wav";
            String input_two = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Testing/anhbbb.mp3";
            String output_two = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Testing/anhbbb222.wav";
            String output_final = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Testing/zzzz.wav";

            File fileInfo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Testing/temp.wav");
            FfmpegController mFfmpegController = new FfmpegController(Test.this, fileInfo);
            Clip aclip = new Clip();
            aclip.path = input;

            // Both conversions use the same arguments, 22050 and 1, and the same callback.
            mFfmpegController.convertToWaveAudio(aclip,output,22050,1, shellCallback);

            Clip bclip = new Clip();
            bclip.path = input_two;

            mFfmpegController.convertToWaveAudio(bclip,output_two,22050,1, shellCallback);

            // The mixer receives the sources in this order: first converted file, then second.
            List<String> listSrc = new ArrayList<String>();
            listSrc.add(output);
            listSrc.add(output_two);

            // Reached only if both conversions returned without throwing; an exception anywhere
            // jumps to the catch and skips the remaining steps.
            soxController.combineMix(listSrc,output_final);

            }catch (Exception ex) {
                ex.printStackTrace();
            }

            // The result is always null. Exceptions above are logged, and onPostExecute still
            // runs and dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
        }
    }
}
