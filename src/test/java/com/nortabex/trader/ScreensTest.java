/*
 * Exercises the withdraw, voucher and merchant screens end to end. Demo makes each voucher or
 * invoice, and the test switches to the maker profile to spend it. A second attempt with the same
 * code must then be refused.
 */
package com.nortabex.trader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScreensTest extends AppTestCase
{
	@Test
	public void sendsBitcoinsAndShowsTheDepositAddress() {
		login(DEMO, "1234");
		js("Titanium.UI.tap(withdrawLink)");
		// The shown address is the account's deposit address as the exchange gives it.
		assertEquals("1K5eFbNQZhJ9evo7wWqW5zELPAN6CDrZ27", js("withdrawMyAddressText.text"));
		js("withdrawAddress.value = '15jbfRutQuFJko1oQBhtK4dbWbT9X2CJCV'; withdrawAmount.value = '1'; Titanium.UI.tap(withdrawNow)");
		// Sending 1 of demo's ฿10 leaves ฿9.
		assertEquals("Transfer: Sent 1 BTC to 15jbfRutQuFJko1oQBhtK4dbWbT9X2CJCV \u0e3f9", dialog() + " " + js("balanceInfoBTC.text"));
	}

	@Test
	public void createsVouchersAndRedeemsACodeOnce() {
		login(DEMO, "1234");
		js("Titanium.UI.tap(voucherLink); voucherUSDAmount.value = '5'; Titanium.UI.tap(voucherUSDNow)");
		String code = js("Titanium.UI.dialogs[0].message");
		press(0);
		js("Titanium.UI.tap(createBTCVoucherLink); voucherBTCAmount.value = '0.5'; Titanium.UI.tap(voucherBTCNow)");
		// Voucher codes start with their currency; making them takes $5 and ฿0.5 from demo, which
		// leaves $995 and ฿9.5.
		assertEquals("USD BTC $995 \u0e3f9.5", code.substring(0, 3) + " " + js("Titanium.UI.dialogs[0].message.substring(0, 3)") + " " + js("balanceInfoUSD.text + ' ' + balanceInfoBTC.text"));
		press(0);
		switchTo(MAKER, "5678");
		js("Titanium.UI.tap(voucherLink); Titanium.UI.tap(redeemVoucherLink); voucherRedeemCode.value = '" + code + "'; Titanium.UI.tap(voucherRedeemNow)");
		// Redeeming adds the voucher's $5 to maker's USD balance.
		assertEquals("Voucher: Redeemed $5 $9867.5", dialog() + " " + js("balanceInfoUSD.text"));
		press(0);
		js("voucherRedeemCode.value = '" + code + "'; Titanium.UI.tap(voucherRedeemNow)");
		// A code works only once; the repeat is refused by the exchange.
		assertEquals("Error: Invalid or used voucher", dialog());
	}

	@Test
	public void createsAnInvoiceAndPaysItOnce() {
		login(DEMO, "1234");
		js("Titanium.UI.tap(merchantLink); Titanium.UI.tap(createMerchantLink); merchantInvoiceAmount.value = '0.5'; Titanium.UI.tap(merchantInvoiceNow)");
		String code = js("merchantInvoiceCode.text");
		// The QR window's image URL must be the app's QR address followed by the invoice code.
		assertEquals("true", js("Titanium.UI.windows[Titanium.UI.windows.length - 1].children[0].image == sites.qr + '" + code + "'"));
		// Back closes the QR window before the profile switch.
		activity.onBackPressed();
		switchTo(MAKER, "5678");
		js("Titanium.UI.tap(merchantLink); merchantPayCode.value = '" + code + "'; Titanium.UI.tap(merchantPayNow)");
		// Paying moves 0.5 BTC from maker to demo, which leaves maker with ฿84.5.
		assertEquals("Invoice: Paid 0.5 BTC to demo \u0e3f84.5", dialog() + " " + js("balanceInfoBTC.text"));
		press(0);
		js("merchantPayCode.value = '" + code + "'; Titanium.UI.tap(merchantPayNow)");
		assertEquals("Error: Invalid or paid invoice", dialog());
	}
}
