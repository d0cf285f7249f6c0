/*
 * Stand-in for the carrier's portal, which can't be reached from here: a small HTTP server on
 * this machine (JDK com.sun.net.httpserver) that answers the calls the app makes, computed from
 * the request and its own state. It knows the accounts in accounts.properties beside this file,
 * keeps sessions in the sessionid and cuid cookies, allows one sign-in, one sign-in reward and
 * one growth award per user and day, counts lucky-draw chances, exchanges each user's points
 * for traffic on the exchange page (FlowRateAccount!flowGet.action, the amount of points as its
 * query parameter), and names the newest version for the update check.
 * PortalUrls.pointAt(server.base()) points the app at it.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class PortalServer {
	private final Properties data = new Properties();
	private final HttpServer server;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Set<String> signedIn = new HashSet<String>();
	private final Set<String> rewarded = new HashSet<String>();
	private final Set<String> awarded = new HashSet<String>();
	private final Map<String, Integer> chances = new HashMap<String, Integer>();
	private final Map<String, Integer> points = new HashMap<String, Integer>();
	public int latestVersionCode;

	public PortalServer(String dataFile) throws IOException {
		InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		data.load(in);
		in.close();
		latestVersionCode = Integer.parseInt(data.getProperty("latest.versionCode"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The portal's base address, for PortalUrls.pointAt. */
	public String base() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String user = sessions.get(cookie(exchange, "sessionid"));
		String today = user + "@" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		String body;
		if (path.equals("Login.action") && exchange.getRequestMethod().equals("POST")) {
			String mobile = exchange.getRequestHeaders().getFirst("mobile");
			String[] account = mobile == null || data.getProperty(mobile) == null ? null : data.getProperty(mobile).split(",");
			if (account != null && account[0].equals(exchange.getRequestHeaders().getFirst("password"))) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, mobile);
				exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/");
				exchange.getResponseHeaders().add("Set-Cookie", "cuid=" + mobile + "; Path=/");
				body = page("登录成功", "");
			} else {
				body = page("登录失败", "用户名或密码有误");
			}
		} else if (path.equals("Logout!submit.action")) {
			sessions.remove(cookie(exchange, "sessionid"));
			exchange.getResponseHeaders().add("Set-Cookie", "sessionid=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
			exchange.getResponseHeaders().add("Set-Cookie", "cuid=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
			body = page("注销成功", "");
		} else if (path.equals("MyZone.action")) {
			body = user == null ? page("登录", "请先登录")
					: page("我的空间", "<div class=\"card-v4\"><span class=\"f-big\">" + field(user, 1)
							+ "</span><span class=\"level\">" + field(user, 2) + "</span></div>");
		} else if (path.equals("SignIn.action")) {
			boolean first = user != null && signedIn.add(today);
			body = "{\"success\":" + (user != null) + ",\"data\":{\"count\":" + (first ? 0 : 1) + ",\"wodou\":" + (first ? 10 : 0) + "}}";
		} else if (path.equals("SignIn.action/SignIn!gainAward.action")) {
			boolean may = user != null && signedIn.contains(today);
			body = "{\"success\":" + may + ",\"message\":\"" + (!may ? "未签到" : rewarded.add(today) ? "" : "已领取") + "\"}";
		} else if (path.equals("UserCenterGrowup!gainTaskAwards.action")) {
			boolean first = user != null && awarded.add(today);
			body = "{\"success\":" + first + ",\"data\":{\"finish\":" + (first ? 1 : 0) + "}}";
		} else if (path.equals("FlowRedPacket.action/FlowRedPacket!LuckDraw.action")) {
			Integer left = chances.get(today);
			left = left == null ? Integer.parseInt(data.getProperty("lucky.chances")) : left;
			boolean drawn = user != null && left > 0;
			if (drawn) {
				chances.put(today, --left);
			}
			body = "{\"success\":" + drawn + ",\"data\":{\"message\":{\"chance\":" + left + "}}}";
		} else if (path.equals("FlowRateAccount!flowGet.action")) {
			body = user == null ? page("登录", "请先登录") : exchange(user, exchange.getRequestURI().getQuery());
		} else if (path.equals("update")) {
			body = latestVersionCode + "\n";
		} else {
			body = page(path, "");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The exchange page: the user's points and the form, or the result of exchanging amount=N. */
	private String exchange(String user, String query) {
		int balance = points.containsKey(user) ? points.get(user) : Integer.parseInt(field(user, 3));
		int rate = Integer.parseInt(data.getProperty("exchange.rate"));
		String result = "";
		if (query != null && query.startsWith("amount=")) {
			int amount;
			try {
				amount = Integer.parseInt(query.substring("amount=".length()));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				result = "<p class=\"error\">兑换失败：积分数须为正整数</p>";
			} else if (amount > balance) {
				result = "<p class=\"error\">兑换失败：积分不足</p>";
			} else {
				balance -= amount;
				points.put(user, balance);
				result = "<p class=\"granted\">兑换成功：获得流量" + amount * rate + "M</p>";
			}
		}
		return page("积分兑换", result + "<p>可用积分：<span class=\"points\">" + balance + "</span>（1积分兑换" + rate
				+ "M流量）</p><form action=\"FlowRateAccount!flowGet.action\" method=\"get\"><input name=\"amount\" type=\"number\">"
				+ "<input type=\"submit\" value=\"兑换\"></form>");
	}

	private String field(String mobile, int index) {
		return data.getProperty(mobile).split(",")[index];
	}

	private static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(name)) {
					return pair[1];
				}
			}
		}
		return null;
	}

	private static String page(String title, String content) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + content + "</body></html>";
	}
}
