/*
 * Four public methods map the order requests onto server paths, and url joins BASE_URL, that path
 * and the JSON, URL-encoded as UTF-8, as the only query parameter.
 */
package com.ixvafen.aiguanzhu.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the orders server's request URLs; each carries the request's JSON in its content
 * parameter.
 */
public class HttpUtils {

	/**
	 * The orders server's base address. The system property orders.server sets it; by default it
	 * is the stand-in server on this machine (stubs/).
	 */
	public static String BASE_URL = System.getProperty("orders.server", "http://localhost:8686/");

	public static String url_orderlist(String json) {
		return url("order/list", json);
	}

	public static String getOrderdetail(String json) {
		return url("order/detail", json);
	}

	public static String cancelorder(String json) {
		return url("order/opera", json);
	}

	public static String url_yanzhengma(String json) {
		return url("order/code", json);
	}

	private static String url(String path, String json) {
		try {
			// BASE_URL must end in a slash because path is appended directly. For example,
			// {"a":"1"} becomes content=%7B%22a%22%3A%221%22%7D.
			return BASE_URL + path + "?content=" + URLEncoder.encode(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every JVM to support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
