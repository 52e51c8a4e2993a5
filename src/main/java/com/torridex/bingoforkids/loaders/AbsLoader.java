/*
 * Fetches path from the API with a GET and relays the outcome to a DataListener tagged with
 * loaderId, so one listener can tell several loaders apart. path, loaderId and listener must be
 * set before getData is called. Results arrive later, on the handler's callbacks.
 */
package com.torridex.bingoforkids.loaders;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AbsLoader {

	protected String path;
	protected boolean loadCache = false;
	protected int loaderId;
	protected DataListener listener;

	public void getData() {
		// Null params send the request with no query parameters.
		APILoaderBase.get(path, null, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (listener != null) {
					// JSON error bodies are dropped here; only the status, headers and throwable
					// reach the listener, with null in place of a response string.
					listener.onFailure(loaderId, statusCode, headers, null,
							throwable);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (listener != null) {
					listener.onFailure(loaderId, statusCode, headers, null,
							throwable);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (listener != null) {
					listener.onFailure(loaderId, statusCode, headers,
							responseString, throwable);
				}
			}

			// Successes reach the listener only as a JSONObject or a plain String body; if no
			// listener is set when the response arrives, nothing is delivered.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (listener != null) {
					listener.onSuccess(loaderId, statusCode, headers, response);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				super.onSuccess(statusCode, headers, response);
				if (listener != null) {
					listener.onSuccess(loaderId, statusCode, headers, response);
				}

			}

		});
	}

}
