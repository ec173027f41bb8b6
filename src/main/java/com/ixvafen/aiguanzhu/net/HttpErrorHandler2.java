package com.ixvafen.aiguanzhu.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * json结构和其他的不一致
 */
public abstract class HttpErrorHandler2 extends AbstractHttpHandler {
	private static final String TAG = "httpResponse";

	@Override
	public void onJsonSuccess(final JSONObject json) {
		JSONObject status = json.getJSONObject("status");
		String msg = status.getString("message");
		String erroCode = status.getString("errcode");

		// The reply must carry status.succeed, and only the value 1 counts as success.
		if (status.getInteger("succeed") != 1) {
			if (!TextUtils.isEmpty(msg))
				Log.e(TAG, msg);

			onRecevieFailed(json);
		} else {
			onRecevieSuccess(json);
		}
	}

	/**
	 * 数据解析成功时调用
	 * @param json
	 */
	public abstract void onRecevieSuccess(JSONObject json);

	/**
	 * 解析成功但是status返回加载失败
	 * @param json
	 */
	public void onRecevieFailed(JSONObject json){
		
	};

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			byte[] responseBody, Throwable throwable) {
		try {
			// This envelope has code/message/datas, not the status layout read above, so
			// onRecevieFailed must handle both shapes. The body goes in as an escaped JSON string.
			JSONObject temp = JSON
					.parseObject(
							"{\"code\":400,\"message\":\"请求失败\",\"datas\":null}".replace("null",
									JSON.toJSONString(responseBody==null?"":
									new String(responseBody, "UTF-8"))));
			onRecevieFailed(temp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
