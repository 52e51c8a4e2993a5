/*
 * Sets up app-wide analytics in onCreate and keeps a static tracker that the static helpers use to
 * send screen views and click events, so those helpers work only after onCreate has run. It also
 * starts a notification service at launch and passes layout containers to an ad helper. A keyed
 * registry of ProcessRecordListener callbacks is kept, and onComplete notifies all of them at
 * once.
 */
package com.torridex.bingoforkids.applications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.telvadex.ads.BH;
import com.telvadex.appmusic.services.NotificationService;
import com.telvadex.jingle.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class MyApp extends Application {

	/**
	 * Holds a resource number turned into text until onCreate replaces it with the resolved
	 * string.
	 */
	public static String GA_ID = "" + R.string.ga_id;
	public static final String AMOD_ID = "YOUR_AD_UNIT_ID";
	private static GoogleAnalytics analytics;
	private static Tracker tracker;

	public static boolean pocessRecord = false;
	public static boolean isWatting = false;

	public static GoogleAnalytics analytics() {
		return analytics;
	}

	public static Tracker tracker() {
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Resolve the tracking id from resources rather than using the resource number
		GA_ID = getString(R.string.ga_id);
		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(GA_ID);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		// Automatic screen tracking is off, so screens are recorded only through
		// sendTrackerScreenName.
		tracker.enableAutoActivityTracking(false);
		startService(new Intent(this, NotificationService.class));
	}

	public static void sendGCT(Context context) {
		AdWordsConversionReporter.reportWithConversionId(context, "YOUR_CONVERSION_ID",
				"YOUR_CONVERSION_LABEL","1.00", false);
	}

	public static void sendTrackerScreenName(String screenName) {
		MyApp.tracker().setScreenName(screenName);
		MyApp.tracker().send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * Every event has the fixed action "click", with the caller's text as its label and no
	 * category set.
	 */
	public static void sendTrackerAction(String action) {
		MyApp.tracker().send(
				new HitBuilders.EventBuilder().setAction("click")
						.setLabel(action).build());

	}

	public static void setupAds(Activity activity, int mainContainerId,
			int banerAdsIds) {
		System.out.println("Setup Ads");

		// A zero id means there is no view to look up, so ad setup is skipped entirely.
		if (mainContainerId == 0 || banerAdsIds == 0)
			return;
		try {

			BH.getInstance(activity).init(
					activity,
					(ViewGroup) activity.findViewById(banerAdsIds),
					(ViewGroup) activity.findViewById(mainContainerId),
					activity.getString(R.string.admods_name),
					"education", "top",
					AMOD_ID, 15, 4);
			BH.getInstance(activity).onCreate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static interface ProcessRecordListener {
		public void onComplete(boolean isSuccess);
	}

	private static HashMap<String, ProcessRecordListener> listeners;

	/**
	 * Listeners are stored by key, so registering again with the same key replaces the earlier
	 * listener; a null listener is ignored.
	 */
	public static void registerListener(String key, ProcessRecordListener listener) {
		if (listener == null)
			return;
		if (listeners == null)
			listeners = new HashMap<String, MyApp.ProcessRecordListener>();
		listeners.put(key, listener);
	}

	public static void unRegisterListener(String key) {
		if (listeners == null)
			return;
		listeners.remove(key);
	}

	/**
	 * Calls every registered listener with the same result; a listener must not register or
	 * unregister from inside this callback, because the map is being iterated.
	 */
	public static void onComplete(boolean isSuccess) {
		if (listeners == null) return;
		for (Map.Entry<String, MyApp.ProcessRecordListener> listener :listeners.entrySet()) {
			listener.getValue().onComplete(isSuccess);
		}
	}

	public static void reloadAds(Activity activity) {
		BH.getInstance(activity).reloadAds();
	}

	public static void destroyAds(Activity activity) {
		BH.getInstance(activity).onDestroy();
	}

}
