package com.torridex.bingoforkids.dtos;

/**
 * One entry of an item's "images" array.
 */
public class ImageJson {

	private String url;

	public String getUrl() {
		return url;
	}
}
