/*
 * Flattens a top-level JSON object from the server into a key-to-string map, storing a Java null
 * where a value reads as the text "null"; any exception returns a null map rather than a partial
 * one.
 */
package com.brideria.config;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * 将服务器返回的ＪＳＯＮ串，转换成ＭＡＰ结构
	 */
	public static HashMap<String, String> parseToMap(String jsonStr){
		JSONObject jObject = null;
		JSONArray jArray = null;
		int i = 0;
		HashMap<String, String> pairsMap = new HashMap<String, String>();
		try {
			jObject = new JSONObject(jsonStr);
			jArray = jObject.names();
			// An empty object gives a null names() array, so "{}" ends in the catch and returns
			// null.
			for (i = 0; i < jArray.length(); i++) {
				if(jObject.getString(jArray.getString(i)) != null && !jObject.getString(jArray.getString(i)).equals("null")) {
					pairsMap.put(jArray.getString(i), jObject.getString(jArray.getString(i)));
				} else {
					pairsMap.put(jArray.getString(i),null);
				}

			}
		} catch (Exception e) {
			pairsMap = null;
		}
		return pairsMap;
	}

}
