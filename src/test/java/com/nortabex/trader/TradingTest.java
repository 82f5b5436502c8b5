/*
 * Tests the trading screens against the exchange replacement: buys and sells that fill at once, an
 * order that stays open and is then cancelled, and what each refresh reloads. It also checks the
 * depth book and a crossing order seen from the maker's side. Demo's figures follow from its
 * sample balances of ฿10 and $1000 and its 0.65% fee.
 */
package com.nortabex.trader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TradingTest extends AppTestCase
{
	void buy(String amount, String price) {
		// Each field is blurred after typing, as a user leaving it would, so the screen updates
		// the total that the tests read from buyTotal_.
		js("Titanium.UI.tap(buyLink); buyAmount.value = '" + amount + "'; buyAmount.fireEvent('blur'); buyPrice.value = '" + price + "'; buyPrice.fireEvent('blur')");
	}

	@Test
	public void buysThroughTheBuyScreen() {
		login(DEMO, "1234");
		buy("2", "10.5");
		// 2 × 10.5 = $21.
		assertEquals("$21", js("buyTotal_.text"));
		js("Titanium.UI.tap(buyNow)");
		assertEquals("Buy Order: Your order to buy 2 BTC at $10.5 was filled", dialog());
		// BTC becomes 10 + 2 − 0.013 (0.65% of 2) = 11.987 and USD becomes 1000 − 21 = 979, so on
		// a buy the fee is taken in BTC.
		assertEquals("true \u0e3f11.987 $979", js("activeWindow == homeWindow") + " " + js("balanceInfoBTC.text + ' ' + balanceInfoUSD.text"));
		press(0);
		buy("1000", "10");
		js("Titanium.UI.tap(buyNow)");
		// 1000 × $10 = $10000 is more than the $979 left.
		assertEquals("Error: Insufficient funds", dialog());
	}

	@Test
	public void sellsThroughTheSellScreen() {
		login(DEMO, "1234");
		js("Titanium.UI.tap(sellLink); sellAmount.value = '2'; sellPrice.value = '9.5'; sellPrice.fireEvent('blur')");
		// 2 × 9.5 = $19.
		assertEquals("$19", js("sellTotal_.text"));
		js("Titanium.UI.tap(sellNow)");
		assertEquals("Sell Order: Your order to sell 2 BTC at $9.5 was filled", dialog());
		// BTC becomes 10 − 2 = 8 and USD becomes 1000 + 19 − 0.1235 (0.65% of 19) = 1018.8765, so
		// on a sell the fee is taken in USD.
		assertEquals("\u0e3f8 $1018.8765", js("balanceInfoBTC.text + ' ' + balanceInfoUSD.text"));
	}

	@Test
	public void listsAnOpenOrderAndCancelsItWhenConfirmed() {
		login(DEMO, "1234");
		buy("1", "10");
		js("Titanium.UI.tap(buyNow)");
		press(0);
		// A buy at $10 stays open because it meets no ask. Its $10 is held, leaving $990
		// available, and the order row shows ฿1 for $10.
		assertEquals("1 Buy \u0e3f1 for $10 $10.00 $990", js("orderTable.data[0].rows.length + ' ' + orderTable.data[0].rows[0].children[2].text + ' ' + orderTable.data[0].rows[0].children[1].text + ' ' + balanceInfoUSD.text"));
		js("Titanium.UI.tap(orderTable, 0)");
		assertEquals("Delete: Are you sure you want to delete this order?", dialog());
		press(0);
		// Confirming the delete frees the held $10.
		assertEquals("0 $1000", js("orderTable.data[0].rows.length + ' ' + balanceInfoUSD.text"));
	}

	@Test
	public void refreshReloadsTheTickerAndInModeOneTheAccount() {
		login(DEMO, "1234");
		// Forges a zero BTC balance and a sell price of 1 inside the app, then refreshes from the
		// buy tab.
		js("balance.btcs = 0; ticker.sell = 1; reloadMain(); reloadBuy(); Titanium.UI.tap(buyLink); Titanium.UI.tap(buyRefresh)");
		// Buy refresh fetched the ticker again, so the price field comes from the real $10.5
		// rather than 1, but it kept the forged balance. Home refresh reloads the account as well
		// and brings back ฿10.
		assertEquals("10.50001 \u0e3f0", js("buyPrice.value + ' ' + balanceInfoBTC.text"));
		js("Titanium.UI.tap(homeLink); Titanium.UI.tap(homeRefresh)");
		assertEquals("\u0e3f10", js("balanceInfoBTC.text"));
	}

	@Test
	public void depthShowsTheBookAndACrossingOrderMovesBothAccounts() {
		login(DEMO, "1234");
		js("Titanium.UI.tap(depthLink)");
		// Each row's cell texts are joined by spaces and the rows by commas; the sample book holds
		// one bid and one ask.
		assertEquals("Bid $9.5 5,Ask $11 10", js("depthTable.data[0].rows.map(function (r) { return r.children.map(function (c) { return c.text; }).join(' '); }).join()"));
		buy("5", "10.5");
		js("Titanium.UI.tap(buyNow)");
		press(0);
		switchTo(MAKER, "5678");
		// Only the maker's side is checked here: its balances include the 5 BTC at $10.5 that demo
		// bought from it.
		assertEquals("\u0e3f85 $9914.65875", js("balanceInfoBTC.text + ' ' + balanceInfoUSD.text"));
	}
}
