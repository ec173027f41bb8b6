/*
 * Calls DataParser's requests, the HttpErrorHandler and HttpErrorHandler2 reply handlers, and the
 * AlertDialog1, AlertDialog4 and AlertDialog5 dialogs directly. It uses its own HttpServer on a
 * free loopback port that answers every path with the body and status fields. send passes a
 * request as a method reference and records what reaches a main-looper Handler. get drives the
 * handlers through AsyncHttpClient and collects their callbacks in results. The class does not
 * extend StandInTest but uses its static waitFor and settle.
 */
package com.ixvafen.aiguanzhu;

import static com.android.volley.Request.Method.GET;
import static com.ixvafen.aiguanzhu.StandInTest.settle;
import static com.ixvafen.aiguanzhu.StandInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvafen.aiguanzhu.custome.AlertDialog1;
import com.ixvafen.aiguanzhu.custome.AlertDialog4;
import com.ixvafen.aiguanzhu.custome.AlertDialog5;
import com.ixvafen.aiguanzhu.eneity.AttentionUser;
import com.ixvafen.aiguanzhu.eneity.AttentionUserDetail;
import com.ixvafen.aiguanzhu.eneity.CartCheck;
import com.ixvafen.aiguanzhu.eneity.CartData;
import com.ixvafen.aiguanzhu.eneity.CartDetail;
import com.ixvafen.aiguanzhu.eneity.Dingdan;
import com.ixvafen.aiguanzhu.eneity.ProvinceModel;
import com.ixvafen.aiguanzhu.eneity.ReserationDetail;
import com.ixvafen.aiguanzhu.eneity.ReserationUser;
import com.ixvafen.aiguanzhu.net.HttpErrorHandler;
import com.ixvafen.aiguanzhu.net.HttpErrorHandler2;
import com.ixvafen.aiguanzhu.parser.DataParser;
import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The requests, reply handlers and dialogs that no screen here calls, used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class OtherPartsTest {

	/**
	 * Has the parameter list DataParser's request methods take, so each can be passed as a method
	 * reference.
	 */
	private interface Request {
		void send(Context context, int method, String url, org.json.JSONObject body, Handler handler);
	}

	private HttpServer http;
	/**
	 * body and status are read on the server's thread and answered is written there, while the
	 * test thread sets or reads them; volatile makes each side see the other's writes.
	 */
	private volatile String body;
	private volatile int status = 200;
	private volatile int answered;
	private String url;
	private final List<Message> got = new ArrayList<>();
	private final List<String> results = new ArrayList<>();
	/**
	 * JUnit makes a new instance per test, so each test gets a new activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port, which avoids the 8686 that StandInTest uses.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
			// Counted only after the body is written, so a reply that reaches no Handler can still
			// be detected.
			answered++;
		});
		http.start();
		url = "http://localhost:" + http.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		http.stop(0);
	}

	/** Sends the request with the server answering reply, and returns what the Handler got. */
	private Message send(Request request, String reply) {
		body = reply;
		got.clear();
		int before = answered;
		// The Handler runs only when waitFor idles the main looper.
		request.send(activity, GET, url, null, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the original message once handleMessage
				// returns.
				got.add(Message.obtain(msg));
			}
		});
		// Stops waiting on a message or on the server having answered. In the second case settle
		// gives 800 ms more for a late message; null means the listener sent none.
		waitFor(() -> !got.isEmpty() || answered > before);
		if (got.isEmpty()) {
			settle();
		}
		return got.isEmpty() ? null : got.get(0);
	}

	private static String ok(String data) {
		// A successful envelope: succeed "1", errcode "0", and the data given.
		return "{\"status\":{\"succeed\":\"1\",\"errcode\":\"0\",\"errdesc\":\"卡券详情\"},\"data\":" + data + "}";
	}

	private static Object sent(Message msg, int what, Class<?> type) {
		assertEquals(what, msg.what);
		// Some listeners send a List; only its first element is checked.
		Object obj = msg.obj instanceof List ? ((List<?>) msg.obj).get(0) : msg.obj;
		assertTrue(type.isInstance(obj));
		return obj;
	}

	@Test
	public void eachRequestHandsTheCallerWhatItsListenerParses() {
		sent(send(DataParser::getAttentionUser, ok("[{}]")), 4101, AttentionUser.class);
		ProvinceModel province = (ProvinceModel) sent(send(DataParser::getProvince, ok("[{\"name\":\"广东\"}]")), 4101, ProvinceModel.class);
		assertEquals("广东", province.getName());
		Message coupon = send(DataParser::getCartDetail, ok("{\"couponname\":\"满减券\"}"));
		// A success whose description is the one ok uses sets arg1 to 1.
		assertEquals(1, coupon.arg1);
		assertEquals("满减券", ((CartDetail) sent(coupon, 4115, CartDetail.class)).getCouponname());
		sent(send(DataParser::getAttentionUserDetail, ok("{}")), 4102, AttentionUserDetail.class);
		sent(send(DataParser::getReserationDetail, ok("{}")), 4105, ReserationDetail.class);
		sent(send(DataParser::getReserationUser, ok("[{}]")), 4104, ReserationUser.class);
		sent(send(DataParser::getCartData, ok("[{}]")), 4114, CartData.class);
		sent(send(DataParser::getCartCheck, ok("{}")), 4113, CartCheck.class);
		sent(send(DataParser::getDingdan, ok("{}")), 73729, Dingdan.class);
	}

	@Test
	public void listenersOnOtherDescriptionsAndFailures() {
		String refused = "{\"status\":{\"succeed\":\"0\",\"errcode\":\"1\",\"errdesc\":\"卡券已失效\"}}";
		// On a refusal these three listeners send no message.
		assertEquals(null, send(DataParser::getAttentionUser, refused));
		assertEquals(null, send(DataParser::getDingdan, refused));
		assertEquals(null, send(DataParser::getCartCheck, refused));
		// At least one of them toasts, and the latest toast is the no-results text.
		assertEquals("没有相关结果", ShadowToast.getTextOfLatestToast());
		Message coupon = send(DataParser::getCartDetail, refused);
		// A refusal sends arg1 2 with the description as obj.
		assertEquals(2, coupon.arg1);
		assertEquals("卡券已失效", sent(coupon, 4115, String.class));
		coupon = send(DataParser::getCartDetail, ok("{}").replace("卡券详情", "领取成功"));
		// A success with another description also gives arg1 2 and just the description, so the
		// branch depends on the description text and not only on succeed.
		assertEquals(2, coupon.arg1);
		assertEquals("领取成功", coupon.obj);
	}

	private void get(com.loopj.android.http.AsyncHttpResponseHandler handler, int code, String reply) {
		status = code;
		body = reply;
		results.clear();
		// The client's callbacks reach the handler through the main looper, which waitFor runs.
		new AsyncHttpClient().get(url, handler);
		waitFor(() -> !results.isEmpty());
	}

	@Test
	public void httpErrorHandlerSortsByCode() {
		HttpErrorHandler handler = new HttpErrorHandler() {
			@Override
			public void onRecevieSuccess(JSONObject json) {
				results.add("success " + json.getString("message"));
			}

			@Override
			public void onRecevieFailed(String erroCode, JSONObject json) {
				results.add(erroCode + " " + json.getString("datas"));
			}
		};
		get(handler, 200, "{\"code\":\"200\",\"message\":\"ok\"}");
		// The code field inside the body decides; "200" means success.
		assertEquals("success ok", results.get(0));
		get(handler, 200, "{\"code\":\"500\",\"message\":\"busy\",\"datas\":\"none\"}");
		// Any other code goes to the failure callback with that code and the reply as parsed.
		assertEquals("500 none", results.get(0));
		get(handler, 500, "<p class=\"error\">\nbusy</p>");
		// An HTTP 500 reaches the failure callback as code "400", with the raw body under datas.
		assertEquals("400 <p class=\"error\">\nbusy</p>", results.get(0));
	}

	@Test
	public void httpErrorHandler2HandsOnTheWholeReply() {
		HttpErrorHandler2 handler = new HttpErrorHandler2() {
			@Override
			public void onRecevieSuccess(JSONObject json) {
				results.add("success " + json.getJSONObject("data").getString("name"));
			}

			@Override
			public void onRecevieFailed(JSONObject json) {
				results.add("failed " + (json.containsKey("code") ? json.getString("code") + " " + json.getString("datas") : json));
			}
		};
		get(handler, 200, "{\"status\":{\"succeed\":1,\"errcode\":\"0\"},\"data\":{\"name\":\"m1\"}}");
		// succeed 1 passes the whole reply to the success callback.
		assertEquals("success m1", results.get(0));
		get(handler, 200, "{\"status\":{\"succeed\":0,\"errcode\":\"1\",\"message\":\"no\"}}");
		// succeed 0 passes the whole reply, unchanged, to the failure callback.
		assertTrue(results.get(0).startsWith("failed {\"status\""));
		get(handler, 500, "<p class=\"error\">\nbusy</p>");
		// As with HttpErrorHandler, an HTTP error becomes code "400" with the raw body under
		// datas.
		assertEquals("failed 400 <p class=\"error\">\nbusy</p>", results.get(0));
	}

	@Test
	public void dialogsShowTheirLayoutsAndStayUntilDismissed() {
		// Each constructor shows its dialog itself, so the latest shown dialog is the one just
		// built.
		AlertDialog1 dialog1 = new AlertDialog1(activity);
		checkShownUntilDismissed(dialog1.txt_tuichu, dialog1::dismiss);
		AlertDialog4 dialog4 = new AlertDialog4(activity);
		assertEquals("申请", dialog4.txt_sq.getText().toString());
		checkShownUntilDismissed(dialog4.txt_tuichu, dialog4::dismiss);
		AlertDialog5 dialog5 = new AlertDialog5(activity);
		checkShownUntilDismissed(dialog5.txt_tuichu, dialog5::dismiss);
	}

	private static void checkShownUntilDismissed(TextView tuichu, Runnable dismiss) {
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals("退出", tuichu.getText().toString());
		shown.onBackPressed();
		// A back press leaves the dialog showing; only dismiss closes it.
		assertTrue(shown.isShowing());
		dismiss.run();
		assertFalse(shown.isShowing());
	}
}
