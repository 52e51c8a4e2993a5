package com.torridex.bingoforkids.utilities;

import java.text.Normalizer;

public class AccentRemover {

	/**
	 * Drops the diacritics of a text, Vietnamese ones included: "Đàn gà" becomes "Dan ga".
	 */
	public static String removeAccent(String s) {
		String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace('đ', 'd')
				.replace('Đ', 'D');
	}
}
