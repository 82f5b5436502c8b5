// Part of the exchange replacement: a stand-in for the bitcoin exchange that can't be had here.
package exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The exchange's state in memory: accounts, the order book, trades, vouchers and invoices. */
final class Market {
	static final int BTC = 8, USD = 5; // decimal places of the units
	static final String SIGN = "\u0e3f"; // the bitcoin sign used in texts

	/** A refused request; the message is the error text. */
	static final class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	record Trade(long tid, long price, long amount, long date) {
	}

	record Voucher(boolean btc, long amount) {
	}

	record Invoice(Account owner, long amount) {
	}

	final Map<String, Account> byKey = new HashMap<>(), byLogin = new HashMap<>();
	final List<Order> book = new ArrayList<>(); // open orders, oldest first
	final List<Trade> trades = new ArrayList<>();
	final Map<String, Voucher> vouchers = new HashMap<>();
	final Map<String, Invoice> invoices = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	long seq;

	/** Loads a state file: accounts with their starting deposits, then resting orders. */
	static Market load(Reader state) {
		JsonObject root = JsonParser.parseReader(state).getAsJsonObject();
		Market m = new Market();
		for (JsonElement e : root.getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			List<String> rights = new ArrayList<>();
			for (JsonElement r : o.getAsJsonArray("rights")) {
				rights.add(r.getAsString());
			}
			Account a = new Account(o.get("login").getAsString(), o.get("key").getAsString(),
				Base64.getDecoder().decode(o.get("secret").getAsString()), rights,
				o.get("fee").getAsBigDecimal(), o.get("address").getAsString());
			long btc = exact(o.get("btc"), BTC), usd = exact(o.get("usd"), USD);
			if (btc != 0) {
				a.credit(true, btc, "deposit", a.address);
			}
			if (usd != 0) {
				a.credit(false, usd, "deposit", "Initial deposit");
			}
			m.byKey.put(a.key, a);
			m.byLogin.put(a.login, a);
		}
		if (root.has("orders")) {
			for (JsonElement e : root.getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject();
				Account a = m.byLogin.get(o.get("login").getAsString());
				if (a == null) {
					throw new IllegalArgumentException("Unknown login in orders: " + o.get("login"));
				}
				m.place(a, o.get("type").getAsInt(), exact(o.get("amount"), BTC), exact(o.get("price"), USD));
			}
		}
		return m;
	}

	/** A state file number in units; fails if it has more decimals than the unit. */
	static long exact(JsonElement e, int scale) {
		return e.getAsBigDecimal().movePointRight(scale).longValueExact();
	}

