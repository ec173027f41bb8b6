/*
 * Every request goes through add, which creates the shared queue on first use, tags the request
 * with its Context and queues it; the public methods differ only in the listener they pass. Most
 * listeners read status.succeed, parse "data" with Gson into the asked type and post a Message
 * whose what tells the caller's Handler which reply it is. Network errors usually become a toast
 * through toastError. Callers show RequestDailog before a request, and some listeners close it. A
 * page should call cancel with itself when it stops, so that replies meant for it are dropped.
 */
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.AttentionUser;
import com.ixvafen.aiguanzhu.eneity.AttentionUserDetail;
import com.ixvafen.aiguanzhu.eneity.CartCheck;
import com.ixvafen.aiguanzhu.eneity.CartData;
import com.ixvafen.aiguanzhu.eneity.CartDetail;
import com.ixvafen.aiguanzhu.eneity.Dingdan;
import com.ixvafen.aiguanzhu.eneity.Order;
import com.ixvafen.aiguanzhu.eneity.OrderDetail;
import com.ixvafen.aiguanzhu.eneity.ProvinceModel;
import com.ixvafen.aiguanzhu.eneity.ReserationDetail;
import com.ixvafen.aiguanzhu.eneity.ReserationUser;
import com.ixvafen.aiguanzhu.utils.RequestDailog;
import com.ixvafen.aiguanzhu.utils.ToolsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests on one Volley queue. Each request is tagged with the Context that sent
 * it, and its reply goes to a listener that hands the result to the caller's Handler.
 */
public class DataParser {

	/**
	 * The one text shown or sent for any Volley failure; replies that do arrive use the server's
	 * own errdesc instead.
	 */
	private static final String NETWORK_ERROR = "网络请求失败";
	/**
	 * Shared by every caller and made lazily by add. It stays null until the first request, which
	 * is why cancel checks it.
	 */
	private static RequestQueue queue;

	/** Order list (what 4100 with the orders; succeed "0" toasts 没有相关结果). */
	public static void url_orderlist(Context context, int method, String url, JSONObject body, Handler handler) {
		// The Context goes both to the listener, for its toast when succeed is "0", and to
		// toastError; OrderSearchActivity's handler appends the 4100 list.
		add(context, method, url, body, new OrderListListener(handler, context), toastError(context));
	}

