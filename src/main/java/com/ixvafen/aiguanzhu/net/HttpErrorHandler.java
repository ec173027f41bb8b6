package com.ixvafen.aiguanzhu.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class HttpErrorHandler extends AbstractHttpHandler {
	private static final String TAG = "httpResponse";

	@Override
	public void onJsonSuccess(final JSONObject json) {
		// code is read as a string, so a numeric 200 in the JSON still matches "200".
		String status = json.getString("code");
		String msg = json.getString("message");

		if (!TextUtils.isEmpty(status) && status.equals("200")) {
			onRecevieSuccess(json);
		} else {
			if (!TextUtils.isEmpty(msg))
				Log.e(TAG, msg);
			onRecevieFailed(status, json);
		}
	}

	/**
	 * 数据解析成功时调用
	 * 
	 * @param json
	 */
	public abstract void onRecevieSuccess(JSONObject json);

	/**
	 * 解析成功但是status返回加载失败
	 * 
	 * @param erroCode
	 * @param json
	 */
	public void onRecevieFailed(String erroCode, JSONObject json) {

	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			byte[] responseBody, Throwable throwable) {
		// Puts the raw body in datas of a code-400 envelope, so failure handlers get the usual
		// shape. The body goes in as an escaped JSON string: "busy" gives datas "busy", a body
		// with quotes or line breaks comes back as it was, and a null body gives "".
		try {
			JSONObject temp = JSON
					.parseObject(
							"{\"code\":400,\"message\":\"请求失败\",\"datas\":null}".replace("null",
									JSON.toJSONString(responseBody == null ? "" :
									new String(responseBody, "UTF-8"))))
					;
			// The HTTP statusCode is not passed on; a transport failure always reports "400".
			onRecevieFailed("400", temp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
