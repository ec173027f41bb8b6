/*
 * Logs the message at info level under the given tag.
 */
package com.ixvafen.aiguanzhu.utils;

import android.util.Log;

public class ToolsUtil {

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}
}
