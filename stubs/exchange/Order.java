// Part of the exchange replacement: a stand-in for the bitcoin exchange that can't be had here.
package exchange;

/** An order in the book. */
final class Order {
	static final int SELL = 1, BUY = 2;

	final String oid;
	final long seq, date;
	final Account owner;
	final int type;
	final long price; // 1e-5 USD per BTC
	long amount; // remaining, 1e-8 BTC
	long reserved; // held back: USD for a buy, BTC for a sell

	Order(String oid, long seq, long date, Account owner, int type, long price, long amount) {
		this.oid = oid;
		this.seq = seq;
		this.date = date;
		this.owner = owner;
		this.type = type;
		this.price = price;
		this.amount = amount;
	}
}
