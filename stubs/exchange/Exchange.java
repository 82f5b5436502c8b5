// Part of the exchange replacement: a stand-in for the bitcoin exchange that can't be had here.
package exchange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A small HTTP server standing in for the bitcoin exchange; state is kept in memory only. */
public final class Exchange {
	public static final int PORT = 8470;

	/** Rights of the signed paths: any one of them will do. */
	static final Map<String, String[]> RIGHTS = new HashMap<>();

	static {
		for (String p : new String[] {"info", "getOrders", "getActivityUSD", "getActivityBTC"}) {
			RIGHTS.put(p, new String[] {"get_info", "trade"});
		}
		for (String p : new String[] {"buyBTC", "sellBTC", "cancelOrder"}) {
			RIGHTS.put(p, new String[] {"trade"});
		}
		for (String p : new String[] {"withdrawBTC", "createVoucher", "payInvoice"}) {
			RIGHTS.put(p, new String[] {"withdraw"});
		}
		RIGHTS.put("getAddress", new String[] {"deposit"});
		RIGHTS.put("redeemVoucher", new String[] {"deposit"});
		RIGHTS.put("createInvoice", new String[] {"merchant"});
	}

	/** An answer: content type and bytes. */
	record Reply(String type, byte[] data) {
	}

	/** A number written as plain decimal text in JSON. */
	static final class Plain extends Number {
		final BigDecimal v;

		Plain(BigDecimal v) {
			this.v = v;
		}

		@Override
		public String toString() {
			return v.toPlainString();
		}

		@Override
		public int intValue() {
			return v.intValue();
		}

		@Override
		public long longValue() {
			return v.longValue();
		}

		@Override
		public float floatValue() {
			return v.floatValue();
		}

		@Override
		public double doubleValue() {
			return v.doubleValue();
		}
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Object lock = new Object();
	final Market market;
	final int port;
	HttpServer server;

	public Exchange(Reader state, int port) {
		this.market = Market.load(state);
		this.port = port;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String path = args.length > 0 ? args[0] : "stubs/exchange/sample-state.json";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			new Exchange(r, port).start();
		}
		System.out.println("Exchange stand-in on http://127.0.0.1:" + port + "/");
	}

