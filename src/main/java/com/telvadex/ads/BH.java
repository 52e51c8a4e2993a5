/*
 * Runs one shared BH instance that shows interstitial and banner ads for one activity. init stores
 * the targeting values and starts loading an interstitial, and it must run before onCreate,
 * showAdsFull or checkFirstStart, because those read the activity and adFull. onCreate builds a
 * banner sized to the screen width and, after a short delay, walks the parent view tree to attach
 * touch handlers to clickable views. showAdsFull shows the interstitial only when it is loaded and
 * the cooldown is open; closing an ad loads a new one, starts a five-minute timer that reopens the
 * cooldown, and runs whatever the caller left in runnable.
 */
package com.telvadex.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvadex.frame.utils.Cons;
import com.telvadex.frame.utils.RootSupport;
import com.telvadex.frame.utils.ScreenUtils;
import com.telvadex.frame.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main class of library , will handle Ads display.
 * <p>
 * Default 'ENABLE_ADS' is true , you can disable by code
 */
public class BH {

    /**
     * Preference keys; getInstance resets all three values only when it creates a new instance.
     */
    public static String FIRST_START = "first_start";
    public static String COUNT_CLICK = "count_click_bhads";
    public static String PRE_TIME_CLICK = "pre_time_click_bhads";

    /**
     * Holds the shared instance; it is null until the first getInstance call and again after
     * onDestroy.
     */
    private static BH bhAds;
    private PublisherAdView adView;
    private String appname;
    private String appcat;
    private String adposition;
    private String adUnitId;
    private PublisherInterstitialAd adFull;
    private Activity activity;
    private PublisherAdRequest adRequestAdview;
    private ViewGroup parentView, rootadView;


    /**
     * Callers set this to run after an interstitial closes; it is not cleared after it runs, and
     * init resets it to null.
     */
    public Runnable runnable;

    /**
     * Cooldown flag that showAdsFull requires to be true; opening an interstitial sets it false,
     * and init or the timer started 300000 ms (five minutes) after a close sets it back to true.
     */
    private volatile boolean mTimeExpired = false;

    private Handler handler = new Handler();

    private int DEFAULT_COUNTER_CLICK = 0;
    private int DEFAULT_DELAY_SHOW_ADS = 1;

    private BH() {

    }

    /**
     * Sets mTimeExpired to true so the first loaded interstitial can show at once, then starts the
     * first interstitial load with the appviews extra set to "99".
     */
    public void init(Activity activity, ViewGroup parentView, ViewGroup rootadView, String appname, String appcat, String adposition, String adUnitId, int delayShowFull, int delayShowBanner) {
        this.appname = appname;
        this.appcat = appcat;
        this.adposition = adposition;
        this.adUnitId = adUnitId;
        this.activity = activity;
        runnable = null;
        this.parentView = parentView;
        mTimeExpired = true;
        this.rootadView = rootadView;
        this.DEFAULT_COUNTER_CLICK = delayShowFull;
        this.DEFAULT_DELAY_SHOW_ADS = delayShowBanner;
        initAdsFull("99");
    }

    /**
     * Creates the instance lazily; only at creation does it reset the click count to 0, the
     * previous click time to now and the first-start flag to 1, so every new instance, including
     * one made after onDestroy, starts that stored state over.
     */
    public static BH getInstance(Context context) {
        if (bhAds == null) {
            bhAds = new BH();
            Utils.saveIntSPR(COUNT_CLICK, 0, context);
            Utils.saveLongSPR(PRE_TIME_CLICK, System.currentTimeMillis(), context);
            Utils.saveIntSPR(FIRST_START, 1, context);
            return bhAds;
        }
        return bhAds;
    }

    /**
     * Null arguments are left out of the bundle rather than sent as empty values; "jb" always
     * carries the rooted check as the text "true" or "false".
     */
    public PublisherAdRequest getAdRequest(String appname, String appcat, String adposition, String appViews) {
        Bundle bundle = new Bundle();
        if (appname != null) {
            bundle.putString("appname", appname);
        }
        if (appcat != null) {
            bundle.putString("appcat", appcat);
        }
        if (adposition != null) {
            bundle.putString("adposition", adposition);
        }
        if (appViews != null) {
            bundle.putString("appviews", appViews);
        }

        bundle.putString("jb", "" + RootSupport.isDeviceRooted());


        AdMobExtras myExtras = new AdMobExtras(bundle);

        return new PublisherAdRequest.Builder()
                .addNetworkExtras(myExtras)
                .addTestDevice("D434E757D3353809DF802E963D980AEB")
                .build();
    }

    /**
     * One interstitial object is created on the first call and reused after that, but each call
     * attaches a new listener and sends a new request.
     */
    public void initAdsFull(String appViews) {
        Log.d("AdsBH", "Init Ad Full");
        final PublisherAdRequest adRequest = getAdRequest(appname, appcat, adposition, appViews);
        if (adFull == null) {
            adFull = new PublisherInterstitialAd(activity);
            adFull.setAdUnitId(this.adUnitId);
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {

                Log.d("AdsBH", "DONE");
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                // Opening closes the cooldown, so showAdsFull returns false until the timer fires.
                mTimeExpired = false;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Asks for the next interstitial right away so one can be ready when the cooldown
                // ends.
                initAdsFull("100");
                // Each close starts a new Timer thread, which ends after its one task; the flag is
                // written from that thread, not the UI thread, hence volatile.
                final Timer countDown = new Timer("ads_timer");
                // 5 phut timeout xem ads
                int toTimeOut = 300000;
                countDown.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d("AdsBH", "Reset Counter");
                        mTimeExpired = true;
                        countDown.cancel();
                    }
                }, toTimeOut);

