package com.torridex.bingoforkids.utilities.imgs;

import android.content.Context;

/**
 * Loads the banner at its full size and tells the callback once it is shown.
 */
public class BannerImageLoader extends ImageLoader {

	private final Callback callback;

	public BannerImageLoader(Context context, Callback callback) {
		super(context, 0);
		this.callback = callback;
	}

	@Override
	protected void onImageShown() {
		callback.onImageLoaded();
	}
}
