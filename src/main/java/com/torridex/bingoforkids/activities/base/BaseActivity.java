package com.torridex.bingoforkids.activities.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.torridex.bingoforkids.R;
import com.torridex.bingoforkids.applications.MyApp;
import com.torridex.bingoforkids.loaders.APILoaderBase;
import com.torridex.bingoforkids.loaders.DataListener;
import com.torridex.bingoforkids.loaders.JsonLoader;
import com.torridex.bingoforkids.parsers.ParserData;
import com.torridex.bingoforkids.utilities.PackageUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Base of every screen: ads setup, loading the store's data, and the share, feedback and rating
 * intents.
 */
public class BaseActivity extends Activity implements DataListener {

	public static final String FEEDBACK_EMAIL = "support@appstudio.example";
	public static final String LIST_PATH = "apps";
	public static final String BANNER_PATH = "banner";

	/**
	 * The view that holds the banner; 0 means the screen has no ads.
	 */
	protected int getAdsId() {
		return 0;
	}

	/**
	 * The view whose clickable children count clicks for the ads; 0 means the screen has no ads.
	 */
	protected int getParentId() {
		return 0;
	}

	protected void setupAds() {
		// MyApp.setupAds puts the banner into its second argument and walks its third.
		MyApp.setupAds(this, getAdsId(), getParentId());
	}

	protected void loadData() {
		new JsonLoader(LIST_PATH, APILoaderBase.CATEGORY_LOADER_ID, this).getData();
		new JsonLoader(BANNER_PATH, APILoaderBase.CHANNEL_LOADER_ID, this).getData();
	}

	protected void onSuccessLoadData(int code, Object result) {
	}

	protected void onFailLoadData(int code) {
	}

	@Override
	public void onSuccess(int loaderId, int statusCode, Header[] headers, JSONObject response) {
		if (loaderId == APILoaderBase.CATEGORY_LOADER_ID) {
			onSuccessLoadData(loaderId, ParserData.parserListYoutube(response));
		} else {
			onSuccessLoadData(loaderId, response);
		}
	}

	@Override
	public void onSuccess(int loaderId, int statusCode, Header[] headers, String response) {
		// The API answers with JSON objects; a bare string carries no data.
		onFailLoadData(loaderId);
	}

	@Override
	public void onFailure(int loaderId, int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		onFailLoadData(loaderId);
	}

	public void showAlterNetworkError() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
				.setMessage("Please check network connection!").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public void shareEmailIntent(String subject, String body) {
		sendEmail(null, subject, body);
	}

	public void shareEmailFeedbackIntent(String subject, String body) {
		sendEmail(FEEDBACK_EMAIL, subject, body);
	}

	private void sendEmail(String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		if (to != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : Html.fromHtml(body));
		startActivity(Intent.createChooser(intent, "Send email"));
	}

	public void shareFacebookSdk(String title, String content) {
		shareText("com.facebook.katana", title, content);
	}

	public void shareTwitterIntent(String text) {
		shareText("com.twitter.android", null, text);
	}

	/**
	 * Sends the text to the given app when it is installed, otherwise lets the user choose one.
	 */
	private void shareText(String packageName, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (PackageUtils.isPackageInstalled(packageName, this)) {
			intent.setPackage(packageName);
			startActivity(intent);
		} else {
			startActivity(Intent.createChooser(intent, "Share"));
		}
	}

	protected void ratingApps() {
		String id = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
	}
}
