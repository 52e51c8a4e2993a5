package com.torridex.bingoforkids.loaders;

/**
 * Loads one API path and reports to the listener under the given loader id.
 */
public class JsonLoader extends AbsLoader {

	public JsonLoader(String path, int loaderId, DataListener listener) {
		this.path = path;
		this.loaderId = loaderId;
		this.listener = listener;
	}
}
