/*
 * Converts the "result" array of an API response into a list of YoutubeJson records with Gson,
 * returning null when the input is null or parsing fails.
 */
package com.torridex.bingoforkids.parsers;

import com.torridex.bingoforkids.dtos.YoutubeJson;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserData {

	public static List<YoutubeJson> parserListYoutube(JSONObject jsonObj) {
		if (jsonObj == null)
			return null;
		try {
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			Gson gson = new Gson();
			Type collectType = new TypeToken<Collection<YoutubeJson>>() {
			}.getType();
			List<YoutubeJson> lstJsons = gson.fromJson(jsonArray.toString(),
					collectType);
			return lstJsons;
		} catch (Exception e) {
			// A missing "result" key or a malformed element also ends here, so callers cannot tell
			// a failure from null input.
			return null;
		}

	}
}
