package com.torridex.bingoforkids.loaders;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Receives the results of an AbsLoader; loaderId tells the loaders apart.
 */
public interface DataListener {

	public void onSuccess(int loaderId, int statusCode, Header[] headers, JSONObject response);

	public void onSuccess(int loaderId, int statusCode, Header[] headers, String response);

	public void onFailure(int loaderId, int statusCode, Header[] headers, String responseString,
			Throwable throwable);
}
