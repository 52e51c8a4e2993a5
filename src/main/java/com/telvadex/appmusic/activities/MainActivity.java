/*
 * Plays a bundled video in a loop under an overlay of controls that hide themselves, and lets the
 * user record their voice over a backing beat. The finished recording is turned into a shareable
 * video in the background. onCreate calls initViews, which starts playback; taps on the video show
 * or hide the controls, and the hide and poll timers are runnables posted on the shared mHandler.
 * A recording starts at the name panel, which checks the name before startRecording restarts the
 * video, plays the beat and starts MAudioRecorder. The recording ends through the stop button or
 * when the video ends, and stopRecording then launches EditMovieTask. That task writes a
 * placeholder database row, mixes voice and beat, puts the mix onto the video and finally updates
 * or deletes the row. Shared flags link the callbacks: isPlaying (whether the user wants
 * playback), isPauseState (activity paused), current_position (point to resume from) and lockTouch
 * (a popup is open).
 */
package com.telvadex.appmusic.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torridex.bingoforkids.activities.HomeActivityTwo;
import com.torridex.bingoforkids.applications.MyApp;
import com.torridex.bingoforkids.applications.NotificationPublisher;
import com.torridex.bingoforkids.utilities.DeviceSupport;
import com.torridex.bingoforkids.utilities.LayoutUltils;
import com.torridex.bingoforkids.widgets.ClearableEditText;
import com.telvadex.ads.BH;
import com.telvadex.appmusic.utils.BaseString;
import com.telvadex.appmusic.utils.LayoutUtils;
import com.telvadex.appmusic.utils.ViewUtils;
import com.telvadex.appmusic.widgets.MAudioRecorder;
import com.telvadex.appmusic.widgets.VerticalSeekBar;
import com.telvadex.jingle.R;
import com.telvadex.tvpro.activities.databases.MyDatabase;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.telsavex.FileUtils;
import net.sourceforge.telsavex.SoxController;

import org.ffmpeg.android.Clip;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * scaleWidth, setupAds and the share, feedback and rating helpers used below are not declared
 * here, so they come from BaseActivityTwo. getAdsId and getParentId at the end of the class give
 * it the view ids it asks for.
 */
public class MainActivity extends BaseActivityTwo implements OnClickListener {

	// Base video
	private VideoView mVideoView;
	/**
	 * Playback offset in milliseconds. onPause saves it and basePreparedListener seeks to it
	 * whenever the video is prepared again. cancelRecording resets it to 0, so the next
	 * preparation starts from the beginning.
	 */
	private int current_position = 0;

	private ImageView btnPlayPause, btnRecord, btnInfo, btnStore,
			btnRecordManager, btnVolumn, btnStopRecord, btnLinkPrivacy;

	private AudioManager audioManager;
	/**
	 * Both are read from the music stream when a recording starts; max_volume_level sets the 40
	 * percent level used while recording.
	 */
	private int max_volume_level, volume_level;

	// edit and record
	private RelativeLayout layoutInputNameRecord;
	private ImageView btnInputNameOk, btnInputNameCancel;
	private ClearableEditText editRecordName;

	// Settings app
	private PopupWindow popupWindowSetting = null;
	private PopupWindow popupWindowInfo = null;

	private ImageView imgAnimStart1, imgAnimStart2, imgAnimStart3, imgAnimStart4;

	// for Record audio
	private static String mFileName;
	/**
	 * The name the user typed, trimmed and with whitespace collapsed. EditMovieTask uses its
	 * hashCode as the database record id.
	 */
	private static String mRecordName;
	/**
	 * Non-null only while a recording runs. cancelRecording treats null as "nothing to cancel",
	 * and onPause releases whatever is left.
	 */
	private MAudioRecorder mRecorder = null;
	/**
	 * Beat player used during recording; the playAudio runnable creates it.
	 */
	private MediaPlayer mPlayer = null;

	// Video progress
	private RelativeLayout layoutControl, layoutSeekVideoParent;
	private SeekBar seekBarVideo;
	private VerticalSeekBar seekVolumn;

	/**
	 * Either 2 or 3, chosen from the screen height in dp. It only picks the text size in the info
	 * popup.
	 */
	private int numberRow;

	private ProgressBar pBarLoading;

	/**
	 * True while the settings or info popup is open. While it is set, onTouchControlListener
	 * ignores taps, so the controls cannot reappear behind the popup.
	 */
	private boolean lockTouch = false;

	/**
	 * Music-stream level to restore later. It is saved when the volume button mutes and when
	 * recording raises the volume; stopRecording puts it back.
	 */
	private int preVolumn = 0;

	/**
	 * Records what the user wants, not what the player is doing. startVideo, onResume,
	 * basePreparedListener and the slider release all check it before starting playback, so a user
	 * pause survives seeks and lifecycle changes.
	 */
	private boolean isPlaying = false;

	/**
	 * The latest background mixing task; starting a new one cancels this one first.
	 */
	private EditMovieTask editMovieTask;

