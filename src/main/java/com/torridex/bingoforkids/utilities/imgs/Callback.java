/*
 * Single-method notice that an image was shown, used by BannerImageLoader.
 */
package com.torridex.bingoforkids.utilities.imgs;

public interface Callback {

	public void onImageLoaded();
}
