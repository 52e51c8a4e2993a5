/*
 * Runs a home screen that shows a grid of loaded list items, narrowed by a category radio group, a
 * language popup and a text search, with a looping background track and an auto-scrolling banner.
 * Nothing is sized in onCreate: a one-shot global-layout listener measures the root view, and
 * getInfomationLayout then derives a scale from a 480x320 design size, resizes each view, builds
 * the adapter and starts loading. Loader results come back through onSuccessLoadData and
 * onFailLoadData, keyed by loader id. Category and language choices are kept in
 * SharePrefConfigCategory, and each change writes there first and then re-filters the grid from
 * the stored values. The language, settings, app-info and settings-info popups all share one
 * popupWindow field, so a close action dismisses whichever popup was shown last.
 */
package com.torridex.bingoforkids.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torridex.bingoforkids.R;
import com.torridex.bingoforkids.activities.base.BaseActivity;
import com.torridex.bingoforkids.adapters.AdapterListYoutube;
import com.torridex.bingoforkids.applications.MyApp;
import com.torridex.bingoforkids.dtos.YoutubeJson;
import com.torridex.bingoforkids.loaders.APILoaderBase;
import com.torridex.bingoforkids.shareprefs.SharePrefConfigCategory;
import com.torridex.bingoforkids.utilities.AccentRemover;
import com.torridex.bingoforkids.utilities.ConvertUltils;
import com.torridex.bingoforkids.utilities.DeviceSupport;
import com.torridex.bingoforkids.utilities.LayoutUltils;
import com.torridex.bingoforkids.utilities.MyFont;
import com.torridex.bingoforkids.utilities.UtilNetwork;
import com.torridex.bingoforkids.utilities.imgs.BannerImageLoader;
import com.torridex.bingoforkids.utilities.imgs.Callback;
import com.torridex.bingoforkids.widgets.ClearableEditText;
import com.telvadex.ads.BH;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Callback so the banner image loader can restart the banner cycle through
 * onImageLoaded once a new image has arrived.
 */
@SuppressLint({ "RtlHardcoded", "InlinedApi", "NewApi" })
public class HomeActivityTwo extends BaseActivity implements Callback {
	private RelativeLayout parent;

	// Filled with adapterListYoutube in getInfomationLayout; its column count is 3 or 2, chosen
	// from the screen height in dp.
	private GridView pullToRefreshGridView;