	/**
	 * Whether the video was playing when the settings popup opened. The close button copies it
	 * back into isPlaying.
	 */
	private boolean prePlay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be in place before initViews, because that method looks up every view in
		// it by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		setupAds();
		MyApp.sendTrackerScreenName("Music Play Android");
		initViews();
	}

	private void initViews() {
		NotificationPublisher.cancelNotification(this);
		pBarLoading = (ProgressBar) findViewById(R.id.progressLoading);
		btnPlayPause = (ImageView) findViewById(R.id.btn_play_pause);
		btnRecord = (ImageView) findViewById(R.id.btn_record);
		btnInfo = (ImageView) findViewById(R.id.btn_info);
		btnStore = (ImageView) findViewById(R.id.btn_store);
		btnRecordManager = (ImageView) findViewById(R.id.btn_record_manager);
		btnVolumn = (ImageView) findViewById(R.id.btnVolumn);
		btnStopRecord = (ImageView) findViewById(R.id.btn_stop_karaoke);
		btnLinkPrivacy = (ImageView) findViewById(R.id.btn_link_privacy);

		// Applies ViewUtils.hilightIv to every control button in one call.
		ViewUtils.hilightIv(new ImageView[] { btnPlayPause, btnRecord, btnInfo, btnStore,
				btnRecordManager, btnStopRecord, btnLinkPrivacy });

		layoutControl = (RelativeLayout) findViewById(R.id.layout_control_video);
		layoutSeekVideoParent = (RelativeLayout) findViewById(R.id.layout_seekbar_video_parent);
		((LinearLayout) findViewById(R.id.layout_control_left))
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true consumes every touch on the left control column, so no
						// touch there passes on to views behind it.
						return true;
					}
				});

		seekBarVideo = (SeekBar) findViewById(R.id.layout_seekbar_video);

		btnPlayPause.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
		btnStore.setOnClickListener(this);
		btnRecordManager.setOnClickListener(this);
		btnVolumn.setOnClickListener(this);
		btnStopRecord.setOnClickListener(this);
		btnLinkPrivacy.setOnClickListener(this);

		// mVideoView is still null on the first setup, so playback starts here once. isPlaying is
		// set first so that the prepare handler lets the video keep running.
		if (mVideoView == null) {
			isPlaying = true;
			playVideo();
			Log.v("Video", "PlayBH");
		}

		seekBarVideo.setOnSeekBarChangeListener(onSeekVideoChangeListener);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		preVolumn = 0;

		seekVolumn = (VerticalSeekBar) findViewById(R.id.layout_seekbar_volumn);
		// The slider mirrors the music stream: its maximum is the stream maximum and its position
		// is the current level. This lets progress values go straight into setStreamVolume.
		seekVolumn.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekVolumn.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekVolumn.setOnSeekBarChangeListener(onSeekVolumnChangeListener);
		// The controls start visible and hide themselves after 5 seconds. changeStatePause is
		// called again so the play/pause icon matches the player that playVideo just started.
		showLayoutControl();
		changeStatePause();
		intDialogInputName();
	}

	/**
	 * Sets up the record-name panel (hidden until btn_record is tapped), the four countdown images
	 * and numberRow.
	 */
	private void intDialogInputName() {
		layoutInputNameRecord = (RelativeLayout) findViewById(R.id.layout_input_record_name);
		layoutInputNameRecord.setVisibility(View.GONE);
		btnInputNameOk = (ImageView) findViewById(R.id.btn_input_name_ok);
		btnInputNameCancel = (ImageView) findViewById(R.id.btn_input_name_cancel);
		editRecordName = (ClearableEditText) findViewById(R.id.edit_input_record_name);
		// Every view is scaled by scaleWidth. The panel uses the LayoutUltils helper and its
		// children use LayoutUtils; these are two separate imported classes.
		LayoutUltils.changeSizeLayout(layoutInputNameRecord, scaleWidth);
		LayoutUtils.changeSizeLayout(btnInputNameOk, scaleWidth);
		LayoutUtils.changeSizeLayout(btnInputNameCancel, scaleWidth);
		LayoutUtils.changeSizeLayout(editRecordName, scaleWidth);
		editRecordName.addTextChangedListener(textWatcher);
		// Opens the soft keyboard when the name field gains focus, which happens when btn_record
		// calls requestFocus.
		editRecordName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, 0);

				}
			}
		});

		imgAnimStart1 = (ImageView) findViewById(R.id.img_anim_start1);
		imgAnimStart2 = (ImageView) findViewById(R.id.img_anim_start2);
		imgAnimStart3 = (ImageView) findViewById(R.id.img_anim_start3);
		imgAnimStart4 = (ImageView) findViewById(R.id.img_anim_start4);
		length = 1;
		ViewUtils.hilightIv(new ImageView[] { btnInputNameOk, btnInputNameCancel });

		btnInputNameOk.setOnClickListener(this);
		btnInputNameCancel.setOnClickListener(this);

		// Screen height converted from pixels to dp. Above 480 dp gives 3 rows, otherwise 2. For
		// example, 1920 px at density 3.0 is 640 dp, so numberRow is 3; 800 px at density 2.0 is
		// 400 dp, so it is 2.
		int heightDensity = (int) (getResources().getDisplayMetrics().heightPixels / getResources()
				.getDisplayMetrics().density);
		numberRow = 3;
		if (heightDensity > 480) {
			numberRow = 3;
		} else {
			numberRow = 2;
		}
	}

	private void startRecordAnimation() {
		// Only the first step waits, using the delay from R.integer.start_animation_record.
		// animListener then chains the later steps with no delay, starting from length 1.
		int delay = getResources().getInteger(R.integer.start_animation_record);
		length = 1;
		startScaleAnimation(imgAnimStart3, delay);
	}

	private void stopRecordAnimation() {
		// Run on stop and on cancel so that a countdown still in progress does not keep advancing
		// after the recording has ended.
		if (imgAnimStart1 != null) {
			cancelListener(imgAnimStart1);
		}
		if (imgAnimStart2 != null) {
			cancelListener(imgAnimStart2);
		}
		if (imgAnimStart3 != null) {
			cancelListener(imgAnimStart3);
		}
		if (imgAnimStart4 != null) {
			cancelListener(imgAnimStart4);
		}
	}

	private void cancelListener(View img) {
		img.setVisibility(View.GONE);
		Animation anim = img.getAnimation();
		// The listener is detached before cancel. Animation.cancel reports an end to its listener,
		// and that end callback would otherwise start the next countdown image.
		if (anim != null) {
			anim.setAnimationListener(null);
			anim.cancel();
		}

		img.clearAnimation();
	}

	/**
	 * Drives a four-step countdown through the shared length counter. Steps 1 to 4 show
	 * imgAnimStart3, imgAnimStart2, imgAnimStart1 and imgAnimStart4 in that order. Each start
	 * shows only the current step's image; each end hides them all and starts the next step.
	 */
	private AnimationListener animListener = new AnimationListener() {

		private void hideAnimation() {
			imgAnimStart1.setVisibility(View.INVISIBLE);
			imgAnimStart2.setVisibility(View.INVISIBLE);
			imgAnimStart3.setVisibility(View.INVISIBLE);
			imgAnimStart4.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationStart(Animation animation) {
			hideAnimation();
			if (length == 1) {
				imgAnimStart3.setVisibility(View.VISIBLE);
			} else if (length == 2) {
				imgAnimStart2.setVisibility(View.VISIBLE);
			} else if (length == 3) {
				imgAnimStart1.setVisibility(View.VISIBLE);
			} else if (length == 4) {
				imgAnimStart4.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			imgAnimStart1.setVisibility(View.GONE);
			hideAnimation();

			// For example, when step 3 ends, length becomes 4 and imgAnimStart4 is animated. When
			// step 4 ends, length becomes 5 and the chain stops.
			length++;

			if (length > 4) {
				return;
			}
			View view = null;
			if (length == 2) {
				view = imgAnimStart2;
			} else if (length == 3) {
				view = imgAnimStart1;
			} else if (length == 4) {
				view = imgAnimStart4;
			}
			if (view != null) {
				startScaleAnimation(view, 0);
			}
		}
	};

	/**
	 * The current countdown step, 1 to 4 while running. startRecordAnimation and
	 * intDialogInputName reset it to 1.
	 */
	private int length = 1;

	/* Animation start */
	private void startScaleAnimation(View view, int delay) {
		// A fresh animation is loaded on each call, so a start offset is only present on the first
		// step. clearAnimation drops anything still attached to the view before the new animation
		// starts.
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_anim);
		myFadeInAnimation.setAnimationListener(animListener);

		if (delay > 0) {
			myFadeInAnimation.setStartOffset(delay);
		}
		view.clearAnimation();
		view.startAnimation(myFadeInAnimation);
	}

	/**
	 * While the thumb is held, auto-hide is suspended and the video paused, and each change made
	 * by the user seeks at once. On release the 5 second hide is armed again and playback restarts
	 * if isPlaying is set.
	 */
	private OnSeekBarChangeListener onSeekVideoChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideLayoutControl, 5000);
			playSeekVideo();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideLayoutControl);
			mHandler.postDelayed(updateTime, 1000);
			pauseSeekVideo();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mVideoView != null && fromUser) {
				mHandler.removeCallbacks(hideLayoutControl);
				mVideoView.seekTo(progress);
			}
		}
	};

	/**
	 * Starts only if the user still wants playback, so letting go of the seek bar does not undo an
	 * earlier pause.
	 */
	private Runnable startVideo = new Runnable() {

		@Override
		public void run() {
			if (mVideoView != null && isPlaying) {
				Log.d("VideoBH", "1");
				mVideoView.start();
			}

		}
	};

	private Runnable pauseVideo = new Runnable() {

		@Override
		public void run() {
			if (mVideoView != null) {
				mVideoView.pause();
			}
		}
	};

	private void playSeekVideo() {
		// Removing before posting leaves at most one pending start, which runs 60 ms after the
		// last release.
		mHandler.removeCallbacks(startVideo);
		mHandler.postDelayed(startVideo, 60);
	}

	private void pauseSeekVideo() {
		// Same single-pending pattern as playSeekVideo, but the pause runs after 10 ms.
		mHandler.removeCallbacks(pauseVideo);
		mHandler.postDelayed(pauseVideo, 10);
	}

	/**
	 * Pauses the video while the volume slider is held and resumes it on release if isPlaying is
	 * set. Changes made by the user go straight to the music stream, and checkModelVolumn updates
	 * the mute icon.
	 */
	private OnSeekBarChangeListener onSeekVolumnChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideLayoutControl, 5000);
			if (isPlaying) {
				Log.d("VideoBH", "2");
				mVideoView.start();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideLayoutControl);
			mVideoView.pause();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				mHandler.removeCallbacks(hideLayoutControl);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, AudioManager.FLAG_PLAY_SOUND);
				checkModelVolumn();
			}
		}
	};

	private OnTouchListener onTouchControlListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While a popup is open, taps reach the video without toggling the controls.
			if (lockTouch) {
				return false;
			}
			// Only the press toggles the controls, so a single tap changes them once. Returning
			// false lets the VideoView still handle the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (layoutControl.getVisibility() == View.GONE) {
					showLayoutControl();
				} else {
					mHandler.post(hideLayoutControl);
				}
			}
			return false;
		}
	};

	private void hideKeyboard() {
		// Does nothing when no view has focus, because the window token comes from the focused
		// view.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Main-thread handler shared by hideLayoutControl, updateTime, startVideo, pauseVideo and
	 * playAudio. Each of them is cancelled with removeCallbacks on this handler.
	 */
	private Handler mHandler = new Handler();

	private Runnable hideLayoutControl = new Runnable() {

		@Override
		public void run() {
			// Hiding also stops the position poller, so the seek bar is not updated while it is
			// invisible.
			mHandler.removeCallbacks(updateTime);
			layoutControl.setVisibility(View.GONE);
			layoutSeekVideoParent.setVisibility(View.GONE);
		}
	};

	/**
	 * Copies the video position into the seek bar and reposts itself every 600 ms until
	 * hideLayoutControl removes it. Progress is in milliseconds, matching the maximum set from
	 * getDuration.
	 */
	private Runnable updateTime = new Runnable() {

		@Override
		public void run() {
			int current = 0;

			if (mVideoView != null) {
				current = mVideoView.getCurrentPosition();
			}

			seekBarVideo.setProgress(current);
			mHandler.postDelayed(updateTime, 600);
		}
	};

	private void showLayoutControl() {
		layoutControl.setVisibility(View.VISIBLE);
		layoutSeekVideoParent.setVisibility(View.VISIBLE);

		int current = 0;

		if (mVideoView != null) {
			current = mVideoView.getCurrentPosition();
		}
		// The seek bar is set at once instead of waiting for updateTime, whose first run is 1
		// second later.
		seekBarVideo.setProgress(current);
		changeStatePause();
		checkModelVolumn();

		// Removing before posting restarts the 5 second auto-hide from this moment, rather than
		// keeping an earlier deadline.
		mHandler.removeCallbacks(hideLayoutControl);
		mHandler.postDelayed(hideLayoutControl, 5000);
		mHandler.postDelayed(updateTime, 1000);
	}

	private void changeStatePause() {
		// The icon follows the real player state: the stop image while playing, the play image
		// otherwise.
		if (mVideoView != null && mVideoView.isPlaying()) {
			btnPlayPause.setImageResource(R.drawable.bt_st_stop);
		} else {
			btnPlayPause.setImageResource(R.drawable.bt_st_play);
		}
	}

	/* Set up Videoview */
	private void playVideo() {
		Log.d("VideoBH", "Play Video");
		mVideoView = (VideoView) findViewById(R.id.mVideoView);
		// The URI is built from this package name and the numeric resource id. Preparation
		// finishes asynchronously in basePreparedListener; start is called now and runs once the
		// video is ready.
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));

		mVideoView.setOnTouchListener(onTouchControlListener);
		mVideoView.setOnPreparedListener(basePreparedListener);
		mVideoView.setOnCompletionListener(onCompletionListener);
		Log.d("VideoBH", "3");
		mVideoView.start();
	}

	/**
	 * Runs on every preparation. It seeks back to current_position, starts playing and sizes the
	 * seek bar in milliseconds. If the user had paused, or the activity is paused, a pause follows
	 * 10 ms later.
	 */
	MediaPlayer.OnPreparedListener basePreparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(final MediaPlayer player) {
			player.seekTo(current_position);
			player.start();
			seekBarVideo.setMax(player.getDuration());
			changeStatePause();

			if (!isPlaying || isPauseState) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mVideoView.pause();
						changeStatePause();
					}
				}, 10);
			}
		}
	};

	/**
	 * When the video ends, BH gets a runnable that restarts playback and is asked to show a
	 * full-screen ad. If showAdsFull returns false, the player restarts here directly; if it
	 * returns true, the restart is left to the runnable handed to BH.
	 */
	private OnCompletionListener onCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(final MediaPlayer player) {
			Log.d("AdsBH", "Video Complete");

			BH.getInstance(MainActivity.this).runnable = new Runnable() {

				@Override
				public void run() {
					mVideoView.start();
				}
			};

			if (BH.getInstance(MainActivity.this).showAdsFull()) {

			} else {
				player.start();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		// Tells the BH helper to clean up when the activity is destroyed.
		BH.getInstance(this).onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag and the position are saved before anything is released, so the next preparation
		// pauses rather than plays. An unfinished recording is cancelled, not saved.
		isPauseState = true;
		if (mVideoView != null) {
			current_position = mVideoView.getCurrentPosition();
		} else {
			current_position = 0;
		}
		cancelRecording();
		if (mVideoView != null) {
			mVideoView.pause();
		}

		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

	}

	/**
	 * True between onPause and onResume. basePreparedListener checks it so that a preparation
	 * finishing in the background does not leave the video playing.
	 */
	private boolean isPauseState;

	@Override
	protected void onResume() {
		super.onResume();
		isPauseState = false;
		// Resumes only when the settings popup is closed and the user wanted playback; otherwise
		// the video stays paused.
		if (mVideoView != null && current_position >= 0
				&& popupWindowSetting == null && isPlaying) {
			Log.d("VideoBH", "4");
			mVideoView.start();
		} else {
			if (mVideoView != null) {
				mVideoView.pause();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles mute. At 0 it restores preVolumn; otherwise it saves the level and sets the
		// stream to 0. For example, at level 7 one tap saves 7 and mutes, and the next tap
		// restores 7. If nothing has been saved yet, preVolumn is 0 and the stream stays silent.
		case R.id.btnVolumn:
			int volumnCurrent = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volumnCurrent <= 0) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						preVolumn, AudioManager.FLAG_PLAY_SOUND);
			} else {
				preVolumn = volumnCurrent;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						AudioManager.FLAG_PLAY_SOUND);
			}
			checkModelVolumn();
			break;
		case R.id.btn_play_pause:
			// The choice is stored in isPlaying so that the resume, prepare and seek handlers
			// respect it.
			if (mVideoView != null) {
				if (mVideoView.isPlaying()) {
					isPlaying = false;
					mVideoView.pause();
					changeStatePause();
				} else {
					isPlaying = true;
					Log.d("VideoBH", "5");
					mVideoView.start();
					changeStatePause();
				}
			}
			break;

		case R.id.btn_record:
			layoutInputNameRecord.setVisibility(View.VISIBLE);
			editRecordName.requestFocus();
			break;
		case R.id.btn_info:
			showSettingsApp();
			break;

		case R.id.btn_store:
			Toast.makeText(MainActivity.this, "This feature is being updated.", Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_record_manager:
			// Clears MyApp.isWatting, which EditMovieTask sets to true. Then it uses the same
			// pattern as video completion: the runnable goes to BH and runs directly if no
			// full-screen ad is shown.
			MyApp.isWatting = false;
			Runnable run = new Runnable() {

				@Override
				public void run() {
					goToRecordManager();
				}
			};

			BH.getInstance(this).runnable = run;

			if (BH.getInstance(this).showAdsFull()) {
			} else {
				run.run();
			}
			break;
		case R.id.btn_input_name_ok:
			mRecordName = editRecordName.getText().toString();

			// The name is trimmed and each run of inner whitespace becomes one space, so "  my
			// song " becomes "my song". An empty name or a name already in MyDatabase shows a
			// dialog and leaves the panel open.
			mRecordName = mRecordName.trim();
			mRecordName = mRecordName.replaceAll("\\s+", " ");

			if (mRecordName.equalsIgnoreCase("")) {
				showDialog(getString(R.string.lb_require_name));
				return;
			}

			MyDatabase myDB = new MyDatabase(this);
			final boolean isExists = myDB.checkExists(mRecordName);
			if (isExists) {
				showDialog(getString(R.string.lb_invalidate_name));
				return;
			}
			layoutInputNameRecord.setVisibility(View.GONE);
			hideKeyboard();

			startRecording();
			break;
		case R.id.btn_input_name_cancel:
			layoutInputNameRecord.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.btn_stop_karaoke:
			stopRecording();
			break;
		case R.id.btn_link_privacy:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.appmaker.example/privacy-policy.html"));
			startActivity(browserIntent);
			break;
		}
	}

	/**
	 * Slides in from the right; goToMusicManager uses the mirrored pair of animations.
	 */
	private void goToRecordManager() {
		Intent intent = new Intent(MainActivity.this, RecordManager.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void goToMusicManager() {
		Intent intent = new Intent(MainActivity.this, HomeActivityTwo.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Reads the live stream level for the mute icon and syncs the vertical slider to it. Changes
	 * made by the mute button then show on the slider too.
	 */
	private void checkModelVolumn() {
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
			btnVolumn.setImageResource(R.drawable.bt_st_soundoff);
		} else {
			btnVolumn.setImageResource(R.drawable.bt_st_soundon);
		}
		seekVolumn.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Not cancelable, so only OK closes it. The message TextView is looked up after show and
	 * centred.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(
				MainActivity.this);
		AlertDialog alert = builderSingle
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.lb_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	public void initRecord() {

		// The name is checked against the database again here. The file name is the hashCode of
		// the name plus the current time, so repeated attempts with the same name get different
		// .3gp paths.
		editRecordName.setText("");

		MyDatabase myDB = new MyDatabase(this);
		boolean isExists = myDB.checkExists(mRecordName);

		if (isExists) {
			showDialog(getString(R.string.lb_invalidate_name));
			return;
		}

		String tmpName = mRecordName + System.currentTimeMillis();
		String baseFile = "" + tmpName.hashCode();
		mFileName = FileUtils.getBaseFile(this, baseFile + ".3gp").getPath();
	}

	/**
	 * Order matters here. Hide the controls, choose the output file, show the stop button, and
	 * detach the tap listener so taps cannot toggle the controls mid-recording. Then restart the
	 * video from its resource.
	 */
	private void startRecording() {
		mHandler.post(hideLayoutControl);
		initRecord();
		btnStopRecord.setVisibility(View.VISIBLE);
		mVideoView.setOnTouchListener(null);
		reloadBaseVideo();
		
		// Set after reloadBaseVideo, replacing the basePreparedListener it installs before
		// preparation completes. With recordCompleListener in place, the end of the video stops
		// the recording.
		mVideoView.setOnPreparedListener(recordPreparedListener);
		mVideoView.setOnCompletionListener(recordCompleListener);
		volume_level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		max_volume_level = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		preVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Sets the music stream to 40 percent of its maximum using integer maths; for example, a
		// maximum of 15 gives 15*40/100 = 6.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				max_volume_level * 40 / 100, AudioManager.FLAG_PLAY_SOUND);

		mHandler.removeCallbacks(playAudio);
		mHandler.post(playAudio);
		
		startRecordAnimation();
		// Voice is captured from the microphone at 44100 Hz, mono, 16-bit PCM, into mFileName; the
		// beat was already started through the handler.
		mRecorder = new MAudioRecorder(true, MediaRecorder.AudioSource.MIC,
				44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

		mRecorder.setOutputFile(mFileName);
		mRecorder.prepare();
		mRecorder.start();
	}
	
	/**
	 * Setting the URI again makes the video prepare from scratch, and basePreparedListener is put
	 * back so that preparation resumes from current_position.
	 */
	private void reloadBaseVideo() {
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
		mVideoView.setOnPreparedListener(basePreparedListener);
		Log.d("VideoBH", "6");
		mVideoView.start();
	}

	private void stopRecording() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preVolumn,
				AudioManager.FLAG_PLAY_SOUND);
		// The position is read before playback stops. It is the recording length in milliseconds
		// handed to EditMovieTask, and it ends up as the cut point in seconds.
		long currTime = mVideoView.getCurrentPosition();
		stopRecordAnimation();
		btnStopRecord.setVisibility(View.GONE);

		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}

		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		
		reloadBaseVideo();
		mVideoView.setOnTouchListener(onTouchControlListener);
		mVideoView.setOnCompletionListener(onCompletionListener);
		startEditMoveTask(mRecordName, currTime);
	}

	/**
	 * Called from onPause. It discards a running recording without starting EditMovieTask, resets
	 * current_position and isPlaying so the video starts again from the beginning, and puts back
	 * the normal listeners.
	 */
	private void cancelRecording() {
		if (mRecorder == null)
			return;
		current_position = 0;
		isPlaying = true;
		stopRecordAnimation();
		btnStopRecord.setVisibility(View.GONE);

		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}

		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
		mVideoView.setOnPreparedListener(basePreparedListener);
		mVideoView.setOnTouchListener(onTouchControlListener);
		mVideoView.setOnCompletionListener(onCompletionListener);
	}
	
	
	/**
	 * During recording the video's own sound is set to zero, so only mPlayer's beat is heard. With
	 * looping off, the end of the video fires recordCompleListener.
	 */
	MediaPlayer.OnPreparedListener recordPreparedListener = new OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer player) {
			try {
				if (player.isPlaying()) {
					player.stop();
					player.release();
					player = new MediaPlayer();
				}
				player.setVolume(0, 0);
				player.setLooping(false);
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The end of the video is the second way a recording stops, besides btn_stop_karaoke.
	 */
	OnCompletionListener recordCompleListener = new OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			stopRecording();
		}
	};

	private Runnable playAudio = new Runnable() {

		@Override
		public void run() {
			// Creates the beat player from R.raw.beat and starts it; exceptions from prepare are
			// only logged.
			mPlayer = MediaPlayer.create(MainActivity.this, R.raw.beat);
			try {
				mPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.start();
		}
	};

	private void startEditMoveTask(final String recordName, long currTime) {
		// cancel(true) interrupts an earlier task, and that task's onCancelled deletes its own
		// placeholder row before the new task runs on mFileName.
		if (editMovieTask != null) {
			editMovieTask.cancel(true);
		}

		editMovieTask = new EditMovieTask(recordName, currTime);
		editMovieTask.execute(mFileName);
	}

	/**
	 * onPreExecute pauses the video, inserts a database row keyed by recordName.hashCode() with a
	 * blank path, sets MyApp.isWatting and opens the record list. doInBackground builds the final
	 * mp4. onPostExecute stores its path or deletes the row, and reports the outcome to
	 * MyApp.onComplete.
	 */
	public class EditMovieTask extends AsyncTask<String, Void, String> {

		private String recordName;
		private int recordId;
		/**
		 * Recording length in milliseconds from stopRecording. append cuts the tracks at
		 * duration/1000 seconds.
		 */
		private long duration;

		public EditMovieTask(String recordName, long duration) {
			this.recordName = recordName;
			this.recordId = recordName.hashCode();
			this.duration = duration;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// On cancellation the tap listener is restored, the placeholder row removed and
			// failure reported.
			mVideoView.setOnTouchListener(onTouchControlListener);
			MyDatabase myDB = new MyDatabase(MainActivity.this);
			myDB.deleteRecord(recordId);
			MyApp.onComplete(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mVideoView.pause();
			MyDatabase myDB = new MyDatabase(MainActivity.this);
			myDB.addRecord(recordId, recordName, " ");
			MyApp.isWatting = true;
			goToRecordManager();
		}

		/**
		 * Copies video.mp4 and beat.mp3 out of raw resources once. It converts the voice to 22050
		 * Hz mono WAV, converts the beat the same way, mixes both with SoX and deletes the
		 * temporary files. The mix is then encoded to AAC at bitrate 56 in a 3gp, and the video
		 * and audio tracks are joined into an mp4. Returns the mp4 path, or null on null input or
		 * any exception; a null makes onPostExecute delete the record.
		 */
		private String append(String audioPath) {
			if (audioPath == null)
				return null;

			try {

				// Get Movie
				File fVideo = new File(FileUtils.getBaseFile(MainActivity.this,
						"video.mp4").getPath());

				// Copies from raw resources are kept in the base directory and reused on later
				// runs.
				if (!fVideo.exists()) {
					FileUtils.copyFromRaw(MainActivity.this, R.raw.video,
							"video.mp4");
				}

				File mVideoFile = FileUtils.getBaseFile(MainActivity.this,
						"video.mp4");

				// Get Audio
				File sBeatFile = new File(FileUtils.getBaseFile(
						MainActivity.this, "beat.mp3").getPath());

				if (!sBeatFile.exists()) {
					FileUtils.copyFromRaw(MainActivity.this, R.raw.beat,
							"beat.mp3");
				}
				File mBeatFile = FileUtils.getBaseFile(MainActivity.this,
						"beat.mp3");

				File appDir = new File(MainActivity.this.getApplicationInfo().dataDir);
				// Shell output and exit codes are ignored; failures only surface as exceptions.
				ShellUtils.ShellCallback sc = new ShellUtils.ShellCallback() {
					public void shellOut(String msg) {
					}

					public void processComplete(int exitValue) {
					}
				};
				SoxController soxController = new SoxController(
						MainActivity.this, appDir, sc);

				String mAudio1 = FileUtils.getBaseFile(MainActivity.this,
						"temp1.wav").getPath();
				String mAudio2 = mBeatFile.getPath();
				String mAudio3 = FileUtils.getBaseFile(MainActivity.this,
						"temp2.wav").getPath();

				String mixedAudioWave = FileUtils.getBaseFile(
						MainActivity.this, "mix_audio_temp.wav").getPath();
				String fileOutputPath = FileUtils.getBaseFile(
						MainActivity.this, "mix_audio_full.3gp").getPath();
				File fileTemp = FileUtils.getBaseFile(MainActivity.this,
						"temp.wav");

				// Conversion
				FfmpegController ffmpegController = new FfmpegController(
						MainActivity.this, fileTemp);
				Clip inclipT = new Clip();
				inclipT.path = audioPath;
				inclipT.audioVolume = 256;
				ffmpegController.convertToWaveAudio(inclipT, mAudio1, 22050, 1,
						sc);

				// The beat is converted only when temp2.wav is missing; that file is deleted right
				// after mixing below.
				if (!new File(mAudio3).exists()) {
					Clip inclipB = new Clip();
					inclipB.path = mAudio2;
					inclipB.audioVolume = 179;
					ffmpegController.convertToWaveAudio(inclipB, mAudio3, 22050, 1,
							sc);
				}

				// Mix Audio
				List<String> inputAudios = new ArrayList<String>();
				inputAudios.add(mAudio1);
				inputAudios.add(mAudio3);
				soxController.combineMix(inputAudios, mixedAudioWave);

				// Remove temp file
				FileUtils.deleteFile(mAudio1);
				FileUtils.deleteFile(mAudio3);

				// Save as 3gp
				Clip inA = new Clip(mixedAudioWave);
				Clip outA = new Clip();
				outA.path = fileOutputPath;
				outA.audioCodec = "aac";
				outA.audioBitrate = 56;

				ffmpegController.convertTo3GPAudio(inA, outA, sc);

				// Remove temp file
				FileUtils.deleteFile(mixedAudioWave);

				// The output sits beside the recording with the first ".3gp" swapped for ".mp4",
				// so ".../123.3gp" becomes ".../123.mp4".
				String videoPath = audioPath.replaceFirst(".3gp", ".mp4");
				String videoOutputPath = mVideoFile.getPath();

				Movie movie = MovieCreator.build(fileOutputPath);
				getDuration(movie.getTracks().get(0));
				movie.getTracks().get(0).getTrackMetaData().getTimescale();
				// Cuts from 0 to duration/1000 seconds using long division, so 12500 ms becomes a
				// 12 second end.
				trimVideo(videoOutputPath, fileOutputPath, videoPath, 0, duration/1000);

				FileUtils.deleteFile(fileOutputPath);
				return videoPath;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Builds a new movie from track 0 of each input, video first and audio second, cropping
		 * each to the range from startTime to endTime in seconds. A negative startTime returns
		 * without writing anything.
		 */
		public void trimVideo(String videoPath, String audioPath,
				String targetPath, double startTime, double endTime) throws Exception {

			// First Video Clip
			// Second Audio Clip

			if (startTime < 0)
				return;

			Movie encodeMovie = new Movie();
			Movie video = MovieCreator.build(videoPath);
			Movie audio = MovieCreator.build(audioPath);
			List<Track> list = new ArrayList<Track>();
			list.add(video.getTracks().get(0));
			list.add(audio.getTracks().get(0));
			encodeMovie.setTracks(new LinkedList<Track>());

			// Only one track may have sync samples. Its keyframe times move the start back and the
			// end forward, and a second such track throws.
			boolean timeCorrected = false;

			// Here we try to find a track that has sync samples. Since we can only start decoding
			// at such a sample we SHOULD make sure that the start of the new fragment is exactly
			// such a frame
			for (Track track : list) {
				if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
					if (timeCorrected) {
						throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
					}

					startTime = correctTimeToSyncSample(track, startTime, false);
					endTime = correctTimeToSyncSample(track, endTime, true);
					timeCorrected = true;
				}
			}

			// For each track, sample deltas are converted to seconds. startSample1 ends as the
			// last sample starting at or before startTime, and endSample1 as the last one at or
			// before endTime. For example, with timescale 1000, delta 500 and endTime 2, samples
			// start at 0, 0.5, 1, 1.5 and 2, so endSample1 is 4 and the sample at 2.5 breaks the
			// inner loop.
			for (Track track : list) {

				long currentSample = 0;
				double currentTime = 0;
				long startSample1 = -1;
				long endSample1 = -1;

				for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
					TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
					for (int j = 0; j < entry.getCount(); j++) {
						// entry.getDelta() is the amount of time the current sample covers.

						if (currentTime <= startTime) {
							// current sample is still before the new starttime
							startSample1 = currentSample;
						}
						if (currentTime <= endTime) {
							// current sample is after the new start time and still before the new endtime
							endSample1 = currentSample;
						} else {
							// current sample is after the end of the cropped video
							break;
						}
						currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
						currentSample++;
					}
				}

				encodeMovie.addTrack(new CroppedTrack(track, startSample1, endSample1));
			}

			// The cropped movie is built by DefaultMp4Builder and written straight to the target
			// file through its FileChannel.
			Container out = new DefaultMp4Builder().build(encodeMovie);
			FileOutputStream fos = new FileOutputStream(new File(targetPath));
			FileChannel fc = fos.getChannel();
			try {
				out.writeContainer(fc);
			} finally {
				fc.close();
				fos.close();
			}

		}

		/**
		 * Returns the duration in the track's timescale units, the sum of count times delta over
		 * the decoding-time entries. For example, 100 samples of delta 1024 give 102400.
		 */
		protected long getDuration(Track t) {
			long duration = 0;
			for (TimeToSampleBox.Entry entry : t.getDecodingTimeEntries()) {
				duration += entry.getCount() * entry.getDelta();
			}
			return duration;
		}
		
		private double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
			// Records the time in seconds of every sync sample. Sync sample numbers start at 1,
			// hence currentSample + 1, and binarySearch over the sorted sample numbers gives each
			// one's slot in the array.
			double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
			long currentSample = 0;
			double currentTime = 0;
			for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
				TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
				for (int j = 0; j < entry.getCount(); j++) {
					if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
						// samples always start with 1 but we start with zero therefore +1
						timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
					}
					currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
					currentSample++;
				}
			}
			// Returns the first sync time after cutHere when next is true, otherwise the sync time
			// before it; at or past the last sync time, the last one is returned. For example,
			// with sync times 0, 2 and 4 and cutHere 3, next gives 4 and not-next gives 2.
			double previous = 0;
			for (double timeOfSyncSample : timeOfSyncSamples) {
				if (timeOfSyncSample > cutHere) {
					if (next) {
						return timeOfSyncSample;
					} else {
						return previous;
					}
				}
				previous = timeOfSyncSample;
			}
			return timeOfSyncSamples[timeOfSyncSamples.length - 1];
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs append off the main thread on the path given to execute.
			return append(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Puts the normal completion listener back, then finishes the placeholder row: updated
			// with the mp4 path on success, deleted on null.
			mVideoView.setOnCompletionListener(onCompletionListener);
			if (result != null) {
				MyDatabase myDB = new MyDatabase(MainActivity.this);
				myDB.updateRecord(recordId, recordName, result);
				MyApp.onComplete(true);
			} else {
				MyDatabase myDB = new MyDatabase(MainActivity.this);
				myDB.deleteRecord(recordId);
				MyApp.onComplete(false);
			}
		}
	}

	/**
	 * Each share action clears isPlaying and pauses the video before calling the base class
	 * helper, so onResume keeps the video paused when the user comes back.
	 */
	private OnClickListener onClickShareFB = new OnClickListener() {

		@Override
		public void onClick(View v) {

			isPlaying = false;
			if (mVideoView != null) {
				mVideoView.pause();
			}

			shareFacebookSdk(BaseString.getTitleShareApp(),BaseString.getStringShareAppFB(MainActivity.this));
		}
	};

	private OnClickListener onClickShareEmail = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isPlaying = false;
			if (mVideoView != null) {
				mVideoView.pause();
			}

			// The three %s slots are filled in order with the share app name, this package name
			// (which forms the store link) and the description string.
			String subject = getString(R.string.subject_share_mail);
			String shareVia = String
					.format("<h3><b>Children's music app %s</b></h3>"
							+ "<b>Google Play link:</b></br>"
							+ "https://play.google.com/store/apps/details?id=%s&hl=en "
							+ "<br><br>%s<br><br>"
							+ "<b>* FEATURES:</b>"
							+ "<br><br> - Easily make your own recording, then save and share it with friends via e-mail, Twitter , Facebook, YouTube, or Dropbox"
							+ "</br>"
							+ "<br> - Visually appealing design, vivid colors, and beautiful images"
							+ "</br>"
							+ "<br> - Great music and sound effects"
							+ "</br>"
							+ "<br> - Easy to use for kids of all ages"
							+ "<br><br> - Lots of options for you to customize, such as displaying the lyrics, adjusting the volume, etc."
							+ "<br><br> - Replay feature allows you to enjoy the song in a loop with no limit."
							+ "<br><br> - Quickly share via e-mail, Facebook, and Twitter"
							+ "<br><br>- \u2026 and ALL for FREE!"
							+ "<br><br>DOWNLOAD IT NOW AND ENJOY THE WORLD OF VIBRANT SOUND!"
							+ "<br><br>For any feedback, please feel free to contact us at: "
							+ "<a href=\"mailto:support@appmaker.example\">support@appmaker.example</a>"
							+ "<br><br>Many thanks & best regards,<br><br>A product of AppMaker",
							MainActivity.this.getString(R.string.app_name_share_mail),
							MainActivity.this.getPackageName(),
							MainActivity.this
									.getString(R.string.description_app_share_mail));
			shareEmailIntent(subject, shareVia);

		}
	};

	private OnClickListener onClickShareTwitter = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			isPlaying = false;
			if (mVideoView != null) {
				mVideoView.pause();
			}
            String shareVia = BaseString.getSubjectShareApp(MainActivity.this);
			if (mVideoView != null) {
				mVideoView.pause();
			}
			shareTwitterIntent(shareVia);

		}
	};

	/**
	 * Saves in prePlay whether the video was playing, pauses it, locks tap handling and hides the
	 * controls. It then builds the settings popup, scaled by scaleWidth.
	 */
	private void showSettingsApp() {

		isPlaying = false;
		prePlay = mVideoView.isPlaying();
		if (mVideoView != null) {
			mVideoView.pause();
		}
		lockTouch = true;

		mHandler.post(hideLayoutControl);
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.layout_setting_app,
				null);

		RelativeLayout layoutParent = (RelativeLayout) popupView
				.findViewById(R.id.layout_setting_app_parent);
		LayoutUltils.changeSizeLayout(layoutParent, scaleWidth);
		ImageView btnClose = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_close);
		LayoutUltils.changeSizeLayout(btnClose, scaleWidth);
		ImageView settingInfoCell = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_setting_info);
		LayoutUltils.changeSizeLayout(settingInfoCell, scaleWidth);
		ImageView removeAds = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_remove_ads);
		LayoutUltils.changeSizeLayout(removeAds, scaleWidth);
		ImageView shareEmail = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_share_email);
		ImageView shareFb = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_share_fb);
		ImageView shareTwitter = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_share_twitter);

		LayoutUltils.changeSizeLayout(shareEmail, scaleWidth);
		LayoutUltils.changeSizeLayout(shareFb, scaleWidth);
		LayoutUltils.changeSizeLayout(shareTwitter, scaleWidth);

		ImageView feedBack = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_feedback);
		ImageView rating = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_rating);

		LayoutUltils.changeSizeLayout(feedBack, scaleWidth);
		LayoutUltils.changeSizeLayout(rating, scaleWidth);

		// Remove-ads only shows the inactive-feature dialog.
		removeAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(getString(R.string.lb_inactive_feature));
			}
		});
		feedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPlaying = false;
				if (mVideoView != null) {
					mVideoView.pause();
				}
				String subjectFeedback = String.format("\"%s\" - Feedback",
						getString(R.string.app_name).toUpperCase());
				String aboutMe = BaseString
						.getFeedbackApp(MainActivity.this);
		
				shareEmailFeedbackIntent(subjectFeedback, aboutMe);
			}
		});

		rating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isPlaying = false;
				if (mVideoView != null) {
					mVideoView.pause();
				}

				ratingApps();
			}
		});

		SeekBar seekBar = (SeekBar) popupView
				.findViewById(R.id.layout_setting_app_seekbar);

		RelativeLayout.LayoutParams layoutParams = (LayoutParams) seekBar
				.getLayoutParams();

		// Width, height, right margin and bottom margin are each multiplied by scaleWidth and
		// truncated; for example, 200 at scale 1.5 becomes 300.
		layoutParams.width = (int) (layoutParams.width * scaleWidth);
		layoutParams.height = (int) (layoutParams.height * scaleWidth);
		layoutParams.rightMargin = (int) (layoutParams.rightMargin * scaleWidth);
		layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * scaleWidth);
		seekBar.setLayoutParams(layoutParams);

		seekBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));

		// This slider changes the music stream directly. It does not update the vertical slider,
		// which checkModelVolumn syncs the next time the controls are shown.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, AudioManager.FLAG_PLAY_SOUND);
				}
			}
		});

		LinearLayout layoutShare = (LinearLayout) popupView
				.findViewById(R.id.layout_setting_app_layout_parent_share);
		LayoutUltils.changeSizeLayout(layoutShare, scaleWidth);

		// Stays non-null until the close button dismisses it, and onResume checks it to keep the
		// video paused while the popup is open.
		popupWindowSetting = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindowSetting.setBackgroundDrawable(new BitmapDrawable());
		popupWindowSetting.setFocusable(false);
		popupWindowSetting.setTouchable(true);
		popupWindowSetting.setOutsideTouchable(false);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Closing restores isPlaying from prePlay, resumes if needed, updates the icon and
				// unlocks touch, undoing what was done on opening.
				isPlaying = prePlay;
				if (popupWindowSetting != null) {
					popupWindowSetting.dismiss();
					popupWindowSetting = null;
				}

				if (mVideoView != null && isPlaying) {
					Log.d("VideoBH", "7");
					mVideoView.start();
				}
				changeStatePause();
				lockTouch = false;
			}
		});

		settingInfoCell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showInfoSettingApp();
			}
		});

		shareEmail.setOnClickListener(onClickShareEmail);

		shareFb.setOnClickListener(onClickShareFB);

		shareTwitter.setOnClickListener(onClickShareTwitter);

		popupWindowSetting.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Opened from the settings popup. Back only dismisses this popup, leaving lockTouch and
	 * isPlaying for the settings close button to restore.
	 */
	private void showInfoSettingApp() {
		isPlaying = false;
		lockTouch = true;
		mHandler.post(hideLayoutControl);
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				R.layout.layout_setting_info_app, null);

		RelativeLayout layout = (RelativeLayout) popupView
				.findViewById(R.id.layout_setting_app_parent);
		LayoutUltils.changeSizeLayout(layout, scaleWidth);

		ImageView btnBack = (ImageView) popupView
				.findViewById(R.id.layout_setting_info_app_btn_back);
		LayoutUltils.changeSizeLayout(btnBack, scaleWidth);

		ScrollView scrollView = (ScrollView) popupView
				.findViewById(R.id.layout_setting_info_app_scroll);

		LayoutUltils.changeSizeLayout(scrollView, scaleWidth);

		ImageView shareEmail = (ImageView) popupView
				.findViewById(R.id.layout_setting_info_app_btn_share_email);
		ImageView shareFb = (ImageView) popupView
				.findViewById(R.id.layout_setting_info_app_btn_share_fb);
		ImageView shareTwitter = (ImageView) popupView
				.findViewById(R.id.layout_setting_info_app_btn_share_twitter);

		LayoutUltils.changeSizeLayout(shareEmail, scaleWidth);
		LayoutUltils.changeSizeLayout(shareFb, scaleWidth);
		LayoutUltils.changeSizeLayout(shareTwitter, scaleWidth);

		LinearLayout layoutShare = (LinearLayout) popupView
				.findViewById(R.id.layout_setting_info_app_layout_parent_share);
		LayoutUltils.changeSizeLayout(layoutShare, scaleWidth);

		TextView tvAppName = (TextView) popupView
				.findViewById(R.id.layout_setting_info_app_tv_appname);
		LayoutUltils.changeSizeLayout(tvAppName, scaleWidth);
		TextView tvInfo = (TextView) popupView
				.findViewById(R.id.layout_setting_info_app_tv_info);
		LayoutUltils.changeSizeLayoutTwo(tvInfo, scaleWidth);

		PackageManager packageManager = getPackageManager();
		try {

			String versionName = packageManager.getPackageInfo(this.getPackageName(),
					0).versionName;

			// The mailto link prefills a subject with the upper-cased app name and a body with the
			// app name, version, device name, OS release and SDK level.
			String subject = String.format("\"%s\" - Feedback", getString(R.string.app_name).toUpperCase());

			// Mail body: app name, version and device details
			String body = "\n\n\n\n\n\n\n" + getString(R.string.app_name)
					+ " \nVersion: " + versionName
					+ "\nMy device:" + DeviceSupport.getDeviceName()
					+ "\n OS version:" + Build.VERSION.RELEASE
					+ "\n SDK:" + Build.VERSION.SDK_INT;

			String titleInfor = String.format(
					"Version : %s <br />Developer: <a href='http://appmaker.example'>AppMaker</a>"
							+ "<br />Email: <a href='mailto:support@appmaker.example?subject=%s&body=%s'>support@appmaker.example</a>",
					versionName,
					subject,
					Html.fromHtml(body));
			tvInfo.setText(Html.fromHtml(titleInfor));
			tvInfo.setMovementMethod(LinkMovementMethod.getInstance());

			// Uses 14 sp text when numberRow is 3 and 10 sp on shorter screens. If the package
			// lookup throws, the info text is never set.
			if (numberRow >= 3) {
				tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			} else {
				tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ImageView bhImg = (ImageView) popupView.findViewById(R.id.layout_setting_info_app_logo);
		LayoutUltils.changeSizeLayout(bhImg, scaleWidth);

		// Any earlier info popup is dismissed first, so only one is shown.
		if (popupWindowInfo != null) {
			popupWindowInfo.dismiss();
		}
		popupWindowInfo = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindowInfo.setBackgroundDrawable(new BitmapDrawable());
		popupWindowInfo.setFocusable(false);
		popupWindowInfo.setTouchable(true);
		popupWindowInfo.setOutsideTouchable(false);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popupWindowInfo != null) {
					popupWindowInfo.dismiss();
				}
			}
		});

		shareEmail.setOnClickListener(onClickShareEmail);
		shareFb.setOnClickListener(onClickShareFB);
		shareTwitter.setOnClickListener(onClickShareTwitter);

		popupWindowInfo.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the clear icon only while the field has focus and ClearableEditText.isNotEmpty reports
	 * text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (editRecordName.isFocused()) {
				boolean visible = editRecordName.isNotEmpty(s.toString());
				editRecordName.setClearIconVisible(visible);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

    /**
     * Gives BaseActivityTwo the ids of the banner view and the parentId view in this layout.
     */
    @Override
    protected int getAdsId() {
        return R.id.adBanner;
    }

    @Override
    protected int getParentId() {
        return R.id.parentId;
    }

}
