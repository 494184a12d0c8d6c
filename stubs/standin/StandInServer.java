/*
 * Stand-in for the game's servers, which can't be had here: the SDK server (device info, logout,
 * order, role info, exception report), the check-user server and the platform server (token
 * login, order, role info, identity), all in one JDK HttpServer on 127.0.0.1 at a free port.
 * The SDK endpoints check each request's sign with the app key; the platform server keeps its
 * users, login tokens and orders in memory. Each request is logged under the tag "StandInServer".
 */
package standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	private static final String TAG = "StandInServer";

	private final HttpServer server;
	private final String appKey;
	private final AtomicInteger numbers = new AtomicInteger(1000);
	/** channel:tp_uid to platform user id */
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** login token to platform user id */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final Map<String, Map<String, String>> received = new ConcurrentHashMap<String, Map<String, String>>();

	/** The platform's coin rate in its orders; null leaves it out. */
	public volatile Integer rate = 10;
	/** Platform user ids whose real-name state is underage. */
	public final Set<String> underageUsers = ConcurrentHashMap.newKeySet();

	public StandInServer(String appKey) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** http://127.0.0.1:port, without a slash at the end. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The parameters of the last request to that path, or an empty map. */
	public Map<String, String> received(String path) {
		Map<String, String> params = received.get(path);
		return params == null ? Collections.<String, String>emptyMap() : params;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		received.put(path, params);
		String answer;
		try {
			answer = answer(path, params);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		Log.i(TAG, exchange.getRequestMethod() + " " + path + " " + params.keySet() + " -> " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer.isEmpty() ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String path, Map<String, String> params) throws JSONException {
		String user = tokens.get(String.valueOf(params.get("login_token")));
		switch (path) {
		case "/sdk/open":
		case "/sdk/logout":
		case "/sdk/role":
		case "/sdk/exception":
			return status(signed(params)).toString();
		case "/sdk/order":
			if (!signed(params)) {
				return status(false).toString();
			}
			return status(true).put("data", new JSONObject().put("orderNo", "A" + numbers.incrementAndGet())).toString();
		case "/checkuser":
			return user != null && user.equals(params.get("user_id")) ? "0" : "1";
		case "/platform/user/tp_login":
			return tpLogin(params);
		case "/platform/user/identity":
			boolean underage = params.containsKey("user_id") && underageUsers.contains(params.get("user_id"));
			return status(true).put("underage", underage).toString();
		case "/platform/order/create":
			if (user == null) {
				return status(false).put("code", 401).put("message", "unknown login token").toString();
			}
			JSONObject extra = new JSONObject();
			if (rate != null) {
				extra.put("rate", rate.intValue());
			}
			return status(true).put("order_id", "P" + numbers.incrementAndGet()).put("extra", extra).toString();
		case "/platform/role/bind":
		case "/platform/role/update":
			return status(user != null).toString();
		default:
			return "";
		}
	}

	private String tpLogin(Map<String, String> params) throws JSONException {
		String tpToken = params.get("tp_token");
		if (tpToken == null || tpToken.isEmpty()) {
			return status(false).put("message", "empty third-party token").toString();
		}
		String key = params.get("channel") + ":" + params.get("tp_uid");
		String userId = users.computeIfAbsent(key, k -> String.valueOf(numbers.incrementAndGet()));
		String loginToken = UUID.randomUUID().toString();
		tokens.put(loginToken, userId);
		String mergeToken = UUID.randomUUID().toString();
		return status(true).put("user_id", userId).put("display_name", "player" + userId)
				.put("login_token", loginToken).put("merge_token", mergeToken)
				.put("merge_tokens", mergeToken).toString();
	}

	private static JSONObject status(boolean ok) throws JSONException {
		return new JSONObject().put("status", ok ? 1 : 0);
	}

	/** The SDK's sign rule: MD5 of the sorted k=v pairs joined by &, followed by the app key. */
	private boolean signed(Map<String, String> params) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		String sign = sorted.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		text.append(appKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest)).equals(sign);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
