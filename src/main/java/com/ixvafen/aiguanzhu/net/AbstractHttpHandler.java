/*
 * Subclasses implement only onJsonSuccess, and onFailure if they need it; the decoding step is
 * shared.
 */
package com.ixvafen.aiguanzhu.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * An android-async-http response handler that parses the reply's body as JSON and hands it to
 * onJsonSuccess; a body that is not JSON goes to onFailure.
 */
public abstract class AbstractHttpHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject json;
		try {
			// The body is decoded as UTF-8, whatever the reply's headers say.
			json = JSON.parseObject(new String(responseBody, "UTF-8"));
		} catch (Exception e) {
			onFailure(statusCode, headers, responseBody, e);
			return;
		}
		// Called outside the try, so an exception thrown by onJsonSuccess is not turned into
		// onFailure.
		onJsonSuccess(json);
	}

	public abstract void onJsonSuccess(JSONObject json);
}