	private RadioButton btnMusicAll;
	private RadioButton btnMusicNew;
	private RadioButton btnMusicTopRate;
	private RadioButton btnMusicTopView;
	private ImageButton btnGroupLang;
	private ClearableEditText edSearch;
	// Design reference size: the content width is forced to the 480:320 ratio of the measured
	// height, and scale is the dp width divided by 480.
	private int DEFAULT_SIZE_WIDTH = 480;
	private int DEFAULT_SIZE_HEIGHT = 320;
	private AdapterListYoutube adapterListYoutube;
	// Once-only guard for getInfomationLayout, so later layout passes cannot resize views a second
	// time or add more listeners.
	private boolean changeSize = false;
	// Holds only the most recently created popup; each show method overwrites it, and every
	// dismiss path acts on that last one.
	private PopupWindow popupWindow;
	private Timer timer;
	private ImageView imageViewScroll;
	private ImageView imgAds;
	// Holds the column count given to the grid (3 or 2); the adapter gets the same value, and
	// showInfoSettingApp uses it to pick 14sp or 10sp text.
	private int numberRow = 3;
	private ProgressBar progressBar;
	private HorizontalScrollView scrollImage;
	private Handler mHandler;
	private MediaPlayer mPlayer;
	// Milliseconds between banner steps; each of onCreate, onAnimationEnd and onImageLoaded posts
	// scrollViewImage with this delay.
	private int DELAY_SCROLL_IMAGE = 5000;
	private AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_activity_two);
		setupAds();
		MyApp.sendTrackerScreenName("Kids Saga Android");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		parent = (RelativeLayout) findViewById(R.id.parentAds);
		mHandler = new Handler();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The root has no size during onCreate, so sizing waits for the first layout pass; the
		// listener removes itself so it runs once.
		parent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {

						int width = parent.getWidth();
						int height = parent.getHeight();

						// removeOnGlobalLayoutListener exists from API 16; older devices only have
						// the deprecated removeGlobalOnLayoutListener.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							parent.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							parent.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

						getInfomationLayout(width, height);
					}
				});
	}

	// Creates the looping player on the first call and afterwards only resumes it, so onResume
	// after onPause continues the same track rather than starting a new one.
	private void playMedia() {
		if (mPlayer != null) {
			mPlayer.start();
		} else {
			mPlayer = MediaPlayer.create(this, R.raw.store_bg);
			mPlayer.setLooping(true);
			mPlayer.start();
		}

	}

	// Smallest text size in px among the four category buttons; the selected button is then drawn
	// at this value plus 2.
	float base_text_category;

	// Runs before every category selection. Example: sizes 30, 28, 32 and 29 px give 28 for all
	// four, and the selected one then goes to 30. The enlarged button is never the minimum while
	// the others sit at base, so the base stays stable across changes.
	private void reloadTextSizeButtonCat() {
		float btnAll = btnMusicAll.getTextSize();
		float btnNew = btnMusicNew.getTextSize();
		float btnTopRate = btnMusicTopRate.getTextSize();
		float btnTopView = btnMusicTopView.getTextSize();

		// use the smallest text size of all category buttons
		base_text_category = btnAll;
		if (btnNew < base_text_category) {
			base_text_category = btnNew;
		}
		if (btnTopRate < base_text_category) {
			base_text_category = btnTopRate;
		}
		if (btnTopView < base_text_category) {
			base_text_category = btnTopView;
		}

		btnMusicAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, base_text_category);
		btnMusicNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, base_text_category);
		btnMusicTopRate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				base_text_category);
		btnMusicTopView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				base_text_category);
	}

	// Ratio of the content width in dp to the 480-wide design, shared by every resize here and in
	// the popups.
	private float scale;
	// Last banner image name received; a repeat result with the same name (ignoring case) is
	// skipped so the banner is not reloaded.
	private String preIMage = null;

	// Receives the measured root size and does all view setup in one pass. The order matters:
	// buttons and the adapter must exist before checkStateButtonLang, because it ends in
	// updateLangConfig, which rewrites button texts and notifies the adapter.
	private void getInfomationLayout(int width, int height) {
		if (changeSize) {
			return;
		}
		changeSize = true;

		// Width comes from height, not from the measured width. Example: height 600 px gives 600 *
		// 480 / 320 = 900 px.
		width = (int) ((float) height * DEFAULT_SIZE_WIDTH / DEFAULT_SIZE_HEIGHT);
		// The dp value is cut to an int before dividing. If convertPixelsToDp returned 450.7 for
		// 900 px, scale would be 450 / 480 = 0.9375.
		scale = (float) (int) ConvertUltils.convertPixelsToDp(width,
				HomeActivityTwo.this) / DEFAULT_SIZE_WIDTH;

		RelativeLayout parent_content = (RelativeLayout) this
				.findViewById(R.id.layout_home_activity_content);
		LayoutParams lparams = (LayoutParams) parent_content.getLayoutParams();
		lparams.width = width;


		RelativeLayout rlMenu = (RelativeLayout) findViewById(R.id.layout_home_activity_header_menu);
		LayoutParams rlMenuLparams = (LayoutParams) rlMenu.getLayoutParams();
		rlMenuLparams.height = height / 3;


		RadioGroup btnMusicGroup = (RadioGroup) this
				.findViewById(R.id.layout_home_activity_btn_music_group);
		// The listener is set before the button fields are assigned; it only fires on a check
		// change, which first happens later in checkStateButtonCate, once data has loaded.
		btnMusicGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						reloadTextSizeButtonCat();
						switch (checkedId) {
						case R.id.layout_home_activity_btn_music_all:
							allMusicSelected();
							MyApp.sendTrackerScreenName("All Music Android");
							break;

						case R.id.layout_home_activity_btn_music_new:
							newMusicSelected();
							MyApp.sendTrackerScreenName("New Music Android");
							break;

						case R.id.layout_home_activity_btn_music_top_rate:
							toprateMusicSelected();
							MyApp.sendTrackerScreenName("Top Rate Music Android");
							break;

						case R.id.layout_home_activity_btn_music_top_view:
							topviewMusicSelected();
							MyApp.sendTrackerScreenName("Top View Music Android");
							break;

						default:
							break;
						}
					}
				});

		btnMusicAll = (RadioButton) this
				.findViewById(R.id.layout_home_activity_btn_music_all);
		LayoutUltils.changeSizeLayout(btnMusicAll, scale);

		btnMusicNew = (RadioButton) this
				.findViewById(R.id.layout_home_activity_btn_music_new);
		LayoutUltils.changeSizeLayout(btnMusicNew, scale);

		btnMusicTopRate = (RadioButton) this
				.findViewById(R.id.layout_home_activity_btn_music_top_rate);
		LayoutUltils.changeSizeLayout(btnMusicTopRate, scale);

		btnMusicTopView = (RadioButton) this
				.findViewById(R.id.layout_home_activity_btn_music_top_view);
		LayoutUltils.changeSizeLayout(btnMusicTopView, scale);

		btnGroupLang = (ImageButton) this
				.findViewById(R.id.layout_home_activity_btn_group_lang);
		LayoutUltils.changeSizeLayout(btnGroupLang, scale);

		// Padding is scaled separately because changeSizeLayout is given the button, and its
		// padding is multiplied here by the same factor.
		btnGroupLang.setPadding(
				(int) (btnGroupLang.getPaddingLeft() * scale),
				(int) (btnGroupLang.getPaddingTop() * scale),
				(int) (btnGroupLang.getPaddingRight() * scale),
				(int) (btnGroupLang.getPaddingBottom() * scale));

		RelativeLayout rlSearch = (RelativeLayout) this
				.findViewById(R.id.layout_home_activity_parent_search);
		LayoutUltils.changeSizeLayout(rlSearch, scale);
		rlSearch.setPadding(0, 0, 0, 0);

		edSearch = (ClearableEditText) findViewById(R.id.layout_home_activity_ed_search);
		edSearch.setPadding(0, 0, (int) (edSearch.getPaddingRight() * scale), 0);
		edSearch.addTextChangedListener(textWatcher);
		edSearch.clearFocus();

		Button btnSearch = (Button) this
				.findViewById(R.id.layout_home_activity_btn_search);
		lparams = (LayoutParams) btnSearch.getLayoutParams();
		// Truncates to int. Example: a width of 80 px at scale 0.9375 becomes 75.
		lparams.width = (int) (lparams.width * scale);

		btnSearch.setOnClickListener(onSearchListener);

		RelativeLayout rlAds = (RelativeLayout) this
				.findViewById(R.id.layout_home_activity_ads);
		LayoutUltils.changeSizeLayout(rlAds, scale);

		imgAds = (ImageView) findViewById(R.id.layout_home_activity_img_animate);

		pullToRefreshGridView = (GridView) this
				.findViewById(R.id.layout_home_activity_pull_refresh_grid);
		LayoutUltils.changeSizeLayoutTwo(pullToRefreshGridView, scale);

		// Example: 720 px at density 2 is 360 dp, which is not above 480, so the grid gets 2
		// columns and numberRow becomes 2.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int heightPx = metrics.heightPixels;
		int heightDp = (int) (heightPx / metrics.density);
		numberRow = 3;
		if (heightDp > 480) {
			pullToRefreshGridView.setNumColumns(3);
		} else {
			pullToRefreshGridView.setNumColumns(2);
			numberRow = 2;
		}

		ImageView btnInfo = (ImageView) this
				.findViewById(R.id.layout_home_activity_btn_info);
		LayoutUltils.changeSizeLayout(btnInfo, scale);
		btnInfo.setOnClickListener(onButtonInfoAppClick);

		ImageView btnBack = (ImageView) this
				.findViewById(R.id.layout_home_activity_btn_back);
		LayoutUltils.changeSizeLayout(btnBack, scale);

		ImageView imgLogoKidSaga = (ImageView) this
				.findViewById(R.id.layout_home_activity_img_logo_kid_saga);
		LayoutUltils.changeSizeLayout(imgLogoKidSaga, scale);

		ImageView imgLogo = (ImageView) this
				.findViewById(R.id.layout_home_activity_img_logo);
		LayoutUltils.changeSizeLayout(imgLogo, scale);

		adapterListYoutube = new AdapterListYoutube(this, scale);
		pullToRefreshGridView.setAdapter(adapterListYoutube);
		adapterListYoutube.setNumberRow(numberRow);

		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnMusicAll);
		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnMusicNew);
		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnMusicTopRate);
		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnMusicTopView);

		checkStateButtonLang();

		loadData();

		pullToRefreshGridView.requestFocus();



		scrollImage = (HorizontalScrollView) this
				.findViewById(R.id.layout_home_activity_scroll_image);
		imageViewScroll = (ImageView) this
				.findViewById(R.id.layout_home_activity_image);


		// the banner only scrolls automatically, touches are consumed
		scrollImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// This starts the banner cycle. scrollViewImage scrolls and starts the flip animation, and
		// onAnimationEnd posts it again after DELAY_SCROLL_IMAGE. The cycle keeps going until
		// onDestroy removes it.
		mHandler.postDelayed(scrollViewImage, DELAY_SCROLL_IMAGE);

		configInfoPlayer();
		configSharePlayer();
	}

	private void configInfoPlayer() {
		layoutInfoVideo = (TextView) this
				.findViewById(R.id.layout_home_activity_tv_info_video);
		MyFont.changeFont(this, "UTM Eremitage.ttf", layoutInfoVideo);

		scrollViewInfoVideo = (ScrollView) this
				.findViewById(R.id.layout_home_activity_info_video);
		LayoutUltils.changeSizeLayout(scrollViewInfoVideo, scale);
	}

	private void configSharePlayer() {
		layoutShareVideo = (LinearLayout) this
				.findViewById(R.id.layout_home_activity_share_video);

		ImageView btnShareEmail = (ImageView) this
				.findViewById(R.id.btn_player_share_email);
		ImageView btnShareFacebook = (ImageView) this
				.findViewById(R.id.btn_player_share_facebook);
		ImageView btnSharTwitter = (ImageView) this
				.findViewById(R.id.btn_player_share_twitter);

		LayoutUltils.changeSizeLayout(btnShareEmail, scale);
		LayoutUltils.changeSizeLayout(btnShareFacebook, scale);
		LayoutUltils.changeSizeLayout(btnSharTwitter, scale);
	}

	// Plays flip_in on imgAds after each banner step; animationListener shows the image while it
	// runs and queues the next step when it ends.
	private void onScrollImageFinish() {
		AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.flip_in);
		set.setAnimationListener(animationListener);

		imgAds.clearAnimation();
		imgAds.startAnimation(set);
	}

	private void checkStateButtonCate() {
		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		int currentMusicType = sharePrefConfigCategory.getCurrentMusicType();
		// These codes must match the values stored by addConfigButtonMusic. An unknown value
		// leaves no button checked, and then no filter reload happens from here.
		switch (currentMusicType) {
		case SharePrefConfigCategory.ALL_MUSIC:
			btnMusicAll.setChecked(true);
			break;

		case SharePrefConfigCategory.NEWS_MUSIC:
			btnMusicNew.setChecked(true);
			break;

		case SharePrefConfigCategory.TOPRATE_MUSIC:
			btnMusicTopRate.setChecked(true);
			break;

		case SharePrefConfigCategory.TOPVIEW_MUSIC:
			btnMusicTopView.setChecked(true);
			break;

		default:
			break;
		}
	}

	// Reads the stored language, sets the matching icon on the language button and applies the
	// locale through updateLangConfig; it needs the buttons and the adapter to exist.
	private void checkStateButtonLang() {
		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		int currentLangugage = sharePrefConfigCategory.getCurrentLangugage();
		String lang = "en";
		// Language codes match addConfigButtonLang. LANG_ALL and LANG_EN both use the "en" locale
		// and differ only in icon. An unknown code keeps "en" and leaves the icon unchanged.
		switch (currentLangugage) {
		case SharePrefConfigCategory.LANG_ALL:
			lang = "en";
			btnGroupLang.setImageResource(R.drawable.ic_lang_all);
			break;

		case SharePrefConfigCategory.LANG_VI:
			lang = "vi";
			btnGroupLang.setImageResource(R.drawable.ic_lang_vi);
			break;

		case SharePrefConfigCategory.LANG_EN:
			lang = "en";
			btnGroupLang.setImageResource(R.drawable.ic_lang_en);
			break;

		default:
			break;
		}

		updateLangConfig(lang);
	}

	// Only stores the category code; callers re-filter the grid afterwards with reloadGirdState.
	private void addConfigButtonMusic(int type) {
		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		sharePrefConfigCategory.addCurrentMusicType(type);
	}

	private void addConfigButtonLang(int lang) {
		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		sharePrefConfigCategory.addCurrentLanguage(lang);
	}

	public void showGroupLang(View v) {
		showPopupLang(v);
	}

	@Override
	protected void onSuccessLoadData(int code, Object result) {
		super.onSuccessLoadData(code, result);
		if (code == APILoaderBase.CATEGORY_LOADER_ID) {
			progressBar.setVisibility(View.GONE);
			if (adapterListYoutube != null) {
				if (adapterListYoutube.getCount() <= 0) {
					adapterListYoutube.loadList((List<YoutubeJson>) result);
					// An empty list while offline shows the network alert; an empty list while
					// online shows nothing extra.
					if (adapterListYoutube.getCount() <= 0) {
						if (UtilNetwork.isOnline(this) == false) {
							showAlterNetworkError();
						}
					}
					// Applies the stored filters, then checks the stored category button. If that
					// check changes the selection, the radio listener stores the same type again
					// and filters a second time.
					reloadGirdState();
					checkStateButtonCate();
				}
			}

		} else if (code == APILoaderBase.CHANNEL_LOADER_ID) {
			// Takes the first element of the "result" array. A missing key, an empty array or a
			// wrong result type throws and is dropped by the empty catch, leaving the current
			// banner as it is.
			try {
				JSONObject object = (JSONObject) result;
				JSONArray jsonArray = object.getJSONArray("result");
				object = jsonArray.getJSONObject(0);
				String image = object.getString("image");

				if (preIMage != null && preIMage.equalsIgnoreCase(image)) {
					return;
				}
				preIMage = image;

				image = String.format("http://storeapp.appstudio.example/%s", image);
				// The loader is given this activity as Callback, so a finished image leads to
				// onImageLoaded, which restarts the banner timing.
				BannerImageLoader imageLoader = new BannerImageLoader(this,
						this);
				ImageView imageView = (ImageView) this
						.findViewById(R.id.layout_home_activity_image);
				imageLoader.DisplayImage(image, imageView);

			} catch (Exception e) {

			}
		}

	}

	@Override
	protected void onFailLoadData(int code) {
		super.onFailLoadData(code);
		if (code == APILoaderBase.CATEGORY_LOADER_ID) {
			progressBar.setVisibility(View.GONE);
			showAlterNetworkError();
		}
	}

	// Filters using the stored type and language rather than the on-screen state, so callers must
	// save a choice before calling this.
	private void reloadGirdState() {
		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		int musicType = sharePrefConfigCategory.getCurrentMusicType();
		int currentLangugage = sharePrefConfigCategory.getCurrentLangugage();
		adapterListYoutube.filterData(musicType, currentLangugage);
	}

	private AnimationListener animationListener = new AnimationListener() {

		public void onAnimationStart(Animation animation) {
			imgAds.setVisibility(View.VISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// removeCallbacks before postDelayed keeps at most one pending step, even if onImageLoaded
		// posted one in the meantime.
		public void onAnimationEnd(Animation animation) {
			imgAds.setVisibility(View.GONE);
			mHandler.removeCallbacks(scrollViewImage);
			mHandler.postDelayed(scrollViewImage, DELAY_SCROLL_IMAGE);
		}
	};

	// Moves the banner one view width per step. Example: view 300 px, image 1000 px: from 0 it
	// asks for 300, then 600. Once scrollX + width is no longer below the image width, and scrollX
	// is not negative, it returns to 0. Each step ends by starting the flip animation, which
	// queues the next step.
	private Runnable scrollViewImage = new Runnable() {
		@Override
		public void run() {
			int scrollX = scrollImage.getScrollX();
			int width = scrollImage.getWidth();
			int widthImage = imageViewScroll.getWidth();
			int checkXPos = scrollX + width;

			if (checkXPos < widthImage) {
				scrollImage.scrollTo(checkXPos, 0);
			} else {
				if (scrollX < widthImage - widthImage) {
					scrollImage.scrollTo(widthImage - width, 0);
				} else {
					scrollImage.scrollTo(0, 0);
				}
			}

			onScrollImageFinish();
		}
	};

	// Dismisses whichever popup was shown last, since every popup shares this field.
	private void dissmissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void allMusicSelected() {
		btnMusicAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				base_text_category + 2);
		addConfigButtonMusic(SharePrefConfigCategory.ALL_MUSIC);
		reloadGirdState();
	}

	private void newMusicSelected() {
		btnMusicNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				base_text_category + 2);
		addConfigButtonMusic(SharePrefConfigCategory.NEWS_MUSIC);
		reloadGirdState();
	}

	private void toprateMusicSelected() {
		btnMusicTopRate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				base_text_category + 2);
		addConfigButtonMusic(SharePrefConfigCategory.TOPRATE_MUSIC);
		reloadGirdState();
	}

	private void topviewMusicSelected() {
		btnMusicTopView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				base_text_category + 2);
		addConfigButtonMusic(SharePrefConfigCategory.TOPVIEW_MUSIC);
		reloadGirdState();
	}

	// Only hides the keyboard; filtering already happens as the text changes in textWatcher.
	private OnClickListener onSearchListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		// The clear icon is updated only while the field has focus. The query is lower-cased in
		// the default locale, passed through AccentRemover, trimmed and its whitespace runs
		// collapsed. Example: "  Baby   Shark " becomes "baby shark" before it goes to the adapter
		// filter.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (edSearch.isFocused()) {
				edSearch.setClearIconVisible(edSearch.isNotEmpty(s.toString()));
			}

			String title = AccentRemover.removeAccent(s.toString().toLowerCase(
					Locale.getDefault()));
			title = title.trim().replaceAll("\\s+", " ");
			adapterListYoutube.getFilter().filter(title);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void changeStateButtonLangNormal(Button button) {
		if (button != null) {
			button.setBackgroundResource(R.drawable.btn_lang);
			button.setClickable(true);
		}
	}

	// The active language's button cannot be clicked, so choosing the current language again is
	// not offered.
	private void changeStateButtonLangFocus(Button button) {
		if (button != null) {
			button.setBackgroundResource(R.drawable.btn_lang_press);
			button.setClickable(false);
		}
	}

	@SuppressLint("InflateParams")
	public void showPopupLang(View v) {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				R.layout.layout_menu_select_lang, null);

		Button btnLangAll = (Button) popupView
				.findViewById(R.id.layout_menu_select_lang_all);
		Button btnLangVi = (Button) popupView
				.findViewById(R.id.layout_menu_select_lang_vi);
		Button btnLangEn = (Button) popupView
				.findViewById(R.id.layout_menu_select_lang_en);
		btnLangAll.setOnClickListener(onButtonLangAllClick);
		btnLangVi.setOnClickListener(onButtonLangViClick);
		btnLangEn.setOnClickListener(onButtonLangEnClick);

		// All three buttons are reset first, then only the stored language is marked; an unknown
		// stored code leaves all three clickable.
		changeStateButtonLangNormal(btnLangAll);
		changeStateButtonLangNormal(btnLangVi);
		changeStateButtonLangNormal(btnLangEn);

		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		int currentLangugage = sharePrefConfigCategory.getCurrentLangugage();

		switch (currentLangugage) {
		case SharePrefConfigCategory.LANG_ALL:
			changeStateButtonLangFocus(btnLangAll);
			break;

		case SharePrefConfigCategory.LANG_VI:
			changeStateButtonLangFocus(btnLangVi);
			break;

		case SharePrefConfigCategory.LANG_EN:
			changeStateButtonLangFocus(btnLangEn);
			break;

		default:
			break;
		}

		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnLangAll);
		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnLangVi);
		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnLangEn);

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});

		// Places the popup's top-left under the anchor. Example: an anchor at window position (40,
		// 100) with height 50 puts it at (40, 150).
		int location[] = new int[2];
		v.getLocationInWindow(location);

		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0],
				location[1] + v.getHeight());
	}

	// Each language handler stores the code, re-filters the grid and refreshes the icon and locale
	// through checkStateButtonLang, which already calls updateLangConfig once before the explicit
	// call at the end.
	private OnClickListener onButtonLangAllClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			addConfigButtonLang(SharePrefConfigCategory.LANG_ALL);
			reloadGirdState();
			checkStateButtonLang();
			dissmissPopup();
			updateLangConfig("en");
		}
	};

	private OnClickListener onButtonLangViClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			addConfigButtonLang(SharePrefConfigCategory.LANG_VI);
			reloadGirdState();
			checkStateButtonLang();
			dissmissPopup();
			updateLangConfig("vi");
		}
	};

	private OnClickListener onButtonLangEnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			addConfigButtonLang(SharePrefConfigCategory.LANG_EN);
			reloadGirdState();
			checkStateButtonLang();
			dissmissPopup();
			updateLangConfig("en");
		}
	};

	public void goBackApp(View v) {
		processClose();
	}

	// Builds the settings popup, scaled like the main screen, with volume, feedback, rating, share
	// and an info button that swaps to showInfoSettingApp.
	private void showSettingsApp() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.layout_setting_app,
				null);

		RelativeLayout parent = (RelativeLayout) popupView
				.findViewById(R.id.layout_setting_app_parent);
		LayoutUltils.changeSizeLayout(parent, scale);

		ImageView btnClose = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_close);
		LayoutUltils.changeSizeLayout(btnClose, scale);

		ImageView btnInfoSetting = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_setting_info);
		LayoutUltils.changeSizeLayout(btnInfoSetting, scale);

		ImageView btnRemoveAds = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_remove_ads);
		LayoutUltils.changeSizeLayout(btnRemoveAds, scale);

		ImageView btnShareEmail = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_share_email);
		ImageView btnShareFb = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_share_fb);
		ImageView btnShareTwitter = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_share_twitter);
		LayoutUltils.changeSizeLayout(btnShareEmail, scale);
		LayoutUltils.changeSizeLayout(btnShareFb, scale);
		LayoutUltils.changeSizeLayout(btnShareTwitter, scale);

		ImageView btnFeedback = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_feedback);
		ImageView btnRating = (ImageView) popupView
				.findViewById(R.id.layout_setting_app_btn_rating);
		LayoutUltils.changeSizeLayout(btnFeedback, scale);
		LayoutUltils.changeSizeLayout(btnRating, scale);

		btnFeedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: an app name "Bingo" gives the subject "\"BINGO\" - Feedback"; the body
				// comes from getFeedbackApp and may be null if reading package info fails.
				String subject = String.format("\"%s\" - Feedback",
						getString(R.string.app_name).toUpperCase());

				shareEmailFeedbackIntent(subject, getFeedbackApp());
			}

		});

		btnRating.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingApps();
			}

		});

		SeekBar seekBar = (SeekBar) popupView
				.findViewById(R.id.layout_setting_app_seekbar);
		LayoutParams sbLayoutParams = (LayoutParams) seekBar
				.getLayoutParams();
		// Compound assignment multiplies as float and truncates back to int. Example: width 200 at
		// scale 0.9375 becomes 187.
		sbLayoutParams.width *= scale;
		sbLayoutParams.height *= scale;
		sbLayoutParams.rightMargin *= scale;
		sbLayoutParams.bottomMargin *= scale;

		seekBar.setLayoutParams(sbLayoutParams);
		// The bar spans the music stream from 0 to its maximum volume and starts at the current
		// level.
		seekBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The initial setProgress call is not from the user, so it is ignored and the
				// current volume is not written back.
				if (!fromUser) {
					return;
				}

				// FLAG_SHOW_UI shows the system volume panel and FLAG_PLAY_SOUND plays a short
				// tone at the new level.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
		});
		LinearLayout layoutParentShare = (LinearLayout) popupView
				.findViewById(R.id.layout_setting_app_layout_parent_share);
		LayoutUltils.changeSizeLayout(layoutParentShare, scale);

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		btnInfoSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// The settings popup is closed first, and the info popup then opens 200 ms later
				// and takes over the popupWindow field; its back button does the reverse.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showInfoSettingApp();
					}
				}, 200);

			}
		});

		btnShareEmail.setOnClickListener(onClickShareEmail);
		btnShareFb.setOnClickListener(onClickShareFB);
		btnShareTwitter.setOnClickListener(onClickShareTwitter);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}


	private OnClickListener onButtonInfoAppClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showInfoApps();
		}
	};

	private OnClickListener onClickShareFB = new OnClickListener() {

		@Override
		public void onClick(View v) {
			shareFacebookSdk(getTitleShareApp(), getStringShareAppFB());
		}
	};

	private OnClickListener onClickShareEmail = new OnClickListener() {

		@Override
		public void onClick(View v) {
			shareEmailIntent(getTitleShareApp(), getStringShareApp());
		}
	};

	private OnClickListener onClickShareTwitter = new OnClickListener() {

		@Override
		public void onClick(View v) {
			shareTwitterIntent(getSubjectShareApp());
		}
	};

	public void openMusic(View v) {
		// This action only closes the screen.
		processClose();
	}

	// The tapped view's tag must hold a YoutubeJson; a null or blank package name does nothing.
	public void getApp(View v) {
		YoutubeJson json = (YoutubeJson) v.getTag();
		String id = json.getPacketname();
		if (id == null) {
			return;
		}
		id = id.trim();
		if (id.equalsIgnoreCase("") == true) {
			return;
		}

		// Opens the store app via the market scheme; if no activity handles that scheme, the store
		// web page for the same package is opened instead.
		try {
			Intent getIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + id));
			startActivity(getIntent);
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ id)));
		}
	}

	public void getLikeApp(View v) {
		YoutubeJson json = (YoutubeJson) v.getTag();
		String id = json.getPacketname();
		if (id == null) {
			return;
		}
		id = id.trim();
		if (id.equalsIgnoreCase("") == true) {
			return;
		}

		try {
			Intent getIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + id));
			startActivity(getIntent);
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ id)));
		}
	}


	// Builds the settings-info popup: scaled views, share buttons, and a linked HTML text with
	// version, developer and a prefilled feedback mail.
	private void showInfoSettingApp() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				com.telvadex.jingle.R.layout.layout_setting_info_app, null);

		RelativeLayout parent = (RelativeLayout) popupView
				.findViewById(R.id.layout_setting_app_parent);
		LayoutUltils.changeSizeLayout(parent, scale);

		ImageView btnBack = (ImageView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_btn_back);
		LayoutUltils.changeSizeLayout(btnBack, scale);

		ScrollView scrollView = (ScrollView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_scroll);
		LayoutUltils.changeSizeLayout(scrollView, scale);

		ImageView btnShareEmail = (ImageView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_btn_share_email);
		ImageView btnShareFacebook = (ImageView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_btn_share_fb);
		ImageView btnShareTwitter = (ImageView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_btn_share_twitter);
		LayoutUltils.changeSizeLayout(btnShareEmail, scale);
		LayoutUltils.changeSizeLayout(btnShareFacebook, scale);
		LayoutUltils.changeSizeLayout(btnShareTwitter, scale);


		LinearLayout layoutParentShare = (LinearLayout) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_layout_parent_share);
		LayoutUltils.changeSizeLayout(layoutParentShare, scale);

		TextView tvContentApp = (TextView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_tv_appname);
		LayoutUltils.changeSizeLayout(tvContentApp, scale);

		TextView tvInfoApp = (TextView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_tv_info);

		LayoutUltils.changeSizeLayoutTwo(tvInfoApp, scale);


		PackageManager manager = this.getPackageManager();
		try {
			// If the package info cannot be read, the catch only prints the trace, so the info
			// text keeps whatever the layout holds.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String appVersion = info.versionName;

			String htmlText = "Version : %s <br />"
					+ "Developer: <a href='http://appstudio.example'>AppStudio</a><br />"
					+ "Email: <a href='mailto:support@appstudio.example?subject=%s&body=%s'>support@appstudio.example</a>";
			htmlText = String.format(
					htmlText,
					appVersion,
					String.format("\"%s\" - Feedback", getString(
							R.string.app_name).toUpperCase()),
					getString(R.string.app_name) + " \n" + "Version: "
							+ appVersion + "\n" + "My device:"
							+ DeviceSupport.getDeviceName() + "\n OS version:"
							+ Build.VERSION.RELEASE + "\n SDK:"
							+ Build.VERSION.SDK_INT);
			// LinkMovementMethod makes the anchors in the parsed HTML respond to taps.
			tvInfoApp.setText(Html.fromHtml(htmlText));
			tvInfoApp.setMovementMethod(LinkMovementMethod.getInstance());
			// Uses the column count as a screen-size hint: 3 columns get 14sp and 2 get 10sp.
			if (numberRow >= 3) {
				tvInfoApp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				tvInfoApp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			}

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}


		ImageView imgLogo = (ImageView) popupView
				.findViewById(com.telvadex.jingle.R.id.layout_setting_info_app_logo);
		LayoutUltils.changeSizeLayout(imgLogo, scale);

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showSettingsApp();
					}
				}, 200);
			}
		});

		btnShareEmail.setOnClickListener(onClickShareEmail);
		btnShareFacebook.setOnClickListener(onClickShareFB);
		btnShareTwitter.setOnClickListener(onClickShareTwitter);

		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	// Builds the store web link for this package; any exception gives an empty string.
	private String getLinkApps() {
		try {
			String id = getPackageName();
			return "https://play.google.com/store/apps/details?id=" + id;
		} catch (Exception ex) {
			return "";
		}
	}

	private String getSubjectShareApp() {
		String subject = String.format("%s - Let's enjoy great music for FREE. \n ",
				getString(R.string.app_name));
		// The text is uppercased; the store link follows as it is, since its package id is
		// case-sensitive.
		return subject.toUpperCase() + getLinkApps();
	}

	@Override
	protected int getAdsId() {
		return R.id.adBanner;
	}

	@Override
	protected int getParentId() {
		return R.id.parentAds;
	}

	// Returns five HTML line breaks, then app name, version, device name, OS release and SDK
	// level, each on its own line; any failure returns null.
	private String getFeedbackApp() {
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String appVersion = info.versionName;

			String htmlText = "<br />";
			htmlText += "<br />";
			htmlText += "<br />";
			htmlText += "<br />";
			htmlText += "<br />";
			htmlText += getString(R.string.app_name) + " " + "<br />Version: "
					+ appVersion + "<br />" + "My device:"
					+ DeviceSupport.getDeviceName() + "<br /> OS version:"
					+ Build.VERSION.RELEASE + "<br /> SDK:"
					+ Build.VERSION.SDK_INT;

			return htmlText;

		} catch (Exception e) {
			return null;
		}
	}

	private String getStringShareApp() {
		String content = "<h3><b>Children's music app </b></h3>"
				+ "<b>Google Play link:</b></br> "
				+ "<a href='%s'>%s</a> <br><br><br>"
				+ "<br><b>* FEATURES:</b>"
				+ "<br><br> - Download music apps from Itunes Store. </br><br>"
				+ " - Colorful illustrations & animations.</br><br>"
				+ " - Great music & sound effects.</br><br>"
				+ " - Easy to use for kids of all ages.<br><br>"
				+ " - Lots of options for you to customize such as displaying the lyrics, adjusting the volume, etc.<br><br>"
				+ " - Quickly share via e-mail, Facebook, and Twitter<br><br>"
				+ "- \u2026 and ALL for FREE!<br><br>"
				+ "DOWNLOAD IT NOW AND ENJOY THE WORLD OF VIBRANT SOUND!<br><br>"
				+ "For any feedback, please feel free to contact us at: <a href=\"mailto:support@appstudio.example\">support@appstudio.example</a><br><br>"
				+ "Many thanks & best regards,<br><br>"
				+ "A product of AppStudio";
		// The template has two %s slots, and both get the store link: one as the href and one as
		// the visible text.
		content = String.format(content, getLinkApps(), getLinkApps());
		return content;
	}

	private String getStringShareAppFB() {
		String content = "Children's music app\n"
				+ "Google Play link:\n"
				+ "%s \n\n"
				+ "* FEATURES:</b>"
				+ "<br><br> - Download music apps from Itunes Store. \n"
				+ " - Colorful illustrations & animations.\n"
				+ " - Great music & sound effects.</br><br>"
				+ " - Easy to use for kids of all ages.\n"
				+ " - Lots of options for you to customize such as displaying the lyrics, adjusting the volume, etc.\n"
				+ " - Quickly share via e-mail, Facebook, and Twitter\n"
				+ "- \u2026 and ALL for FREE!\n"
				+ "DOWNLOAD IT NOW AND ENJOY THE WORLD OF VIBRANT SOUND!\n"
				+ "For any feedback, please feel free to contact us at: support@appstudio.example\n"
				+ "Many thanks & best regards,\n"
				+ "A product of AppStudio";
		// One %s slot, filled with the store link.
		content = String.format(content, getLinkApps());
		return content;
	}


	// Shows an info popup with a WebView that loads a local asset page chosen by the stored
	// language.
	@SuppressLint("InflateParams")
	public void showInfoApps() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.layout_info_app, null);


		RelativeLayout parent = (RelativeLayout) popupView
				.findViewById(R.id.layout_info_app_parent);
		LayoutUltils.changeSizeLayout(parent, scale);

		final WebView webInfo = (WebView) popupView
				.findViewById(R.id.layout_info_app_web_info);
		// Applied on creation and again after each page finishes, with a software layer on API 11
		// and above.
		webInfo.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webInfo.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webInfo.setBackgroundColor(Color.TRANSPARENT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			}
		});

		LayoutUltils.changeSizeLayout(webInfo, scale);
		SharePrefConfigCategory sharePrefConfigCategory = new SharePrefConfigCategory(
				this);
		int currentLangugage = sharePrefConfigCategory.getCurrentLangugage();
		// The asset page follows the stored language, and English is used for any code that is not
		// LANG_VI.
		String url = "file:///android_asset/htmls/description_content_en.html";
		switch (currentLangugage) {
		case SharePrefConfigCategory.LANG_ALL:
			url = "file:///android_asset/htmls/description_content_en.html";
			break;

		case SharePrefConfigCategory.LANG_VI:
			url = "file:///android_asset/htmls/description_content_vi.html";
			break;

		case SharePrefConfigCategory.LANG_EN:
			url = "file:///android_asset/htmls/description_content_en.html";
			break;

		default:
			break;
		}


		webInfo.getSettings().setJavaScriptEnabled(true);

		webInfo.loadUrl(url);

		webInfo.setScrollbarFadingEnabled(false);
		webInfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("file:///")) {
					url = url.replaceFirst("file:///", "");
					url = url.replaceFirst("%22", "");

					Context context = view.getContext();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					return true;
				} else {
					return false;
				}
			}
		});

		ImageView btnClose = (ImageButton) popupView
				.findViewById(R.id.layout_info_app_btn_close);
		LayoutUltils.changeSizeLayout(btnClose, scale);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		TextView btnTitle = (TextView) popupView
				.findViewById(R.id.layout_info_app_tv_title);
		LayoutUltils.changeSizeLayout(btnTitle, scale);
		MyFont.changeFont(this, "UTM Kabel KT.ttf", btnTitle);

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void ratingApps() {
		String id = getPackageName();

		try {
			Intent getIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + id));
			startActivity(getIntent);
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ id)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first start onResume runs before the layout callback has assigned the buttons and
		// adapter, so this null check avoids calling checkStateButtonLang too early.
		if (btnGroupLang != null) {
			checkStateButtonLang();
		}

		playMedia();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseMusicBG();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
		}
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeCallbacks(scrollViewImage);
	}

	// Sets the JVM default locale and updates the base context resources with a configuration
	// holding only that locale. It then calls onConfigurationChanged directly to reload button
	// texts, and notifies the adapter so its views rebind.
	public void updateLangConfig(String languagePref) {
		Locale locale = new Locale(languagePref);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration();
		configuration.locale = locale;
		getBaseContext().getResources().updateConfiguration(configuration,
				getBaseContext().getResources().getDisplayMetrics());

		onConfigurationChanged(configuration);

		adapterListYoutube.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		reloadText();
	}

	// Re-reads the four category labels from resources, so they follow the locale just applied.
	private void reloadText() {
		btnMusicAll.setText(getString(R.string.strMusicAll));
		btnMusicNew.setText(getString(R.string.strMusicNew));
		btnMusicTopRate.setText(getString(R.string.strTopRate));
		btnMusicTopView.setText(getString(R.string.strTopView));
	}

	@Override
	public void onImageLoaded() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.removeCallbacks(scrollViewImage);
		mHandler.postDelayed(scrollViewImage, DELAY_SCROLL_IMAGE);
	}

	private void pauseMusicBG() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	private ScrollView scrollViewInfoVideo;
	private TextView layoutInfoVideo;
	private LinearLayout layoutShareVideo;
	private String currentTitle;
	private String currentYoutubeLink;

	private String getShareMusicTitle() {
		return getString(R.string.share_music_player_subject);
	}

	private String getShareVideo() {
		// Share body is the current title and link on two lines.
		return String.format("%s\n%s", currentTitle, currentYoutubeLink);
	}

	// Hides the share panel; the info panel is shown only when the info text is not empty.
	public void goInfoVideo(View v) {
		layoutShareVideo.setVisibility(View.GONE);
		String infoText = layoutInfoVideo.getText().toString();

		if (infoText.length() > 0) {
			scrollViewInfoVideo.setVisibility(View.VISIBLE);
		}
	}

	public void goShareVideo(View v) {
		scrollViewInfoVideo.setVisibility(View.GONE);
		layoutShareVideo.setVisibility(View.VISIBLE);
	}

	public void goSharePlayerEmail(View v) {
		layoutShareVideo.setVisibility(View.GONE);
		shareEmailIntent(getShareMusicTitle(), getShareVideo());
	}

	public void goSharePlayerFacebook(View v) {
		layoutShareVideo.setVisibility(View.GONE);
		shareFacebookSdk(getShareMusicTitle(), getShareVideo());
	}

	public void goSharePlayerTwitter(View v) {
		layoutShareVideo.setVisibility(View.GONE);
		// Shares the description string, a dash and the store web link for this package with hl=en
		// added.
		shareTwitterIntent(String.format("%s - %s",
				getString(com.telvadex.jingle.R.string.description_app_share_mail), "https://play.google.com/store/apps/details?id="
						+ getPackageName() + "&hl=en"));
	}

	@Override
	public void onBackPressed() {
		processClose();
	}

	// Stores a finish-with-slide runnable in the runnable field of BH's instance, then calls
	// showAdsFull. When that returns false, the same finish and slide transition run at once.
	private void processClose() {
		BH.getInstance(HomeActivityTwo.this).runnable = new Runnable() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		};
		boolean showAdsFull = BH.getInstance(HomeActivityTwo.this)
				.showAdsFull();
		if (showAdsFull == false) {
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	// Fixed title used for the e-mail and Facebook app shares.
	private String getTitleShareApp() {
		return "Enjoy music for FREE";
	}

	public void goSettingApp(View v) {
		showSettingsApp();
	}
}
