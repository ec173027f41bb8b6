package com.ixvafen.aiguanzhu.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvafen.aiguanzhu.utils.RequestDailog;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests on one Volley queue. Each request is tagged with the Context that sent
 * it, and its reply goes to a listener that hands the result to the caller's Handler.
 */
public class DataParser {

	private static final String NETWORK_ERROR = "网络请求失败";
	private static RequestQueue queue;

	/** Order list (what 4100 with the orders; succeed "0" toasts 没有相关结果). */
	public static void url_orderlist(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$29(handler, context), toastError(context));
	}

	/** Order detail (what 4100 with the OrderDetail; a failure is what 4101 with its message). */
	public static void getOrderdetail(Context context, int method, String url, JSONObject body, final Handler handler) {
		add(context, method, url, body, new DataParser$31(handler), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				RequestDailog.closeDialog();
				Message msg = new Message();
				msg.what = 4101;
				msg.obj = NETWORK_ERROR;
				handler.sendMessage(msg);
			}
		});
	}

	/** Cancels (opera "2") or ships (opera "1") an order: what 36865 with the server's message. */
	public static void cancelorder(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, statusListener(context, handler, 36865), toastError(context));
	}

	/** Code check from the order list: what 4100 with the server's message. */
	public static void getYanZhengMa(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, statusListener(context, handler, 4100), toastError(context));
	}

	/** Code check from the order detail page: what 36865 with the server's message. */
	public static void getYanZhengMa1(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, statusListener(context, handler, 36865), toastError(context));
	}

	/** Followed users (what 4101 with a list of AttentionUser). */
	public static void getAttentionUser(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$3(handler), toastError(context));
	}

	/** Provinces (what 4101 with a list of ProvinceModel). */
	public static void getProvince(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$5(handler), toastError(context));
	}

	/** Coupon detail (what 4115: arg1 1 with a CartDetail, arg1 2 with the errdesc). */
	public static void getCartDetail(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$7(handler), toastError(context));
	}

	/** One followed user (what 4102 with an AttentionUserDetail). */
	public static void getAttentionUserDetail(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$9(handler), toastError(context));
	}

	/** One reservation (what 4105 with a ReserationDetail). */
	public static void getReserationDetail(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$13(handler), toastError(context));
	}

	/** Reservations (what 4104 with a list of ReserationUser). */
	public static void getReserationUser(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$23(handler), toastError(context));
	}

	/** Coupons (what 4114 with a list of CartData). */
	public static void getCartData(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$25(handler), toastError(context));
	}

	/** Coupon check (what 4113 with a CartCheck; succeed "0" toasts 没有相关结果). */
	public static void getCartCheck(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$27(handler, context), toastError(context));
	}

	/** An order (what 73729 with a Dingdan). */
	public static void getDingdan(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new DataParser$33(handler), toastError(context));
	}

	/** Cancels the requests that this Context sent and that have not been answered yet. */
	public static void cancel(Context context) {
		if (queue != null) {
			queue.cancelAll(context);
		}
	}

	private static void add(Context context, int method, String url, JSONObject body,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		ToolsUtil.print("----", "url:" + url);
		JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener);
		request.setTag(context);
		queue.add(request);
	}

	/** Sends what with status.errdesc when status.succeed is "1", and toasts errdesc otherwise. */
	private static Response.Listener<JSONObject> statusListener(final Context context, final Handler handler,
			final int what) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject status = response.getJSONObject("status");
					String errdesc = status.getString("errdesc");
					if (status.getString("succeed").equals("1")) {
						Message msg = new Message();
						msg.what = what;
						msg.obj = errdesc;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(context, errdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/** A request that fails (server down, HTTP error) closes the wait dialog and is toasted. */
	private static Response.ErrorListener toastError(final Context context) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				RequestDailog.closeDialog();
				Toast.makeText(context, NETWORK_ERROR, Toast.LENGTH_SHORT).show();
			}
		};
	}
}