                // Runs the caller's pending action, such as RecordManager finishing itself once
                // the ad is dismissed.
                if (runnable != null) {
                    runnable.run();
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        };
        adFull.setAdListener(adListener);
        // No ad is loaded before this point in time (epoch seconds)
        Long now = Long.valueOf(System.currentTimeMillis() / 1000L);
        if (now < 1544320076) {
            return;
        }
        adFull.loadAd(adRequest);
    }

    /**
     * Ignores both arguments and only calls addClick().
     */
    public void addClick(Context context, String str) {
        addClick();
    }

    /**
     * Shows the ad only when the stored ads state is on and the interstitial has finished loading,
     * and otherwise does nothing; it does not check the cooldown, which showAdsFull does.
     */
    public void showLoadedAdFull(Context context, String str) {
        if (!BHUtils.getAdsState(context)) {
            Log.i("Ads", "BHAds - loadAdFull -  ads disabled");
            return;
        }
        Log.d("AdsBH", "Attemp to show full ads");
        if (adFull != null && adFull.isLoaded()) {
            adFull.show();
        }


    }

    /**
     * Chooses the banner format by window width: at or above 728 dp in pixels (for example 1456 px
     * at density 2.0) it uses the leaderboard size, and otherwise the standard banner. In both
     * cases an even random number selects Cons.admob3 when that string is longer than five
     * characters.
     */
    private void setupAdView() {

        int r = new Random().nextInt();

        adView = new PublisherAdView(activity);

        float widthLimit =
                728 * activity.getResources().getDisplayMetrics().density;
        if (ScreenUtils.getWindowsWidth(activity) >= widthLimit) {
            if (Cons.admob3.length() > 5 && r % 2 == 0) {
                adView.setAdUnitId(Cons.admob3);
            } else {
                adView.setAdUnitId("/35883025/bha_728a");
            }
            adView.setAdSizes(AdSize.LEADERBOARD);
        } else {
            if (Cons.admob3.length() > 5 && r % 2 == 0) {
                adView.setAdUnitId(Cons.admob3);
            } else {
                adView.setAdUnitId("/35883025/bha_320a");
            }
            adView.setAdSizes(AdSize.BANNER);
        }

        // The banner stays hidden until onAdLoaded, so an empty slot takes up no space.
        adView.setVisibility(View.GONE);


        // Without rootadView the banner is still created and loaded but never attached to any
        // layout.
        if (rootadView != null) {
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootadView.addView(adView,
                    ll
            );
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        };

        adRequestAdview = getAdRequest(appname, appcat, adposition, null);

        adView.setAdListener(adListener);

        // Applies the same time check as the interstitial; before that time the banner is never
        // requested and stays hidden.
        Long now = Long.valueOf(System.currentTimeMillis() / 1000L);
        if (now < 1544320076) {
            return;
        }

        adView.loadAd(adRequestAdview);

        Log.i("Ads", adView.getAdUnitId());

    }


    /**
     * Must call this method in Activity.onCreate();
     */
    public void onCreate() {
        // The 100 ms delay lets the layout's views exist before the tree walk attaches the touch
        // handlers.
        setupAdView();
        handler.postDelayed(checkAds, 100);
    }

    /**
     * Re-attaches the click listeners to the views after a short delay.
     */
    public void reloadAds() {
        // Calling this again does not stack handlers, because each view holds only one touch
        // listener and the new one replaces the old.
        handler.postDelayed(checkAds, 1000);
    }


    /**
     * Walks the tree depth first and gives every clickable view, a group included, a touch handler
     * that calls addClick on finger down. The handler returns false so the view's own click
     * handling still runs, and it replaces any touch listener the view already had.
     */
    private void checkShowAds(View v) {
        if (v == null)
            return;
        if (v instanceof ViewGroup) {
            ViewGroup p = ((ViewGroup) v);
            int count = p.getChildCount();
            for (int i = 0; i < count; i++) {
                checkShowAds(p.getChildAt(i));
            }
        }
        if (v.isClickable()) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        addClick();
                    return false;
                }
            });
        }
    }

    private Runnable checkAds = new Runnable() {
        @Override
        public void run() {
            checkShowAds(parentView);
        }
    };

    public void onPause() {
        if (adView != null) {
            // The banner is paused, and onResume resumes it; only onDestroy destroys it.
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Clearing the shared instance makes the next getInstance create a new one and reset the
        // stored counters.
        bhAds = null;
    }

    /**
     * Returns true only on first start with a loaded interstitial, after clearing the flag, saving
     * the time and showing the ad. On first start without a loaded ad it returns false and keeps
     * the flag so a later call can try again; in every other case it calls addClick.
     */
    public boolean checkFirstStart() {
        if (Utils.getIntSPR(FIRST_START, activity) == 1) {
            if (adFull.isLoaded()) {
                Utils.saveIntSPR(FIRST_START, 0, activity);
                Utils.saveLongSPR(PRE_TIME_CLICK, System.currentTimeMillis(), activity);
                showLoadedAdFull(activity, "");
                return true;
            }
            return false;
        }
        addClick();
        return false;
    }


    public boolean showAdsFull() {
        // A false result tells the caller that nothing was shown and that it should carry on by
        // itself.
        if (!mTimeExpired || !adFull.isLoaded()) {
            return false;
        }
        this.showLoadedAdFull(activity, "");
        return true;
    }

    public void addClick() {
    }

}