	/** A request number in units (rounded down to the unit), or -1 if it is not a number. */
	static long units(String text, int scale) {
		try {
			return new BigDecimal(text.trim()).movePointRight(scale).setScale(0, RoundingMode.DOWN).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Units as whole BTC or USD. */
	static BigDecimal whole(long units, int scale) {
		return BigDecimal.valueOf(units, scale).stripTrailingZeros();
	}

	static String text(long units, int scale) {
		return whole(units, scale).toPlainString();
	}

	/** USD units for amount BTC at price, rounded up (reserving) or down (paying). */
	static long cost(long amount, long price, boolean up) {
		return BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(price)).movePointLeft(BTC)
			.setScale(0, up ? RoundingMode.CEILING : RoundingMode.FLOOR).longValueExact();
	}

	static long fee(long units, BigDecimal percent) {
		return BigDecimal.valueOf(units).multiply(percent).movePointLeft(2).setScale(0, RoundingMode.FLOOR).longValueExact();
	}

	static long now() {
		return Instant.now().getEpochSecond();
	}

	/** Places an order, matches it and rests what remains; returns the status text. */
	String place(Account a, int type, long amount, long price) {
		if (amount <= 0 || price <= 0 || (type != Order.BUY && type != Order.SELL)) {
			throw new Refused("Invalid amount or price");
		}
		boolean buy = type == Order.BUY;
		Order o = new Order(UUID.randomUUID().toString(), ++seq, now(), a, type, price, amount);
		o.reserved = buy ? cost(amount, price, true) : amount;
		if (o.reserved > (buy ? a.usd : a.btc)) {
			throw new Refused("Insufficient funds");
		}
		if (buy) {
			a.usd -= o.reserved;
		} else {
			a.btc -= o.reserved;
		}
		boolean traded = false;
		for (Order best = best(o); best != null && o.amount > 0; best = best(o)) {
			trade(buy ? o : best, buy ? best : o, Math.min(o.amount, best.amount), best.price);
			traded = true;
			if (best.amount == 0) {
				close(best);
			}
		}
		String what = "Your order to " + (buy ? "buy " : "sell ") + text(amount, BTC) + " BTC at $" + text(price, USD);
		if (o.amount == 0) {
			close(o);
			return what + " was filled";
		}
		book.add(o);
		return what + (traded ? " was partly filled" : " was placed");
	}

	/** The best resting order that o crosses: best price, then oldest; null if none. */
	Order best(Order o) {
		Order best = null;
		for (Order r : book) {
			if (r.type == o.type || (o.type == Order.BUY ? r.price > o.price : r.price < o.price)) {
				continue;
			}
			if (best == null || (o.type == Order.BUY ? r.price < best.price : r.price > best.price)) {
				best = r;
			}
		}
		return best;
	}

	/** A trade of amount BTC at price between a bid and an ask. */
	void trade(Order bid, Order ask, long amount, long price) {
		long value = cost(amount, price, false);
		bid.amount -= amount;
		ask.amount -= amount;
		bid.reserved -= value;
		ask.reserved -= amount;
		long tid = trades.size() + 1;
		trades.add(new Trade(tid, price, amount, now()));
		String deal = "[tid:" + tid + "] " + text(amount, BTC) + " BTC at $" + text(price, USD);
		Account b = bid.owner, s = ask.owner;
		b.credit(true, amount, "in", "BTC bought: " + deal);
		b.log(false, -value, "spent", "BTC bought: " + deal);
		long bfee = fee(amount, b.fee);
		if (bfee > 0) {
			b.credit(true, -bfee, "fee", "Trade fee: [tid:" + tid + "] " + b.fee.toPlainString() + "% of " + text(amount, BTC) + " BTC");
		}
		s.log(true, -amount, "out", "BTC sold: " + deal);
		s.credit(false, value, "earned", "BTC sold: " + deal);
		long sfee = fee(value, s.fee);
		if (sfee > 0) {
			s.credit(false, -sfee, "fee", "Trade fee: [tid:" + tid + "] " + s.fee.toPlainString() + "% of $" + text(value, USD));
		}
	}

	/** Takes an order out of the book and frees what it still holds. */
	void close(Order o) {
		book.remove(o);
		if (o.type == Order.BUY) {
			o.owner.usd += o.reserved;
		} else {
			o.owner.btc += o.reserved;
		}
		o.reserved = 0;
	}

	void cancel(Account a, String oid, String type) {
		for (Order o : book) {
			if (o.owner == a && o.oid.equals(oid) && String.valueOf(o.type).equals(type == null ? null : type.trim())) {
				close(o);
				return;
			}
		}
		throw new Refused("Order not found");
	}

	/** This account's open orders, oldest first. */
	List<Order> orders(Account a) {
		List<Order> list = new ArrayList<>();
		for (Order o : book) {
			if (o.owner == a) {
				list.add(o);
			}
		}
		return list;
	}

	/** Checks that amount units can leave a balance. */
	static void check(long amount, long balance) {
		if (amount <= 0) {
			throw new Refused("Invalid amount");
		}
		if (amount > balance) {
			throw new Refused("Insufficient funds");
		}
	}

	String withdraw(Account a, String address, long amount) {
		if (address == null || !address.matches("[A-Za-z0-9]{26,35}")) {
			throw new Refused("Invalid address");
		}
		check(amount, a.btc);
		a.credit(true, -amount, "withdraw", "Bitcoin withdraw to " + address);
		return "Sent " + text(amount, BTC) + " BTC to " + address;
	}

	/** A code: prefix, then 5 groups of 4 random upper-case letters or digits. */
	String code(String prefix) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder b = new StringBuilder(prefix);
		for (int i = 0; i < 20; i++) {
			b.append(i % 4 == 0 ? "-" : "").append(chars.charAt(random.nextInt(chars.length())));
		}
		return b.toString();
	}

	static String money(boolean btc, long amount) {
		return btc ? SIGN + text(amount, BTC) : "$" + text(amount, USD);
	}

	/** Creates a voucher; returns its code. */
	String createVoucher(Account a, String currency, String amountText) {
		if (!"USD".equals(currency) && !"BTC".equals(currency)) {
			throw new Refused("Invalid currency");
		}
		boolean btc = currency.equals("BTC");
		long amount = units(amountText, btc ? BTC : USD);
		check(amount, btc ? a.btc : a.usd);
		String code = code(currency);
		a.credit(btc, -amount, "withdraw", "Generate redeem code: " + code);
		vouchers.put(code, new Voucher(btc, amount));
		return code;
	}

	String redeemVoucher(Account a, String code) {
		Voucher v = code == null ? null : vouchers.remove(code);
		if (v == null) {
			throw new Refused("Invalid or used voucher");
		}
		a.credit(v.btc(), v.amount(), "deposit", "Redeem code: " + code);
		return "Redeemed " + money(v.btc(), v.amount());
	}

	String createInvoice(Account a, long amount) {
		if (amount <= 0) {
			throw new Refused("Invalid amount");
		}
		String code = code("INV");
		invoices.put(code, new Invoice(a, amount));
		return code;
	}

	String payInvoice(Account a, String code) {
		Invoice inv = code == null ? null : invoices.get(code);
		if (inv == null) {
			throw new Refused("Invalid or paid invoice");
		}
		if (inv.owner() == a) {
			throw new Refused("Cannot pay your own invoice");
		}
		if (inv.amount() > a.btc) {
			throw new Refused("Insufficient funds");
		}
		invoices.remove(code);
		a.credit(true, -inv.amount(), "withdraw", "Invoice payment: " + code);
		inv.owner().credit(true, inv.amount(), "deposit", "Invoice received: " + code);
		return "Paid " + text(inv.amount(), BTC) + " BTC to " + inv.owner().login;
	}
}
