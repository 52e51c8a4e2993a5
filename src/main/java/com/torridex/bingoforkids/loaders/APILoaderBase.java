/*
 * Sends GET and POST requests through one shared asynchronous HTTP client, turning each relative
 * path into a full address under BASE_URL and handing the response to the caller's handler.
 */
package com.torridex.bingoforkids.loaders;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class APILoaderBase {

	public static final String BASE_URL = "http://api.example/api/";
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static final int CHANNEL_LOADER_ID = 12;
	public static final int CATEGORY_LOADER_ID = 11;

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// The path is appended with no separator, so "list" becomes BASE_URL followed by "list",
		// and a leading slash would give a double slash.
		return String.format("%s%s", BASE_URL, relativeUrl);
	}
}