	void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		p.putAll(form(new String(body, StandardCharsets.UTF_8)));
		String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		Reply r;
		synchronized (lock) {
			try {
				r = route(path, ex.getRequestHeaders(), body, p);
			} catch (Market.Refused e) {
				JsonObject o = new JsonObject();
				o.addProperty("error", e.getMessage());
				r = json(o);
			}
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(200, r.data().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.data());
		}
	}

	/** Parses a form-encoded text (or query) into a map. */
	static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return m;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	Reply route(String path, Headers h, byte[] body, Map<String, String> p) throws IOException {
		switch (path) {
			case "ticker":
				return json(ticker());
			case "getDepth":
				return json(depth());
			case "live":
				return new Reply("text/html; charset=utf-8", live().getBytes(StandardCharsets.UTF_8));
			case "qr":
				String data = p.get("data");
				if (data == null || data.isEmpty()) {
					throw new Market.Refused("Missing data");
				}
				return new Reply("image/png", QrImage.png(data));
			default:
		}
		String[] rights = RIGHTS.get(path);
		if (rights == null) {
			throw new Market.Refused("Unknown method");
		}
		Account a = signed(h, body, p);
		if (Arrays.stream(rights).noneMatch(a.rights::contains)) {
			throw new Market.Refused("No right to " + rights[0]);
		}
		JsonObject o = new JsonObject();
		switch (path) {
			case "info":
				JsonObject w = new JsonObject();
				w.add("BTC", wallet(btc(a.btc)));
				w.add("USD", wallet(usd(a.usd)));
				o.addProperty("Login", a.login);
				JsonArray r = new JsonArray();
				a.rights.forEach(r::add);
				o.add("Rights", r);
				o.add("Trade_Fee", new JsonPrimitive(new Plain(a.fee)));
				o.add("Wallets", w);
				return json(o);
			case "getOrders":
				return json(orders(a, o));
			case "buyBTC":
			case "sellBTC":
				o.addProperty("status", market.place(a, path.equals("buyBTC") ? Order.BUY : Order.SELL,
					Market.units(p.get("amount"), Market.BTC), Market.units(p.get("price"), Market.USD)));
				return json(orders(a, o));
			case "cancelOrder":
				market.cancel(a, p.get("oid"), p.get("type"));
				return json(orders(a, o));
			case "getActivityUSD":
			case "getActivityBTC":
				return new Reply("text/csv", a.csv(path.endsWith("BTC")).getBytes(StandardCharsets.UTF_8));
			case "withdrawBTC":
				o.addProperty("status", market.withdraw(a, p.get("address"), Market.units(p.get("amount"), Market.BTC)));
				return json(balances(a, o));
			case "getAddress":
				o.addProperty("addr", a.address);
				return json(o);
			case "createVoucher":
				String code = market.createVoucher(a, p.get("currency"), p.get("amount"));
				Market.Voucher v = market.vouchers.get(code);
				o.addProperty("voucher", code);
				o.addProperty("status", "Voucher for " + Market.money(v.btc(), v.amount()) + " created");
				return json(balances(a, o));
			case "redeemVoucher":
				o.addProperty("status", market.redeemVoucher(a, p.get("code")));
				return json(balances(a, o));
			case "createInvoice":
				long amount = Market.units(p.get("amount"), Market.BTC);
				o.addProperty("invoice", market.createInvoice(a, amount));
				o.addProperty("status", "Invoice for " + Market.text(amount, Market.BTC) + " BTC created");
				return json(o);
			default: // payInvoice
				o.addProperty("status", market.payInvoice(a, p.get("code")));
				return json(balances(a, o));
		}
	}

	/** Checks key, signature and nonce; returns the account. */
	Account signed(Headers h, byte[] body, Map<String, String> p) {
		Account a = market.byKey.get(h.getFirst("Rest-Key"));
		if (a == null) {
			throw new Market.Refused("Unknown API key");
		}
		byte[] sign;
		try {
			sign = Base64.getMimeDecoder().decode(String.valueOf(h.getFirst("Rest-Sign")));
		} catch (IllegalArgumentException e) {
			sign = new byte[0];
		}
		if (!MessageDigest.isEqual(hmac(a.secret, body), sign)) {
			throw new Market.Refused("Invalid signature");
		}
		BigInteger nonce;
		try {
			nonce = new BigInteger(p.get("nonce").trim());
		} catch (RuntimeException e) {
			throw new Market.Refused("Invalid nonce");
		}
		if (a.nonce != null && nonce.compareTo(a.nonce) <= 0) {
			throw new Market.Refused("Invalid nonce");
		}
		a.nonce = nonce;
		return a;
	}

	static byte[] hmac(byte[] key, byte[] message) {
		try {
			Mac mac = Mac.getInstance("HmacSHA512");
			mac.init(new SecretKeySpec(key, "HmacSHA512"));
			return mac.doFinal(message);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonPrimitive btc(long units) {
		return new JsonPrimitive(new Plain(Market.whole(units, Market.BTC)));
	}

	static JsonPrimitive usd(long units) {
		return new JsonPrimitive(new Plain(Market.whole(units, Market.USD)));
	}

	static JsonObject wallet(JsonElement value) {
		JsonObject v = new JsonObject(), w = new JsonObject();
		v.add("value", value);
		w.add("Balance", v);
		return w;
	}

	static JsonObject balances(Account a, JsonObject o) {
		o.add("btcs", btc(a.btc));
		o.add("usds", usd(a.usd));
		return o;
	}

	JsonObject orders(Account a, JsonObject o) {
		JsonArray list = new JsonArray();
		for (Order x : market.orders(a)) {
			JsonObject j = new JsonObject();
			j.addProperty("oid", x.oid);
			j.addProperty("type", x.type);
			j.addProperty("status", 1);
			j.add("amount", btc(x.amount));
			j.add("price", usd(x.price));
			j.addProperty("date", x.date);
			list.add(j);
		}
		balances(a, o);
		o.add("orders", list);
		return o;
	}

	JsonObject ticker() {
		long last = 0, high = 0, low = 0, vol = 0;
		BigInteger paid = BigInteger.ZERO;
		for (Market.Trade t : market.trades) {
			last = t.price();
			high = Math.max(high, t.price());
			low = low == 0 ? t.price() : Math.min(low, t.price());
			vol += t.amount();
			paid = paid.add(BigInteger.valueOf(t.price()).multiply(BigInteger.valueOf(t.amount())));
		}
		long vwap = vol == 0 ? 0 : new BigDecimal(paid).divide(BigDecimal.valueOf(vol), 0, RoundingMode.HALF_UP).longValue();
		long buy = 0, sell = 0;
		for (Order o : market.book) {
			if (o.type == Order.BUY) {
				buy = Math.max(buy, o.price);
			} else {
				sell = sell == 0 ? o.price : Math.min(sell, o.price);
			}
		}
		JsonObject t = new JsonObject();
		t.add("last", usd(last));
		t.add("high", usd(high));
		t.add("low", usd(low));
		t.add("vwap", usd(vwap));
		t.add("vol", btc(vol));
		t.add("buy", usd(buy));
		t.add("sell", usd(sell));
		JsonObject o = new JsonObject();
		o.add("ticker", t);
		return o;
	}

	JsonObject depth() {
		JsonArray asks = new JsonArray(), bids = new JsonArray();
		market.book.stream().sorted((x, y) -> Long.compare(x.price, y.price)).forEach(x -> {
			JsonArray e = new JsonArray();
			e.add(usd(x.price));
			e.add(btc(x.amount));
			(x.type == Order.SELL ? asks : bids).add(e);
		});
		JsonObject o = new JsonObject();
		o.add("asks", asks);
		o.add("bids", bids);
		return o;
	}

	/** The recent trades page, newest first. */
	String live() {
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Recent trades</title></head><body>\n"
			+ "<h1>Recent trades</h1>\n<table border=\"1\">\n<tr><th>Time (UTC)</th><th>Amount (BTC)</th><th>Price ($)</th></tr>\n");
		List<Market.Trade> trades = market.trades;
		for (int i = trades.size() - 1; i >= 0 && i >= trades.size() - 50; i--) {
			Market.Trade t = trades.get(i);
			b.append("<tr><td>").append(Account.DATE.format(Instant.ofEpochSecond(t.date()))).append("</td><td>")
				.append(Market.text(t.amount(), Market.BTC)).append("</td><td>")
				.append(Market.text(t.price(), Market.USD)).append("</td></tr>\n");
		}
		return b.append("</table>\n</body></html>\n").toString();
	}

	Reply json(JsonObject o) {
		return new Reply("application/json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}
}
