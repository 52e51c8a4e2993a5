package net.sourceforge.telsavex;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.ffmpeg.android.ShellUtils;

/**
 * Runs the sox program on the PATH. Each line it prints goes to the callback's shellOut, and its
 * exit code to processComplete.
 */
public class SoxController {

	private final ShellUtils.ShellCallback callback;

	public SoxController(Context context, File appDir, ShellUtils.ShellCallback callback) {
		this.callback = callback;
	}

	/**
	 * Mixes the wav files, all of one rate and channel count, into out; the mix lasts as long as
	 * the longest input. Returns sox's exit code, 0 on success.
	 */
	public int combineMix(List<String> files, String out) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<String>();
		cmd.add("sox");
		cmd.add("-m");
		cmd.addAll(files);
		cmd.add(out);
		return execute(cmd);
	}

	private int execute(List<String> cmd) throws IOException, InterruptedException {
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
