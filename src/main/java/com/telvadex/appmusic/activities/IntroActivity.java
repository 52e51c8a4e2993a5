/*
 * Splash screen that plays a bundled video and then opens MainActivity. It saves the analytics id
 * from resources first, and it starts playback both right away and again once the player is
 * prepared. When the video ends, a Timer waits 10 ms and then finishes this screen and launches
 * the main one. The back button does nothing, so the video cannot be skipped.
 */
package com.telvadex.appmusic.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.torridex.bingoforkids.applications.MyApp;
import com.telvadex.jingle.R;

import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);
		MyApp.GA_ID = getString(R.string.ga_id);
		VideoView mVideo = (VideoView) this.findViewById(R.id.mVideo);


		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.start();

			}

		});

		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
					final Timer countDown = new Timer("ads_timer");
					// This task runs on the Timer's own thread, not the UI thread, and ends that
					// thread when it is done.
					countDown.schedule(new TimerTask() {
						@Override
						public void run() {
							Intent myintent = new Intent(IntroActivity.this, MainActivity.class);
							finish();
							startActivity(myintent);
							overridePendingTransition(-1, -1);
							countDown.cancel();
						}
					}, 10);


			}

		});

		// An android.resource URI lets VideoView read the raw resource straight from this app's
		// package.
		Uri mLocation = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bh_dance5);
		mVideo.setVideoURI(mLocation);
		mVideo.start();


		View myView  = getWindow().getDecorView();

		// A transparent window background leaves nothing drawn behind the video.
		myView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApp.sendGCT(this);
	}

	@Override
	public void onBackPressed() {
		// disable back button
	}
}
