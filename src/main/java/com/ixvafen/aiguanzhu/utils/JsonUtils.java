/*
 * Turns a string-to-string map into JSON object text, using a new Gson on each call.
 */
package com.ixvafen.aiguanzhu.utils;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtils {

	public static String toJson(Map<String, String> map) {
		return new Gson().toJson(map);
	}
}
