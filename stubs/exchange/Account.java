// Part of the exchange replacement: a stand-in for the bitcoin exchange that can't be had here.
package exchange;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** One account: balances (available, in units) and its history. */
final class Account {
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

	/** One history event; value and balance in units. */
	record Row(long time, String type, String info, long value, long balance) {
	}

	final String login, key, address;
	final byte[] secret;
	final List<String> rights;
	final BigDecimal fee; // percent
	long btc, usd; // available, 1e-8 BTC and 1e-5 USD
	BigInteger nonce; // last nonce used
	final List<Row> btcRows = new ArrayList<>(), usdRows = new ArrayList<>();

	Account(String login, String key, byte[] secret, List<String> rights, BigDecimal fee, String address) {
		this.login = login;
		this.key = key;
		this.secret = secret;
		this.rights = rights;
		this.fee = fee;
		this.address = address;
	}

	/** Changes a balance by value and records it. */
	void credit(boolean inBtc, long value, String type, String info) {
		if (inBtc) {
			btc += value;
		} else {
			usd += value;
		}
		log(inBtc, value, type, info);
	}

	/** Records an event without changing the available balance (money from a reservation). */
	void log(boolean inBtc, long value, String type, String info) {
		long now = Instant.now().getEpochSecond();
		if (inBtc) {
			btcRows.add(new Row(now, type, info, value, btc));
		} else {
			usdRows.add(new Row(now, type, info, value, usd));
		}
	}

	/** The history of one currency as CSV. */
	String csv(boolean inBtc) {
		StringBuilder b = new StringBuilder("Index,Date,Type,Info,Value,Balance\n");
		int i = 0;
		for (Row r : inBtc ? btcRows : usdRows) {
			b.append(++i).append(",\"").append(DATE.format(Instant.ofEpochSecond(r.time()))).append("\",")
				.append(r.type()).append(",\"").append(r.info()).append("\",")
				.append(r.value()).append(',').append(r.balance()).append('\n');
		}
		return b.toString();
	}
}
