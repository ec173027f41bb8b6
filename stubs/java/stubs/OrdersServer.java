/*
 * Stand-in for the merchant's orders server, which can't be had here. It keeps its orders in
 * memory, loaded at start from a JSON data file (stubs/orders.json is the sample), and answers the
 * four URLs that HttpUtils makes, in the envelope that DataParser's listeners read:
 * {"status":{"succeed":"1" or "0","errcode":...,"errdesc":...},"data":...}.
 * Each request carries its JSON in the content parameter. Orders: type "0" in-store, "1"
 * delivery; state "1" pending, "2" consumed, "3" cancelled.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrdersServer {

	public static final int DEFAULT_PORT = 8686;
	public static final String SAMPLE = "stubs/orders.json";

	private final HttpServer server;
	private final List<JsonObject> orders = new ArrayList<>();

	public OrdersServer(int port, String dataFile) throws IOException {
		for (JsonElement e : JsonParser.parseString(
				new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonArray()) {
			orders.add(e.getAsJsonObject());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/order/list", ex -> answer(ex, list(content(ex))));
		server.createContext("/order/detail", ex -> answer(ex, detail(content(ex))));
		server.createContext("/order/opera", ex -> answer(ex, opera(content(ex))));
		server.createContext("/order/code", ex -> answer(ex, code(content(ex))));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Starts the server on the port given (8686 by default) with the data file given (the sample by default). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new OrdersServer(port, args.length > 1 ? args[1] : SAMPLE);
		System.out.println("orders stand-in on port " + port);
	}

	/** The merchant's pending orders, paged; ordernum, when given, keeps those whose number contains it. */
	private synchronized JsonObject list(JsonObject req) {
		String ordernum = str(req, "ordernum");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : orders) {
			if (str(o, "merchantid").equals(str(req, "merchantid")) && str(o, "state").equals("1")
					&& str(o, "ordernum").contains(ordernum)) {
				found.add(o);
			}
		}
		int size = Integer.parseInt(str(req, "pagesize", "20"));
		int from = (Integer.parseInt(str(req, "pagenumber", "1")) - 1) * size;
		if (from < 0 || from >= found.size()) {
			return fail("没有更多订单了");
		}
		JsonArray data = new JsonArray();
		for (JsonObject o : found.subList(from, Math.min(from + size, found.size()))) {
			data.add(shown(o));
		}
		return ok("成功", data);
	}

	private synchronized JsonObject detail(JsonObject req) {
		JsonObject o = find(str(req, "orderid"));
		return o == null ? fail("订单不存在") : ok("成功", shown(o));
	}

	/** opera "2" cancels a pending order, "1" ships a pending delivery. */
	private synchronized JsonObject opera(JsonObject req) {
		JsonObject o = find(str(req, "orderid"));
		if (o == null || !str(o, "merchantid").equals(str(req, "merchanid"))) {
			return fail("订单不存在");
		}
		if (!str(o, "state").equals("1")) {
			return fail("订单已处理");
		}
		if (str(req, "opera").equals("2")) {
			o.addProperty("state", "3");
			return ok("订单已取消", null);
		}
		if (str(req, "opera").equals("1") && str(o, "type").equals("1") && str(o, "delivertytime").isEmpty()) {
			o.addProperty("delivertytime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			return ok("发货成功", null);
		}
		return fail("该订单不能发货");
	}

	/** The merchant's pending in-store order with this code becomes consumed. */
	private synchronized JsonObject code(JsonObject req) {
		String code = str(req, "code");
		if (code.isEmpty()) {
			return fail("请输入验证码");
		}
		for (JsonObject o : orders) {
			if (str(o, "merchantid").equals(str(req, "merchantid")) && str(o, "state").equals("1")
					&& str(o, "type").equals("0") && str(o, "code").equals(code)) {
				o.addProperty("state", "2");
				return ok("验证成功，订单已消费", null);
			}
		}
		return fail("验证码错误");
	}

	private JsonObject find(String orderid) {
		for (JsonObject o : orders) {
			if (str(o, "orderid").equals(orderid)) {
				return o;
			}
		}
		return null;
	}

	/** The order as the app sees it: without its consumption code. */
	private static JsonObject shown(JsonObject o) {
		JsonObject copy = o.deepCopy();
		copy.remove("code");
		return copy;
	}

	private static JsonObject ok(String errdesc, JsonElement data) {
		JsonObject reply = envelope("1", "0", errdesc);
		reply.add("data", data);
		return reply;
	}

	private static JsonObject fail(String errdesc) {
		return envelope("0", "1", errdesc);
	}

	private static JsonObject envelope(String succeed, String errcode, String errdesc) {
		JsonObject status = new JsonObject();
		status.addProperty("succeed", succeed);
		status.addProperty("errcode", errcode);
		status.addProperty("errdesc", errdesc);
		JsonObject reply = new JsonObject();
		reply.add("status", status);
		return reply;
	}

	private static String str(JsonObject o, String key) {
		return str(o, key, "");
	}

	private static String str(JsonObject o, String key, String otherwise) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? otherwise : e.getAsString();
	}

	private static JsonObject content(HttpExchange ex) {
		String query = ex.getRequestURI().getRawQuery();
		String json = "{}";
		if (query != null && query.startsWith("content=")) {
			json = URLDecoder.decode(query.substring("content=".length()), StandardCharsets.UTF_8);
		}
		return JsonParser.parseString(json).getAsJsonObject();
	}

	private static void answer(HttpExchange ex, JsonObject reply) throws IOException {
		byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
