package com.telvadex.frame.utils;

public class Cons {

	/**
	 * A third banner unit id; BH uses it only when it is longer than five characters.
	 */
	public static String admob3 = "";
}