	/** Order detail (what 4100 with the OrderDetail; a failure is what 4101 with its message). */
	public static void getOrderdetail(Context context, int method, String url, JSONObject body, final Handler handler) {
		// Unlike toastError, this error listener shows no toast and lets the caller's Handler
		// react to a network failure.
		add(context, method, url, body, new OrderDetailListener(handler), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Closes the wait dialog first, as toastError does.
				RequestDailog.closeDialog();
				Message msg = new Message();
				msg.what = 4101;
				msg.obj = NETWORK_ERROR;
				// A network failure here and a server failure from OrderDetailListener both arrive
				// as what 4101 with a String, so the Handler treats them alike.
				handler.sendMessage(msg);
			}
		});
	}

	/** Cancels (opera "2") or ships (opera "1") an order: what 36865 with the server's message. */
	public static void cancelorder(Context context, int method, String url, JSONObject body, Handler handler) {
		// The reply does not say which opera was sent; both come back as what 36865.
		add(context, method, url, body, statusListener(context, handler, 36865), toastError(context));
	}

	/** Code check from the order list: what 4100 with the server's message. */
	public static void getYanZhengMa(Context context, int method, String url, JSONObject body, Handler handler) {
		// getYanZhengMa and getYanZhengMa1 differ only in the what code: 4100 here and 36865 in
		// the other.
		add(context, method, url, body, statusListener(context, handler, 4100), toastError(context));
	}

	/** Code check from the order detail page: what 36865 with the server's message. */
	public static void getYanZhengMa1(Context context, int method, String url, JSONObject body, Handler handler) {
		// 36865 is also cancelorder's code, so a Handler that uses both gets the same what for
		// each.
		add(context, method, url, body, statusListener(context, handler, 36865), toastError(context));
	}

	/** Followed users (what 4101 with a list of AttentionUser). */
	public static void getAttentionUser(Context context, int method, String url, JSONObject body, Handler handler) {
		// Sends nothing when succeed is not "1"; only a Volley failure shows a toast.
		add(context, method, url, body, new AttentionUserListener(handler), toastError(context));
	}

	/** Provinces (what 4101 with a list of ProvinceModel). */
	public static void getProvince(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new ProvinceListener(handler), toastError(context));
	}

	/** Coupon detail (what 4115: arg1 1 with a CartDetail, arg1 2 with the errdesc). */
	public static void getCartDetail(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new CartDetailListener(handler), toastError(context));
	}

	/** One followed user (what 4102 with an AttentionUserDetail). */
	public static void getAttentionUserDetail(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new AttentionUserDetailListener(handler), toastError(context));
	}

	/** One reservation (what 4105 with a ReserationDetail). */
	public static void getReserationDetail(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new ReserationDetailListener(handler), toastError(context));
	}

	/** Reservations (what 4104 with a list of ReserationUser). */
	public static void getReserationUser(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new ReserationUserListener(handler), toastError(context));
	}

	/** Coupons (what 4114 with a list of CartData). */
	public static void getCartData(Context context, int method, String url, JSONObject body, Handler handler) {
		// CartDataListener closes no dialog and shows no toast when succeed is not "1".
		add(context, method, url, body, new CartDataListener(handler), toastError(context));
	}

	/** Coupon check (what 4113 with a CartCheck; succeed "0" toasts 没有相关结果). */
	public static void getCartCheck(Context context, int method, String url, JSONObject body, Handler handler) {
		add(context, method, url, body, new CartCheckListener(handler, context), toastError(context));
	}

	/** An order (what 73729 with a Dingdan). */
	public static void getDingdan(Context context, int method, String url, JSONObject body, Handler handler) {
		// Failures other than network ones send nothing back.
		add(context, method, url, body, new DingdanListener(handler), toastError(context));
	}

	/** Cancels the requests that this Context sent and that have not been answered yet. */
	public static void cancel(Context context) {
		// Volley drops cancelled requests and never calls their listeners, so no Message reaches
		// the Handler of a stopped page.
		if (queue != null) {
			queue.cancelAll(context);
		}
	}

	private static void add(Context context, int method, String url, JSONObject body,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Built from the application Context, so the queue does not keep the first Activity alive.
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		ToolsUtil.print("----", "url:" + url);
		// A null body makes JsonObjectRequest send no request body, as the GET from
		// OrderSearchActivity does.
		JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener);
		// The tag is the sender itself, and cancel(context) matches it, so each page must cancel
		// with the same Context it sent with.
		request.setTag(context);
		// Volley runs the request off the main thread and calls the listener on the main thread,
		// so listeners can show Toasts and the Handlers get their messages in order.
		queue.add(request);
	}

	/** Sends what with status.errdesc when status.succeed is "1", and toasts errdesc otherwise. */
	private static Response.Listener<JSONObject> statusListener(final Context context, final Handler handler,
			final int what) {
		// Used for replies that carry no data, only a status whose errdesc is the text to pass on.
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject status = response.getJSONObject("status");
					// Read before succeed is checked, so a status without errdesc sends nothing
					// and shows no toast, even on success.
					String errdesc = status.getString("errdesc");
					// Example: {status:{succeed:"1",errdesc:"ok"}} through cancelorder posts what
					// 36865 with obj "ok"; with succeed "0", the same errdesc is toasted instead
					// and the Handler hears nothing.
					if (status.getString("succeed").equals("1")) {
						Message msg = new Message();
						msg.what = what;
						msg.obj = errdesc;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(context, errdesc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// statusListener itself never closes RequestDailog, on any path.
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
				// Closing first means that a wait dialog shown before the request does not stay up
				// after a network failure.
				RequestDailog.closeDialog();
				Toast.makeText(context, NETWORK_ERROR, Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * Parses the "data" array into AttentionUser items sent as what 4101, a code ProvinceListener also
	 * sends with provinces.
	 */
	private static class AttentionUserListener implements Response.Listener<JSONObject> {
		/**
		 * Each listener instance serves one request and posts only to this Handler.
		 */
		private final Handler handler;

		AttentionUserListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// This empty list is only replaced, never sent. A failure sends nothing.
				ArrayList<AttentionUser> list = new ArrayList<>();
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				if (succeed.equals("1")) {
					// Read only on success; a successful reply without "data" ends in the catch
					// with nothing sent.
					JSONArray jsArray = response.getJSONArray("data");
					// An empty array yields an empty list.
					list = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<AttentionUser>>() {}.getType());
					// Posted only when succeed is "1"; any other value sends nothing and shows
					// nothing.
					Message msg = new Message();
					msg.what = 4101;
					msg.obj = list;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the "data" array into ProvinceModel items sent as what 4101, the same code AttentionUserListener
	 * uses for AttentionUser lists.
	 */
	private static class ProvinceListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		ProvinceListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Replaced on success. The initial empty list is never sent.
				ArrayList<ProvinceModel> list = new ArrayList<>();
				// Same flow as AttentionUserListener; only the parsed type differs.
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				if (succeed.equals("1")) {
					JSONArray jsArray = response.getJSONArray("data");
					// Example: data holding two objects gives a two-item list, and data [] still
					// posts what 4101 with an empty list.
					list = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<ProvinceModel>>() {}.getType());
					Message msg = new Message();
					msg.what = 4101;
					msg.obj = list;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every message it sends uses what 4115. arg1 1 means obj is a CartDetail and arg1 2 means obj is
	 * the errdesc String, so check arg1 before casting.
	 */
	private static class CartDetailListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		CartDetailListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Only a placeholder; it is replaced before it is ever sent.
				CartDetail detail = new CartDetail();
				JSONObject status = response.getJSONObject("status");
				String succeed = status.getString("succeed");
				// errdesc and errcode are both required even on success. If either is missing, nothing
				// is sent.
				String message = status.getString("errdesc");
				String errcode = status.getString("errcode");
				ToolsUtil.print("----", "errcode:" + errcode);
				if (succeed.equals("1")) {
					// Only this description carries card details; any other text is passed on as a message
					if (message.equals("卡券详情")) {
						// Example: succeed "1" with the card-detail errdesc sends arg1 1 with a
						// parsed CartDetail; succeed "1" with any other errdesc, or succeed "0",
						// sends arg1 2 with that errdesc.
						JSONObject data = response.getJSONObject("data");
						detail = new Gson().fromJson(data.toString(), new TypeToken<CartDetail>() {}.getType());
						Message msg = new Message();
						msg.what = 4115;
						msg.obj = detail;
						msg.arg1 = 1;
						this.handler.sendMessage(msg);
						// Returns so that the arg1 2 message below is not sent as well.
						return;
					}
					Message msg2 = new Message();
					msg2.what = 4115;
					msg2.obj = message;
					msg2.arg1 = 2;
					this.handler.sendMessage(msg2);
					return;
				}
				// Reached for any succeed other than "1". It sends the same arg1 2 message as an
				// unmatched description.
				Message msg3 = new Message();
				msg3.what = 4115;
				msg3.obj = message;
				msg3.arg1 = 2;
				this.handler.sendMessage(msg3);
			} catch (JSONException e) {
				// Also reached when succeed is "1" and the description matches but "data" is
				// missing; nothing is sent then.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the "data" object into an AttentionUserDetail and sends it as what 4102.
	 */
	private static class AttentionUserDetailListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		AttentionUserDetailListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				String succeed = response.getJSONObject("status").getString("succeed");
				// Runs after succeed is read, so a missing "status" or "succeed" leaves the dialog
				// open. Any succeed value closes it.
				RequestDailog.closeDialog();
				if (succeed.equals("1")) {
					// data must be an object; the dialog is already closed when this throws.
					JSONObject data = response.getJSONObject("data");
					// A Gson parse failure is not a JSONException and escapes this method.
					AttentionUserDetail aUser = new Gson().fromJson(data.toString(), new TypeToken<AttentionUserDetail>() {}.getType());
					ToolsUtil.print("----", "aUser:" + aUser);
					Message msg = new Message();
					// Only this listener sends 4102, so the Handler can cast obj to
					// AttentionUserDetail.
					msg.what = 4102;
					msg.obj = aUser;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses a successful reply's "data" object into a ReserationDetail and sends it to the handler as
	 * what 4105.
	 */
	private static class ReserationDetailListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		ReserationDetailListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// No dialog is closed here, on any path.
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				// Any succeed other than "1", or a missing key, sends the handler nothing.
				if (succeed.equals("1")) {
					// Read only when succeed is "1"; a missing data ends in the catch.
					JSONObject data = response.getJSONObject("data");
					ReserationDetail detail = new Gson().fromJson(data.toString(), new TypeToken<ReserationDetail>() {}.getType());
					Message msg = new Message();
					// Only this listener sends 4105.
					msg.what = 4105;
					msg.obj = detail;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses a successful reply's "data" array into ReserationUser items and sends the list to the
	 * handler as what 4104.
	 */
	private static class ReserationUserListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		ReserationUserListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				if (succeed.equals("1")) {
					// data must be an array; an object or a missing key throws JSONException, and
					// nothing is sent.
					JSONArray jsArray = response.getJSONArray("data");
					// An empty array gives an empty list. A Gson parse error is not a JSONException
					// and propagates out.
					ArrayList<ReserationUser> list = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<ReserationUser>>() {}.getType());
					Message msg = new Message();
					// Only this listener sends 4104, so obj is always a list of ReserationUser.
					msg.what = 4104;
					msg.obj = list;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a successful reply's "data" array as an ArrayList of CartData with what 4114. Nothing is
	 * logged here.
	 */
	private static class CartDataListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		CartDataListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// getString turns a numeric succeed of 1 into "1", so either form matches.
				if (response.getJSONObject("status").getString("succeed").equals("1")) {
					// A successful reply whose data is not an array ends in the catch and sends
					// nothing.
					JSONArray jsArray = response.getJSONArray("data");
					ArrayList<CartData> list = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<CartData>>() {}.getType());
					Message msg = new Message();
					msg.what = 4114;
					msg.obj = list;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses "data" into a CartCheck sent as what 4113. The Context is only used for the toast.
	 */
	private static class CartCheckListener implements Response.Listener<JSONObject> {
		private final Context context;
		private final Handler handler;

		CartCheckListener(Handler handler, Context context) {
			this.handler = handler;
			this.context = context;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				// Closes the dialog whatever succeed holds, but not when "status" or "succeed" is
				// missing.
				RequestDailog.closeDialog();
				// Example: succeed "1" posts 4113 with a CartCheck, "0" toasts and sends no
				// message, and "2" does nothing beyond closing the dialog.
				if (succeed.equals("1")) {
					JSONObject data = response.getJSONObject("data");
					// data must be a JSON object here; an array or a missing key throws
					// JSONException after the dialog has already closed.
					CartCheck check = new Gson().fromJson(data.toString(), new TypeToken<CartCheck>() {}.getType());
					Message msg = new Message();
					msg.what = 4113;
					msg.obj = check;
					this.handler.sendMessage(msg);
				} else if (succeed.equals("0")) {
					// Values other than "0" and "1" get no feedback.
					Toast.makeText(this.context, "没有相关结果", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the "data" array into Orders sent as what 4100, the same code OrderDetailListener uses for an
	 * OrderDetail.
	 */
	private static class OrderListListener implements Response.Listener<JSONObject> {
		/**
		 * Needed only for the toast when succeed is "0".
		 */
		private final Context context;
		private final Handler handler;

		OrderListListener(Handler handler, Context context) {
			this.handler = handler;
			this.context = context;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				// Comes before the branch, so the dialog closes on success, "0" and any other value
				// alike.
				RequestDailog.closeDialog();
				if (succeed.equals("1")) {
					// data must be an array; otherwise JSONException is caught after the dialog
					// has closed, and the search page's list stays empty, as search left it.
					JSONArray jsArray = response.getJSONArray("data");
					// Example: data [] with succeed "1" posts an empty list, so the search page
					// shows no rows and no toast; only succeed "0" brings the toast.
					ArrayList<Order> orders = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<Order>>() {}.getType());
					Message msg = new Message();
					msg.what = 4100;
					msg.obj = orders;
					// OrderSearchActivity's handler appends this list to its own and refreshes the
					// adapter.
					this.handler.sendMessage(msg);
				} else if (succeed.equals("0")) {
					// Only "0" gets this toast, and other failures stay silent.
					Toast.makeText(this.context, "没有相关结果", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the "data" object into an OrderDetail sent as what 4100. OrderListListener sends an Order
	 * list with that code.
	 */
	private static class OrderDetailListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		OrderDetailListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				String succeed = response.getJSONObject("status").getString("succeed");
				ToolsUtil.print("----", "succeed:" + succeed);
				// Unlike OrderListListener, this closes no dialog. A failure sends its errdesc as what 4101.
				if (succeed.equals("1")) {
					JSONObject data = response.getJSONObject("data");
					// Example: succeed "1" with a data object posts 4100 with an OrderDetail;
					// succeed "0" with errdesc "x" posts 4101 with "x".
					OrderDetail detail = new Gson().fromJson(data.toString(), new TypeToken<OrderDetail>() {}.getType());
					Message msg = new Message();
					msg.what = 4100;
					msg.obj = detail;
					this.handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 4101;
					// status is read again here; if errdesc is missing, the catch is reached and
					// the Handler gets nothing.
					msg.obj = response.getJSONObject("status").getString("errdesc");
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the "data" object into a Dingdan sent as what 73729, unlike the 4100 to 4115 codes the
	 * other listeners use.
	 */
	private static class DingdanListener implements Response.Listener<JSONObject> {
		private final Handler handler;

		DingdanListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// A missing key or a succeed other than "1" ends with no message.
				if (response.getJSONObject("status").getString("succeed").equals("1")) {
					JSONObject data = response.getJSONObject("data");
					// Only a JSON object is accepted as data; an array throws JSONException, and
					// nothing is sent.
					Dingdan dingdan = new Gson().fromJson(data.toString(), new TypeToken<Dingdan>() {}.getType());
					ToolsUtil.print("----", "dingdan:" + dingdan);
					Message msg = new Message();
					// No other listener uses 73729, so obj is always a Dingdan.
					msg.what = 73729;
					msg.obj = dingdan;
					this.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
